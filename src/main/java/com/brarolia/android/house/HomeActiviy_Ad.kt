/*
 * Hosts a web page in a WebView and lets its script ask for reward video, interstitial and banner
 * ads through a JavaScript object named bridge, then reports ad events back by running JavaScript
 * in the same WebView. Each bridge method is called by the page and passes its view work to
 * RunUtil.runOnUiThread. The matching show method then builds a ZjSDK ad whose listener forwards
 * shown, clicked, completed or error events to page functions. The webview, banner and ll_view
 * views come from the layout set in onCreate, so setContentView must run before setWebSetting.
 */
package com.brarolia.android.house

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.brarolia.android.R
import com.brarolia.android.house.view.AdView
import com.brarolia.android.tools.LoadDialog
import com.brarolia.android.tools.RunUtil
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

import kotlinx.android.synthetic.main.activity_home_ad_test.*

import java.util.Objects

class HomeActiviy_Ad : AppCompatActivity() {

    private var isSystemInfoSent: Boolean? = false
    /**
     * Kept in a field because the listener's onZjAdLoaded reads it back to show the ad; each
     * showInterstitAd call replaces it.
     */
    private var mZjInterstitialAd: ZjInterstitialAd? = null
    /**
     * Assigned before loadAd so that onZjAdVideoCached can call showAD on it.
     */
    private var zjRewardVideoAd: ZjRewardVideoAd? = null
    /**
     * Container that openWebView appends AdView instances to; it is looked up in onCreate.
     */
    private var ll_view: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_ad_test)
        // Created before any bridge call can reach showRewardVideoAd, which shows and dismisses
        // this dialog.
        mLoadDialog = LoadDialog(this)

        ll_view = findViewById(R.id.ll_view)

        setWebSetting()


        // Loaded only after setWebSetting, so the page already has JavaScript enabled and the
        // bridge object on its first load.
        findViewById<WebView>(R.id.webview).loadUrl("https://ads.example/incentive/index.html")



    }

    /**
     * 上次点击时间
     */
    private var lastClickTime: Long = 0L


    /**
     * Assigned in onCreate; the reward flow shows it before loading and dismisses it when the
     * video is cached, shown or fails to show.
     */
    private var mLoadDialog: LoadDialog? = null


    /**
     * Adds the fragment without a container, tagged with the current time in milliseconds, so
     * calls get distinct tags unless two land in the same millisecond.
     */
    fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(fragment, System.currentTimeMillis().toString())
            .commit()
    }

    private fun setWebSetting() {
        //设置浏览器信息
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCachePath(cacheDir.path)
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true
        }

        webSettings.javaScriptCanOpenWindowsAutomatically = true //自动打开
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true) //多开

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true


        // Exposes this activity's @JavascriptInterface methods to page script as window.bridge;
        // the page calls them on a WebView background thread, which is why each one passes its
        // view work through RunUtil.runOnUiThread.
        webview!!.addJavascriptInterface(this,"bridge")
        webview!!.setWebChromeClient(webChromeClient())
        webview!!.setWebViewClient(webViewClient())

    }



    @JavascriptInterface
    fun triggerRewardVideoAd(){

        Log.d("JCC","triggerRewardVideoAd")
        RunUtil.runOnUiThread(Runnable {
            showRewardVideoAd()
        })
    }



    @JavascriptInterface
    fun triggerInterstitialAd(){
        Log.d("JCC","triggerInterstitialAd")
        RunUtil.runOnUiThread(Runnable {
            showInterstitAd()
        })
    }





    //插屏
    private fun showInterstitAd(){

        // A new ad object is built on every trigger; loading starts at loadAd below, and showing
        // waits for onZjAdLoaded.
        mZjInterstitialAd = ZjInterstitialAd(this, "YOUR_INTERSTITIAL_AD_ID", object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                Log.d("ZjInterstitialAd", "onZjAdLoaded")
                mZjInterstitialAd!!.showAd()
            }

            override fun onZjAdShow() {
                Log.d("ZjInterstitialAd", "onZjAdShow")

                // Calls the page's global InterstitialAd to signal that the ad is on screen.
                webview!!.loadUrl("javascript:InterstitialAd()")


            }

            override fun onZjAdClicked() {
                Log.d("ZjInterstitialAd", "onZjAdClicked")

                // The page's interstitialAdHandler gets an empty string for a click and the
                // numeric error code on failure, so the page tells the two apart by the argument.
                webview!!.loadUrl("javascript:interstitialAdHandler('')")

            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjInterstitialAd", "onZjAdError...code = ${zjAdError.errorCode} & msg = ${zjAdError.errorMsg}")
                webview!!.loadUrl("javascript:interstitialAdHandler(${zjAdError.errorCode})")
            }

            override fun onZjAdClosed() {
                Log.d("ZjInterstitialAd", "onZjAdClosed")

            }
        })
        mZjInterstitialAd!!.loadAd()
    }



    @JavascriptInterface
    fun triggerBannerAd(json:Objects?){
        Log.d("JCC","triggerBannerAd==== ")

        RunUtil.runOnUiThread(Runnable {
            showBanner()
        })
    }


    @JavascriptInterface
    fun closeBannerAd(){
        Log.d("JCC","closeBannerAd==== ")

        RunUtil.runOnUiThread(Runnable {
            // Only hides the banner container; showBanner makes it visible again on the next
            // trigger.
            banner.visibility = View.GONE
        })
    }



    @JavascriptInterface
    fun openWebView(url:String){
        Log.d("JCC","openWebView==== $url")

        RunUtil.runOnUiThread(Runnable {
            // Each call appends a new AdView after any added before.
            var  adView = AdView(this)
            adView.setData(this,url)
            ll_view!!.addView(adView)
        })
    }






