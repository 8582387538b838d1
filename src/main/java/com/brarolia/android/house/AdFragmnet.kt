/*
 * Hosts a web page in a WebView that asks the native side for ads and sends each result back to
 * the page. onViewCreated creates the loading dialog, configures the WebView and registers this
 * fragment as the JavaScript object "bridge", then loads the "url" argument. The page calls the
 * trigger methods, which hand work to RunUtil.runOnUiThread and build a reward video, interstitial
 * or banner ad. Each ad's listener later runs a page function such as rewardVideoHandler, passing
 * an empty string on success or the error code on failure. The two ad fields keep the current
 * interstitial and reward video so their listeners can show them once loaded.
 */
package com.brarolia.android.house

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.brarolia.android.R
import com.brarolia.android.tools.LoadDialog
import com.brarolia.android.tools.RunUtil
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

class AdFragmnet : Fragment() {


    /**
     * Created in onViewCreated; shown while a reward video loads and dismissed once it is cached,
     * shown or fails to show.
     */
    private var mLoadDialog: LoadDialog? = null

    /**
     * Replaced on every interstitial request; its listener reads it back with !! to show the ad,
     * so it must be assigned before loadAd runs, which the order in showInterstitAd keeps.
     */
    private var mZjInterstitialAd: ZjInterstitialAd? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_home, container, false)
    }

    /**
     * Loads a new address into the same WebView; requireView throws if called before the view
     * exists or after it is destroyed.
     */
    fun UpdataUrl(url: String) {
        requireView().findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadDialog = LoadDialog(requireActivity())
        setWebSetting()
        // arguments!! throws when the fragment has no Bundle. setWebSetting runs first so the
        // bridge and clients are in place before the first page loads.
        requireView().findViewById<WebView>(R.id.webview).loadUrl(arguments!!.getString("url"))
    }

    @SuppressLint("JavascriptInterface")
    private fun setWebSetting() {
        // Every step looks up R.id.webview again through requireView rather than keeping a
        // reference to it.
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webview).settings

        webSettings.javaScriptEnabled = true //支持js

        webSettings.setAppCacheEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setSupportZoom(false) //支持缩放，默认为true。是下面那个的前提。
        webSettings.builtInZoomControls = false //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false //隐藏原生的缩放控件

        //其他细节操作
        webSettings.blockNetworkImage = false //不阻止加载网络图片
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true //开启安全浏览
        }


        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过js打开新窗口
        webSettings.domStorageEnabled = true //打开本地缓存提供JS调用
        webSettings.setSupportMultipleWindows(true) //当使用window.open方法时设置此参数
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.allowFileAccess = true //设置可以访问文件

        // Exposes each @JavascriptInterface method of this fragment to page scripts as
        // window.bridge, for example bridge.triggerBannerAd().
        requireView().findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "bridge")
        requireView().findViewById<WebView>(R.id.webview).setWebChromeClient(webChromeClient())
        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(webViewClient())
    }

    /**
     * Inner class whose only override defers to the default behavior.
     */
    private inner class webViewClient : WebViewClient() {


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)


        }
    }


    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    @JavascriptInterface
    fun triggerRewardVideoAd() {
        // Bridge calls arrive on a WebView background thread, not the main thread, so the ad work
        // is handed to RunUtil.runOnUiThread before any view or ad object is touched.
        Log.d("JCC", "triggerRewardVideoAd")

        RunUtil.runOnUiThread(object : Runnable {
            override fun run() {
                showRewardVideoAd()
            }
        })

    }

    /**
     * Same thread hand-off as triggerRewardVideoAd; the page later receives
     * interstitialAdHandler('') when the ad shows, or interstitialAdHandler(code) on error.
     */
    @JavascriptInterface
    fun triggerInterstitialAd() {
        Log.d("JCC", "triggerInterstitialAd")
        RunUtil.runOnUiThread(object : Runnable {
            override fun run() {
                showInterstitAd()
            }
        })


    }


    /**
     * Loading and showing are chained: loadAd starts the request, onZjAdLoaded calls showAd, and
     * onZjAdShow tells the page. Clicks and closing are only logged.
     */
    private fun showInterstitAd() {
        /**
         * 插屏广告的创建
         */
        mZjInterstitialAd = ZjInterstitialAd(activity, "J1335863196", object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                Log.d("ZjInterstitialAd", "onZjAdLoaded")
                //开始展示插屏广告
                mZjInterstitialAd!!.showAd()
            }

            override fun onZjAdShow() {
                requireView().findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler('')")
                Log.d("ZjInterstitialAd", "onZjAdShow")
            }

            override fun onZjAdClicked() {
                Log.d("ZjInterstitialAd", "onZjAdClicked")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d(
                    "ZjInterstitialAd",
                    "onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                )

                // The error code is joined in without quotes, so a code of 5 gives
                // javascript:interstitialAdHandler(5) and the page gets a number, while success
                // passes an empty string.
                requireView().findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler(" + zjAdError.errorCode + ")")

            }

            override fun onZjAdClosed() {
                Log.d("ZjInterstitialAd", "onZjAdClosed")
            }
        })

        /**
         * 拉取广告
         */
        mZjInterstitialAd!!.loadAd()
    }

    /**
     * Called by the page; showBanner runs on the thread RunUtil posts to.
     */
    @JavascriptInterface
    fun triggerBannerAd() {
        Log.d("JCC", "triggerBannerAd==== ")

        RunUtil.runOnUiThread(object : Runnable {
            override fun run() {
                showBanner()
            }
        })


    }

    /**
     * Only hides the banner container; showBanner keeps no reference to the ad object, so there is
     * nothing else here to act on.
     */
    @JavascriptInterface
    fun closeBannerAd() {
        Log.d("JCC", "closeBannerAd==== ")

        RunUtil.runOnUiThread(object : Runnable {
            override fun run() {
              requireView().findViewById<LinearLayout>(R.id.banner).visibility = View.GONE
            }
        })


    }

    /**
     * bannerAd is a local, so each call creates a new ad in the same container. The container is
     * made visible before loadAD so the ad has a visible layout to fill.
     */
    private fun showBanner() {
        /**
         * BannerAd创建
         * 参数：
         * activity：Activity
         * slotId：广告位id
         * listener：ZjBannerAdListener
         */
        val bannerAd = ZjBannerAd(
            activity,
            "J0550928734",
            object : ZjBannerAdListener {
                override fun onZjAdLoaded() {
                    Log.d("ZjBannerAd", "onZjAdLoaded")
                }

                override fun onZjAdShow() {
                    Log.d("ZjBannerAd", "onZjAdShow")
                    // The page hears success when the banner is displayed, not when it merely
                    // loads.
                    requireView().findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler('')")
                }

                override fun onZjAdClicked() {
                    Log.d("ZjBannerAd", "onZjAdClicked")
                }

                override fun onZjAdClosed() {
                    Log.d("ZjBannerAd", "onZjAdClosed")
                }

                override fun onZjAdError(zjAdError: ZjAdError) {
                    Log.d(
                        "ZjBannerAd",
                        "onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                    )
                    // Errors reach the page as bannerAdHandler(code), mirroring the interstitial
                    // handler.
                    requireView().findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler(" + zjAdError.errorCode + ")")

                }
            }
        )

        /**
         * 设置展示广告的布局容器
         */
        requireView().findViewById<LinearLayout>(R.id.banner).visibility = View.VISIBLE
        bannerAd.setBannerContainer(requireView().findViewById<LinearLayout>(R.id.banner))

        /**
         * 设置是否播放广告轮播
         */
        bannerAd.setRefresh(0)

        /**
         * 拉取广告
         */
        bannerAd.loadAD()
    }


    /**
     * Nested rather than inner, so it holds no fragment reference; its progress override adds
     * nothing to the default.
     */
    private class webChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

        }
    }


    /**
     * Replaced on every reward request; onZjAdVideoCached reads it with !! to start playback.
     */
    private var zjRewardVideoAd: ZjRewardVideoAd? = null


    /**
     * 奖励激励视频
     *
     */
    fun showRewardVideoAd() {
        // The dialog covers the whole wait; onZjAdVideoCached, onZjAdShow and onZjAdShowError each
        // dismiss it.
        LoadDialog.showDialog(mLoadDialog)
        zjRewardVideoAd = ZjRewardVideoAd(activity, "J7649375285", object : ZjRewardVideoAdListener {
            override fun onZjAdShow() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdShow")
            }

            override fun onZjAdShowError(zjAdError: ZjAdError) {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d(
                    "ZjRewardVideoAd",
                    "onZjAdShowError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                )

            }

            override fun onZjAdClick() {
                Log.d("ZjRewardVideoAd", "onZjAdClick")
            }

            // The page is told of success only when the video finishes, not when it shows or when
            // onZjAdReward fires.
            override fun onZjAdVideoComplete() {
                Log.d("ZjRewardVideoAd", "onZjAdVideoComplete")
                requireView().findViewById<WebView>(R.id.webview).loadUrl(
                    "javascript:rewardVideoHandler('')"
                )
            }

            override fun onZjAdExpose() {
                Log.d("ZjRewardVideoAd", "onZjAdExpose")
            }

            override fun onZjAdReward(info: String) {
                Log.d("ZjRewardVideoAd", "onZjAdReward")
            }

            override fun onZjAdClose() {
                Log.d("ZjRewardVideoAd", "onZjAdClose")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d(
                    "ZjRewardVideoAd",
                    "onZjAdError...code = " + zjAdError.errorCode + " & msg = " + zjAdError.errorMsg
                )

                // Load errors reach the page as rewardVideoHandler(code); onZjAdShowError only
                // logs and dismisses the dialog.
                requireView().findViewById<WebView>(R.id.webview).loadUrl("javascript:rewardVideoHandler(" + zjAdError.errorCode + ")")

            }

            override fun onZjAdLoaded(info: String) {
                Log.d("ZjRewardVideoAd", "onZjAdLoaded")
            }

            // Playback starts only after the video is cached, so showAD is never called on an
            // unloaded ad from this path.
            override fun onZjAdVideoCached() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdVideoCached")
                //开始展示奖励激励视频
                zjRewardVideoAd!!.showAD()
            }

            override fun onZjAdTradeId(tradeId: String, tradeNo: String, flag: Boolean) {
                Log.d("ZjRewardVideoAd", "onZjAdTradeId")
            }
        })

        /**
         * 激励参数
         */
        zjRewardVideoAd!!.setUserId("Z9901700978")
        // setUserId and setRewardName are applied after construction but before loadAd, so they
        // are set before the request is sent.
        zjRewardVideoAd!!.setRewardName("激励视频") //激励名称

        /**
         * 拉取广告
         */
        zjRewardVideoAd!!.loadAd() //加载广告
    }

    // Has no effect
    fun AdFragmnet(url: String) {
    }


}
