/*
 * Holds app-wide state and helpers for banner ads, connectivity checks, version comparison, error
 * reporting and toasts. showBanner checks connectivity, registers test devices and, when
 * admobUnitId is set, loads an AdMob banner into the given layout. If that banner fails,
 * BannerLoadListener posts an error report and loads a Facebook banner into the same layout, and
 * AdBannerListener reports that banner's failures too. Reports are sent by sendErrorReport as a
 * Volley POST form to the configured base URL plus "PkgError". The ID fields must be assigned
 * before showBanner is called for any ad to load.
 */
package com.dalvobex.squares.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import android.widget.RelativeLayout
import com.dalvobex.squares.R
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.toolbox.RequestManager
import com.dalvobex.squares.toast.Toaster
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import org.json.JSONArray
import java.io.File

object AdManager {

    @JvmField
    var originalBitmap: Bitmap? = null

    @JvmField
    var blurredBitmap: Bitmap? = null

    @JvmField
    var squareBitmap: Bitmap? = null

    @JvmField
    var cacheFile: File? = null

    private var fbBannerView: com.facebook.ads.AdView? = null
    private var admobBannerView: com.google.android.gms.ads.AdView? = null

    private var paramKeys: ArrayList<String>? = null
    private var paramValues: ArrayList<String>? = null

    @JvmField
    var fbInterstitialId: String? = null

    @JvmField
    var admobInterstitialId: String? = null

