package com.rs.weather.microcosmic

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.util.YZMmkvUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import rx.Scheduler
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * The host's part, shared by every test and by [AppStart]: Robolectric on a phone-sized screen with
 * real drawing, the process named as Android names it ([AppTestRunner]), the stand-in server
 * (stubs/standin) serving the app's hosts through the JVM proxy setting, and the manifest's
 * providers created as Android creates them.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest {
    /** The app's Application, created by Robolectric from the manifest. */
    val app: WGApplication get() = RuntimeEnvironment.getApplication() as WGApplication

    @Before
    fun startHost() {
        StandInServer.start()
        // RxJava 1 makes its thread schedulers only after probing android.os.Build through the JVM's
        // own class loader, where that class cannot start outside Robolectric. The host's scheduler
        // runs on the calling thread and keeps the phone's time, which idle() moves on.
        RxJavaPlugins.getInstance().reset()
        RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
            val phone = object : Scheduler() {
                // Work sent to the io, computation or new-thread schedulers runs on the calling
                // thread, not in a pool.
                override fun createWorker(): Worker = Schedulers.immediate().createWorker()
                // Rx reads time from the Robolectric clock, so its delays advance with idleFor
                // rather than wall time.
                override fun now() = SystemClock.elapsedRealtime()
            }
            override fun getComputationScheduler() = phone
            override fun getIOScheduler() = phone
            override fun getNewThreadScheduler() = phone
        })
        // Android creates the manifest's providers as the process starts, with the Application as
        // their context; Robolectric only on a first query, with another context
        val providers = app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            // Each provider needs a public no-argument constructor, as on a device.
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(app, info)
            // Once registered, Robolectric uses this instance on the first query instead of
            // creating another.
            ShadowContentResolver.registerProviderInternal(info.authority, provider)
        }
        // the translation service's keys, which nothing in the app writes: -Dtranslation.ak=.. -Dtranslation.sk=..
        for (key in listOf("ak", "sk")) System.getProperty("translation.$key")?.let { YZMmkvUtil.set(key, it) }
    }

    /** Ends what the process's end ends on a phone: Robolectric keeps statics between tests. */
    @After
    fun stopHost() {
        StandInServer.stop()
        // Koin's global context outlives the test. The next Application's startKoin fails if it is
        // left running.
        stopKoin()
    }

    /** Starts the manifest's launcher activity as a tap on the app's icon does, and lets it settle. */
    fun launchApp(): ActivityController<out Activity> {
        // !! fails at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return launch(intent)
    }

    /** Creates, starts and resumes the activity that [intent] names, then [idle]s. */
    fun launch(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // before idle.
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }

    /** Runs the main looper for [millis] ms of clock time, giving background threads real time too. */
    fun idle(millis: Long = 2000) {
        // Advances in 100 ms steps: 2000 ms gives 20 steps, and the 20 ms sleeps give background
        // threads 400 ms of real time. Under 100 ms no step is taken.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Runs whatever is already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity's window and the dialogs shown over it, top last. */
    fun windows(activity: Activity): List<View> {
        // A dialog's context may wrap the activity, so the ContextWrapper chain is followed down
        // to it.
        fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
        return listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && it.context.activity() == activity }.map { it.window!!.decorView }
    }

    /** Draws what [activity] shows, its dialogs over it, into target/screenshots/[name].png. */
    fun screenshot(activity: Activity, name: String = activity.javaClass.simpleName): File {
        val views = windows(activity)
        val root = views[0]
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (dialog in views.drop(1)) {
            val params = dialog.layoutParams as WindowManager.LayoutParams
            // A dimming dialog darkens everything drawn beneath it, as the window manager does.
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            }
            // Only vertical gravity is followed; every dialog is centred horizontally.
            val y = when (params.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> root.height - dialog.height
                else -> (root.height - dialog.height) / 2
            }
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, y.toFloat())
            dialog.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("screenshot.dir", "target/screenshots"), "$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The texts shown on screen (activity, then dialogs), in view-tree order. */
    fun screenText(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            // Blank texts are skipped.
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows(activity).forEach(::walk)
        return texts
    }
}
