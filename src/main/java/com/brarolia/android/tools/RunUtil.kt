package com.brarolia.android.tools

import android.os.Handler
import android.os.Looper

/**
 * Bridge methods are called on the WebView's own thread; view and ad work goes to the main thread.
 */
object RunUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnUiThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
