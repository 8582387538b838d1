/*
 * Shows the splash layout for about three seconds, then opens HomeActiviy and finishes. An RxJava
 * interval emits tick numbers on the main thread, and the third tick calls stop. The subscription
 * is disposed in stop and again in onDestroy.
 */
package com.brarolia.android.house

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brarolia.android.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    private val SHOWTIME: Long = 3
    lateinit var subscribe : Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscribe.dispose()
    }

    private fun initTime() {
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
            .take(SHOWTIME)//设置循环次数
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        // Ticks are 0, 1 and 2, one second apart; 3 - 2 = 1 is reached at the
                        // third tick, about three seconds in.
                        if (SHOWTIME - t!! <= 1) {
                            stop()
                        }
                    }
                }
            )
    }

    private fun stop() {
        startActivity(Intent(this, HomeActiviy::class.java))
        subscribe.dispose()
        finish()
    }
}
