package com.brarolia.android.house

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.brarolia.android.R
import com.brarolia.android.house.view.AdView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActiviy_AdTest {

    private val screen = Robolectric.buildActivity(HomeActiviy_Ad::class.java).setup().get()
    private val page = screen.findViewById<WebView>(R.id.webview)
    private val bridge = page.bridge<HomeActiviy_Ad>()

    @Test
    fun pageAdCallsReachTheAds() {
        assertEquals("https://ads.example/incentive/index.html", page.lastUrl)
        assertTrue(page.settings.javaScriptEnabled)

        bridge.triggerRewardVideoAd()
        idle()
        assertEquals("javascript:eval('RewardVideoAd')", page.lastUrl)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals("javascript:rewardVideoHandler('')", page.lastUrl)

        bridge.triggerInterstitialAd()
        idle()
        assertEquals("javascript:InterstitialAd()", page.lastUrl)

        val banner = screen.findViewById<LinearLayout>(R.id.banner)
        bridge.triggerBannerAd(null)
        idle()
        assertEquals("javascript:eval('BannerAd')", page.lastUrl)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(1, screen.findViewById<LinearLayout>(R.id.viewPosition).childCount)
        bridge.closeBannerAd()
        idle()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun openWebViewAddsAdViewWithItsOwnPageAndBridge() {
        bridge.openWebView("https://ads.example/other.html")
        idle()
        val adView = screen.findViewById<LinearLayout>(R.id.ll_view).getChildAt(0) as AdView
        val adPage = adView.webView()
        assertEquals("https://ads.example/other.html", adPage.lastUrl)

        adPage.finishPage()
        val info = adPage.lastUrl!!
        assertTrue(info, info.startsWith("javascript:getSystemInfo('{\"env\":\"xiaomi\""))
        assertTrue(info, info.contains("\"source\":\"vendor2\""))
        adPage.loadUrl("about:blank")
        adPage.finishPage()
        assertEquals("about:blank", adPage.lastUrl)

        adPage.bridge<AdView>().triggerBannerAd()
        idle()
        assertEquals(1, adView.findViewById<LinearLayout>(R.id.llBanner).childCount)
        assertEquals("javascript:successCallback('banner_calculator')", adPage.lastUrl)
    }

    @Test
    fun adViewWithoutActivityTellsPageTheError() {
        val adPage = AdView(screen).webView()
        adPage.bridge<AdView>().triggerRewardVideoAd()
        idle()
        assertEquals("javascript:rewardVideoHandler(4001)", adPage.lastUrl)
    }

    @Test
    fun addFragmentAddsIt() {
        val fragment = Fragment()
        screen.addFragment(fragment)
        idle()
        assertTrue(fragment.isAdded)
    }
}
