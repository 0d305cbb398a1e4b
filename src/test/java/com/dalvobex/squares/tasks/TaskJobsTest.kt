/*
 * Robolectric tests for the task, wallet, history and team screens, run against the RewardsServer
 * and its TaskRoutes tables. signIn seeds a user into server.users and writes the same uid, mobile
 * and flag into LoginPrefs, so every screen built afterwards asks the server as that user. Calling
 * signIn again switches the session. follow waits for the next started activity, checks its class
 * and builds it from the same intent; the tests walk from BonusTask to BlurSquareActivity and back
 * this way. Server tables are read and changed under synchronized(server), and edits to the shared
 * TASKS list are undone in finally blocks. Countdowns are driven by idling the main looper for set
 * durations.
 */
package com.dalvobex.squares.tasks

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalvobex.squares.R
import com.dalvobex.squares.TestServer
import com.dalvobex.squares.more.BonusTask
import com.dalvobex.squares.more.activity.BlurSquareActivity
import com.dalvobex.squares.more.activity.GroupActivity
import com.dalvobex.squares.more.activity.HistoryActivity
import com.dalvobex.squares.more.activity.LoginActivity
import com.dalvobex.squares.more.activity.NotificationActivity
import com.dalvobex.squares.more.activity.WalletActivity
import com.dalvobex.squares.more.helper.AppConfig
import com.dalvobex.squares.more.helper.LoginPrefs
import com.dalvobex.squares.more.helper.ReciverClass
import com.dalvobex.squares.server.RewardsServer
import com.dalvobex.squares.server.TaskRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {

    private lateinit var server: RewardsServer
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = TestServer.ensureStarted()
        // Set before every test so a value left by an earlier test cannot carry over into the
        // receiver checks.
        ReciverClass.setAllowProcess(true)
    }

    /** Registers a user in the stand-in and signs in as them, as the login stores it. */
    private fun signIn(balance: Long = 0, refBy: String? = null, name: String = "Mina") = RewardsServer.User().also {
        it.mobile = "9" + (100000000..999999999).random(); it.uid = "U${it.mobile}"; it.refCode = "R${it.mobile}"
        it.name = name; it.password = "pw"; it.refBy = refBy
        // The balance goes into the user's data map, which the wallet and bonus screens are
        // expected to show.
        it.data["balance"] = balance
        synchronized(server) { server.users.add(it) }
        // The session is written directly rather than through LoginActivity, so no login round
        // trip is needed.
        LoginPrefs(app).apply { setUid(it.uid); setMobileNo(it.mobile); setLoginCyber(true) }
    }

    private fun <T : Activity> follow(from: Activity, next: Class<T>): ActivityController<T> {
        // An intent with no component at the head of the queue keeps this wait from ending.
        // Callers consume such intents first, as the install test does with the store link.
        TestServer.await { shadowOf(from).peekNextStartedActivity()?.component != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent.component!!.className)
        // Building from the received intent passes along whatever extras the previous screen put
        // on it.
        return Robolectric.buildActivity(next, intent).setup()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Waits for the bonus tasks' points and grid; returns the screen and its cards. */
    private fun openBonus(points: String, bonus: BonusTask = Robolectric.buildActivity(BonusTask::class.java).setup().get()): Pair<BonusTask, List<View>> {
        val grid = bonus.findViewById<GridView>(R.id.bonus_task_data)
        // The points text is compared as a string, so callers pass the expected balance as it is
        // displayed.
        TestServer.await { grid.adapter != null && text(bonus, R.id.point) == points }
        // Passing a null convertView makes the adapter inflate a fresh card for each position.
        return bonus to (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid) }
    }

    /** Delivers a package-added broadcast to the receiver the manifest registers for it, as the system does. */
    private fun packageAdded(name: String) {
        // single fails the test unless exactly one registered receiver handles
        // ACTION_PACKAGE_ADDED.
        val receiver = shadowOf(app as Application).registeredReceivers.single { it.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) }
        receiver.broadcastReceiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$name")))
    }

    /**
     * Only the top-left pixel is compared, and a drawable that is not a BitmapDrawable fails the
     * cast.
     */
    private fun colour(d: Drawable) = (d as BitmapDrawable).bitmap.getPixel(0, 0)
    private fun colour(res: Int) = colour(app.getDrawable(res)!!)

    @Test
    fun bonusTasksShowPointsAndStatesAndOpenTheTaskScreen() {
        val user = signIn(30)
        // Task "1" is marked "true" and task "3" "reject", while task "2" has no entry. The three
        // cards are therefore expected to show done, pending and reject, in that order.
        synchronized(server) { TaskRoutes.done(user).putAll(mapOf("1" to "true", "3" to "reject")) }
        val (bonus, cards) = openBonus("30")
        assertEquals(View.GONE, bonus.findViewById<View>(R.id.lty_nodata).visibility)
        val states = listOf(R.drawable.icon_done to R.drawable.done, R.drawable.icon_pending to R.drawable.pending,
            R.drawable.icon_reject to R.drawable.reject)
        for ((card, state) in cards.zip(states)) {
            assertEquals(colour(state.first), colour(card.findViewById<ImageView>(R.id.img_status).drawable))
            assertEquals(colour(state.second), colour(card.background))
        }
        assertEquals(listOf("Visit our site", "Watch an ad", "Install the app"), cards.map { it.findViewById<TextView>(R.id.title).text.toString() })
        cards[0].performClick()
        // A done task is refused with a toast and opens nothing.
        assertEquals("This task is already done by you", ShadowToast.getTextOfLatestToast())
        cards[1].performClick() // an "Impression" task: the ad stand-in fails and the task screen opens
        follow(bonus, BlurSquareActivity::class.java)
        assertEquals("Watch an ad", AppConfig.instance.taskName)
        // Back from BonusTask is expected to lead to NotificationActivity.
        bonus.onBackPressed()
        follow(bonus, NotificationActivity::class.java)
    }

    @Test
    fun noTasksShowTheNoDataViewAndAWarning() {
        signIn()
        // TASKS is emptied and restored from the copy in finally, since every test shares the
        // list.
        val saved = synchronized(server) { TaskRoutes.TASKS.toList().also { TaskRoutes.TASKS.clear() } }
        try {
            val bonus = Robolectric.buildActivity(BonusTask::class.java).setup().get()
            TestServer.await { ShadowToast.getTextOfLatestToast() == "No Task Available" }
            assertEquals(View.VISIBLE, bonus.findViewById<View>(R.id.lty_nodata).visibility)
        } finally {
            synchronized(server) { TaskRoutes.TASKS.addAll(saved) }
        }
    }

    @Test
    fun theTaskScreenCountsDownThenReportsTheTaskDoneAndBonusTaskShowsIt() {
        val user = signIn()
        val (bonus, cards) = openBonus("0")
        cards[0].performClick()
        val task = follow(bonus, BlurSquareActivity::class.java).get()
        assertEquals(listOf("Visit our site", "Keep the page open until the count ends.", "https://example.com/", "5"),
            listOf(R.id.txt_task_name, R.id.txt_task_text, R.id.txt_task_link, R.id.txt_seconds).map { text(task, it) })
        // The task screen opens the link as soon as it starts, so that view intent is consumed
        // before the countdown.
        val view = shadowOf(task).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.com/"), view.action to view.data)
        // After 3 of the 5 seconds the counter reads "2". Two more seconds end the count, which
        // reports the task done and starts BonusTask.
        shadowOf(task.mainLooper).idleFor(Duration.ofSeconds(3))
        assertEquals("2", text(task, R.id.txt_seconds))
        shadowOf(task.mainLooper).idleFor(Duration.ofSeconds(2))
        // The points go from "0" to "10", the reward task 1 earns, and its card turns to the done
        // background.
        val (_, after) = openBonus("10", follow(task, BonusTask::class.java).get())
        assertEquals(colour(R.drawable.done), colour(after[0].background))
        assertEquals("true", synchronized(server) { TaskRoutes.done(user)["1"] })
    }

    @Test
    fun anInstallTaskIsDoneWhenTheReceiverReportsTheInstall() {
        val user = signIn()
        val (bonus, cards) = openBonus("0")
        cards[2].performClick()
        val screen = follow(bonus, BlurSquareActivity::class.java)
        shadowOf(screen.get()).nextStartedActivity // the store link
        // Twenty seconds pass with nothing started, which shows the install task does not finish
        // on a timer.
        shadowOf(screen.get().mainLooper).idleFor(Duration.ofSeconds(20))
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        // The screen is paused before the broadcast, so it must pick up the change when it
        // resumes.
        screen.pause()
        packageAdded("com.example.partner")
        // The receiver stores the package name in AppConfig.deviceId, the same field registration
        // reads for the device id.
        assertEquals("com.example.partner", AppConfig.instance.deviceId)
        screen.resume()
        follow(screen.get(), BonusTask::class.java)
        // Finishing the install task is expected to raise the balance from 0 to 50.
        assertEquals(50L, synchronized(server) { TaskRoutes.balance(user) })
    }

    @Test
    fun walletShowsTheBalanceAndARechargeIsAnsweredThenReloaded() {
        val user = signIn(100)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        TestServer.await { text(wallet, R.id.txt_bal) == "100" }
        assertEquals("Recharge up to 100 points to your mobile number ${user.mobile}.", text(wallet, R.id.edt_instruction))
        wallet.findViewById<View>(R.id.btn_recahrge).performClick()
        // An empty amount is refused on the screen with a toast, before any server call.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast())
        wallet.findViewById<EditText>(R.id.edt_amount).setText("40")
        wallet.findViewById<View>(R.id.btn_recahrge).performClick()
        TestServer.await { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The server's reply is shown in a dialog. Confirming it reloads the balance, 100 minus
        // 40, so 60.
        assertEquals("Your recharge of 40 to ${user.mobile} is pending", dialog.findViewById<TextView>(R.id.responcetext).text)
        dialog.findViewById<View>(R.id.btnconfirm).performClick()
        TestServer.await { text(wallet, R.id.txt_bal) == "60" }
    }

    @Test
    fun rechargeHistoryListsTheWithdrawRequestsOrTheEmptyView() {
        val user = signIn()
        synchronized(server) {
            // isWithdraw "true" and "false" are expected to show as "Success" and "Pending", and
            // each amount gains " Rs".
            TaskRoutes.withdraws(user).add(mapOf("requestDate" to "01-02-2026", "mobileNumber" to user.mobile, "withDrawAmt" to "40", "isWithdraw" to "true"))
            TaskRoutes.withdraws(user).add(mapOf("requestDate" to "03-02-2026", "mobileNumber" to user.mobile, "withDrawAmt" to "25", "isWithdraw" to "false"))
        }
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals("Recharge History", text(history, R.id.tv_name))
        val list = history.findViewById<ListView>(R.id.list_his)
        TestServer.await { list.adapter != null && list.adapter.count == 2 }
        val rows = (0 until 2).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf(listOf("01-02-2026", user.mobile, "40 Rs", "Success"), listOf("03-02-2026", user.mobile, "25 Rs", "Pending")),
            rows.map { row -> listOf(R.id.txt_date, R.id.txt_number, R.id.txt_amount, R.id.txt_status).map { row.findViewById<TextView>(it).text.toString() } })

        // This signIn switches the session to a user with no withdraws, so the history shows its
        // empty view and toast.
        signIn()
        val empty = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        TestServer.await { empty.findViewById<View>(R.id.tv_nodata).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.lty_nodata).visibility)
        assertEquals("No transaction available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myTeamListsWhoJoinedWithTheCodeAndTheirTeams() {
        val lead = signIn(name = "Lead")
        val ravi = signIn(refBy = lead.refCode, name = "Ravi")
        signIn(refBy = ravi.refCode, name = "Kiran")
        val sara = signIn(refBy = lead.refCode, name = "Sara")
        // Each signIn overwrote the session, so the lead's uid is put back. The ravi and sara
        // users joined with the lead's code and the third with ravi's, so the counts read "1" and
        // "0".
        LoginPrefs(app).setUid(lead.uid)
        val team = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val list = team.findViewById<ListView>(R.id.list_group)
        TestServer.await { list.adapter != null }
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf(listOf(ravi.mobile, "Ravi", "1"), listOf(sara.mobile, "Sara", "0")),
            rows.map { row -> listOf(R.id.txt_number, R.id.txt_name, R.id.txt_count).map { row.findViewById<TextView>(it).text.toString() } })

        // sara has no referrals, so the team screen shows its empty view and toast.
        LoginPrefs(app).setUid(sara.uid)
        val none = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        TestServer.await { none.findViewById<View>(R.id.tv_nodata).visibility == View.VISIBLE }
        assertEquals("No team member yet", ShadowToast.getTextOfLatestToast())

        // An unknown uid is expected to send the team screen to LoginActivity and clear the stored
        // uid.
        LoginPrefs(app).setUid("gone")
        val expired = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        follow(expired, LoginActivity::class.java)
        assertEquals("", LoginPrefs(app).uid)
    }

    // The rules the jobs rest on.

    @Test
    fun answersThatArriveAfterTheUserLeftTheScreenAreHandled() {
        for (screen in listOf(HistoryActivity::class.java, WalletActivity::class.java)) {
            LoginPrefs(app).setUid("gone")
            // the stand-in answers only once the screen is gone
            val left = synchronized(server) { Robolectric.buildActivity(screen).setup().pause().stop().destroy().get() }
            TestServer.await { shadowOf(left).peekNextStartedActivity() != null }
            assertEquals(LoginActivity::class.java.name, shadowOf(left).nextStartedActivity.component!!.className)
        }
        val user = signIn(100)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup()
        TestServer.await { text(wallet.get(), R.id.txt_bal) == "100" }
        wallet.get().findViewById<EditText>(R.id.edt_amount).setText("40")
        // The recharge request goes out and the screen is destroyed while the server cannot
        // answer. The server still records the withdrawal, so the balance drops to 60. The idle
        // then runs the late reply's main-thread work, which must not throw.
        synchronized(server) {
            wallet.get().findViewById<View>(R.id.btn_recahrge).performClick()
            wallet.pause().stop().destroy()
        }
        TestServer.await { synchronized(server) { TaskRoutes.balance(user) } == 60L }
        shadowOf(wallet.get().mainLooper).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun anAdMobTaskWhoseAdFailsOpensTheTaskScreenWithoutTheSpinner() {
        signIn()
        // The second task's adType is switched to "ADMob" and set back to "FB" in finally, since
        // TASKS is shared.
        synchronized(server) { TaskRoutes.TASKS[1]["adType"] = "ADMob" }
        try {
            val (bonus, cards) = openBonus("0")
            cards[1].performClick()
            follow(bonus, BlurSquareActivity::class.java)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            synchronized(server) { TaskRoutes.TASKS[1]["adType"] = "FB" }
        }
    }

    @Test
    fun aRechargeOverTheBalanceOrOfNothingIsRefused() {
        val user = signIn(100)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        TestServer.await { text(wallet, R.id.txt_bal) == "100" }
        // "101" exceeds the balance of 100 and "0" is below 1, so the server is expected to refuse
        // both with the same message.
        for (amount in listOf("101", "0")) {
            wallet.findViewById<EditText>(R.id.edt_amount).setText(amount)
            wallet.findViewById<View>(R.id.btn_recahrge).performClick()
            TestServer.await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Enter an amount from 1 to your balance of 100", dialog.findViewById<TextView>(R.id.responcetext).text)
            dialog.findViewById<View>(R.id.btnconfirm).performClick()
            // Confirming reloads the balance behind a spinner. Waiting for it to close keeps the
            // next round from acting while that reload is in flight.
            TestServer.await { !ShadowDialog.getLatestDialog().isShowing } // the balance reload
        }
        // Neither refusal may change the balance or add a withdraw record.
        assertEquals(100L to 0, synchronized(server) { TaskRoutes.balance(user) to TaskRoutes.withdraws(user).size })
    }

    @Test
    fun aTaskDoneTwiceIsRefusedAndPaysOnce() {
        val user = signIn()
        openBonus("0").second[0].performClick() // stores task 1 in AppConfig
        // Each round builds the task screen from what AppConfig holds, lets the 5-second count
        // finish and follows to BonusTask. The second report is refused with a toast, so the
        // balance rises by 10 only once.
        repeat(2) {
            val task = Robolectric.buildActivity(BlurSquareActivity::class.java).setup().get()
            shadowOf(task.mainLooper).idleFor(Duration.ofSeconds(5))
            follow(task, BonusTask::class.java)
        }
        assertEquals("This task is already done", ShadowToast.getTextOfLatestToast())
        assertEquals(10L, synchronized(server) { TaskRoutes.balance(user) })
    }

    @Test
    fun theReceiverHandlesEveryOtherPackageBroadcast() {
        // packageChanged is reset before each broadcast, and each result pairs deviceId with the
        // flag.
        val seen = listOf("com.one", "com.two", "com.three").map {
            BlurSquareActivity.packageChanged = false
            packageAdded(it)
            AppConfig.instance.deviceId to BlurSquareActivity.packageChanged
        }
        // The first and third broadcasts are handled while the second is ignored. deviceId keeps
        // "com.one" and the flag stays false, so the receiver acts on every other broadcast.
        assertEquals(listOf("com.one" to true, "com.one" to false, "com.three" to true), seen)
    }
}
