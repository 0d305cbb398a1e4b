/*
 * Shows a grid of bonus tasks fetched from a server, together with the user's current point
 * balance, and launches a task when a pending card is tapped. onCreate checks connectivity and VIP
 * or VPN state and then starts two independent Retrofit calls: requestRemuneration fills the
 * points label and loadTasks fills the grid through TaskAdapter. Both calls build their service
 * from the shared clientBuilder. Because loadTasks adds the "precise" header interceptor only
 * after requestRemuneration has built its service, the remuneration request goes out without that
 * header. Tapping a pending card copies the task's fields into AppConfig.instance, may show an
 * interstitial ad first, and then opens BlurSquareActivity.
 */
package com.dalvobex.squares.more

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.dalvobex.squares.R
import com.dalvobex.squares.api.ApiService
import retrofit2.Response
import retrofit2.Retrofit
import com.dalvobex.squares.anim.ActivityTransition
import com.dalvobex.squares.more.activity.BlurSquareActivity
import com.dalvobex.squares.more.activity.LoginActivity
import com.dalvobex.squares.more.activity.NotificationActivity
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.model.RemunerationResponce
import com.dalvobex.squares.more.model.TaskRequest
import com.dalvobex.squares.more.model.TaskRequest1
import com.dalvobex.squares.more.model.task_data1
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import com.dalvobex.squares.utils.AdManager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD
import retrofit2.converter.gson.GsonConverterFactory

import java.util.ArrayList

class BonusTask : AppCompatActivity() {
    private var session: LoginPrefs? = null
    /**
     * Created anew by TaskAdapter.getView for every row it binds, and read by showFacebookAd. A
     * tap therefore uses whichever instance the most recently bound row created.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Replaced as a whole by each successful loadTasks response that has a non-empty list.
     */
    var taskList = ArrayList<task_data1.TaskList>()
    /**
     * The interceptor reads this field when each request is sent, not when the interceptor is
     * added, so the latest value computed in loadTasks is the one sent.
     */
    var authToken: String? = null
    var adapter: TaskAdapter? = null
    var taskGrid: GridView? = null
    var pointsView: TextView? = null
    private var keyHelper: AppPrefs? = null
    /**
     * Shared by every createApiService call, and each call builds its client from whatever
     * interceptors the builder holds at that moment.
     */
    private val clientBuilder = OkHttpClient.Builder()

    /**
     * Implemented natively; loadTasks passes its result as the second argument to scrambleText
     * together with the mobile number.
     */
    external fun encrypt(): String

