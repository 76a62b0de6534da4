package com.dordevan.minuteclinic.search

import androidx.recyclerview.widget.DiffUtil
import com.dordevan.minuteclinic.models.ClinicData

/**
 * Compares two clinic lists: the same id is the same clinic, and it is unchanged when its data and
 * details are equal.
 */
class ClinicDiffCallback(
    private val oldList: List<ClinicData>,
    private val newList: List<ClinicData>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old == new && old.details == new.details
    }
}
