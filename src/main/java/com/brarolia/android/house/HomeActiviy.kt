package com.brarolia.android.house

import android.annotation.SuppressLint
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

import com.google.gson.Gson
import com.brarolia.android.R
import com.brarolia.android.house.bean.SysytemBean
import com.brarolia.android.tools.AntiEmulator
import com.brarolia.android.tools.LoadDialog
import com.brarolia.android.tools.RunUtil
import com.zj.zjsdk.ZjSdkManager
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class HomeActiviy : AppCompatActivity() {
    private val SHOWTIME: Long = 2
    lateinit var subscribe: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        mLoadDialog = LoadDialog(this)
        setWebSetting()
        findViewById<WebView>(R.id.webview).loadUrl("https://h5.example/h5")
    }

    override fun onDestroy() {
        super.onDestroy()
        ZjSdkManager.instance().onPause(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebSetting() {
        //允许使用js
        val webSetting: WebSettings = findViewById<WebView>(R.id.webview).settings
        webSetting.javaScriptEnabled = true

        webSetting.setSupportZoom(false);
        webSetting.builtInZoomControls = false;
        webSetting.displayZoomControls = false;
        webSetting.blockNetworkImage = false
        webSetting.loadsImagesAutomatically = true
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 安全浏览
            webSetting.safeBrowsingEnabled = true
        }
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // 存储数据
        webSetting.domStorageEnabled = true
        // 多窗口
        webSetting.setSupportMultipleWindows(true)
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // 允许文件访问
        webSetting.setAllowFileAccess(true)

        // 允许缓存
        webSetting.setAppCacheEnabled(true)
        // 缓存方式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT)
        // 缓存地址
        webSetting.setAppCachePath(cacheDir.path)
        //接口
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "bridge")
        findViewById<WebView>(R.id.webview).webChromeClient = webChromeClient()
        findViewById<WebView>(R.id.webview).webViewClient = webViewClient()
    }

    private class webChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }

    private inner class webViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isSystemInfoSent == false) {
                getSystemInfo()
                isSystemInfoSent = true
            }
            initTime()
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun triggerRewardVideoAd() {
        Log.d("JCC", "triggerRewardVideoAd")
        RunUtil.runOnUiThread {
            showRewardVideoAd()
        }
    }

    @JavascriptInterface
    fun triggerInterstitialAd() {
        Log.d("JCC", "triggerInterstitialAd")
        RunUtil.runOnUiThread {
            showInterstitAd()
        }
    }

    @JavascriptInterface
    fun triggerBannerAd() {
        Log.d("JCC", "triggerBannerAd==== ")
        RunUtil.runOnUiThread {
            showBanner()
        }
    }

    @JavascriptInterface
    fun closeBannerAd() {
        Log.d("JCC", "closeBannerAd==== ")
        RunUtil.runOnUiThread {
            findViewById<LinearLayout>(R.id.banner).visibility = View.GONE
        }
    }

    @JavascriptInterface
    fun openWebView(url: String) {
        Log.d("JCC", "openWebView==== $url")
        RunUtil.runOnUiThread {
            val fragment = AdFragmnet()
            fragment.arguments = Bundle().apply { putString("url", url) }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    private fun showInterstitAd() {
        mZjInterstitialAd = ZjInterstitialAd(this, "YOUR_INTERSTITIAL_AD_ID", object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                Log.d("ZjInterstitialAd", "onZjAdLoaded")
                mZjInterstitialAd!!.showAd()
            }

            override fun onZjAdShow() {
                findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('intersititial_ad_index')")
                Log.d("ZjInterstitialAd", "onZjAdShow")
            }

            override fun onZjAdClicked() {
                Log.d("ZjInterstitialAd", "onZjAdClicked")
                findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler()")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjInterstitialAd", "onZjAdError...code = " + zjAdError.getErrorCode() + " & msg = " + zjAdError.getErrorMsg())

                findViewById<WebView>(R.id.webview).loadUrl("javascript:interstitialAdHandler('" + zjAdError.getErrorCode() + "')")
            }

            override fun onZjAdClosed() {
                Log.d("ZjInterstitialAd", "onZjAdClosed")
            }
        })
        mZjInterstitialAd!!.setAutoPlayMuted(true)
        mZjInterstitialAd!!.loadAd()
    }

    private fun showBanner() {

        var mZjBannerAd = ZjBannerAd(this, "YOUR_BANNER_AD_ID", object : ZjBannerAdListener {
            override fun onZjAdLoaded() {
                Log.d("ZjBannerAd", "onZjAdLoaded")
            }

            override fun onZjAdShow() {
                Log.d("ZjBannerAd", "onZjAdShow")
                findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('banner_calculator')")
            }

            override fun onZjAdClicked() {
                Log.d("ZjBannerAd", "onZjAdClicked")
            }

            override fun onZjAdClosed() {
                Log.d("ZjBannerAd", "onZjAdClosed")

                findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler()")
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjBannerAd", "onZjAdError...code = " + zjAdError.getErrorCode() + " & msg = " + zjAdError.getErrorMsg())
                findViewById<WebView>(R.id.webview).loadUrl("javascript:bannerAdHandler('" + zjAdError.getErrorCode() + "')")
            }
        })
        findViewById<LinearLayout>(R.id.banner).visibility = View.VISIBLE
        mZjBannerAd.setBannerContainer(findViewById(R.id.banner));
        mZjBannerAd.setRefresh(40);
        mZjBannerAd.loadAD();
    }

    private var mZjInterstitialAd: ZjInterstitialAd? = null
    private var zjRewardVideoAd: ZjRewardVideoAd? = null
    private var mLoadDialog: LoadDialog? = null
    private var lastClickTime: Long = 0
    fun showRewardVideoAd() {
        LoadDialog.showDialog(mLoadDialog)
        zjRewardVideoAd = ZjRewardVideoAd(this, "YOUR_REWARD_VIDEO_AD_ID", object : ZjRewardVideoAdListener {
            override fun onZjAdTradeId(tradeId: String, tradeNo: String, flag: Boolean) {
                Log.d("ZjRewardVideoAd", "onZjAdTradeId")
                //媒体获取到广告流水号、奖励code、发放状态
            }

            override fun onZjAdLoaded(value: String) {
                Log.d("ZjRewardVideoAd", "onZjAdLoaded")
                //广告加载完成
            }

            override fun onZjAdVideoCached() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdVideoCached")
                zjRewardVideoAd!!.showAD()
                //视频缓存完成，展示广告
            }

            override fun onZjAdShow() {
                LoadDialog.dismissDialog(mLoadDialog)
                Log.d("ZjRewardVideoAd", "onZjAdShow")
                findViewById<WebView>(R.id.webview).loadUrl("javascript:successCallback('reward_video_ad_video_calculator')")
                //广告展示成功
            }

            override fun onZjAdShowError(zjAdError: ZjAdError) {
                LoadDialog.dismissDialog(mLoadDialog)

                //广告展示失败，外媒可采取隐藏激励入口或者其他补救措施
                Log.d("ZjRewardVideoAd", "onZjAdShowError...code = " + zjAdError.getErrorCode() + " & msg = " + zjAdError.getErrorMsg())
            }

            override fun onZjAdClick() {
                //广告点击
                Log.d("ZjRewardVideoAd", "onZjAdClick")

            }

            override fun onZjAdVideoComplete() {
                //广告播放完毕
                Log.d("ZjRewardVideoAd", "onZjAdVideoComplete")

            }

            override fun onZjAdExpose() {
                //广告曝光
                Log.d("ZjRewardVideoAd", "onZjAdExpose")

            }

            override fun onZjAdReward(rewardInfo: String) {
                Log.d("ZjRewardVideoAd", "onZjAdReward")

                //广告激励验证信息
            }

            override fun onZjAdClose() {
                Log.d("ZjRewardVideoAd", "onZjAdClose")

                findViewById<WebView>(R.id.webview).loadUrl("javascript:rewardVideoHandler()")
                //广告关闭
            }

            override fun onZjAdError(zjAdError: ZjAdError) {
                Log.d("ZjRewardVideoAd", "onZjAdError...code = " + zjAdError.getErrorCode() + " & msg = " + zjAdError.getErrorMsg())
                findViewById<WebView>(R.id.webview).loadUrl("javascript:rewardVideoHandler('" + zjAdError.getErrorCode() + "')")
            }
        })
        zjRewardVideoAd!!.setUserId("YOUR_USER_ID");
        zjRewardVideoAd!!.setRewardName("激励视频");
        zjRewardVideoAd!!.loadAd()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastClickTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var isSystemInfoSent: Boolean? = false
    private var isResendTimerStarted: Boolean? = false
    fun getSystemInfo() {
        Log.d("JCC", "getSystemInfo")
        val sysytemBean = SysytemBean()
        sysytemBean.env = "QQ"
        sysytemBean.version = "112"
        sysytemBean.mobile_model = Build.MODEL
        sysytemBean.system_version = "Android" + Build.VERSION.RELEASE
        if (AntiEmulator.check(MyApplication.context)) {
            sysytemBean.is_simulato = 1
        } else {
            sysytemBean.is_simulato = 0

        }

        val json = Gson().toJson(sysytemBean)
        findViewById<WebView>(R.id.webview).loadUrl("javascript:getSystemInfo('$json')")
    }


    private fun initTime() {
        if (isResendTimerStarted != true) {
            subscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .take(SHOWTIME)//倒计时多少秒
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            //每隔一秒回调
                            if (SHOWTIME - t <= 1) {
                                stop()
                            }
                        }
                    })
            isResendTimerStarted = true
        }
    }

    private fun stop() {
        getSystemInfo()
        subscribe.dispose()
    }
}
