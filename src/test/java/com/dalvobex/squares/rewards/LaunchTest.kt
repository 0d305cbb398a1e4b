/*
 * Robolectric tests that drive SplashActivity against the shared TestServer and check where it
 * leads. Each test builds the splash and waits with TestServer.await until it queues another
 * activity start, then asserts that the activity is StartActivity. One test also checks that the
 * ad ids the server hands out end up in AdManager's static fields. Others first make the server's
 * settings call fail or change the shadowed network state. The last test reaches the nested
 * UpdateCheckTask by reflection and calls its onPostExecute with a version string, expecting an
 * update dialog to show.
 */
package com.dalvobex.squares.rewards

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.dalvobex.squares.TestServer
import com.dalvobex.squares.activity.SplashActivity
import com.dalvobex.squares.activity.StartActivity
import com.dalvobex.squares.more.helper.AppPrefs
import com.dalvobex.squares.utils.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashPutsTheServersAdIdsIntoAdManagerAndOpensStart() {
        val server = TestServer.ensureStarted()
        // The four ids are cleared first. The equality checks below can then pass only if the
        // splash wrote the server's values, not values left by an earlier test in the same
        // process.
        AdManager.admobUnitId = null
        AdManager.fbPlacementId = null
        AdManager.admobInterstitialId = null
        AdManager.fbInterstitialId = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The start follows an asynchronous server round trip, so the test polls with peek. Peek
        // leaves the intent queued for nextStartedActivity to consume on the next line.
        TestServer.await { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(StartActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(server.adIds["banner"], AdManager.admobUnitId)
        assertEquals(server.adIds["fbBanner"], AdManager.fbPlacementId)
        assertEquals(server.adIds["interstial"], AdManager.admobInterstitialId)
        assertEquals(server.adIds["fbInterstial"], AdManager.fbInterstitialId)
    }

    private fun assertSplashOpensStart() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestServer.await { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(StartActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashOpensStartWhenTheSettingsCallFails() {
        val server = TestServer.ensureStarted()
        // Adding "settings" to the server's failing set makes that call return an error. The
        // finally block removes it because the server is shared by every test and would otherwise
        // fail later ones.
        server.failing.add("settings")
        try {
            assertSplashOpensStart()
        } finally {
            server.failing.remove("settings")
        }
    }

    @Test
    fun splashOpensStartWithAVpnInAVipSessionAndOffline() {
        TestServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Marks the active network as VPN-transported. After the splash, AppPrefs is expected to
        // report a VIP session.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        assertSplashOpensStart()
        assertTrue(AppPrefs(app).isVip())

        // Clearing the capabilities and then marking the network disconnected each take another
        // branch, and the splash must still reach StartActivity every time.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        assertSplashOpensStart()
        shadowOf(cm.activeNetworkInfo).setConnectionStatus(NetworkInfo.State.DISCONNECTED)
        assertSplashOpensStart()
    }

    @Test
    fun aNewerStoreVersionOfThreePartsAsksToUpdate() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A nested class's binary name is the outer name plus "$UpdateCheckTask". Its constructor
        // takes the enclosing SplashActivity because the task is an inner class.
        val task = Class.forName(SplashActivity::class.java.name + "\$UpdateCheckTask")
        val create = task.getDeclaredConstructor(SplashActivity::class.java).apply { isAccessible = true }
        val post = task.getDeclaredMethod("onPostExecute", String::class.java).apply { isAccessible = true }
        // Calling onPostExecute directly with "1.0.1" skips the fetch. A three-part version of
        // that form is expected to count as newer and raise an alert dialog.
        post.invoke(create.newInstance(splash), "1.0.1")
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
