/*
 * Checks the form, then posts the mobile number and password to the server's login path with
 * Volley. It stores uid, referral code, mobile number and the logged-in flag on success. When a
 * session is already stored, the screen skips its layout and goes straight to
 * NotificationActivity. The form field names and the header key come from native-lib.
 */
package com.dalvobex.squares.more.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.dalvobex.squares.R
import com.dalvobex.squares.anim.ActivityTransition
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.utils.AdManager
import com.kaopiz.kprogresshud.KProgressHUD
import org.json.JSONException
import org.json.JSONObject

/**
 * Signs the user in with mobile number and password; a stored session goes straight to the
 * notifications.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Set first in onCreate, because both the early exit and the login response use it.
     */
    private lateinit var session: LoginPrefs
    private lateinit var requestQueue: RequestQueue

    companion object {
        /**
         * Runs when the class loads, so the external functions are bound before any call. A
         * missing library throws UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * Uid() and Pwd() give the parameter names for the mobile number and the password.
     */
    external fun Uid(): String

    external fun Pwd(): String

    /**
     * K() is the key that scrambleText uses for the precise header.
     */
    external fun K(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = LoginPrefs(this)
        // The layout and the request queue are never set up on this path, so nothing below may
        // run.
        if (session.isLoginCyber) {
            openNotifications()
            return
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login)
        requestQueue = Volley.newRequestQueue(this)

        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            // Finishing keeps Back from returning to this screen from the registration form.
            finish()
            ActivityTransition.animate(this)
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val mobileField = findViewById<EditText>(R.id.edt_mobile)
            val passwordField = findViewById<EditText>(R.id.edt_password)
            val mobile = mobileField.text.toString()
            val password = passwordField.text.toString()
            // Only the first failing field gets an error, as on the registration form.
            when {
                // Exactly ten digits and nothing else: "98765 43210" fails because of the space.
                !mobile.matches(Regex("^[0-9]{10}$")) -> mobileField.error = "Please enter mobile number"
                password.isEmpty() -> passwordField.error = "Please enter password"
                // When a VPN is active, nothing is sent and no message is shown.
                !AppConfig.instance.isVpnActive() -> sendLogin(mobile, password)
            }
        }
    }

    private fun sendLogin(mobile: String, password: String) {
        // Returns without a message when offline, before the loader is shown.
        if (!AppConfig.isNetworkAvailable(this)) return
        // The loader cannot be cancelled, so both listeners dismiss it.
        val loader = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setBackgroundColor(resources.getColor(R.color.background))
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()
        // The mobile number, XORed with K() and Base64-encoded, is sent in the precise header.
        val precise = AppConfig.instance.scrambleText(mobile, K())

        // The base URL is joined directly with "login", so it must end in "/".
        val request = object : StringRequest(Request.Method.POST, AppConfig.instance.getBaseUrl() + "login",
            Response.Listener {
                if (loader.isShowing) loader.dismiss()
                try {
                    val json = JSONObject(it)
                    val message = json.getString("msg")
                    // A missing "msg", "success", "uid" or "refcode" key throws JSONException and
                    // shows the generic error.
                    if (json.getString("success").equals("true", ignoreCase = true)) {
                        session.setUid(json.getString("uid"))
                        session.setReferral(json.getString("refcode"))
                        session.setMobileNo(mobile)
                        // This flag makes the next launch take the early exit in onCreate.
                        session.setLoginCyber(true)
                        AdManager.showSuccessToast(applicationContext, message)
                        openNotifications()
                    } else {
                        AdManager.showErrorToast(applicationContext, message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    AdManager.showErrorToast(applicationContext, "Something went wrong")
                }
            },
            Response.ErrorListener {
                if (loader.isShowing) loader.dismiss()
                Log.d("Error.Response", it.toString())
                AdManager.showErrorToast(applicationContext, "Something went wrong")
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> = hashMapOf("precise" to precise)

            // The form values are posted under the field names supplied by native code.
            override fun getParams(): MutableMap<String, String> = hashMapOf(Uid() to mobile, Pwd() to password)
        }
        requestQueue.add(request)
    }

    private fun openNotifications() {
        startActivity(Intent(this, NotificationActivity::class.java))
        finish()
        ActivityTransition.animate(this)
    }
}
