/*
 * Hosts a web page in a WebView and lets that page ask for interstitial, banner and reward-video
 * ads through a script bridge. Each ad's outcome is reported back by running named JavaScript
 * functions in the page. Bridge calls are passed through RunUtil.runOnUiThread to private methods
 * that build an ad object, load it and show it from a load or cache callback. setData must run
 * before any ad is requested, because it supplies the Activity every ad object is built with as
 * well as the URL to load. After a page finishes loading, the view pushes a JSON description of
 * the device into the page, at most once per view instance.
 */
package com.brarolia.android.house.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.google.gson.Gson
import com.brarolia.android.R
import com.brarolia.android.house.MyApplication
import com.brarolia.android.house.bean.SysytemBean
import com.brarolia.android.tools.AntiEmulator
import com.brarolia.android.tools.RunUtil
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

/**
 * All three constructors chain to the three-argument one, so init runs once whether the view is
 * inflated from XML or created in code.
 */
class AdView : LinearLayout {

    private var webView: WebView? = null
    private var banner: LinearLayout? = null
    /**
     * Passed to every ad constructor; it stays null until setData or a caller assigns it.
     */
    var mActivity: Activity? = null
    /**
     * Kept in a field so the load callback can reach the same instance to show it; each new
     * request replaces it.
     */
    private var mZjInterstitialAd: ZjInterstitialAd? = null
    private var url: String? = null
    /**
     * Held for the same reason as the interstitial: the cache callback shows this instance, and
     * every showRewardVideoAd call replaces it.
     */
    var zjRewardVideoAd:ZjRewardVideoAd? = null
    private var isSystemInfoSent:Boolean? = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    fun init(context: Context) {
        // Inflates with this view as parent, so the webview and llBanner ids below are found among
        // this view's own children.
        inflate(context, R.layout.activity_ad, this)
        webView = findViewById(R.id.webview)
        banner = findViewById(R.id.llBanner)
        // Settings, bridge and clients are attached here, before setData loads any URL, so they
        // are in place when the page's scripts run.
        setWebSetting()
    }

    fun setData(_mActivity: Activity, _url: String) {
        mActivity = _mActivity
        url = _url
        // Loading ends in webViewClient.onPageFinished, which pushes the device info to the page.
        webView!!.loadUrl(url)
    }

    private fun setWebSetting() {
        // Looks the WebView up by id again instead of using the webView field; both name the same
        // child.
        val wvSetting = findViewById<WebView>(R.id.webview).settings
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        wvSetting.javaScriptEnabled = true
        // 启用应用缓存
        wvSetting.setAppCacheEnabled(true)
        wvSetting.cacheMode = WebSettings.LOAD_DEFAULT

        wvSetting.setSupportZoom(false)
        wvSetting.builtInZoomControls = false
        wvSetting.displayZoomControls = false
        wvSetting.blockNetworkImage = false
        wvSetting.loadsImagesAutomatically = true
        // safeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wvSetting.safeBrowsingEnabled = true
        }

        //js可以弹窗
        //自动打开窗口
        wvSetting.javaScriptCanOpenWindowsAutomatically = true
        //开启DomStorage缓存
        wvSetting.domStorageEnabled = true
        wvSetting.setSupportMultipleWindows(true)
        wvSetting.useWideViewPort = true
        wvSetting.loadWithOverviewMode = true
        wvSetting.allowFileAccess = true