//banner
    private fun showBanner(){

        // The ad object is held only in this local; its listener reports to the page's
        // bannerAdHandler, with an empty string on click and the error code on failure.
        val mZjBannerAd = ZjBannerAd(this,"YOUR_BANNER_AD_ID",object : ZjBannerAdListener {

            override fun onZjAdLoaded() {
                Log.d("ZjBannerAd", "onZjAdLoaded")
            }

            override fun onZjAdShow() {
                Log.d("ZjBannerAd", "onZjAdShow")

                // Passes the string 'BannerAd' to the page's eval once the banner appears.
                webview!!.loadUrl("javascript:eval('BannerAd')")

            }

            override fun onZjAdClicked() {
                Log.d("ZjBannerAd", "onZjAdClicked")
                webview!!.loadUrl("javascript:bannerAdHandler('')")
            }

            override fun onZjAdClosed() {
                Log.d("ZjBannerAd", "onZjAdClosed")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjBannerAd", "onZjAdError...code = ${zjAdError.errorCode} & msg = ${zjAdError.errorMsg}")
                webview!!.loadUrl("javascript:bannerAdHandler(${zjAdError.errorCode})")
            }
        })

        // Made visible before loading, which undoes any earlier closeBannerAd.
        banner.visibility = View.VISIBLE
        // The ad renders into the viewPosition view inside the layout.
        mZjBannerAd.setBannerContainer(findViewById(R.id.viewPosition))
        mZjBannerAd.setRefresh(30)
        mZjBannerAd.loadAD()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //两次返回间隔超过2秒只提示，否则退出
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastClickTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Returning true consumes the back key, so the default handling does not also close
            // the activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }




    //激励视频
    fun showRewardVideoAd(){

        // The loading dialog stays up from here until the video is cached, shown or reports a show
        // error.
        LoadDialog.showDialog(mLoadDialog)
        zjRewardVideoAd = ZjRewardVideoAd(this, "YOUR_REWARD_VIDEO_AD_ID", object : ZjRewardVideoAdListener {
            override fun onZjAdTradeId(tradeId: String, tradeNo: String, flag: Boolean) {
                Log.d("ZjRewardVideoAd", "onZjAdTradeId")
            }
            override fun onZjAdLoaded(value: String) {
                Log.d("ZjRewardVideoAd", "onZjAdLoaded")
               }

            override fun onZjAdVideoCached() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdVideoCached")
                // Showing waits for this callback rather than for onZjAdLoaded.
                zjRewardVideoAd!!.showAD()
            }

            override fun onZjAdShow() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdShow")
                webview!!.loadUrl("javascript:eval('RewardVideoAd')")
            }

            override fun onZjAdShowError(zjAdError: ZjAdError) {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdShowError...code = ${zjAdError.errorCode} & msg = ${zjAdError.errorMsg}")
            }


            override fun onZjAdClick() {
                Log.d("ZjRewardVideoAd", "onZjAdClick")
            }

            override fun onZjAdVideoComplete() {
                Log.d("ZjRewardVideoAd", "onZjAdVideoComplete")
                // The page's rewardVideoHandler gets an empty string when the video completes and
                // the error code from onZjAdError.
                webview!!.loadUrl("javascript:rewardVideoHandler('')")
            }

            override fun onZjAdExpose() {
                Log.d("ZjRewardVideoAd", "onZjAdExpose")

            }

            override fun onZjAdReward(rewardInfo: String) {
                Log.d("ZjRewardVideoAd", "onZjAdReward")
            }



            override fun onZjAdClose() {
                Log.d("ZjRewardVideoAd", "onZjAdClose")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjRewardVideoAd", "onZjAdError...code = ${zjAdError.errorCode} & msg = ${zjAdError.errorMsg}")
                webview!!.loadUrl("javascript:rewardVideoHandler(${zjAdError.errorCode})")
            }
        })

        // The user id and reward name are set before loadAd starts the load.
        zjRewardVideoAd!!.setUserId("YOUR_USER_ID")
        zjRewardVideoAd!!.setRewardName("激励视频")
        zjRewardVideoAd!!.loadAd()

    }



    /**
     * Both clients only call super; setWebSetting attaches them.
     */
    private class webChromeClient : WebChromeClient(){

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }


    private inner class webViewClient : WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }



}
