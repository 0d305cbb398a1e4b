package com.dalvobex.squares.more.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dalvobex.squares.R
import com.dalvobex.squares.activity.StartActivity
import com.dalvobex.squares.adapter.NotificationAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import com.dalvobex.squares.http.HttpClientFactory
import com.dalvobex.squares.anim.ActivityTransition
import com.dalvobex.squares.api.ApiService
import com.dalvobex.squares.more.BonusTask
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.model.NotiResponce
import com.dalvobex.squares.utils.AdManager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.kaopiz.kprogresshud.KProgressHUD
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment
import com.yalantis.contextmenu.lib.MenuGravity
import com.yalantis.contextmenu.lib.MenuObject
import com.yalantis.contextmenu.lib.MenuParams
import retrofit2.converter.gson.GsonConverterFactory

class NotificationActivity : AppCompatActivity() {

    companion object {
        // Load the native library
        init {
            // The companion init runs when the class is first loaded, so the library is loaded
            // before onCreate calls MainString(). Moving the load into an instance method would
            // let MainString() run before the library is loaded.
            System.loadLibrary("native-lib")
        }
    }

    // Session and reward preferences
    private lateinit var sessionManager: LoginPrefs
    private lateinit var rewardManager: AppPrefs

    // Facebook interstitial ad
    private lateinit var facebookInterstitial: InterstitialAd

    // Context menu dialog for the activity
    private lateinit var contextMenuDialogFragment: ContextMenuDialogFragment

    // Google interstitial ad
    lateinit var mInterstitialAd: com.google.android.gms.ads.InterstitialAd

    // Notifications shown in list_news
    private var notifications = ArrayList<NotiResponce>()

    // Build the items for the context menu
    private fun buildMenuItems(): MutableList<MenuObject> {
        // Initialize a list to hold the menu items
        val list = ArrayList<MenuObject>()

        // Create a menu item for the close button
        val backButton = MenuObject()
        backButton.setResourceValue(R.drawable.close)
        // The close item must stay first so it gets position 0. The other items are appended below
        // as wallet, history and team, which is the order the click handler in setupContextMenu
        // matches as positions 1, 2 and 3.
        list.add(backButton)

        // Create a menu item for the wallet
        val wallet = MenuObject("Wallet")
        wallet.setResourceValue(R.drawable.wallet)

        // Create a menu item for the recharge history
        val rechargeHistory = MenuObject("Recharge History")
        val history = BitmapFactory.decodeResource(this.resources, R.drawable.history)
        rechargeHistory.setBitmapValue(history)

        // Create a menu item for the team
        val team = MenuObject("My Team")
        val group = BitmapFactory.decodeResource(this.resources, R.drawable.group)
        team.drawable = BitmapDrawable(this.resources, group)

        // Add all the menu items to the list
        list.add(wallet)
        list.add(rechargeHistory)
        list.add(team)
        return list
    }

