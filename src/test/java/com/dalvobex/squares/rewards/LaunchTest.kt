package com.dalvobex.squares.rewards

import com.dalvobex.squares.TestServer
import com.dalvobex.squares.activity.SplashActivity
import com.dalvobex.squares.activity.StartActivity
import com.dalvobex.squares.utils.AdManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashPutsTheServersAdIdsIntoAdManagerAndOpensStart() {
        val server = TestServer.ensureStarted()
        AdManager.admobUnitId = null
        AdManager.fbPlacementId = null
        AdManager.appName = null
        AdManager.appLink = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestServer.await { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(StartActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(server.adIds["banner"], AdManager.admobUnitId)
        assertEquals(server.adIds["fbBanner"], AdManager.fbPlacementId)
        assertEquals(server.adIds["interstial"], AdManager.appName)
        assertEquals(server.adIds["fbInterstial"], AdManager.appLink)
    }
}
