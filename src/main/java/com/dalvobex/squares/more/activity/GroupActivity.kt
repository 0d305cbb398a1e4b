/*
 * Fetches the user's team with the group call and fills a ListView through GroupAdapter. It sends
 * the user back to login when the server says the session is gone, and shows a no-data view when
 * there are no members. Nothing is requested when there is no network.
 */
package com.dalvobex.squares.more.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.dalvobex.squares.R
import com.dalvobex.squares.adapter.GroupAdapter
import com.dalvobex.squares.api.ApiService
import com.dalvobex.squares.http.HttpClientFactory
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.model.GroupRequest
import com.dalvobex.squares.more.model.GroupResponce
import com.dalvobex.squares.utils.AdManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * My team: the users who registered with this user's referral code, each with the size of their
 * own team. Listed the way TransactionHistoryFragment lists the history: one item per member, each
 * holding the whole answer.
 */
class GroupActivity : AppCompatActivity() {
    /**
     * Each entry is the whole response object, added once per member.
     */
    private val groups = ArrayList<GroupResponce>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_group)
        // Without a network, only the empty layout and a warning remain.
        if (!AppConfig.isNetworkAvailable(this)) {
            AdManager.showWarningToast(this, "No internet connection")
            return
        }
        val session = LoginPrefs(this)
        val api = Retrofit.Builder().baseUrl(AppConfig.instance.getBaseUrl()).client(HttpClientFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        api.getGroup(GroupRequest().apply { setuid(session.uid) }).enqueue(object : Callback<GroupResponce> {
            override fun onResponse(call: Call<GroupResponce>, response: Response<GroupResponce>) {
                // A null body, as for a non-2xx answer, leaves the screen unchanged without a
                // message.
                val body = response.body() ?: return
                if (body.ex.equals("01", ignoreCase = true)) {
                    // the session is no longer valid
                    session.clearAll()
                    startActivity(Intent(this@GroupActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
                    finish()
                } else if (body.childs.isNullOrEmpty()) {
                    findViewById<View>(R.id.tv_nodata).visibility = View.VISIBLE
                    AdManager.showInfoToast(this@GroupActivity, "No team member yet")
                } else {
                    // Cleared first, so the list never holds the entries twice.
                    groups.clear()
                    body.childs.forEach { _ -> groups.add(body) }
                    findViewById<ListView>(R.id.list_group).adapter = GroupAdapter(this@GroupActivity, R.layout.row_group, groups)
                }
            }

            override fun onFailure(call: Call<GroupResponce>, t: Throwable) {
                AdManager.showErrorToast(this@GroupActivity, "Network is Unreachable")
            }
        })
    }
}
