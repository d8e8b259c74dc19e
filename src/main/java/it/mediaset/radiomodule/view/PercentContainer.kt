package it.mediaset.radiomodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout whose width is a fraction of its parent's width (setPercentX), e.g. 0.9f makes a
 * card in a horizontal strip 90% as wide as the strip. Until a fraction is set, or while the
 * parent has no width yet, it measures like a FrameLayout.
 */
class PercentContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var percentX = 0f

    fun setPercentX(percent: Float) {
        percentX = percent
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = (parent as? View)?.measuredWidth ?: 0
        val widthSpec = if (percentX > 0 && parentWidth > 0)
            MeasureSpec.makeMeasureSpec((parentWidth * percentX).toInt(), MeasureSpec.EXACTLY)
        else widthMeasureSpec
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
