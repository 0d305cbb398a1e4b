/*
 * Shows the user's wallet. When the view is created it loads the balance and an instruction text,
 * and it lets the user submit a recharge amount. Both requests build their API with createApi()
 * from ApiFragment and take the uid from the LoginPrefs session, so the session must be set in
 * onCreateView first. Each request is enqueued with Retrofit behind a KProgressHUD that the back
 * key cannot dismiss. A successful recharge opens a message dialog, and confirming that dialog
 * reloads the balance.
 */
package com.dalvobex.squares.history

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dalvobex.squares.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.dalvobex.squares.more.activity.LoginActivity
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.model.RechargeRequest
import com.dalvobex.squares.more.model.RechargeResponce
import com.dalvobex.squares.more.model.RemunerationResponce
import com.dalvobex.squares.more.model.TaskRequest
import com.dalvobex.squares.utils.AdManager
import com.kaopiz.kprogresshud.KProgressHUD

class WalletFragment : ApiFragment() {
    private lateinit var balanceView: TextView
    private lateinit var amountField: EditText
    private lateinit var instructionView: TextView
    private lateinit var rechargeButton: Button
    private lateinit var amountView: TextView
    private lateinit var adContainer: RelativeLayout
    private lateinit var session: LoginPrefs
    /**
     * Emptied by clearData when the view is destroyed, and skipped while it is null.
     */
    private var cache: HashMap<*, *>? = null

    private var message: String? = null
    /**
     * Set from the amount field on every recharge tap and read by requestRecharge, so the request
     * sends the text as it was at the tap.
     */
    private var amount: String? = null

    /**
     * Clears the amount field first, so the next recharge starts empty. The dialog cannot be
     * cancelled, so only the confirm button closes it, and that button then reloads the balance so
     * the new amount shows.
     */
    private fun showMessageDialog(msg: String) {
        amountField.setText("")

        val layoutInflater = layoutInflater
        val inflate = layoutInflater.inflate(R.layout.custom_dialog, null)

        val btnconfirm: FrameLayout = inflate.findViewById(R.id.btnconfirm)
        val txtResponce:TextView = inflate.findViewById(R.id.responcetext)

        //AlertDialog
        val builder = AlertDialog.Builder(activity)
        builder.setView(inflate)
        builder.setCancelable(false)

        val mDialog = builder.create()
        val window = mDialog.getWindow()
        // The transparent window background lets the inflated custom_dialog layout draw its own
        // background in place of the default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.show()

        txtResponce.setText(msg)

        btnconfirm.setOnClickListener {
            mDialog.dismiss()
            loadBalance()
        }
    }

