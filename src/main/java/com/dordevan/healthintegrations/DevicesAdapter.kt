/*
 * Feeds a copied list of devices to a RecyclerView, binding each row's image, title and connection
 * status and making the row open DeviceInfoFragment for its device.
 */
package com.dordevan.healthintegrations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.britezo.ovia.data.model.Device
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

/**
 * One row per device or app: its image, title and whether it is connected. A tap opens the
 * device's detail screen.
 */
class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.DeviceHolder>() {

    private var devices: List<Device> = emptyList()

    fun setDevices(devices: List<Device>) {
        // toList copies the list, so later changes to the caller's list do not alter what the
        // adapter reports or binds.
        this.devices = devices.toList()
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder =
        DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false))

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        holder.bind(devices[position])
    }

    class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.device_row_image)
        private val title: TextView = view.findViewById(R.id.device_row_title)
        private val status: TextView = view.findViewById(R.id.device_row_status)

        fun bind(device: Device) {
            image.load(device.image)
            title.text = device.title
            status.setText(if (device.isConnected) R.string.device_connected else R.string.device_not_connected)
            // The listener is set again on every bind, so a recycled row opens the device it shows
            // now, not the one bound before.
            itemView.setOnClickListener {
                // The target fragment is named by a string, with its arguments built from the
                // tapped device.
                BaseFragmentHolderActivity.launchWithArguments(
                    it.context,
                    "DeviceInfoFragment",
                    DeviceInfoFragment.createArguments(device)
                )
            }
        }
    }
}
