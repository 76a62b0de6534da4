/*
 * When the showcase view reports that it has been inflated, fills that view's title TextView with
 * the fragment's title string.
 */
package com.dordevan.dlp

import android.view.View
import android.widget.TextView
import me.toptas.fancyshowcase.listener.OnViewInflateListener
import common.R

class TitleBinder internal constructor(private val fragment: NewLogPageFragment) : OnViewInflateListener {
    override fun onViewInflated(view: View) {
        val title: TextView = view.findViewById(R.id.title)
        title.text = fragment.getString(R.string.title)
    }
}
