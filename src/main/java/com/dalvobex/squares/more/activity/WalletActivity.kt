/*
 * Shows a WalletFragment inside the drawer-style layout: onCreate sets the title text to "Wallet"
 * and hands a new fragment to showFragment, which puts it in the flContent container.
 */
package com.dalvobex.squares.more.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dalvobex.squares.R
import com.dalvobex.squares.history.WalletFragment

class WalletActivity : AppCompatActivity() {
    private var currentFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.content_custum_drawer)
        val tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.text = "Wallet"

        currentFragment = WalletFragment()
        showFragment(currentFragment as WalletFragment)
    }

    /**
     * Replaces whatever fragment is in flContent. The commit runs asynchronously and is not added
     * to the back stack, so pressing back leaves the activity.
     */
    fun showFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.flContent, fragment)
        fragmentTransaction.commit()
    }
}
