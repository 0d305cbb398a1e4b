// Stand-in for com.yalantis.contextmenu.lib.ContextMenuDialogFragment (Yalantis Context-Menu 1.1.4,
// served by no registry): a dialog listing the menu objects, icon and title, that reports a click
// or a long click with the row's position.
package com.yalantis.contextmenu.lib

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class ContextMenuDialogFragment : DialogFragment() {

    var menuItemClickListener: (view: View, position: Int) -> Unit = { _, _ -> }

    var menuItemLongClickListener: (view: View, position: Int) -> Unit = { _, _ -> }

    private var menuParams: MenuParams? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(menuParams?.isClosableOutside ?: true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val rowSize = menuParams?.actionBarSize ?: 0
        val menu = LinearLayout(context)
        menu.orientation = LinearLayout.VERTICAL
        menuParams?.menuObjects.orEmpty().forEachIndexed { position, item ->
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER_VERTICAL
            val icon = ImageView(context)
            icon.setImageDrawable(item.icon(context))
            icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            icon.setPadding(rowSize / 4, rowSize / 4, rowSize / 4, rowSize / 4)
            row.addView(icon, LinearLayout.LayoutParams(rowSize, rowSize))
            val title = TextView(context)
            title.text = item.title
            title.setPadding(0, 0, rowSize / 4, 0)
            row.addView(title)
            row.setOnClickListener { menuItemClickListener(it, position) }
            row.setOnLongClickListener {
                menuItemLongClickListener(it, position)
                true
            }
            menu.addView(row)
        }
        return menu
    }

    override fun onStart() {
        super.onStart()
        val side = when (menuParams?.gravity ?: MenuGravity.START) {
            MenuGravity.START -> Gravity.START
        }
        dialog?.window?.setGravity(Gravity.TOP or side)
    }

    companion object {
        @JvmStatic
        fun newInstance(menuParams: MenuParams): ContextMenuDialogFragment {
            val fragment = ContextMenuDialogFragment()
            // Kept in a field rather than the fragment arguments, so after the fragment is
            // recreated it is null and the menu shows no rows.
            fragment.menuParams = menuParams
            return fragment
        }
    }
}
