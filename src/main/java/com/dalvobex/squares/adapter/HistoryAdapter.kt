/*
 * Shows a list of HistoryResponce as rows with status, amount, number and date, reusing rows
 * through a ViewHolder stored in the view's tag. Row n reads wdAppealLists[n] of the history at
 * index n, so that inner list needs at least n + 1 entries. The status text comes from the isGiven
 * string, and the amount gets a currency suffix.
 */
package com.dalvobex.squares.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalvobex.squares.R
import com.dalvobex.squares.more.model.HistoryResponce

class HistoryAdapter(context: Context, private val layoutResId: Int, histlist: java.util.ArrayList<HistoryResponce>) : ArrayAdapter<HistoryResponce>(context, layoutResId, histlist) {
    private val histories: ArrayList<HistoryResponce>
    private val inflater: LayoutInflater
    /**
     * Shared across calls; every getView call reassigns it before use.
     */
    lateinit var holder: ViewHolder

    init {

        this.histories = histlist
        this.inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()

            // Inflated with no parent, so the root layout params of the row layout are not
            // applied.
            convertView = inflater.inflate(layoutResId, null)
            holder.status = convertView!!.findViewById(R.id.txt_status) as TextView
            holder.amount = convertView.findViewById(R.id.txt_amount) as TextView
            holder.number = convertView.findViewById(R.id.txt_number) as TextView
            holder.date = convertView.findViewById(R.id.txt_date) as TextView

            // Keeping the holder in the tag lets a recycled row reuse its four TextViews.
            convertView.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }

        // isGiven "true" shows Success and "false" shows Pending, ignoring case. Any other value
        // leaves the status text that was already in the inflated or recycled view.
        if (histories[position].wdAppealLists[position].isGiven!!.equals("true", true)) {
            holder.status!!.text = "Success"
        }
        if (histories[position].wdAppealLists[position].isGiven!!.equals("false", true)) {
            holder.status!!.text = "Pending"
        }
        // The amount is given a " Rs" suffix, so "150" is shown as "150 Rs".
        holder.amount!!.text = histories[position].wdAppealLists[position].reqstAmt!! + " Rs"
        holder.number!!.text = histories[position].wdAppealLists[position].no
        holder.date!!.text = histories[position].wdAppealLists[position].date
        return convertView
    }

    inner class ViewHolder {

        internal var status: TextView? = null
        internal var amount: TextView? = null
        internal var number: TextView? = null
        internal var date: TextView? = null
    }
}