    private fun requestRecharge() {
        // The answer may arrive after the fragment is detached, so the callbacks use this activity.
        val host = requireActivity()

        // The HUD is shown before enqueueing and is closed in both onResponse and onFailure; each
        // closes it only if it is still showing.
        val progressDialog = KProgressHUD.create(requireContext())
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        progressDialog.setCancellable(false)
        progressDialog.setBackgroundColor(resources.getColor(R.color.background))
        progressDialog.setAnimationSpeed(2)
        progressDialog.setDimAmount(0.5f)
        progressDialog.show()
        val api = createApi()
        // The amount is sent as the raw typed string. The click handler only checks that it is not
        // empty, so text such as "abc" reaches the server unchanged.
        val request = RechargeRequest().apply {
            setuId(session.uid)
            setEnamt(amount)
        }
        val call = api.recharge(request)
        call.enqueue(object : Callback<RechargeResponce> {
            override fun onResponse(call: Call<RechargeResponce>, response: Response<RechargeResponce>) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
                // Only HTTP 200 shows the server message, and only while the fragment is attached.
                // Any other code ends the progress display without showing the user anything.
                if (response.code() == 200 && isAdded) {
                    message = response.body()!!.getMsg()
                    showMessageDialog(message!!)
                }
            }

            override fun onFailure(call: Call<RechargeResponce>, t: Throwable) {
                // Only a failure whose toString() equals the network-unreachable SocketException
                // text, ignoring case, shows a toast. Every other failure just closes the HUD.
                call.cancel()
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
                val throwable = t.toString()
                if (throwable.equals("java.net.SocketException: Network is unreachable", ignoreCase = true)
                ) {
                    Toast.makeText(host, "NetWork is unrechable", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Fetches the current balance and instruction text for the session uid. It is called from
     * onCreateView and again after each recharge dialog is confirmed.
     */
    private fun loadBalance() {
        val host = requireActivity()
        val progressDialog = KProgressHUD.create(requireContext())
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        progressDialog.setCancellable(false)
        progressDialog.setBackgroundColor(resources.getColor(R.color.background))
        progressDialog.setAnimationSpeed(2)
        progressDialog.setDimAmount(0.5f)
        // The HUD is not shown while the activity is finishing, because a dialog window cannot be
        // attached to an activity that is closing.
        if (!activity!!.isFinishing) progressDialog.show()

        val api = createApi()
        val request = TaskRequest().apply {
            setuid(session.uid)
        }
        val call = api.getRemuneration(request)
        call.enqueue(object : Callback<RemunerationResponce> {
            override fun onResponse(call: Call<RemunerationResponce>, response: Response<RemunerationResponce>) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
                // A response with no body changes nothing. When the body carries any non-null ex
                // value, the balance section is skipped for that response. For example, ex "01"
                // logs the user out, while ex "00" returns without updating any view.
                response.body()?.run {
                    getEx()?.let {
                        // "01" means the session is no longer valid
                        if (it.equals("01", ignoreCase = true)) {
                            // Clears the stored login, opens LoginActivity in a cleared task and
                            // finishes the host, so the back key cannot return to the wallet.
                            session.clearAll()
                            host.startActivity(Intent(host, LoginActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                            host.finish()
                        }
                        return@run
                    }

                    try {
                        // Views update only when the HTTP code is 200 and suces equals "true",
                        // ignoring case. With "false" or any other value the old text stays, and
                        // any exception here is swallowed with the same result.
                        if (response.code() == 200) {
                            response.body()?.run {
                                val status = getSuces()
                                if (status.equals("true", ignoreCase = true)) {
                                    // The balance text comes from enCrnt and the instruction text
                                    // from msg in the same body.
                                    balanceView.text = response.body()!!.getEnCrnt()
                                    instructionView.text = response.body()!!.getMsg()
                                } else if (status.equals("false", ignoreCase = true)) {
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<RemunerationResponce>, t: Throwable) {
                call.cancel()
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
                val throwable = t.toString()
                if (throwable.equals("java.net.SocketException: Network is unreachable", ignoreCase = true)
                ) {
                    Toast.makeText(host, "NetWork is Unrechable", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down, so the cache is emptied whenever this fragment's views
        // go away.
        clearData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)
        // Both request methods read session.uid, so this must be assigned before loadBalance or
        // requestRecharge can run.
        session = LoginPrefs(requireContext())
        AppPrefs(requireContext())

        ProgressDialog(activity!!)

        amountField = view.findViewById(R.id.edt_amount)
        instructionView = view.findViewById(R.id.edt_instruction)
        rechargeButton = view.findViewById(R.id.btn_recahrge)
        balanceView = view.findViewById(R.id.txt_bal)
        amountView = view.findViewById(R.id.txt_amount)

        AppConfig.instance.setRobotoFont(rechargeButton, requireContext())
        adContainer = view.findViewById(R.id.lly_adbtm)
        // Loads a banner into the bottom container of the inflated layout.
        AdManager.showBanner(requireContext(), adContainer)

        AppConfig.instance.setRobotoFont(amountView, activity!!)
        AppConfig.instance.setRobotoFont(balanceView, activity!!)

        // The first balance load needs a network and no active VPN. With a VPN active nothing is
        // requested and no message is shown. Without a network a short toast appears instead.
        if (AppConfig.isNetworkAvailable(requireContext())) {

            if (!AppConfig.instance.isVpnActive()){
                loadBalance()
            }

        } else {
            Toast.makeText(
                activity,
                "No internet Connection",
                Toast.LENGTH_SHORT
            ).show()
        }

        rechargeButton.setOnClickListener {
            amount = amountField.text.toString()

            // An empty field shows "Enter Amount". With text present the same network and VPN
            // checks as the first load apply, and an active VPN again drops the request silently.
            if (amount != null && amount!!.isNotEmpty()) {
                if (AppConfig.isNetworkAvailable(requireContext())) {
                    if (!AppConfig.instance.isVpnActive()){
                        requestRecharge()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        "No internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    activity,
                    "Enter Amount",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return view
    }

    /**
     * Implements the ApiFragment hook. It does nothing while cache is null.
     */
    override fun clearData() {
        cache?.clear()
    }
}
