/*
 * Holds one shared instance, INSTANCE, with the server address, the device id and the fields of
 * the last picked task. It also keeps a static application context that isVpnActive needs. Either
 * StartupTask or isNetworkAvailable must have run before that context is set. StartupTask reads
 * the device id in the background and stores it on the shared instance.
 */
package com.dalvobex.squares.more.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.provider.Settings
import android.util.Base64
import android.widget.TextView
import java.util.UUID

/**
 * The rewards part's shared settings: the server address, the device id sent with the registration,
 * and the values of the task the user picked last.
 */
class AppConfig {

    /** The server's base URL, as the splash and the notifications screen read it from native-lib. */
    var serverUrl: String? = null

    /** The id sent as the device's IMEI field of the registration. */
    var deviceId: String = ""

    /**
     * These task fields start empty and are read by BlurSquareActivity. A null taskSeconds or
     * taskUrl there fails or opens nothing.
     */
    var adType: String = ""
    var taskSeconds: String? = null
    var taskUrl: String? = null
    var taskName: String? = null
    var taskOn: String? = null
    var adsTask: String? = null
    var levelNo: String? = null
    var taskString: String? = null

    /**
     * Calling toString on the nullable value gives the text "null" while serverUrl is unset.
     */
    fun getBaseUrl(): String = serverUrl.toString()

    fun getRegisterPath(): String = "register"

    /** Roboto is the platform's sans-serif face. */
    fun setRobotoFont(view: TextView, context: Context) {
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    /** True when the active network runs through a VPN. */
    fun isVpnActive(): Boolean {
        // Returns false until appContext has been stored.
        val cm = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /** XORs the text with the key, cycling the key, and Base64-encodes the result. */
    fun scrambleText(text: String, key: String): String {
        // toByteArray encodes as UTF-8, so a non-ASCII character takes more than one byte.
        val bytes = text.toByteArray()
        val keyBytes = key.toByteArray()
        for (i in bytes.indices) {
            // The key cycles: with a 5-byte text and a 2-byte key, key bytes 0, 1, 0, 1, 0 are
            // used. An empty key leaves the bytes unchanged.
            if (keyBytes.isNotEmpty()) bytes[i] = (bytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt()).toByte()
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Reads the device's unique id off the main thread and keeps it as the device id. */
    @SuppressLint("StaticFieldLeak")
    class StartupTask(private val activity: Activity) : AsyncTask<Void, Void, String>() {
        /**
         * The application context is stored when the task is built, before it executes.
         */
        init {
            appContext = activity.applicationContext
        }

        @SuppressLint("HardwareIds")
        override fun doInBackground(vararg params: Void?): String =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
                ?: UUID.randomUUID().toString()

        override fun onPostExecute(result: String) {
            // onPostExecute runs on the main thread, so deviceId is empty until this task ends.
            INSTANCE.deviceId = result
        }
    }

    companion object {
        @JvmField
        val INSTANCE = AppConfig()

        val instance: AppConfig
            get() = INSTANCE

        private var appContext: Context? = null

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            // Every check also stores the application context for isVpnActive.
            appContext = context.applicationContext
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives false.
            return cm.activeNetworkInfo?.isConnected == true
        }

        fun setServerUrl(serverUrl: String) {
            INSTANCE.serverUrl = serverUrl
        }

        fun isVpnActive(): Boolean = INSTANCE.isVpnActive()

        fun setDeviceId(deviceId: String) {
            INSTANCE.deviceId = deviceId
        }
    }
}
