/*
 * Forwards each RecyclerView adapter call straight to an abstract getOriginal or onOriginal hook,
 * so positions, counts and view types pass through unchanged and no banner rows are added.
 */
package it.obvara.android.radio101.adapter

import android.view.ViewGroup

abstract class NoBannerAdapterWrapper<T : androidx.recyclerview.widget.RecyclerView.ViewHolder> : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder =
        onOriginalCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast to T is unchecked; it holds as long as every holder comes from
        // onOriginalCreateViewHolder.
        onOriginalBindViewHolder(holder as T, position)
    }

    override fun getItemCount(): Int =
        getOriginalItemCount()

    override fun getItemViewType(position: Int): Int =
        getOriginalItemViewType(position)

    abstract fun getOriginalItemId(position: Int): Long

    abstract fun getOriginalItemCount(): Int

    abstract fun getOriginalItemViewType(position: Int): Int

    abstract fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): T

    abstract fun onOriginalBindViewHolder(holder: T, position: Int)
}
