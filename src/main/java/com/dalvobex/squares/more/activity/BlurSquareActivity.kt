/*
 * Runs one rewards task: it fills the views from AppConfig, opens the task link and starts a
 * countdown of taskSeconds. Ordinary tasks are reported when the countdown ends. Install tasks are
 * reported on onResume once packageChanged has been set. reportDone sends the done call only once
 * per screen, then opens BonusTask and closes this screen.
 */
package com.dalvobex.squares.more.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalvobex.squares.R
import com.dalvobex.squares.api.ApiService
import com.dalvobex.squares.http.HttpClientFactory
import com.dalvobex.squares.more.BonusTask
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.model.RemunerationResponce
import com.dalvobex.squares.utils.AdManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The task screen. It shows the task BonusTask stored in AppConfig, opens its link and counts its
 * seconds down. When the count ends, or for an install task when ReciverClass reports a package
 * change, it reports the task done and opens BonusTask again.
 */
class BlurSquareActivity : AppCompatActivity() {
    companion object {
        /** Set by ReciverClass when a package is added. */
        var packageChanged: Boolean = false
    }

    private var timer: CountDownTimer? = null
    /**
     * Keeps the countdown and onResume from both sending the report.
     */
    private var reported = false
    private val installTask: Boolean
        get() = AppConfig.instance.taskOn.equals("Install", ignoreCase = true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task)
        // Cleared on each start, so a package change from before this task does not count.
        packageChanged = false
        val config = AppConfig.instance
        findViewById<TextView>(R.id.txt_task_name).text = config.taskName
        findViewById<TextView>(R.id.txt_task_text).text = config.taskString
        val link = findViewById<TextView>(R.id.txt_task_link)
        link.text = config.taskUrl
        link.setOnClickListener { openLink() }
        val countView = findViewById<TextView>(R.id.txt_seconds)
        // A null taskSeconds throws here, and text that is not a number throws
        // NumberFormatException.
        val seconds = config.taskSeconds!!.toLong()
        countView.text = seconds.toString()
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisLeft: Long) {
                // Rounds up, so 2500 ms left shows 3 and the display reaches 0 only at the end.
                countView.text = ((millisLeft + 999) / 1000).toString()
            }

            override fun onFinish() {
                countView.text = "0"
                // Install tasks ignore the countdown and wait for the package change seen in
                // onResume.
                if (!installTask) reportDone()
            }
        }.start()
        // Opens the link at once, without waiting for a tap.
        openLink()
    }

    override fun onResume() {
        super.onResume()
        // Runs when the user comes back, for example after installing from the opened link.
        if (installTask && packageChanged) reportDone()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun openLink() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance.taskUrl)))
        } catch (e: ActivityNotFoundException) {
            AdManager.showErrorToast(this, "No app can open this link")
        }
    }

    private fun reportDone() {
        if (reported) return
        reported = true
        val api = Retrofit.Builder().baseUrl(AppConfig.instance.getBaseUrl()).client(HttpClientFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        // The server reads the uid and the level number as strings.
        val request = mapOf("uid" to LoginPrefs(this).uid, "levelNo" to AppConfig.instance.levelNo.toString())
        api.taskDone(request).enqueue(object : Callback<RemunerationResponce> {
            override fun onResponse(call: Call<RemunerationResponce>, response: Response<RemunerationResponce>) {
                val body = response.body()
                // A null body, such as on an HTTP error, falls to the error toast because null
                // never equals "true".
                if (body?.suces.equals("true", ignoreCase = true)) {
                    AdManager.showSuccessToast(this@BlurSquareActivity, body!!.msg)
                } else {
                    AdManager.showErrorToast(this@BlurSquareActivity, body?.msg ?: "The task could not be reported")
                }
                // BonusTask opens whether or not the server accepted the task.
                startActivity(Intent(this@BlurSquareActivity, BonusTask::class.java))
                finish()
            }

            override fun onFailure(call: Call<RemunerationResponce>, t: Throwable) {
                // Clears the guard, so an install task can report again on a later onResume. The
                // countdown does not fire a second time.
                reported = false
                AdManager.showErrorToast(this@BlurSquareActivity, "Network is Unreachable")
            }
        })
    }
}
