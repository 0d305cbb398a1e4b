/*
 * Runs at launch: it sets the server URL from a native method, reads the installed version name,
 * may fetch ad unit settings, and then checks the Play Store page for a newer version. onCreate
 * either starts UpdateCheckTask directly or goes through fetchSettings, whose callbacks start that
 * task. appVersion is set in onCreate and read in onPostExecute, and the settings response fills
 * static AdManager fields. The native library must be loaded before MainurlString is called, which
 * the companion initializer ensures.
 */
package com.dalvobex.squares.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalvobex.squares.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import com.dalvobex.squares.http.HttpClientFactory
import com.dalvobex.squares.anim.ActivityTransition
import com.dalvobex.squares.api.ApiService
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.model.SettingResponse
import com.dalvobex.squares.utils.AdManager
import com.kaopiz.kprogresshud.KProgressHUD
import org.jsoup.Jsoup
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class SplashActivity : AppCompatActivity() {

    /**
     * Created in onCreate and read with !! in the VIP check, so it must be assigned before that
     * check.
     */
    private var sessionManager: AppPrefs? = null
    /**
     * Installed version name; it stays null if the package lookup fails and is passed as-is to
     * AdManager.isNewerVersion.
     */
    private var appVersion: String? = null
    /**
     * Buttons of the update dialog, assigned only when that dialog is inflated in onPostExecute.
     */
    private var btnNo: Button? = null
    private var btnYes: Button? = null

    companion object {

        /**
         * Runs when the class is first initialized, so the library is loaded before onCreate calls
         * MainurlString.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set before setContentView, so the splash layout is shown without
        // the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        // The server URL is set before any ApiService is built.
        AppConfig.setServerUrl(MainurlString())
        sessionManager = AppPrefs(this@SplashActivity)
        try {
            // Flags 0 ask only for basic package info, which is enough for versionName.
            val pInfo = this@SplashActivity.packageManager.getPackageInfo(packageName, 0)
            appVersion = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // UpdateCheckTask is the only path to StartActivity. Without a network, in a VIP session
        // or with an active VPN the settings are not fetched and it starts at once.
        if (AppConfig.isNetworkAvailable(this@SplashActivity)) {
            if (!sessionManager!!.isVip()) {
                if (AppConfig.isVpnActive()) {
                    // An active VPN marks the session VIP, so later launches skip the fetch.
                    sessionManager!!.setVip(true)
                } else {
                    // The fetch's callbacks start the update check.
                    fetchSettings()
                    return
                }
            }
        }
        // Reached with no network, in a VIP session, or right after an active VPN was detected.
        UpdateCheckTask().execute()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    private fun fetchSettings() {
        // This non-cancellable spinner blocks the screen while the request is pending and is
        // dismissed in both callbacks.
        val dialog = KProgressHUD.create(this@SplashActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setBackgroundColor(resources.getColor(R.color.background))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)

                .show()
        // Each call builds a new Retrofit instance.
        val apiService = createApiService()
        val call = apiService.getSettings()
        call.enqueue(object : Callback<SettingResponse> {


            // A failed fetch still leads to the update check, and the AdManager fields keep
            // whatever values they already had.
            public override fun onFailure(call: Call<SettingResponse>, t: Throwable) {
                UpdateCheckTask().execute()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                call.cancel()

                // The toast appears only when the throwable's string equals this exact text,
                // ignoring case; any other failure shows nothing.
                if (t.toString().equals("java.net.SocketException: Network is unreachable", true)) {
                    Toast.makeText(this@SplashActivity, "Network is Unrechable", Toast.LENGTH_LONG).show()
                }

            }

            public override fun onResponse(call: Call<SettingResponse>, response: Response<SettingResponse>) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // The settings are copied only for a non-null body with code 200. Any exception
                // while copying them is swallowed, and the update check starts in every case.
                if (response.body() != null) {
                    try {
                        // A non-null body with any other status code is ignored, and the task
                        // below still runs.
                        if (response.code() == 200) {
                            val settingModel = response.body()
                            AdManager.fbPlacementId = settingModel!!.fbBanner
                            AdManager.fbInterstitialId = settingModel.fbInterstial
                            AdManager.admobUnitId = settingModel.banner
                            AdManager.admobInterstitialId = settingModel.interstial

                        }
                    } catch (ex: Exception) {
                    }

                }
                UpdateCheckTask().execute()
            }
        })
    }

    /**
     * The base URL is the same native string passed to AppConfig, and Gson turns the JSON bodies
     * into objects such as SettingResponse.
     */
    fun createApiService(): ApiService {
        val builder = Retrofit.Builder()
        builder.baseUrl(MainurlString())
        builder.client(HttpClientFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = builder.build()
        return retrofit.create(ApiService::class.java)
    }

    /**
     * Implemented in native-lib; per JNI rules, calling it before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    external fun MainurlString(): String

    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so all UI work happens
     * in onPostExecute.
     */
    private inner class UpdateCheckTask : AsyncTask<Void, String, String>() {
        /**
         * Each match overwrites newVersion, so the result is the text of the last sibling of the
         * last element whose own text contains "Current Version"; it is null if nothing matches.
         */
        override fun doInBackground(vararg voids: Void): String? {

            var newVersion: String? = null

            // The 30000 ms timeout lets a slow page hold the splash for up to 30 seconds before
            // the IOException path.
            try {
                // Latest version as listed on the Play Store page
                val doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" +
                        this@SplashActivity.packageName + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                if (doc != null) {
                    for (mElement in doc.getElementsContainingOwnText("Current Version")) {
                        if (mElement.siblingElements() != null) {
                            for (m in mElement.siblingElements()) {
                                newVersion = m.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return newVersion
        }


        override fun onPostExecute(onlineVersion: String?) {
            super.onPostExecute(onlineVersion)
            val i: Intent
            // A null or empty result skips the comparison and opens StartActivity.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Ask for an update when the store has a newer version
                if (AdManager.isNewerVersion(appVersion, onlineVersion)) {
                    val inflater = this@SplashActivity.layoutInflater
                    val dialogView = inflater.inflate(R.layout.dialogtitel, null)

                    btnNo = dialogView.findViewById(R.id.btnno) as Button
                    btnYes = dialogView.findViewById(R.id.btnyes) as Button
                    val dialogBuilder = android.app.AlertDialog.Builder(this@SplashActivity)
                    dialogBuilder.setView(dialogView)
                    dialogBuilder.setCancelable(false)
                    val alertDialog = dialogBuilder.create()
                    alertDialog.show()
                    // "No" dismisses the dialog, finishes this task's activities and then ends the
                    // process.
                    btnNo!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            alertDialog.dismiss()
                            this@SplashActivity.finish()
                            this@SplashActivity.finishAffinity()
                            System.exit(0)
                        }
                    })
                    // "Yes" opens the store listing through a market URI. The splash is not
                    // finished, so returning shows it again with the dialog gone.
                    btnYes!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            alertDialog.dismiss()
                            this@SplashActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this@SplashActivity.packageName)))
                        }
                    })
                } else {
                    i = Intent(this@SplashActivity, StartActivity::class.java)
                    this@SplashActivity.startActivity(i)
                    this@SplashActivity.finish()
                    ActivityTransition.animate(this@SplashActivity)
                }
            } else {
                i = Intent(this@SplashActivity, StartActivity::class.java)
                this@SplashActivity.startActivity(i)
                this@SplashActivity.finish()
                ActivityTransition.animate(this@SplashActivity)
            }
            // onlineVersion may be null here, and it is logged as is.
            Log.d("update", "Current version " + appVersion + "playstore version " + onlineVersion)
        }
    }

}
