/*
 * Shows a row of string options in a horizontal RecyclerView that snaps items to its start edge.
 * RoundedItemsAdapter keeps the list and the selected index. Tapping an item selects it, which
 * rebinds the old and new rows and calls the selection listener, and then calls the click
 * listener. The selected row gets backgroundDrawable and white text, and the others get warm-grey
 * text and no background.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.ItemSelectorBinding
import kotlinx.android.extensions.LayoutContainer

open class RoundedSelector @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

  init {
    layoutManager = LinearLayoutManager(
      context,
      RecyclerView.HORIZONTAL,
      false
    )

    val helper =
      GravitySnapHelper(
        Gravity.START
      )
    helper.attachToRecyclerView(this)

  }

  class RoundedItemsAdapter(
    equallySpaced: Boolean,
    val backgroundDrawable: Int,
    val onSelectedItemListener: (position: Int) -> Unit,
    val onSelectedClickListener: (position: Int) -> Unit
  ) : RecyclerView.Adapter<RoundedItemsAdapter.ItemHolder>() {
    var equallySpaced: Boolean = equallySpaced
      set(value) {
        field = value
        notifyDataSetChanged()
      }
    var values: List<String>? = null
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    /**
     * Notifies the old index before storing the new one so that both rows rebind. The listener
     * fires on every assignment, even of the same index.
     */
    var selectedItem: Int = 0
      set(value) {
        notifyItemChanged(field)
        field = value
        notifyItemChanged(field)
        onSelectedItemListener.invoke(value)
      }
      get() = field

    override fun getItemCount(): Int {
      return values?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
      val layout =
        LayoutInflater.from(parent.context).inflate(R.layout.item_selector, parent, false)

      // The width is fixed when a holder is created, by splitting the parent width evenly: 300 px
      // over 4 items gives 75 each, while 300 over 7 gives 42 and leaves 6 px unused. itemCount is
      // above 0 here because holders are only created for existing items.
      if (equallySpaced) {
        layout.layoutParams = RecyclerView.LayoutParams(
          parent.measuredWidth / itemCount,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }

      return ItemHolder(layout, backgroundDrawable)

    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
      // values is non-null here, since getItemCount is 0 without it. The click listener keeps the
      // position passed in at this bind.
      holder.bind(values?.get(position)!!, selectedItem == position, View.OnClickListener {
        selectedItem = position
        onSelectedClickListener.invoke(position)
      })
    }

    class ItemHolder(
      override val containerView: View,
      val backgroundDrawable: Int
    ) : ViewHolder(containerView), LayoutContainer {

      fun bind(item: String, isSelected: Boolean, clickListener: View.OnClickListener) {
        val binding = ItemSelectorBinding.bind(itemView)
        binding.textValue.text = item
        // The else branch clears the background because holders are reused and may still carry the
        // highlight.
        if (isSelected) {
          binding.textValue.setBackgroundResource(backgroundDrawable)
          binding.textValue.setTextColor(ContextCompat.getColor(containerView.context, R.color.white))
        } else {
          binding.textValue.setTextColor(ContextCompat.getColor(containerView.context, R.color.warm_grey))
          binding.textValue.background = null
        }
        binding.textValue.setOnClickListener(clickListener)
      }
    }

  }
}
