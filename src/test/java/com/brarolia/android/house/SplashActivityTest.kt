package com.brarolia.android.house

import io.reactivex.plugins.RxJavaPlugins

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun showsSplashThenOpensHomeAndCloses() {
        val clock = testClock()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        clock.pass(2)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        clock.pass(1)
        assertEquals(HomeActiviy::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        clock.pass(5)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun leavingBeforeTheEndOpensNothing() {
        val clock = testClock()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        clock.pass(1)
        controller.pause().stop().destroy()

        clock.pass(5)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