    private fun fetchNotifications() {
        val hud = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setBackgroundColor(this.resources.getColor(R.color.background))
        hud.setCancellable(false)
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()

        // A new Retrofit instance and ApiService are built on every fetch.
        val postRecents = createApiService().getNotifications()

        postRecents.enqueue(object : Callback<NotiResponce> {

            override fun onResponse(call: Call<NotiResponce>, response: Response<NotiResponce>) {
                // Dismiss the progress bar if it's showing
                if (hud.isShowing) {
                    hud.dismiss()
                }
                // Check if the response is not null
                if (response.body() != null) {

                    val resource = response.body()!!
                    // A null ex is treated as success. An ex containing "01", ignoring case, ends
                    // the session and sends the user to login. Any other non-null ex is ignored,
                    // and the list keeps its previous contents.
                    val ex = resource.ex

                    // If there is no exception
                    if (ex == null) {
                        // Try to process the response data
                        try {
                            // If the response code is 200
                            if (response.code() == 200) {
                                // Clear the current list of notifications
                                notifications.clear()

                                // Iterate through the received notifications
                                for (i in 0 until response.body()!!.notificationlists!!.size) {
                                    // Create a new NotiResponce holding the notification list
                                    val postRecent = NotiResponce()

                                    postRecent.notificationlists = response.body()!!.notificationlists!!

                                    // Add the new NotiResponce to the list of notifications
                                    notifications.add(postRecent)


                                    // Set the list_news adapter
                                    val adapter = NotificationAdapter(
                                        this@NotificationActivity,
                                        R.layout.row_notification,
                                        notifications
                                    )

                                    val lvNews = findViewById<ListView>(R.id.list_news)
                                    lvNews!!.adapter = adapter
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } else if (ex.contains("01", true)) {
                        Toast.makeText(
                            this@NotificationActivity,
                            "Something went wrong",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The session is cleared before LoginActivity starts. The logout button
                        // below follows the same sequence.
                        sessionManager.clearAll()

                        val intent = Intent(this@NotificationActivity, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@NotificationActivity.startActivity(intent)
                        this@NotificationActivity.finish()
                    }
                }
            }

            // Only a failure whose text contains the "Network is unreachable" SocketException
            // shows a toast. The match uses t.toString(), which includes the class name, and
            // ignores case. All other failures end silently.
            override fun onFailure(call: Call<NotiResponce>, t: Throwable) {
                // Cancel the call
                call.cancel()
                // Dismiss the progress bar if it's showing
                if (hud.isShowing) {
                    hud.dismiss()
                }
                if (t.toString().contains(
                        "java.net.SocketException: Network is unreachable",
                        true
                    )
                ) {
                    Toast.makeText(
                        this@NotificationActivity,
                        "Network is Unrechable",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }


    // Setup the context menu
    private fun setupContextMenu() {
        // Create the menu parameters
        val contextMenu = MenuParams(
            actionBarSize = this.resources.getDimension(R.dimen._80sdp).toInt(),
            menuObjects = buildMenuItems(),
            isClosableOutside = false,
            gravity = MenuGravity.START
        )

        // Create a new instance of a context menu dialog fragment
        val dialogFragment = ContextMenuDialogFragment.newInstance(contextMenu)

        // Handle the click event for menu items
        dialogFragment.menuItemClickListener = { clickedView: View, position: Int ->
            // Switch to decide what to do based on the position of the clicked menu item
            when (position) {
                // Action for clicking the close button
                0 -> {
                    // Positions follow the insertion order in buildMenuItems. Reordering that list
                    // means renumbering these branches.
                    contextMenuDialogFragment.dismiss()
                }
                // Action for clicking the wallet item
                1 -> {
                    val intent = Intent(this@NotificationActivity, WalletActivity::class.java)
                    dialogFragment.startActivity(intent)
                    ActivityTransition.animate(this@NotificationActivity)
                }
                // Action for clicking the recharge history item
                2 -> {
                    val intent = Intent(this@NotificationActivity, HistoryActivity::class.java)
                    dialogFragment.startActivity(intent)
                    ActivityTransition.animate(this@NotificationActivity)
                }
                // Action for clicking the team item
                3 -> {
                    val intent = Intent(this@NotificationActivity, GroupActivity::class.java)
                    dialogFragment.startActivity(intent)
                    ActivityTransition.animate(this@NotificationActivity)
                }
            }
        }

        // Handle the long click event for menu items
        dialogFragment.menuItemLongClickListener = { clickedView: View, position: Int ->
            Toast.makeText(
                this@NotificationActivity,
                "Long clicked on position: $position",
                Toast.LENGTH_SHORT
            ).show()
        }

        // The close branch reads this field rather than the local. It is assigned before the
        // dialog can be shown, so it is set by the time any click arrives.
        contextMenuDialogFragment = dialogFragment

    }

    // Method to show context menu dialog if it doesn't exist
    private fun showContextMenuDialog() {
        // Check if a fragment with the given tag is not already added to the activity
        if (supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment") == null) {
            // Add the fragment that shows the context menu
            contextMenuDialogFragment.show(supportFragmentManager, "ContextMenuDialogFragment")
        }
    }

    // Native method declaration
    external fun MainString(): String

    /**
     * Create an ApiService instance.
     *
     * @return An instance of ApiService.
     */
    fun createApiService(): ApiService {
        val builder = Retrofit.Builder()
        // The base URL comes from the server URL that onCreate sets from MainString(). Calling this
        // before onCreate has set it makes the !! throw.
        builder.baseUrl(AppConfig.instance.serverUrl!!)
        builder.client(HttpClientFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create())

        // Build the Retrofit instance and create an ApiService
        val retrofit = builder.build()
        return retrofit.create(ApiService::class.java)
    }

    /**
     * Back does not return to the previous stack entry. It always opens StartActivity and finishes
     * this screen.
     */
    override fun onBackPressed() {
        this.startActivity(Intent(this@NotificationActivity, StartActivity::class.java))
        this.finish()
        ActivityTransition.animateBack(this@NotificationActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set window flags to fullscreen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_notification)

        // Set the server URL in app configuration
        AppConfig.instance.serverUrl = MainString()

        // Initialize the interstitial ad for the activity
        mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        mInterstitialAd.setAdUnitId(AdManager.admobInterstitialId)

        // Create the preference helpers
        rewardManager = AppPrefs(this)
        // Both helpers must exist before fetchNotifications runs, because its callback uses
        // sessionManager and the VIP check reads rewardManager.
        sessionManager = LoginPrefs(this)

        // Setup the context menu
        setupContextMenu()

        // Check for network connectivity
        if (AppConfig.isNetworkAvailable(this)) {

            // If not VIP, fetch the notifications
            if (!rewardManager.isVip) {
                // If vpn active
                if (AppConfig.instance.isVpnActive()) {
                    // An active VPN marks the user as VIP instead of fetching. Once isVip is true,
                    // this screen never fetches notifications again.
                    rewardManager.isVip = true
                } else {
                    fetchNotifications()
                }
            }


            // Display BannerAds
            val relativeLayout = findViewById<RelativeLayout>(R.id.adtp)
            // The banner is requested whenever a network is available, for VIP and non-VIP users
            // alike.
            AdManager.showBanner(this, relativeLayout)
        } else {
            // Without a network, neither the notifications nor the banner are requested on this
            // visit.
            AdManager.showSuccessToast(this, "please check your internet connection.")
        }

        // Open the context menu dialog when menu is clicked
        findViewById<LinearLayout>(R.id.lly_menu).setOnClickListener {
            // showContextMenuDialog looks up the fragment by tag first, so repeated taps don't add
            // the same fragment twice. Showing a fragment that is already added throws
            // IllegalStateException.
            showContextMenuDialog()
        }


        // Setup logout button
        findViewById<LinearLayout>(R.id.rl_logout).setOnClickListener {
            // Inflating dialog view
            val layoutInflater = this.layoutInflater
            // With a null parent, the root's layout_* attributes are dropped, and the dialog
            // supplies the container.
            val dialogView = layoutInflater.inflate(R.layout.logout_dialog, null)

            // Find the logout and cancel buttons
            val logoutButton = dialogView.findViewById<View>(R.id.btnlogout) as Button
            val cancelButton = dialogView.findViewById<View>(R.id.btn_cancel) as Button

            // Build the dialog
            val builder = AlertDialog.Builder(this@NotificationActivity)
            builder.setView(dialogView)
            // Back presses and outside taps do not close this dialog. Only the logout and cancel
            // buttons dismiss it.
            builder.setCancelable(false)

            // Create the dialog
            val dialog = builder.create()

            // Set the dialog's background drawable and animation style if the window is not null
            if (dialog.window != null) {
                // The transparent window background lets the custom layout's own background show
                // instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
            }

            // Show the dialog
            dialog.show()

            cancelButton.setOnClickListener {
                // Close the dialog when the cancel button is clicked
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            logoutButton.setOnClickListener {
                // Close the dialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }

                // Logout repeats the session-error path: clear the session, open LoginActivity and
                // finish.
                sessionManager.clearAll()
                val intent = Intent(this@NotificationActivity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@NotificationActivity.startActivity(intent)
                this@NotificationActivity.finish()
            }
        }

        // Add click listener for the "View Ads" button
        val rlViewAds = findViewById<LinearLayout>(R.id.btnstart)
            // The View Ads flow has three outcomes. With a VPN active, the progress HUD is closed
            // and nothing else happens. Without a network, the user goes straight to BonusTask.
            // Otherwise a Google interstitial is tried first and a Facebook one on load failure.
            // Every exit that leaves this screen opens BonusTask and finishes the activity.
            rlViewAds.setOnClickListener {
                // Show the progress bar
                val hud = KProgressHUD.create(this@NotificationActivity)
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                hud.setCancellable(false)
                hud.setBackgroundColor(this@NotificationActivity.resources.getColor(R.color.background))
                hud.setAnimationSpeed(2)
                hud.setDimAmount(0.5f)
                hud.show()

                // No ads while a VPN is active
                if (AppConfig.instance.isVpnActive()) {
                    if (hud.isShowing) {
                        hud.dismiss()
                    }
                } else {
                    if (AppConfig.isNetworkAvailable(this@NotificationActivity)) {
                        // Ads are requested only when no VPN is active and a network is available.
                        mInterstitialAd.loadAd(AdRequest.Builder().addTestDevice("C4BC7625557B47D9A7722ACBD629A739").build())

                        //initialize ad-listener
                        mInterstitialAd.setAdListener(object : AdListener() {
                            // Continue to the bonus task
                            override fun onAdClosed() {
                                //super
                                super.onAdClosed()

                                // After the Google interstitial path, the user moves on to
                                // BonusTask and this screen is finished.
                                val intent = Intent(
                                    this@NotificationActivity,
                                    BonusTask::class.java
                                )
                                this@NotificationActivity.startActivity(intent)
                                this@NotificationActivity.finish()
                                ActivityTransition.animateBack(this@NotificationActivity)
                            }

                            // Fall back to a Facebook interstitial
                            override fun onAdFailedToLoad(errorCode: Int) {
                                // super
                                super.onAdFailedToLoad(errorCode)

                                // facebook ads load
                                facebookInterstitial = InterstitialAd(
                                    this@NotificationActivity,
                                    AdManager.fbInterstitialId
                                )

                                // initialize facebook Ads
                                val interstitialAdListener = object : InterstitialAdListener {
                                    override fun onInterstitialDisplayed(ad: Ad) {
                                        // Interstitial displayed callback
                                    }

                                    // The HUD was already closed in onAdLoaded, so dismissal only
                                    // moves on to BonusTask.
                                    override fun onInterstitialDismissed(ad: Ad) {
                                        val intent = Intent(
                                            this@NotificationActivity,
                                            BonusTask::class.java
                                        )
                                        this@NotificationActivity.startActivity(intent)
                                        this@NotificationActivity.finish()
                                        ActivityTransition.animateBack(this@NotificationActivity)
                                    }

                                    // If the Facebook ad also fails, the HUD is closed and the
                                    // user still reaches BonusTask rather than being left on a
                                    // spinner.
                                    override fun onError(ad: Ad, adError: AdError) {
                                        // Ad error callback

                                        // Dismiss the progress bar
                                        if (hud.isShowing) {
                                            hud.dismiss()
                                        }
                                        val intent = Intent(
                                            this@NotificationActivity,
                                            BonusTask::class.java
                                        )
                                        this@NotificationActivity.startActivity(intent)
                                        this@NotificationActivity.finish()
                                        ActivityTransition.animateBack(this@NotificationActivity)
                                    }

                                    // The ad is shown only once isAdLoaded reports true. The HUD
                                    // is closed first so it does not sit over the ad.
                                    override fun onAdLoaded(ad: Ad) {
                                        // Dismiss the progress bar
                                        if (hud.isShowing) {
                                            hud.dismiss()
                                        }

                                        // load interstitial ads
                                        if (facebookInterstitial.isAdLoaded) {
                                            // Show the ad
                                            facebookInterstitial.show()
                                        }
                                    }

                                    override fun onAdClicked(ad: Ad) {
                                        // Ad clicked callback
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                        // Ad impression logged callback
                                    }
                                }

                                // add interstitial ads
                                facebookInterstitial.loadAd()

                                // add interstitial ad listener
                                facebookInterstitial.setAdListener(interstitialAdListener)

                            }

                            // Show the ad once it is ready
                            override fun onAdLoaded() {
                                // Dismiss the progress bar
                                if (hud.isShowing) {
                                    hud.dismiss()
                                }

                                if (mInterstitialAd.isLoaded) {
                                    mInterstitialAd.show()
                                }

                                // super
                                super.onAdLoaded()
                            }
                        })
                    } else {
                        // no ads
                        val intent = Intent(
                            this@NotificationActivity,
                            BonusTask::class.java
                        )
                        this@NotificationActivity.startActivity(intent)
                        this@NotificationActivity.finish()
                        ActivityTransition.animateBack(this@NotificationActivity)
                    }
                }
            }
    }
}
