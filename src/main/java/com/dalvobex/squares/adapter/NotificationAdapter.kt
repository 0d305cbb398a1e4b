/*
 * Shows a list of NotiResponce as rows that each hold a single text line, and reuses inflated rows
 * through a ViewHolder kept in the view's tag. Row n reads notificationlists[n] of the item at
 * index n, so that inner list needs at least n + 1 entries.
 */
package com.dalvobex.squares.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalvobex.squares.R
import com.dalvobex.squares.more.model.NotiResponce

class NotificationAdapter(context: Context, private val layoutResId: Int, notificationlist: java.util.ArrayList<NotiResponce>) : ArrayAdapter<NotiResponce>(context, layoutResId, notificationlist) {
    private val notifications: ArrayList<NotiResponce>
    private val inflater: LayoutInflater
    /**
     * One holder field shared by all calls, reassigned in each getView.
     */
    lateinit var holder: ViewHolder

    init {

        this.notifications = notificationlist
        this.inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            holder = ViewHolder()

            convertView = inflater.inflate(layoutResId, null)
            holder.news = convertView!!.findViewById(R.id.tv_news) as TextView
            // Storing the holder in the tag lets a recycled row reuse its TextView.
            convertView.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }

        // For example, row 1 shows notifications[1].notificationlists!![1].note.
        holder.news!!.text = notifications[position].notificationlists!![position].note

        return convertView
    }

    inner class ViewHolder {

        internal var news: TextView? = null

    }
}
