/*
 * Shows a list of GroupResponce as rows with four text fields, reusing inflated rows through a
 * ViewHolder kept in each view's tag. The row at a given position reads childs[position] of the
 * group at that same position, so each such group needs at least position + 1 children. Both the
 * count and id fields show childCount.
 */
package com.dalvobex.squares.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalvobex.squares.R
import com.dalvobex.squares.more.model.GroupResponce

class GroupAdapter(context: Context, private val layoutResId: Int, grplist: java.util.ArrayList<GroupResponce>) : ArrayAdapter<GroupResponce>(context, layoutResId, grplist) {
    private val groups: ArrayList<GroupResponce>
    private val inflater: LayoutInflater
    /**
     * A single shared holder that each getView call reassigns, either to a new holder or to the
     * one taken from the recycled view.
     */
    lateinit var holder: ViewHolder

    init {

        this.groups = grplist
        this.inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()

            // Inflating with a null parent means the root layout params of the row layout are not
            // applied.
            convertView = inflater.inflate(layoutResId, null)
            holder.number = convertView!!.findViewById(R.id.txt_number) as TextView
            holder.name = convertView.findViewById(R.id.txt_name) as TextView
            holder.count = convertView.findViewById(R.id.txt_count) as TextView
            holder.id = convertView.findViewById(R.id.txt_id) as TextView

            // The holder is stored in the tag so that recycled views skip findViewById.
            convertView.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }

        // The position is used for both indexes; for example, row 2 shows groups[2].childs!![2].
        holder.number!!.text = groups[position].childs!![position].username
        holder.name!!.text = groups[position].childs!![position].firstname
        holder.count!!.text = groups[position].childs!![position].childCount
        holder.id!!.text = groups[position].childs!![position].childCount

        return convertView
    }

    inner class ViewHolder {

        internal var number: TextView? = null
        internal var name: TextView? = null
        internal var count: TextView? = null
        internal var id: TextView? = null
    }
}
