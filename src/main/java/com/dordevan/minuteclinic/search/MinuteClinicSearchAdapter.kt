/*
 * Displays clinic search results in a RecyclerView, inflating one ClinicResultHolder per row. Each
 * bind hands the holder its ClinicData and forwards its dialog and scheduling events to the two
 * constructor lambdas. submitResults replaces the whole list and animates the change with a
 * DiffUtil pass against the previous contents.
 */
package com.dordevan.minuteclinic.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.minuteclinic.R.layout as Layout
import com.dordevan.minuteclinic.models.ClinicData
import com.dordevan.minuteclinic.models.ClinicHour
import org.threeten.bp.LocalDate

class MinuteClinicSearchAdapter(
    private val showDialog: (String?, String, List<ClinicHour>, String?) -> Unit,
    private val scheduleAppointment: (LocalDate, ClinicData) -> Unit
) : RecyclerView.Adapter<ClinicResultHolder>() {

    /**
     * Owned by the adapter and changed only through submitResults.
     */
    private val results = mutableListOf<ClinicData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicResultHolder {
        return ClinicResultHolder(
            LayoutInflater.from(parent.context)
                .inflate(Layout.view_holder_clinic_result, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onBindViewHolder(holder: ClinicResultHolder, position: Int) {
        holder.bind(results[position])
        // Listeners are reset on every bind, so a recycled holder always forwards to these
        // lambdas.
        holder.setOnShowDialog { name, cityStateZip, hours, phone ->
            showDialog(name, cityStateZip, hours, phone)
        }
        holder.setOnScheduleAppointment { date, clinicData ->
            scheduleAppointment(date, clinicData)
        }
    }

    fun submitResults(newResults: List<ClinicData>) {
        // calculateDiff runs synchronously, so it reads the old list before it is cleared;
        // dispatchUpdatesTo then follows the swap so item counts match the new list.
        val diff = DiffUtil.calculateDiff(ClinicDiffCallback(results, newResults))
        results.clear()
        results.addAll(newResults)
        diff.dispatchUpdatesTo(this)
    }
}
