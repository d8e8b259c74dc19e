/*
 * Lays out its text as a vertical stack of single-line TextViews, breaking between words so that
 * each line fits the view's width. Setting text or a change in size reruns the wrapping. Each line
 * is inflated from textLayout when the subclass gives one, and is a plain TextView otherwise. Text
 * and textLayout go into a SavedState so the lines can be rebuilt after re-creation.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

abstract class R101SuperTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  object Counter {
    var count: Int = 0
  }

  /**
   * Each assignment rewraps at the current width. Before the first layout the width is 0, so
   * multi-word text is split one word per line until onSizeChanged rewraps it.
   */
  var text: CharSequence? = null
    set(value) {
      field = value
      inflateTextViews(value, width)
    }

  abstract var textLayout: Int?

  init {
    orientation = VERTICAL
    val attributes = context.obtainStyledAttributes(
      attrs, intArrayOf(android.R.attr.text)
    )
    text = attributes.getText(0)
    attributes.recycle()
  }

  /**
   * Greedy wrap: it measures all the remaining words as one line, and while that is too wide it
   * moves the last word to the front of the overflow. Once the line fits, it is added and the
   * overflow becomes the next input. For example, with maxWidth 100, "a b c" at 120 wide and "a b"
   * at 80, the c moves out, "a b" becomes a line and "c" becomes the second line.
   */
  private fun inflateTextViews(text: CharSequence?, maxWidth: Int) {
    if (!TextUtils.isEmpty(text ?: "")) {
      // Runs of spaces leave no empty words: alone on a line, one would measure 0 and end the loop.
      var inputStrings = text?.split(" ")?.filter { it.isNotEmpty() } ?: mutableListOf()
      var outputStrings = mutableListOf<String>()
      removeAllViewsInLayout()
      do {
        val textAggregated = inputStrings.joinToString(" ")
        // create a new TextView if we need to compute new text content
        val currentTextView: TextView
        currentTextView = if (textLayout != null) {
          LayoutInflater.from(context)
            .inflate(textLayout!!, this, false) as TextView
        } else {
          TextView(context)
        }

        currentTextView.text = textAggregated
        currentTextView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        if (currentTextView.measuredWidth == 0) {
          break
        }

        // too wide: move the last word to the next line
        if (currentTextView.measuredWidth > maxWidth && inputStrings.size > 1) {
          outputStrings.add(0, inputStrings.last())
          inputStrings = inputStrings.dropLast(1)
        } else {
          addView(currentTextView)
          inputStrings = outputStrings
          outputStrings = mutableListOf<String>()
        }

      } while (outputStrings.isNotEmpty() || inputStrings.isNotEmpty())
    } else {
      removeAllViewsInLayout()
    }

    // removeAllViewsInLayout does not request a layout, so one is posted to run after the current
    // pass.
    post {
      requestLayout()
    }

  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    inflateTextViews(text, width)
  }

  override fun onSaveInstanceState(): Parcelable? {
    return SavedState(super.onSaveInstanceState()).also { ss ->
      ss.stateToSave = text ?: ""
      ss.layoutToState = textLayout
    }
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    (state as SavedState).let {
      super.onRestoreInstanceState(it.superState)
      text = it.stateToSave
      textLayout = it.layoutToState
    }
  }

  /**
   * The text and the line layout, kept across re-creation.
   */
  class SavedState : View.BaseSavedState {
    var stateToSave: CharSequence = ""
    var layoutToState: Int? = null

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Reads the fields in the same order that writeToParcel writes them: text, then the layout id.
     */
    private constructor(source: Parcel) : super(source) {
      stateToSave = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      layoutToState = source.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      TextUtils.writeToParcel(stateToSave, out, flags)
      out.writeValue(layoutToState)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(source: Parcel) = SavedState(source)
        override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
      }
    }
  }
}
