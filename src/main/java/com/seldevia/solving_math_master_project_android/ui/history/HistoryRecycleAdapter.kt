/*
 * This RecyclerView adapter renders each history entry's LaTeX in a row and reports taps by
 * position. A null list counts as zero items, so binding only happens when the list is present.
 * Each holder binds its view once when it is created and installs a click listener that forwards
 * the row's position to onItemClick. The caller uses that position to index its own list.
 */
package com.seldevia.solving_math_master_project_android.ui.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldevia.solving_math_master_project_android.R
import com.seldevia.solving_math_master_project_android.database.HistoryEntryWithRelations
import com.seldevia.solving_math_master_project_android.databinding.ItemHistoryCalculationBinding
import com.seldevia.solving_math_master_project_android.manager.ColorManager

class HistoryRecycleAdapter(
    private var entries: List<HistoryEntryWithRelations>?,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HistoryRecycleAdapter.HistoryViewHolder>() {

    override fun getItemCount(): Int {
        return entries?.count() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_history_calculation, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // This is reached only when getItemCount is positive, which requires entries to be
        // non-null; a null latex on an entry throws here.
        val historyEntry = entries!![position]
        holder.binding.latexView.fontSize = 50F

        holder.binding.latexView.latex = historyEntry.historyEntry.latex!!

        // Colors are applied on every bind, so each recycled row is recolored for its new entry.
        ColorManager.setupColorsForSubviews(holder.binding.root)
    }

    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder, so binding a row does not look up views again.
         */
        var binding: ItemHistoryCalculationBinding =
            ItemHistoryCalculationBinding.bind(view)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, so it reflects the row's current
                // position rather than the position it was bound at.
                onItemClick(adapterPosition)
            }
        }
    }
}
