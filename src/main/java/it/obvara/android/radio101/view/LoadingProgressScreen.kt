/*
 * Overlay that shows an animated loading state, an error with a retry button, or fades itself out
 * once data is ready. showLoading and showError make it visible at full alpha, while showData
 * fades it to transparent and then sets it GONE. The retry button forwards clicks to
 * onRetryListener. Detaching from the window stops the animation and disposes subscriptions.
 */
package it.obvara.android.radio101.view

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import io.reactivex.disposables.CompositeDisposable

import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.LayoutLoadingProgressBinding
import it.mediaset.radiomodule.application.RadioApplication

class LoadingProgressScreen @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

	val app by lazy { context.applicationContext as RadioApplication }
	var onRetryListener: (() -> Unit)? = null

	/**
	 * The layout is inflated straight into this FrameLayout, so its views exist before init wires
	 * the retry click.
	 */
	private val binding: LayoutLoadingProgressBinding =
		LayoutLoadingProgressBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		binding.buttonRetry.setOnClickListener {
			onRetryListener?.invoke()
		}
	}

	val subscriptions = CompositeDisposable()

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()

		with(binding.imageLoadingProgress.drawable) {
			if (this is AnimationDrawable) {
				stop()
			}
		}
		// Once disposed, a CompositeDisposable disposes anything added later at once, so a
		// reattached screen cannot reuse it.
		subscriptions.dispose()
	}

	fun showData() {
		hide()
		with(binding.imageLoadingProgress.drawable) {
			if (this is AnimationDrawable) {
				stop()
			}
		}
	}

	fun showLoading() {
		show()

		binding.buttonRetry.setVisibleOrGone(false)

		// A fresh drawable is fetched and started on every call, replacing whatever image the
		// error state left.
		val animDrawable = ContextCompat.getDrawable(app, R.drawable.drawable_loading) as AnimationDrawable
		animDrawable.start()
		binding.textLoadingProgress.text = ""
		binding.imageLoadingProgress.setImageDrawable(animDrawable)
	}

	fun showError(message: String) {
		show()

		binding.buttonRetry.setVisibleOrGone(true)

		binding.textLoadingProgress.text = message
		binding.imageLoadingProgress.setImageResource(R.drawable.loading_fail)
	}

	private fun show() {
		// A fade-out still running from showData is stopped first, without its listener, so it
		// cannot hide this screen when it ends.
		animate().setListener(null).cancel()
		setVisibleOrGone(true)
		// hide leaves alpha at 0, so it is reset here or the screen would stay transparent.
		alpha = 1f
	}

	private fun hide() {
		animate().alpha(0.0f).setListener(object: Animator.AnimatorListener {
			override fun onAnimationRepeat(animation: Animator) {
			}

			override fun onAnimationEnd(animation: Animator) {
				setVisibleOrGone(false)
			}

			override fun onAnimationCancel(animation: Animator) {
				setVisibleOrGone(false)
			}

			override fun onAnimationStart(animation: Animator) {
			}
		})
	}
}
