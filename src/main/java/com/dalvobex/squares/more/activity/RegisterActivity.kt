/*
 * Collects a registration form, checks it and posts it to the app's register endpoint through a
 * Volley queue, saving the returned ids in login prefs before moving on to NotificationActivity.
 * onCreate sets up the prefs, the queue and a random key. The register button then checks the
 * fields in order, skips sending while a VPN is active, and sets the precise header value before
 * calling sendRegistration. Form field names and key material come from native functions in the
 * loaded native-lib library. When the stored unique key is empty, a key is built by interleaving
 * the native key with the random key, saved in prefs and sent as a form field.
 */
package com.dalvobex.squares.more.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalvobex.squares.R
import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.utils.AdManager
import com.dalvobex.squares.anim.ActivityTransition
import com.kaopiz.kprogresshud.KProgressHUD
import org.json.JSONException
import org.json.JSONObject
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

class RegisterActivity : AppCompatActivity() {

    /**
     * keys and values are parallel lists that getParams rebuilds on each call; the entry at index
     * i of keys is the name for the entry at index i of values.
     */
    private var keys: ArrayList<String>? = null
    private var values: ArrayList<String>? = null

    /**
     * Shows a spinner the user cannot cancel, makes sure a unique key exists, then queues a POST
     * built from the arguments plus the device id, unique key and ad type. It returns with no
     * feedback when AppConfig reports no network. prefs, session, requestQueue and precise must
     * already be set.
     */
    private fun sendRegistration(referralCode: String, name: String, password: String, phone: String) {

        if (!AppConfig.isNetworkAvailable(this)) return



        val loader = KProgressHUD.create(this@RegisterActivity)
        loader.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        loader.setCancellable(false)
        loader.setBackgroundColor(resources.getColor(R.color.background))
        loader.setAnimationSpeed(2)
        loader.setDimAmount(0.5f)
        // Showing a dialog on a finishing activity can throw, so the spinner is shown only while
        // the activity is still alive.
        if (!this@RegisterActivity.isFinishing) {
            loader.show()
        }

        // The unique key is made once and then reused from prefs; interleaveKeys reads randomKey,
        // which onCreate sets through buildRandomKey.
        if (prefs!!.uniqueKey.equals("", ignoreCase = true)) {
            interleaveKeys()
        }

        val request = object : StringRequest(Method.POST,
            AppConfig.instance.getBaseUrl() + AppConfig.instance.getRegisterPath(),
            Response.Listener {

                // The spinner is closed before parsing, so it goes away whatever the body
                // contains.
                if (loader.isShowing) loader.dismiss()


                try {
                    pendingUid = ""
                    pendingRefCode =  ""
                    // A missing "success" or "msg" field throws JSONException, which is printed and
                    // shown as an error toast; the user stays on this screen.
                    val jsonObject = JSONObject(it)
                    val success = jsonObject.getString("success")
                    this@RegisterActivity.success = success

                    val adapter_message = jsonObject.getString("msg")
                    message = adapter_message
                    // Only "true" and "false" are handled; any other value closes the loader and
                    // shows no toast.
                    if (this@RegisterActivity.success.equals("true", ignoreCase = true)) {

                        // uid and refcode are optional; when either is absent, this code does not
                        // write that field.
                        if (jsonObject.has("uid")) {
                            session!!.setUid(jsonObject.getString("uid"))
                        }

                        if (jsonObject.has("refcode")) {
                            session!!.setReferral(jsonObject.getString("refcode"))
                        }
                        // Marks the user as logged in and stores the mobile number the user typed,
                        // not a value from the response.
                        session!!.setLoginCyber(true)
                        session!!.setMobileNo(phone)

                        AdManager.showSuccessToast(applicationContext, message)

                        startActivity(Intent(this@RegisterActivity, NotificationActivity::class.java))

                        // Finishing removes the register screen, so going back from the next
                        // screen does not return here.
                        finish()
                    } else if (this@RegisterActivity.success.equals("false", ignoreCase = true)) {

                        AdManager.showErrorToast(applicationContext, message)

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    AdManager.showErrorToast(applicationContext, "Something went wrong")
                }
            },
            Response.ErrorListener {
                // On a network or HTTP error, the spinner is closed and a generic toast is shown;
                // the form stays filled in.
                this.pendingUid = ""
                this.pendingRefCode = ""

                if (loader.isShowing) loader.dismiss()
                Log.d("Error.Response", it.toString())
                AdManager.showErrorToast(applicationContext, "Something went wrong")
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // precise is set just before sendRegistration is called. If it is unset,
                // this throws when the request is built.
                headers["precise"] = precise!!
                return headers
            }

            // Volley calls this while building the request body. Names come from native calls and
            // values from the arguments and AppConfig, added in the same order, and the pairs are
            // then copied into a map. If a name repeats, the later value wins.
            override fun getParams(): MutableMap<String, String> {
                keys = ArrayList()
                values = ArrayList()

                keys!!.add(Ref())
                values!!.add(referralCode)

                keys!!.add(Fnm())
                values!!.add(name)

                keys!!.add(Pwd())
                values!!.add(password)

                keys!!.add( UIMEI())
                values!!.add(AppConfig.instance.deviceId)

                keys!!.add(Uid())
                values!!.add(phone)

                keys!!.add(Alt())
                values!!.add(prefs!!.uniqueKey)

                keys!!.add(Param5())
                values!!.add(AppConfig.instance.adType)

                val params = HashMap<String, String>()
                // An entry that fails is skipped, so the remaining pairs are still added.
                for (i in keys!!.indices) {
                    try {
                        params[keys!![i]] = values!![i]
                    } catch (e: Exception) {
                        continue
                    }
                }
                return params
            }
        }

        requestQueue.add(request)

        // A 30 s timeout, as the app's Retrofit client has, with the default retry count and backoff
        // multiplier.
        request.retryPolicy = DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
    }

    /**
     * Form values start as the text "null" and are overwritten from the EditTexts on each click.
     */
    private var referralCode: String? = "null"
    private var name: String? = "null"
    private var mobile: String? = "null"
    private var password: String? = "null"
    private var confirmPassword: String? = "null"
    private var pendingRefCode: String? = null
    private var pendingUid: String? = null

    private var prefs: AppPrefs? = null
    private var session: LoginPrefs? = null
    lateinit var requestQueue: RequestQueue
    lateinit var success: String
    lateinit var message: String
    var precise: String? = null

    private var randomKey: String? = null
    /**
     * Builds a string as long as keycombine(), each character picked at random, with repeats
     * allowed, from keycombine's characters using SecureRandom. Example: for a 4-character source,
     * nextFloat 0.6 gives index (0.6 * 4).toInt() = 2. The result is also stored in randomKey for
     * interleaveKeys.
     */
    private fun buildRandomKey(): String {
        val originalKey = keycombine()
        val sb = StringBuilder()
        val random = SecureRandom()
        while (sb.length < originalKey.length) {
            val index = (random.nextFloat() * originalKey.length).toInt()
            sb.append(originalKey[index])
        }
        randomKey = sb.toString()
        return sb.toString()
    }

    lateinit var keyChars: CharArray
    lateinit var randomChars: CharArray

    private var interleaved = ""
    private var combined: String? = null

    /**
     * Alternates characters: key index 0, random index 0, key index 1, and so on. Example: key
     * "ab" and random "xy" give "axby". If random is shorter, the extra key characters are
     * appended alone; random characters past the key's length are dropped. interleaved is a field,
     * so its content builds up across calls.
     */
    private fun interleaveKeys() {
        keyChars = key().toCharArray()


        randomChars = randomKey!!.toCharArray() // random part

        // Each key character is followed by the random character at the same index
        for (i in keyChars.indices) {
            interleaved += keyChars[i]
            if (i < randomChars.size) interleaved += randomChars[i]
        }

        // Combined final key
        combined = interleaved

        prefs!!.uniqueKey = combined!!

        // If the stored value is still empty, the whole build runs again.
        if (prefs!!.uniqueKey.equals("", ignoreCase = true)) {
            interleaveKeys()
        }
    }

    /**
     * The library must be loaded before any external fun is called; this init runs when the class
     * is first initialized, before onCreate.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    external fun keycombine(): String

    external fun key(): String

    external fun Ref(): String


    external fun Fnm(): String


    external fun Pwd(): String

    external fun UIMEI(): String


    external fun Uid(): String

    external fun Alt(): String

    external fun Param5(): String

    /**
     * True only for exactly ten ASCII digits, such as "9876543210"; a leading "+" or any spaces
     * make it fail.
     */
    private fun isValidMobile(mobile: String): Boolean {
        val pattern = Pattern.compile("^[0-9]{10}$")
        return pattern.matcher(mobile).matches()
    }

    private fun passwordsMatch(password: String, confirmPassword: String): Boolean {
        // Exact, case-sensitive comparison.
        return password == confirmPassword
    }

    /**
     * K() supplies the second argument to scrambleText when precise is computed.
     */
    external fun K(): String

    /**
     * Back opens LoginActivity directly and finishes this screen instead of relying on the back
     * stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
        finish()
        ActivityTransition.animateBack(this@RegisterActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_register)

        AppConfig.StartupTask(this).execute()

        session = LoginPrefs(this)
        prefs = AppPrefs(this)

        requestQueue = Volley.newRequestQueue(this)

        // Must run before any sendRegistration, because interleaveKeys reads randomKey with !!.
        buildRandomKey()

        val config = AppConfig.instance

        config.setRobotoFont(findViewById<TextView>(R.id.tv_regname), this@RegisterActivity)
        config.setRobotoFont(findViewById<EditText>(R.id.edt_name), this@RegisterActivity)
        config.setRobotoFont(findViewById<EditText>(R.id.edt_cpassword), this@RegisterActivity)
        config.setRobotoFont(findViewById<EditText>(R.id.edt_password), this@RegisterActivity)
        config.setRobotoFont(findViewById<EditText>(R.id.edt_mobile), this@RegisterActivity)
        config.setRobotoFont(findViewById<EditText>(R.id.edt_referal), this@RegisterActivity)
        config.setRobotoFont(findViewById<Button>(R.id.btn_register), this@RegisterActivity)

        val btn_register = findViewById<Button>(R.id.btn_register)

        btn_register.setOnClickListener {
            referralCode = findViewById<EditText>(R.id.edt_referal).text.toString()
            name = findViewById<EditText>(R.id.edt_name).text.toString()
            password = findViewById<EditText>(R.id.edt_password).text.toString()
            mobile = findViewById<EditText>(R.id.edt_mobile).text.toString()
            confirmPassword = findViewById<EditText>(R.id.edt_cpassword).text.toString()

            // Branches are tried from top to bottom, so only the first failing field gets an
            // error. Example: with an empty referral code and a bad mobile number, only the
            // referral field shows an error.
            when {
                referralCode!!.isNotEmpty() && name!!.isNotEmpty() && isValidMobile(mobile!!) && password!!.isNotEmpty() && passwordsMatch(
                    password!!,
                    confirmPassword!!
                ) -> {

                    val config = AppConfig.instance

                    // While a VPN is active, a click does nothing and shows no message.
                    if (!config.isVpnActive()) {

                        // precise is computed from the mobile number and K() right before sending,
                        // so getHeaders sees the value for this attempt.
                        this.precise = config.scrambleText(mobile!!,K())

                        sendRegistration(referralCode!!, name!!, password!!, mobile!!)

                    }
                }

                referralCode!!.isEmpty() -> findViewById<EditText>(R.id.edt_referal).error =
                    "Please enter refferal code"

                name!!.isEmpty() -> findViewById<EditText>(R.id.edt_name).error =
                    "Please enter name"

                !isValidMobile(mobile!!) -> findViewById<EditText>(R.id.edt_mobile).error =
                    "Please enter mobile number"

                password!!.isEmpty() -> findViewById<EditText>(R.id.edt_password).error =
                    "Please enter password"

                !passwordsMatch(password!!, confirmPassword!!) -> findViewById<EditText>(R.id.edt_cpassword).error =
                    "Password not match"
            }
        }


    }
}
