package com.brarolia.android.house

import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.brarolia.android.R
import com.brarolia.android.tools.LoadDialog
import com.google.gson.JsonParser

import io.reactivex.plugins.RxJavaPlugins

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActiviyTest {

    private val clock = testClock()
    private val home = Robolectric.buildActivity(HomeActiviy::class.java).setup().get()
    private val page = home.findViewById<WebView>(R.id.webview)
    private val bridge = page.bridge<HomeActiviy>()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun sentInfo(): com.google.gson.JsonObject {
        val url = page.lastUrl!!
        assertTrue(url, url.startsWith("javascript:getSystemInfo('") && url.endsWith("')"))
        return JsonParser.parseString(url.removePrefix("javascript:getSystemInfo('").removeSuffix("')")).asJsonObject
    }

    @Test
    fun loadsHomePageWithJavaScriptAndBridge() {
        assertEquals("https://h5.example/h5", page.lastUrl)
        assertTrue(page.settings.javaScriptEnabled)
        assertTrue(bridge === home)
    }

    @Test
    fun sendsDeviceInfoWhenPageFinishesAndAgainTwoSecondsLater() {
        page.finishPage()
        val info = sentInfo()
        assertEquals("QQ", info["env"].asString)
        assertEquals("112", info["version"].asString)
        assertEquals(Build.MODEL, info["mobile_model"].asString)
        assertEquals("Android" + Build.VERSION.RELEASE, info["system_version"].asString)
        assertEquals(0, info["is_simulato"].asInt)
        assertFalse(info.has("source"))

        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys")
        page.loadUrl("about:blank")
        clock.pass(1)
        assertEquals("about:blank", page.lastUrl)
        clock.pass(1)
        assertEquals(1, sentInfo()["is_simulato"].asInt)

        page.loadUrl("about:blank")
        page.finishPage()
        clock.pass(3)
        assertEquals("about:blank", page.lastUrl)
    }

    @Test
    fun rewardVideoShowsLoadingThenAdAndTellsPage() {
        bridge.triggerRewardVideoAd()
        idle()
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<LoadDialog>().single()
        assertFalse(loading.isShowing)
        assertEquals("javascript:successCallback('reward_video_ad_video_calculator')", page.lastUrl)

        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals("javascript:rewardVideoHandler()", page.lastUrl)
    }

    @Test
    fun interstitialIsShownAndPageTold() {
        bridge.triggerInterstitialAd()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("javascript:successCallback('intersititial_ad_index')", page.lastUrl)
    }

    @Test
    fun bannerFillsContainerAndCloseHidesIt() {
        val banner = home.findViewById<LinearLayout>(R.id.banner)
        bridge.triggerBannerAd()
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(1, banner.childCount)
        assertEquals("javascript:successCallback('banner_calculator')", page.lastUrl)

        bridge.closeBannerAd()
        idle()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun openWebViewShowsPageFragmentWithItsOwnBridge() {
        bridge.openWebView("https://h5.example/other")
        idle()
        val fragment = home.supportFragmentManager.fragments.single() as AdFragmnet
        val fragmentPage = fragment.requireView().webView()
        assertEquals("https://h5.example/other", fragmentPage.lastUrl)
        assertEquals("https://h5.example/h5", page.lastUrl)

        fragment.UpdataUrl("https://h5.example/next")
        assertEquals("https://h5.example/next", fragmentPage.lastUrl)

        val banner = fragment.requireView().findViewById<LinearLayout>(R.id.banner)
        var adsPutIn = 0
        banner.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { adsPutIn++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        fragmentPage.bridge<AdFragmnet>().triggerBannerAd()
        idle()
        assertEquals(1, adsPutIn)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(1, banner.childCount)
        assertEquals("javascript:bannerAdHandler('')", fragmentPage.lastUrl)
        assertEquals(View.GONE, home.findViewById<LinearLayout>(R.id.banner).visibility)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(home.isFinishing)
    }
}
