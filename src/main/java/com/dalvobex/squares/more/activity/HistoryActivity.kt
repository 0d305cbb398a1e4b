/*
 * Puts TransactionHistoryFragment into the shared drawer content layout under the history title.
 */
package com.dalvobex.squares.more.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalvobex.squares.R
import com.dalvobex.squares.history.TransactionHistoryFragment

/**
 * Hosts the recharge history list under its title, as WalletActivity hosts the wallet.
 */
class HistoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.content_custum_drawer)
        findViewById<TextView>(R.id.tv_name).setText(R.string.history_title)
        // The fragment is placed into the flContent container of that layout.
        supportFragmentManager.beginTransaction().replace(R.id.flContent, TransactionHistoryFragment()).commit()
    }
}
