package com.brarolia.android.house

import android.os.Looper
import android.view.View
import android.webkit.WebView

import com.brarolia.android.R

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler

import org.robolectric.Shadows.shadowOf

import java.util.concurrent.TimeUnit

/** Runs what the app has posted to the main thread, as the device's looper would. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Puts the app's Rx timers on a clock that the test moves. */
fun testClock(): TestScheduler {
    val clock = TestScheduler()
    RxJavaPlugins.setComputationSchedulerHandler { clock }
    return clock
}

fun TestScheduler.pass(seconds: Long) {
    advanceTimeBy(seconds, TimeUnit.SECONDS)
    idle()
}

fun View.webView(): WebView = findViewById(R.id.webview)

val WebView.lastUrl: String? get() = shadowOf(this).lastLoadedUrl

/** The page's part: the object it reaches as `bridge`. */
@Suppress("UNCHECKED_CAST")
fun <T> WebView.bridge(): T = shadowOf(this).getJavascriptInterface("bridge") as T

/** The WebView engine's part: the page has finished loading. */
fun WebView.finishPage() {
    shadowOf(this).webViewClient.onPageFinished(this, url)
    idle()
}
