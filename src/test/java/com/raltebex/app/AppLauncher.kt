/*
 * Boots the app through its launcher intent under Robolectric, with native graphics so that real
 * pixels are drawn. Each activity is built from the intent it was started with and taken through
 * setup, and the paused main looper is advanced in simulated time between the steps.
 */
package com.raltebex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would, with Robolectric as its host: the manifest's launcher
 * activity, the main looper run past the splash, then the activity that the app asked for. The
 * screen that then shows is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails with a NullPointerException if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        // Advances the looper's clock by three seconds, running delayed posts such as the splash's
        // two-second hand-off that SessionTest times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Null if the splash started nothing within that time, which then fails on the next line.
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        // One more second lets the shown screen's posted work, such as data callbacks, settle
        // before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = screen.window.decorView
        // Uses the size that setup's layout gave the window; a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream throws if target does
        // not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${screen.javaClass.simpleName} shown: target/screen.png")
    }
}