        // Exposes this view to page scripts as window.bridge. Only the methods marked
        // @JavascriptInterface can be called from the page, so showRewardVideoAd and getSystemInfo
        // cannot be reached this way.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this,"bridge")
        findViewById<WebView>(R.id.webview).webChromeClient = webChromeClient()
        findViewById<WebView>(R.id.webview).webViewClient = webViewClient()
    }

    @JavascriptInterface
    fun triggerRewardVideoAd(){
        Log.d("JCC","triggerRewardVideoAd")
        RunUtil.runOnUiThread(object :Runnable{
            override fun run() {
                showRewardVideoAd()
            }

        })

    }

    @JavascriptInterface
    fun triggerInterstitialAd(){
        Log.d("JCC","triggerInterstitialAd")
        RunUtil.runOnUiThread(object :Runnable{
            override fun run() {
                showInterstitAd()
            }
        })

    }

    @JavascriptInterface
    fun triggerBannerAd(){
        Log.d("JCC","triggerBannerAd==== ")
        RunUtil.runOnUiThread(object :Runnable{
            override fun run() {
                showBanner()
            }
        })
    }

    @JavascriptInterface
    fun closeBannerAd(){
        Log.d("JCC", "closeBannerAd==== ")
        RunUtil.runOnUiThread(object : Runnable {
            override fun run() {
                banner!!.visibility = GONE
            }
        })
    }

    private fun showInterstitAd() {
        // Builds a new interstitial on each call. The listener shows it as soon as it loads, so
        // one page request leads to load and then show with no further call.
        mZjInterstitialAd = ZjInterstitialAd(mActivity, "YOUR_INTERSTITIAL_AD_ID", object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                Log.d("ZjInterstitialAd","onZjAdLoaded")
                mZjInterstitialAd!!.showAd()
            }

            override fun onZjAdShow() {
                // loadUrl with a javascript: URL runs the call in the current page, which must
                // define successCallback.
                findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('intersititial_ad_index')")
                Log.d("ZjInterstitialAd","onZjAdShow====successCallback")
            }

            override fun onZjAdClicked() {
                findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler()")
                Log.d("ZjInterstitialAd","onZjAdClicked")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d(
                    "ZjInterstitialAd",
                    "onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                )
                // The error code is joined unquoted into the call, so interstitialAdHandler gets
                // it as its first argument; a click calls the same handler with no argument.
                findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler(" + zjAdError.errorCode + ")")
            }

            override fun onZjAdClosed() {
                Log.d("ZjInterstitialAd","onZjAdClosed")
            }
        })
        // The listener was given to the constructor, so it is already attached when loadAd starts
        // the request.
        mZjInterstitialAd!!.setAutoPlayMuted(true)
        mZjInterstitialAd!!.loadAd()

    }

    private fun showBanner() {
        // The banner object is local, so each triggerBannerAd builds a new one that uses the same
        // container.
        val mBanner = ZjBannerAd(
            mActivity,
            "YOUR_BANNER_AD_ID",
            object : ZjBannerAdListener {
                override fun onZjAdLoaded() {
                    Log.d("ZjBannerAd","onZjAdLoaded")
                }

                override fun onZjAdShow() {
                    Log.d("ZjBannerAd","onZjAdShow")
                    findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('banner_calculator')")
                }

                override fun onZjAdClicked() {
                    Log.d("ZjBannerAd","onZjAdClicked")
                }

                override fun onZjAdClosed() {
                    // Close and error both call bannerAdHandler, passing the code only on error,
                    // so the page can tell them apart by whether an argument was passed.
                    findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler()")
                    Log.d("ZjBannerAd","onZjAdClosed")
                }

                override fun onZjAdError(zjAdError: ZjAdError) {
                    Log.d(
                        "ZjBannerAd",
                        "onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                    )
                    findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler(" + zjAdError.errorCode + ")")
                }
            })
        // Made visible before loading, which undoes any earlier closeBannerAd.
        banner!!.visibility = VISIBLE
        mBanner.setBannerContainer(findViewById(R.id.llBanner))
        mBanner.setRefresh(0)
        mBanner.loadAD()
    }

    /**
     * Public and not a bridge method; from the page it is reached only through
     * triggerRewardVideoAd.
     */
    fun showRewardVideoAd(){
        zjRewardVideoAd = ZjRewardVideoAd(mActivity, "YOUR_REWARD_VIDEO_AD_ID",object : ZjRewardVideoAdListener{
            override fun onZjAdTradeId(tradeId: String, tradeNo: String, flag: Boolean) {
                Log.d("ZjRewardVideoAd","onZjAdTradeId")
            }

            override fun onZjAdLoaded(value: String) {
                Log.d("ZjRewardVideoAd","onZjAdLoaded")
            }

            override fun onZjAdVideoCached() {
                Log.d("ZjRewardVideoAd","onZjAdVideoCached")
                // Shown on the cache callback, not on onZjAdLoaded, which only logs.
                zjRewardVideoAd!!.showAD()
            }

            override fun onZjAdShow() {
                Log.d("ZjRewardVideoAd","onZjAdShow")
                findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('reward_video_ad_video_calculator')")
            }

            override fun onZjAdShowError(zjAdError: ZjAdError) {
                Log.d("ZjRewardVideoAd","onZjAdShowError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg)
            }

            override fun onZjAdClick() {
                Log.d("ZjRewardVideoAd","onZjAdClick")
            }

            override fun onZjAdVideoComplete() {
                Log.d("ZjRewardVideoAd","onZjAdVideoComplete")
            }

            override fun onZjAdExpose() {
                Log.d("ZjRewardVideoAd","onZjAdExpose")
            }

            override fun onZjAdReward(rewardInfo: String) {
                Log.d("ZjRewardVideoAd","onZjAdReward")
            }

            override fun onZjAdClose() {
                // The page's rewardVideoHandler is called with no argument on close and with the
                // error code on a load error.
                findViewById<WebView>(R.id.webview).loadUrl("javascript:rewardVideoHandler()")
                Log.d("ZjRewardVideoAd","onZjAdClose")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjRewardVideoAd","onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg)
                findViewById<WebView>(R.id.webview).loadUrl("javascript:rewardVideoHandler(" + zjAdError.errorCode + ")")

            }

        })
        //设置用户唯一标识
        zjRewardVideoAd!!.setUserId("YOUR_USER_ID")

        zjRewardVideoAd!!.setRewardName("激励视频")

        // Runs after the user id and reward name are set, so both are in place for this load.
        zjRewardVideoAd!!.loadAd()
    }

    // 设备信息只向页面传递一次
    fun getSystemInfo(){
        // isSystemInfoSent is nullable, so this compares against true: both false and null count
        // as not yet sent. The flag is set only after the script has been queued.
        if(isSystemInfoSent!=true){
            Log.d("JCC","getSystemInfo")
        // Example: on a device that is not an emulator and runs release 13, the JSON carries
        // system_version "Android13" and is_simulato 0.
        val sysytemBean = SysytemBean()
        sysytemBean.env = "xiaomi"
        sysytemBean.version = "112"
        sysytemBean.mobile_model = android.os.Build.MODEL
        sysytemBean.source = "vendor2"
        sysytemBean.system_version = "Android"+android.os.Build.VERSION.RELEASE
        // The check uses the application context, not mActivity, so it does not depend on setData
        // having run.
        if(AntiEmulator.check(MyApplication.context)){
            sysytemBean.is_simulato = 1
        }else{
            sysytemBean.is_simulato = 0
        }

        val systemInfo = Gson().toJson(sysytemBean)
        // The JSON goes inside single quotes, so the page's getSystemInfo receives it as one
        // string argument to parse.
        findViewById<WebView>(R.id.webview).loadUrl("javascript:getSystemInfo('$systemInfo')")
        isSystemInfoSent = true
    }}

    /**
     * Only forwards progress to the default implementation, so it adds no behaviour of its own.
     */
    private class webChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }

    /**
     * Inner so it can call this view's getSystemInfo. Every page finish makes the call, but the
     * flag limits the push to the first one.
     */
    private inner class webViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            getSystemInfo()
        }
    }

}