    /**
     * Posts the user's uid and, on a successful reply, writes enCrnt into the points label. A
     * non-null ex in the reply means the session ended; any other outcome leaves the screen
     * unchanged.
     */
    private fun requestRemuneration() {
        val apiService = createApiService()
        val taskRequest = TaskRequest()
        taskRequest.setuid(session!!.uid)
        apiService.getRemuneration(taskRequest).enqueue(object :
            retrofit2.Callback<RemunerationResponce> {
            override fun onResponse(
                call: retrofit2.Call<RemunerationResponce>,
                response: Response<RemunerationResponce>
            ) {
                // A null body, such as a non-2xx reply under Retrofit's rules, is ignored without
                // any message.
                if (response.body() != null) {
                    var ex = response.body()!!.ex
                    if (ex == null) {
                        try {
                            // Only an exact 200 updates the label, so other 2xx codes such as 201
                            // are dropped.
                            if (response.code() != 200) {
                                return
                            }
                            response.body()?.let {
                                val suces = it.suces
                                // The comparison ignores case, so "TRUE" also counts as success.
                                // Any value other than "true" or "false", including null, falls
                                // through to the bare return below.
                                if (suces.equals("true", ignoreCase = true)) {
                                    pointsView!!.text = it.enCrnt
                                    return
                                } else if (suces.equals("false", ignoreCase = true)) {
                                    return
                                }
                            }
                            return
                        } catch (unused: Exception) {
                            return
                        }
                    } else if (ex.equals("01", ignoreCase = true)) {
                        session!!.clearAll()
                        val intent = Intent(this@BonusTask, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }
                }
            }

            // Only a failure whose toString matches this exact SocketException text shows a toast.
            // Timeouts and every other error fail silently.
            override fun onFailure(call: retrofit2.Call<RemunerationResponce>, th: Throwable) {
                call.cancel()
                if (th.toString()
                        .equals("java.net.SocketException: Network is unreachable", ignoreCase = true)
                ) {
                    Toast.makeText(this@BonusTask, "NetWork is Unrechable", Toast.LENGTH_LONG)
                        .show()
                }
            }
        })
    }


    /**
     * Fullscreen flags are set before setContentView, and both prefs helpers exist before any
     * network call reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_new_task)
        session = LoginPrefs(this)
        keyHelper = AppPrefs(this)
        taskGrid = findViewById<View>(R.id.bonus_task_data) as GridView
        pointsView = findViewById<View>(R.id.point) as TextView
        if (AppConfig.isNetworkAvailable(this)) {
            // VIP users skip both requests and see an empty grid with no points. When a VPN is
            // active, the user is marked VIP instead of the requests being made.
            if (!keyHelper!!.isVip) {
                if (AppConfig.instance.isVpnActive()) {
                    keyHelper!!.setVip(true)
                } else {
                    requestRemuneration()
                    loadTasks()
                }
            }
            // The banner is shown whenever a network is available, whether or not the tasks were
            // requested.
            AdManager.showBanner(this, findViewById<View>(R.id.adtp) as RelativeLayout)
            return
        }
        // When offline, neither request nor the banner runs, and only this toast appears.
        AdManager.showSuccessToast(this, "please check your internet connection.")
    }

    /**
     * Starts NotificationActivity explicitly rather than popping the back stack, then finishes and
     * applies the back transition.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@BonusTask, NotificationActivity::class.java))
        finish()
        ActivityTransition.animateBack(this@BonusTask)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Computes the header token, adds the header interceptor, builds the service from it, shows a
     * blocking spinner and posts uniqueKey plus uid to fetch the task list.
     */
    fun loadTasks() {
        // Both inputs are evaluated here on every call, so a change to the stored mobile number
        // takes effect on the next loadTasks.
        authToken = AppConfig.instance.scrambleText(
            session!!.mobileNo,
            encrypt()
        )
        // Sends the current token as the "precise" header with every request.
        clientBuilder.addInterceptor(object : Interceptor {
            // The interceptor lives on the shared builder, so each loadTasks call adds one more.
            // Every service built afterwards carries all of them.
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val builder = chain.request().newBuilder()
                builder.addHeader("precise", authToken)
                return chain.proceed(builder.build())
            }
        })
        val apiService = createApiService()
        val hud = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setBackgroundColor(this.resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        // Skips showing the dialog while the activity is finishing, because a dialog cannot be
        // attached to a window that is going away. The callbacks still call isShowing before
        // dismissing.
        if (!this.isFinishing) {
            hud.show()
        }
        val taskRequest = TaskRequest1()
        taskRequest.setalterkey(keyHelper!!.uniqueKey)
        taskRequest.setuid(session!!.uid)
        apiService.postTasks(taskRequest).enqueue(object : retrofit2.Callback<task_data1> {
            override fun onResponse(
                call: retrofit2.Call<task_data1>,
                response: Response<task_data1>
            ) {
                // The spinner is dismissed before the status check, so every response path,
                // including non-200, leaves it closed.
                if (hud.isShowing()) {
                    hud.dismiss()
                }
                if (response.code() == 200) {
                    // A null list shows lty_nodata. An empty list only shows the warning toast and
                    // leaves lty_nodata at its layout visibility.
                    if (response.body()!!.taskList == null) {
                        findViewById<View>(R.id.lty_nodata).visibility = View.VISIBLE
                    } else if (response.body()!!.taskList.size > 0) {
                        findViewById<LottieAnimationView>(R.id.lty_nodata).visibility = View.GONE
                        taskList = response.body()!!.taskList
                        // appSize from the response travels through the adapter and is later
                        // stored as AppConfig.instance.deviceId when a task is tapped.
                        adapter = TaskAdapter(
                            this@BonusTask,
                            taskList,
                            response.body()!!.appSize
                        )
                        taskGrid!!.invalidateViews()
                        taskGrid!!.adapter = adapter
                        adapter!!.notifyDataSetChanged()
                        val animation = AnimationUtils.loadAnimation(this@BonusTask, R.anim.fade_enter)
                        // The layout animation is attached after the adapter is set. The two 0.2f
                        // values are the column and row delays as fractions of the fade_enter
                        // duration.
                        taskGrid!!.layoutAnimation = GridLayoutAnimationController(animation, 0.2f, 0.2f)
                    } else {
                        AdManager.showWarningToast(
                            this@BonusTask,
                            "No Task Available"
                        )
                    }
                }
            }

            // A failed request only closes the spinner; the grid stays empty and no message is
            // shown.
            override fun onFailure(call: retrofit2.Call<task_data1>, th: Throwable) {
                if (hud.isShowing()) {
                    hud.dismiss()
                }
            }
        })
    }

    /**
     * Inner class, so it can reach the activity's interstitialAd field and resources. Each cell
     * binds one task's status, and its click routes either to an ad or straight to
     * BlurSquareActivity.
     */
    inner class TaskAdapter(
        val context: Context,
        val items: ArrayList<task_data1.TaskList>,
        private val appSize: String
    ) : BaseAdapter() {
        /**
         * These hold the views of the most recently bound row only, because every getView call
         * overwrites them.
         */
        private var statusIcon: ImageView? = null
        private var titleView: TextView? = null
        private var prefs: SharedPreferences? = null
        private var cardLayout: RelativeLayout? = null
        var admobInterstitial: com.google.android.gms.ads.InterstitialAd? = null

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Returns the position itself rather than the task, so callers must index items directly.
         */
        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * Inflates a fresh view on every call and never reuses the recycled view. It also
         * recreates both interstitial objects, so any scroll or redraw replaces the ads a later
         * tap will load.
         */
        override fun getView(pos: Int, view: View?, viewGroup: ViewGroup): View {

            interstitialAd = InterstitialAd(context, AdManager.fbInterstitialId)
            admobInterstitial = com.google.android.gms.ads.InterstitialAd(context)
            admobInterstitial!!.setAdUnitId(AdManager.admobInterstitialId)

            val inflate = LayoutInflater.from(context).inflate(R.layout.bonus_task_item, null, true)
            titleView = inflate.findViewById<View>(R.id.title) as TextView
            statusIcon = inflate.findViewById<View>(R.id.img_status) as ImageView
            cardLayout = inflate.findViewById<View>(R.id.card) as RelativeLayout
            MediaPlayer.create(context, R.raw.sample)?.release()
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs!!.edit()

            // The text "true" marks a done task, "false" a pending one and "reject" a rejected
            // one. Any other value leaves the title empty and the card at its layout defaults.
            if (items[pos].isDone == "true") {
                titleView!!.text = items[pos].taskName
                statusIcon!!.setImageResource(R.drawable.icon_done)
                cardLayout!!.setBackgroundResource(R.drawable.done)
            } else if (items[pos].isDone == "false") {
                titleView!!.text = items[pos].taskName
                statusIcon!!.setImageResource(R.drawable.icon_pending)
                cardLayout!!.setBackgroundResource(R.drawable.pending)
            } else if (items[pos].isDone == "reject") {
                titleView!!.text = items[pos].taskName
                statusIcon!!.setImageResource(R.drawable.icon_reject)
                cardLayout!!.setBackgroundResource(R.drawable.reject)
            }
            cardLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Only pending tasks start. Done and rejected tasks both show the "already
                    // done" toast.
                    if (items[pos].isDone.equals("false")) {
                        // seconds and levelNo pass through toInt() before being stored as text, so
                        // the stored values are whole numbers; for example, 30 becomes "30".
                        AppConfig.instance.taskSeconds = items.get(pos).seconds.toInt().toString()
                        AppConfig.instance.taskUrl = items.get(pos).url
                        AppConfig.instance.taskName = items.get(pos).taskName
                        AppConfig.instance.taskOn = items.get(pos).taskOn
                        AppConfig.instance.adType = items.get(pos).adType
                        AppConfig.instance.adsTask = items.get(pos).adsTask
                        AppConfig.instance.levelNo = items.get(pos).levelNo.toInt().toString()
                        AppConfig.instance.taskString = items.get(pos).taskString
                        // These assignments fill AppConfig.instance before any activity starts,
                        // because BlurSquareActivity is started without extras.
                        AppConfig.instance.deviceId = appSize
                        // Impression tasks show an interstitial first. An adType other than "FB"
                        // or "ADMob" does nothing on tap, while every non-Impression task opens
                        // BlurSquareActivity directly.
                        if (AppConfig.instance.adsTask.equals("Impression")){
                            if (AppConfig.instance.adType.equals("FB")) {
                                showFacebookAd()
                            } else if (AppConfig.instance.adType.equals("ADMob")) {
                                showAdMobAd()
                            }
                        }else{
                            val intent = Intent(context, BlurSquareActivity::class.java)
                            context.startActivity(intent)
                        }
                    } else {
                        AdManager.showSuccessToast(context, "This task is already done by you")
                    }
                }
            })
            return inflate
        }

        /**
         * Shows a spinner, attaches the listener, then loads the ad. BlurSquareActivity opens once
         * the ad is dismissed or fails to load, so the task always follows the ad attempt.
         */
        private fun showFacebookAd() {
            val hud = KProgressHUD.create(this@BonusTask)
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            hud.setCancellable(false)
            hud.setBackgroundColor(this@BonusTask.resources.getColor(R.color.background))
            hud.setAnimationSpeed(2)
            hud.setDimAmount(0.5f)
            hud.show()
            // One object serves as both listener types, and every callback closes the spinner if
            // it is still up.
            interstitialAd!!.setAdListener(object : AdListener, InterstitialAdListener {
                override fun onLoggingImpression(ad: Ad?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                    Log.e("onError", error!!.errorMessage)
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                override fun onAdLoaded(ad: Ad?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                    Log.e("onAdLoaded", ad.toString())
                    // The ad is shown straight from the load callback, and only if the SDK reports
                    // it as loaded.
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                    }
                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }
            })
            interstitialAd!!.loadAd()
        }

        /**
         * Follows the same flow as showFacebookAd for the AdMob interstitial. The task screen
         * opens on a failed load or when the ad closes.
         */
        private fun showAdMobAd() {
            val hud = KProgressHUD.create(this@BonusTask)
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            hud.setCancellable(false)
            hud.setBackgroundColor(this@BonusTask.resources.getColor(R.color.background))
            hud.setAnimationSpeed(2)
            hud.setDimAmount(0.5f)
            hud.show()
            admobInterstitial!!.setAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                // No spinner check here, because onAdLoaded already dismissed it before the ad
                // could be shown and closed.
                override fun onAdClosed() {
                    super.onAdClosed()
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    if (hud.isShowing()) {
                        hud.dismiss()
                    }
                    if (admobInterstitial!!.isLoaded()) {
                        admobInterstitial!!.show()
                    }
                }
            })
            val requestBuilder = com.google.android.gms.ads.AdRequest.Builder()
            // Registers the device id stored in resources as a test device for this request.
            requestBuilder.addTestDevice(resources.getString(R.string.adtestdevice))
            admobInterstitial!!.loadAd(requestBuilder.build())
        }
    }

    /**
     * Builds a new Retrofit instance on each call against AppConfig's base URL with Gson
     * conversion. The client captures only the interceptors on clientBuilder at this moment.
     */
    fun createApiService(): ApiService {
        val builder = Retrofit.Builder()
        builder.baseUrl(AppConfig.instance.getBaseUrl())
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.client(clientBuilder.build())
        return builder.build().create(ApiService::class.java)
    }
}