    /**
     * Walks every network the ConnectivityManager reports, logging each index, and returns true at
     * the first one in the CONNECTED state; it returns false when none is connected or the list is
     * null.
     */
    @JvmStatic
    fun isNetworkConnected(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            val info = cm.allNetworkInfo
            if (info != null) {
                for (i in info.indices) {
                    Log.w("INTERNET:", i.toString())
                    if (info[i].state == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9 and a missing part
     * counts as 0. A null or non-numeric version is never newer.
     */
    @JvmStatic
    fun isNewerVersion(current: String?, online: String): Boolean {
        // The return inside the map lambda exits isNewerVersion itself, so a single non-numeric
        // part such as "1.a" makes the whole result false.
        val mine = current?.split(".")?.map { it.trim().toIntOrNull() ?: return false } ?: return false
        val theirs = online.split(".").map { it.trim().toIntOrNull() ?: return false }
        // For example, current "2.1" and online "2.0.5" are equal at index 0, then differ at index
        // 1, where 1 < 0 is false, so the online version is not newer.
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }

    @JvmStatic
    fun showBanner(context: Context, lLayoutBanner: RelativeLayout) {
        if (isNetworkConnected(context)) {
            AdSettings.addTestDevice(context.resources.getString(R.string.test_device))
            // Only the AdMob banner is tried here; the Facebook banner is reached only through
            // BannerLoadListener after an AdMob load failure.
            if (admobUnitId != null) {
                loadAdmobBanner(context, lLayoutBanner)
            }
        }
    }

    private fun loadAdmobBanner(context: Context, lLayoutBanner: RelativeLayout) {
        // Each call creates a new AdView and overwrites the stored reference, while any earlier
        // view stays in the layout it was added to.
        admobBannerView = com.google.android.gms.ads.AdView(context)
        admobBannerView!!.adSize = com.google.android.gms.ads.AdSize.BANNER
        admobBannerView!!.adUnitId = admobUnitId
        val adRequestBuilder = com.google.android.gms.ads.AdRequest.Builder()
        adRequestBuilder.addTestDevice(context.resources.getString(R.string.adtestdevice))
        val adRequest = adRequestBuilder.build()
        admobBannerView!!.loadAd(adRequest)
        lLayoutBanner.addView(admobBannerView)
        admobBannerView!!.adListener = BannerLoadListener(context, lLayoutBanner)
    }

    private fun loadFacebookBanner(context: Context, lLayoutBanner: RelativeLayout) {
        fbBannerView = com.facebook.ads.AdView(context, fbPlacementId, AdSize.BANNER_HEIGHT_50)
        lLayoutBanner.addView(fbBannerView)
        fbBannerView!!.loadAd()
        fbBannerView!!.setAdListener(AdBannerListener(context))
    }

    @JvmField
    var admobUnitId: String? = null

    @JvmField
    var fbPlacementId: String? = null

    @JvmStatic
    fun sendErrorReport(context: Context, error: String) {
        val postRequest: StringRequest = object : StringRequest(
            Request.Method.POST, AppConfig.instance.getBaseUrl() + "PkgError", JsonResponseListener, ErrorLogListener
        ) {
            // Volley calls getParams when it builds the form body. Each call rebuilds the shared
            // paramKeys and paramValues lists, then pairs them by index, giving {PkgName=<package
            // name>, PkgError=<error text>}.
            override fun getParams(): Map<String, String> {
                paramKeys = ArrayList()
                paramValues = ArrayList()
                paramKeys!!.add("PkgName")
                paramValues!!.add(context.packageName)

                paramKeys!!.add("PkgError")
                paramValues!!.add(error)

                val params: MutableMap<String, String> = HashMap()
                for (i in paramKeys!!.indices) {
                    try {
                        params[paramKeys!![i]] = paramValues!![i]
                    } catch (ex: java.lang.Exception) {
                        // An entry whose index lookup throws is skipped, so the request is still
                        // sent with the remaining pairs.
                        continue
                    }
                }
                return params
            }
        }

        RequestManager.getInstance(context).addToRequestQueue(postRequest)
    }

    /**
     * Logs the raw server reply and parses it as a JSON array; a parse failure is printed and not
     * rethrown.
     */
    private object JsonResponseListener : Response.Listener<String> {
        override fun onResponse(result: String) {
            Log.d("Response", result)
            try {
                val jsonArray = JSONArray(result)
                for (i in 0 until jsonArray.length()) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A failed report request is only logged, so error reporting never surfaces to the user.
     */
    private object ErrorLogListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            Log.d("Error.Response", "" + error)
        }
    }

    /**
     * The four toast helpers all use the default style and differ only in the last argument passed
     * to Toaster.make.
     */
    fun showWarningToast(context: Context, msg: String) {
        Toaster.make(context, msg, Toaster.STYLE_DEFAULT, 3).show()
    }

    fun showSuccessToast(context: Context, msg: String) {
        Toaster.make(context, msg, Toaster.STYLE_DEFAULT, 0).show()
    }

    fun showErrorToast(context: Context, msg: String) {
        Toaster.make(context, msg, Toaster.STYLE_DEFAULT, 1).show()
    }

    fun showInfoToast(context: Context, msg: String) {
        Toaster.make(context, msg, Toaster.STYLE_DEFAULT, 2).show()
    }

    /**
     * Keeps the context and layout so that a failure can both report the AdMob error code and
     * place the Facebook fallback banner in the same container.
     */
    class BannerLoadListener(
        private val context: Context,
        private val lLayoutBanner: RelativeLayout
    ) : com.google.android.gms.ads.AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            Log.e("admoberror: ", "" + errorCode)
            sendErrorReport(context, "Fail to load Admob banner Ad Error Code: $errorCode")
            // Falls back to the Facebook banner when a placement id is set
            if (fbPlacementId!!.isNotEmpty()) {
                loadFacebookBanner(context, lLayoutBanner)
            }
        }
    }

    /**
     * Only errors are acted on, by logging them and reporting the code and message; load, click
     * and impression callbacks do nothing.
     */
    class AdBannerListener(
        private val context: Context
    ) : com.facebook.ads.AdListener {
        override fun onError(ad: Ad, error: AdError) {
            Log.e("adfberror: ", "${error.errorMessage}\n${error.errorCode}")
            sendErrorReport(context, "Fail to load FB banner Ad Error Code: ${error.errorCode} \t${error.errorMessage}")
        }

        override fun onAdLoaded(ad: Ad) {}

        override fun onAdClicked(ad: Ad) {}

        override fun onLoggingImpression(ad: Ad) {}
    }
}
