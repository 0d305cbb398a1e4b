/*
 * Robolectric tests for the login, registration, notification, logout, share and ad-error flows,
 * run against the RewardsServer that TestServer.ensureStarted returns before every test. Users are
 * seeded straight into server.users, forms are filled through their EditText ids and submitted
 * with performClick. Results are read from the next started activity, the LoginPrefs session, the
 * latest toast or what the server recorded. The server replies on its own thread, so assertions
 * that depend on a reply wait with TestServer.await, and reads of its shared lists hold
 * synchronized(server). The tests after the marker comment cover validation order, refusals, an
 * expired session and failing server paths.
 */
package com.dalvobex.squares.rewards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.dalvobex.squares.R
import com.dalvobex.squares.TestServer
import com.dalvobex.squares.activity.StartActivity
import com.dalvobex.squares.more.BonusTask
import com.dalvobex.squares.more.activity.GroupActivity
import com.dalvobex.squares.more.activity.HistoryActivity
import com.dalvobex.squares.more.activity.LoginActivity
import com.dalvobex.squares.more.activity.NotificationActivity
import com.dalvobex.squares.more.activity.RegisterActivity
import com.dalvobex.squares.more.activity.WalletActivity
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.server.RewardsServer
import com.dalvobex.squares.utils.AdManager
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RewardsJobsTest {

    private lateinit var server: RewardsServer
    /**
     * This is a getter rather than a stored value, so each read fetches the application
     * Robolectric set up for the current test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = TestServer.ensureStarted()
    }

    /**
     * A "9" followed by nine random digits gives a ten-digit number; for example, 123456789 makes
     * "9123456789". The random part makes a clash with a mobile already in server.users unlikely.
     */
    private fun newMobile() = "9" + (100000000..999999999).random()

    private fun seedUser(password: String) = RewardsServer.User().apply {
        // The uid and refCode are the mobile with a "T" or "R" prefix, so they differ for every
        // seeded user.
        mobile = newMobile(); uid = "T$mobile"; refCode = "R$mobile"; name = "Asha"; this.password = password
        // The add holds the server's monitor because the server thread reads the same list while
        // answering.
        synchronized(server) { server.users.add(this) }
    }

    /**
     * Polls until a start is queued and then consumes it, so the next call sees only the start
     * after it.
     */
    private fun awaitStarted(activity: Activity): String {
        TestServer.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    private fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

    /**
     * Returns the activity without waiting, so each caller decides whether to await a start, a
     * toast or a field error.
     */
    private fun login(mobile: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.edt_mobile to mobile, R.id.edt_password to password)
        login.findViewById<View>(R.id.btn_login).performClick()
        return login
    }

    private fun fillRegister(mobile: String): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Every field except the mobile gets a valid value, so tests can blank single fields to
        // reach each check.
        type(register, R.id.edt_referal to "SQ1001", R.id.edt_name to "Ravi", R.id.edt_mobile to mobile,
            R.id.edt_password to "pw", R.id.edt_cpassword to "pw")
        return register
    }

    private fun openNotifications() = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()

    @Test
    fun loginStoresTheServersSessionAndOpensNotifications() {
        val user = seedUser("secret")
        val login = login(user.mobile, "secret")
        assertEquals(NotificationActivity::class.java.name, awaitStarted(login))
        val session = LoginPrefs(app)
        assertTrue(session.isLoginCyber)
        assertEquals(listOf(user.uid, user.refCode, user.mobile), listOf(session.uid, session.referral, session.mobileNo))
        assertEquals("Welcome back, Asha", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerCreatesTheUserWithTheDeviceIdAndOpensNotifications() {
        // deviceId is emptied so the wait below ends only once the registration screen has
        // obtained a new one. Clicking before that could register without it.
        AppConfig.instance.deviceId = ""
        val mobile = newMobile()
        val register = fillRegister(mobile)
        TestServer.await { AppConfig.instance.deviceId.isNotEmpty() }
        register.findViewById<View>(R.id.btn_register).performClick()
        assertEquals(NotificationActivity::class.java.name, awaitStarted(register))
        // The !! fails the test if no user with that mobile was created.
        val user = synchronized(server) { server.findBy(mobile, false)!! }
        assertEquals(listOf("Ravi", "pw", "SQ1001"), listOf(user.name, user.password, user.refBy))
        assertEquals(AppConfig.instance.deviceId, user.deviceId)
        assertEquals(AppPrefs(app).uniqueKey, user.uniqueKey)
        val session = LoginPrefs(app)
        assertEquals(listOf(user.uid, user.refCode, mobile), listOf(session.uid, session.referral, session.mobileNo))
        assertTrue(session.isLoginCyber)
    }

    @Test
    fun notificationsListTheServersNotesAndTheMenuOpensEachScreen() {
        val notes = openNotifications()
        val list = notes.findViewById<ListView>(R.id.list_news)
        // The adapter appears only after the notes arrive, so the wait checks both that it exists
        // and that its count matches server.notes.
        TestServer.await { list.adapter != null && list.adapter.count == server.notes.size }
        for (i in server.notes.indices) {
            // Each row is expected to be a TextView holding one note, in the server's order.
            assertEquals(server.notes[i], (list.adapter.getView(i, null, list) as android.widget.TextView).text.toString())
        }
        val screens = listOf(WalletActivity::class.java, HistoryActivity::class.java, GroupActivity::class.java)
        for ((i, screen) in screens.withIndex()) {
            // Each round opens the context menu and idles the main looper so the fragment is
            // attached. It then clicks child i + 1, because child 0 is the close item checked
            // after the loop.
            notes.findViewById<View>(R.id.lly_menu).performClick()
            shadowOf(notes.mainLooper).idle()
            val menu = notes.supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment") as ContextMenuDialogFragment
            (menu.view as ViewGroup).getChildAt(i + 1).performClick()
            assertEquals(screen.name, awaitStarted(notes))
            // The menu is dismissed and the looper idled, so the next round finds a fresh fragment
            // under the same tag.
            menu.dismiss()
            shadowOf(notes.mainLooper).idle()
        }
        notes.findViewById<View>(R.id.lly_menu).performClick()
        shadowOf(notes.mainLooper).idle()
        val menu = notes.supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment") as ContextMenuDialogFragment
        (menu.view as ViewGroup).getChildAt(0).performClick()
        shadowOf(notes.mainLooper).idle()
        // Child 0 is expected to close the menu, so after idling no fragment is left under the
        // tag.
        assertNull(notes.supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment"))
        notes.onBackPressed()
        assertEquals(StartActivity::class.java.name, awaitStarted(notes))
    }

    @Test
    fun logoutAsksThenClearsTheSessionAndOpensLogin() {
        val user = seedUser("pw")
        login(user.mobile, "pw")
        // The login reply arrives asynchronously, so the session flag is awaited before the
        // notifications screen opens.
        TestServer.await { LoginPrefs(app).isLoginCyber }
        val notes = openNotifications()
        notes.findViewById<View>(R.id.rl_logout).performClick()
        // The logout click only shows a confirm dialog. The session must stay set until the
        // dialog's btnlogout is clicked.
        assertTrue(LoginPrefs(app).isLoginCyber)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnlogout).performClick()
        assertFalse(LoginPrefs(app).isLoginCyber)
        assertEquals("", LoginPrefs(app).uid)
        assertEquals(LoginActivity::class.java.name, awaitStarted(notes))
    }

    @Test
    fun viewAdsOpensBonusTaskThroughTheAdFallback() {
        val notes = openNotifications()
        notes.findViewById<View>(R.id.btnstart).performClick()
        // The start comes after the ad path gives way, which may be asynchronous, so awaitStarted
        // polls for it.
        assertEquals(BonusTask::class.java.name, awaitStarted(notes))
    }

    @Test
    fun shareCarriesTheReferralCodeTheServerGaveAtLogin() {
        val user = seedUser("pw")
        assertEquals(NotificationActivity::class.java.name, awaitStarted(login(user.mobile, "pw")))
        // StartActivity is built with the server's banner ids in AdManager, as the splash would
        // have left them.
        AdManager.admobUnitId = server.adIds["banner"]
        AdManager.fbPlacementId = server.adIds["fbBanner"]
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.rl_share).performClick()
        // The share intent is started during the click, so it is read without waiting.
        val share = shadowOf(start).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("My Referal Code is here: ${user.refCode}"))
    }

    @Test
    fun adFailuresAreReportedToTheServer() {
        AdManager.admobUnitId = server.adIds["banner"]
        AdManager.fbPlacementId = server.adIds["fbBanner"]
        // The count taken before lets drop(before) keep only the reports this screen sends,
        // ignoring those from earlier tests.
        val before = synchronized(server) { server.errorReports.size }
        openNotifications()
        // Two reports are awaited, one for each banner kind, since both are expected to fail to
        // load here.
        TestServer.await { synchronized(server) { server.errorReports.size >= before + 2 } }
        val reports = synchronized(server) { server.errorReports.drop(before) }
        assertTrue(reports.all { it["PkgName"] == app.packageName })
        assertTrue(reports.any { it["PkgError"]!!.startsWith("Fail to load Admob banner") })
        assertTrue(reports.any { it["PkgError"]!!.startsWith("Fail to load FB banner") })
    }

    // The rules the jobs rest on.

    @Test
    fun registerFlagsOnlyTheFirstFailingFieldInTheCodesOrderAndBackOpensLogin() {
        // The five-digit mobile stays in the form. Once the referral and name are fixed, the
        // mobile check fails, which shows that check rejects short numbers and not only empty
        // ones.
        val register = fillRegister("12345")
        val order = listOf(R.id.edt_referal to "Please enter refferal code", R.id.edt_name to "Please enter name",
            R.id.edt_mobile to "Please enter mobile number", R.id.edt_password to "Please enter password",
            R.id.edt_cpassword to "Password not match")
        // Every field now fails: referral and name are empty, the mobile is short, the password is
        // empty, and the confirm differs from it.
        type(register, R.id.edt_referal to "", R.id.edt_name to "", R.id.edt_password to "", R.id.edt_cpassword to "x")
        // Each round clicks register and checks that only field i carries an error. It then clears
        // that error and types a valid value, so the next round's first failure is field i + 1.
        // For example, round 0 flags only the referral; after "SQ1001" is typed, round 1 flags
        // only the name.
        for ((i, expected) in order.withIndex()) {
            register.findViewById<View>(R.id.btn_register).performClick()
            order.forEachIndexed { j, (id, message) ->
                assertEquals(if (j == i) message else null, register.findViewById<EditText>(id).error?.toString())
            }
            register.findViewById<EditText>(expected.first).error = null
            type(register, expected.first to listOf("SQ1001", "Ravi", newMobile(), "pw", "pw")[i])
        }
        // After the loop the form is valid but not submitted, and back is expected to lead to
        // LoginActivity.
        register.onBackPressed()
        assertEquals(LoginActivity::class.java.name, awaitStarted(register))
    }

    @Test
    fun aTakenMobileIsRefusedWithTheServersMessage() {
        val taken = seedUser("pw")
        // The user count is kept so the test can show the refused registration added no one.
        val usersBefore = synchronized(server) { server.users.size }
        val register = fillRegister(taken.mobile)
        register.findViewById<View>(R.id.btn_register).performClick()
        // The refusal comes from the server's reply, so the toast has to be awaited.
        TestServer.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast())
        assertEquals(usersBefore, synchronized(server) { server.users.size })
        assertFalse(LoginPrefs(app).isLoginCyber)
        assertNull(shadowOf(register).nextStartedActivity)
    }

    @Test
    fun loginChecksTheFormThenShowsTheServersRefusalAndAStoredSessionSkipsTheForm() {
        val user = seedUser("right")
        // With a five-digit mobile and an empty password, only the mobile error is expected. Once
        // a valid mobile is typed, the next click flags the password.
        val bad = login("98765", "")
        assertEquals("Please enter mobile number", bad.findViewById<EditText>(R.id.edt_mobile).error)
        type(bad, R.id.edt_mobile to user.mobile)
        bad.findViewById<View>(R.id.btn_login).performClick()
        assertEquals("Please enter password", bad.findViewById<EditText>(R.id.edt_password).error)
        val refused = login(user.mobile, "wrong")
        TestServer.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginPrefs(app).isLoginCyber)
        assertNull(shadowOf(refused).nextStartedActivity)

        // A stored session flag alone makes a new LoginActivity start NotificationActivity during
        // setup, so no wait is needed.
        LoginPrefs(app).setLoginCyber(true)
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(NotificationActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownUidEndsTheSessionAndLoginShowsItsFormAgain() {
        // The stored session has a uid the server has no user for.
        LoginPrefs(app).apply { setUid("gone"); setMobileNo(newMobile()); setLoginCyber(true) }
        // BonusTask is expected to ask the server with that uid, get a refusal, clear the flag and
        // send the user to LoginActivity.
        val bonus = Robolectric.buildActivity(BonusTask::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, awaitStarted(bonus))
        assertFalse(LoginPrefs(app).isLoginCyber)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With the flag cleared, the login form stays up: nothing starts and the activity is not
        // finishing.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun aServerErrorEndsEachScreensSpinner() {
        val paths = listOf("notifications", "remuneration", "tasks")
        // The three paths are made to fail together. The finally block restores them because the
        // server is shared.
        server.failing.addAll(paths)
        try {
            for (screen in listOf(NotificationActivity::class.java, WalletActivity::class.java, BonusTask::class.java)) {
                Robolectric.buildActivity(screen).setup()
                // getLatestDialog returns the most recent dialog, so each screen's own spinner is
                // checked in turn.
                TestServer.await { !ShadowDialog.getLatestDialog().isShowing }
            }
        } finally {
            server.failing.removeAll(paths)
        }
    }

    @Test
    fun viewAdsOfflineOpensBonusTaskAtOnce() {
        val notes = openNotifications()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the offline branch is expected to start BonusTask during
        // the click, so it is read without waiting.
        shadowOf(cm).setActiveNetworkInfo(null)
        notes.findViewById<View>(R.id.btnstart).performClick()
        assertEquals(BonusTask::class.java.name, shadowOf(notes).nextStartedActivity.component!!.className)
    }
}
