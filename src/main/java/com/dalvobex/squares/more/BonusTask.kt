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
import com.dalvobex.squares.f5.l
import com.dalvobex.squares.f5.m
import com.dalvobex.squares.ids.ViewIds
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
import com.dalvobex.squares.u4.c0
import com.dalvobex.squares.u4.u
import com.dalvobex.squares.u4.x
import com.dalvobex.squares.utils.AdManager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD

import java.util.ArrayList

class BonusTask : AppCompatActivity() {
    private var session: LoginPrefs? = null
    var interstitialAd: InterstitialAd? = null
    var taskList = ArrayList<task_data1.TaskList>()
    var authToken: String? = null
    var adapter: TaskAdapter? = null
    var taskGrid: GridView? = null
    var pointsView: TextView? = null
    private var keyHelper: AppPrefs? = null
    private val clientBuilder = x.b()

    external fun encrypt(): String

    private fun requestRemuneration() {
        val apiService = createApiService()
        val taskRequest = TaskRequest()
        taskRequest.setuid(session!!.uid)
        apiService.postRemuneration(taskRequest).a(object :
            com.dalvobex.squares.f5.d<RemunerationResponce> {
            override fun a(
                call: com.dalvobex.squares.f5.b<RemunerationResponce>,
                response: l<RemunerationResponce>
            ) {
                if (response.a() != null) {
                    var ex = response.a()!!.ex
                    if (ex == null) {
                        try {
                            if (response.b() != 200) {
                                return
                            }
                            response.a()?.let {
                                val suces = it.suces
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
                        intent.addFlags(67108864)
                        intent.setFlags(268435456)
                        startActivity(intent)
                        finish()
                    }
                }
            }

            override fun a(call: com.dalvobex.squares.f5.b<RemunerationResponce>, th: Throwable) {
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


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(1024, 1024)
        setContentView(R.layout.activity_new_task)
        session = LoginPrefs(this)
        keyHelper = AppPrefs(this)
        taskGrid = findViewById<View>(R.id.bonus_task_data) as GridView
        pointsView = findViewById<View>(R.id.point) as TextView
        if (AppConfig.isNetworkAvailable(this)) {
            if (!keyHelper!!.isVip) {
                if (AppConfig.instance.isVpnActive()) {
                    keyHelper!!.setVip(true)
                } else {
                    requestRemuneration()
                    loadTasks()
                }
            }
            AdManager.showBanner(this, findViewById<View>(ViewIds.adtp) as RelativeLayout)
            return
        }
        AdManager.showSuccessToast(this, "please check your internet connection.")
    }

    override fun onBackPressed() {
        startActivity(Intent(this@BonusTask, NotificationActivity::class.java))
        finish()
        com.dalvobex.squares.i5.a.d(this@BonusTask)
    }

    override fun onResume() {
        super.onResume()
    }

    fun loadTasks() {
        authToken = AppConfig.instance.scrambleText(
            session!!.mobileNo,
            encrypt()
        )
        // Sends the current token as the "precise" header with every request.
        clientBuilder.a(object : u {
            override fun a(chain: u.a): c0 {
                val builder = chain.a().f()
                builder.a("precise", authToken)
                val result = chain.a(builder.a())
                return result
            }
        })
        val apiService = createApiService()
        val tag = KProgressHUD.create(this)
        tag.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        tag.a(false)
        tag.b(this.resources.getColor(R.color.background))
        tag.a(2)
        tag.a(0.5f)
        if (!this.isFinishing) {
            tag.c()
        }
        val taskRequest = TaskRequest1()
        taskRequest.setalterkey(keyHelper!!.uniqueKey)
        taskRequest.setuid(session!!.uid)
        apiService.postTasks(taskRequest).a(object : com.dalvobex.squares.f5.d<task_data1> {
            override fun a(
                call: com.dalvobex.squares.f5.b<task_data1>,
                response: l<task_data1>
            ) {
                if (response.b() == 200) {
                    if (tag.b()) {
                        tag.a()
                    }
                    if (response.a()!!.taskList == null) {
                        findViewById<View>(ViewIds.lty_nodata).visibility = View.VISIBLE
                    } else if (response.a()!!.taskList.size > 0) {
                        findViewById<LottieAnimationView>(ViewIds.lty_nodata).visibility = View.GONE
                        taskList = response.a()!!.taskList
                        "" + response.a()!!.taskList.size
                        adapter = TaskAdapter(
                            this@BonusTask,
                            taskList,
                            response.a()!!.appSize
                        )
                        taskGrid!!.invalidateViews()
                        taskGrid!!.adapter = adapter
                        adapter!!.notifyDataSetChanged()
                        val animation = AnimationUtils.loadAnimation(this@BonusTask, R.anim.fade_enter)
                        taskGrid!!.layoutAnimation = GridLayoutAnimationController(animation, 0.2f, 0.2f)
                    } else {
                        AdManager.showWarningToast(
                            this@BonusTask,
                            "No Task Available"
                        )
                    }
                }
            }

            override fun a(call: com.dalvobex.squares.f5.b<task_data1>, th: Throwable) {
                if (tag.b()) {
                    tag.a()
                }
            }
        })
    }

    inner class TaskAdapter(
        val context: Context,
        val items: ArrayList<task_data1.TaskList>,
        private val appSize: String
    ) : BaseAdapter() {
        private var statusIcon: ImageView? = null
        private var titleView: TextView? = null
        private var prefs: SharedPreferences? = null
        private var cardLayout: RelativeLayout? = null
        var adView: com.google.android.gms.ads.InterstitialAd? = null

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(pos: Int, view: View?, viewGroup: ViewGroup): View {

            interstitialAd = InterstitialAd(context, AdManager.appLink)
            adView = com.google.android.gms.ads.InterstitialAd(context)
            adView!!.setAdUnitId(AdManager.appName)

            val inflate = LayoutInflater.from(context).inflate(R.layout.bonus_task_item, null, true)
            titleView = inflate.findViewById<View>(R.id.title) as TextView
            statusIcon = inflate.findViewById<View>(R.id.img_status) as ImageView
            cardLayout = inflate.findViewById<View>(R.id.card) as RelativeLayout
            MediaPlayer.create(context, R.raw.sample)
            context.getSystemService("vibrator") as Vibrator?
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs!!.edit()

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
                    if (items[pos].isDone.equals("false")) {
                        AppConfig.instance.subscribeUrl = items.get(pos).seconds.toInt().toString()
                        AppConfig.instance.nativeAdId = items.get(pos).url
                        AppConfig.instance.privacyLink = items.get(pos).taskName
                        AppConfig.instance.versionName = items.get(pos).taskOn
                        AppConfig.instance.settingsJson = items.get(pos).adType
                        AppConfig.instance.fbInterstitialId = items.get(pos).adsTask
                        AppConfig.instance.joinLink = items.get(pos).levelNo.toInt().toString()
                        AppConfig.instance.telegramLink = items.get(pos).taskString
                        AppConfig.instance.deviceId = getAppSize2()
                        if (AppConfig.instance.fbInterstitialId.equals("Impression")){
                            if (AppConfig.instance.settingsJson.equals("FB")) {
                                showFacebookAd()
                            } else if (AppConfig.instance.settingsJson.equals("ADMob")) {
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

        fun getAppSize2(): String {
            return appSize
        }

        private fun showFacebookAd() {
            val tag = KProgressHUD.create(this@BonusTask)
            tag.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            tag.a(false)
            tag.b(this@BonusTask.resources.getColor(R.color.background))
            tag.a(2)
            tag.a(0.5f)
            tag.c()
            interstitialAd!!.setAdListener(object : AdListener, InterstitialAdListener {
                override fun onLoggingImpression(ad: Ad?) {
                    if (tag.b()) {
                        tag.a()
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    if (tag.b()) {
                        tag.a()
                    }
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    if (tag.b()) {
                        tag.a()
                    }
                    Log.e("onError", error!!.errorMessage)
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                override fun onAdLoaded(ad: Ad?) {
                    if (tag.b()) {
                        tag.a()
                    }
                    Log.e("onAdLoaded", ad.toString())
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                    }
                }

                override fun onInterstitialDisplayed(ad: Ad?) {
                    if (tag.b()) {
                        tag.a()
                    }
                }

                override fun onInterstitialDismissed(ad: Ad?) {
                    if (tag.b()) {
                        tag.a()
                    }
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }
            })
            interstitialAd!!.loadAd()
        }

        private fun showAdMobAd() {
            val tag = KProgressHUD.create(this@BonusTask)
            tag.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            tag.a(false)
            tag.b(this@BonusTask.resources.getColor(R.color.background))
            tag.a(2)
            tag.a(0.5f)
            tag.c()
            adView!!.setAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                override fun a() {
                    super.a()
                    val intent = Intent(context, BlurSquareActivity::class.java)
                    context.startActivity(intent)
                }

                override fun d() {
                    super.d()
                    if (tag.b()) {
                        tag.a()
                    }
                    if (adView!!.a()) {
                        adView!!.b()
                    }
                }
            })
            val requestBuilder = com.google.android.gms.ads.AdRequest.Builder()
            requestBuilder.b(resources.getString(R.string.adtestdevice))
            adView!!.loadAd(requestBuilder.a())
        }
    }

    fun createApiService(): ApiService {
        val builder = m.b()
        builder.a("http://203.0.113.10:1253/")
        builder.a(com.dalvobex.squares.g5.a.a())
        builder.a(clientBuilder.a())
        return builder.a().a(ApiService::class.java)
    }
}
