/*
 * Sets up the app process at startup. onCreate calls initApp, which publishes the application
 * context through the companion, initializes MMKV and, on Android P and later, gives each non-main
 * process its own WebView data directory. Only the main process goes on to start Koin, register
 * the remote data source, save the channel, optionally start analytics and show the notification.
 * getProcessName reads /proc/self/cmdline and drives both process checks. The activity lifecycle
 * callbacks below run only after initUmeng registers this class.
 */
package com.rs.weather.microcosmic.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.common.base.base.base.AppModules
import com.common.base.base.config.AppConfig
import com.common.base.base.data.source.RemoteDataSource
import com.rs.weather.microcosmic.service.WGFrontNotify
import com.rs.weather.microcosmic.util.XIActivityUtil
import com.rs.weather.microcosmic.util.YZChannelUtil
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.support.base.base.base.common.DataSourceRegistry
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class WGApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Delegates.notNull throws if this is read before initApp assigns it.
         */
        var CONTEXT: Context by Delegates.notNull()

        @JvmField
        var contextHolder = WGContextHolder(null)

        fun getContextHolder() = contextHolder

        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
    }

    @JvmField
    val mainProcessName = "com.rs.weather.microcosmic"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(base)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Only resumed activities whose class names start with one of these four package prefixes
        // are added to XIActivityUtil; all others are ignored.
        if (activity.javaClass.name.startsWith("com.qq.e") ||
            activity.javaClass.name.startsWith("com.bytedance.sdk.openadsdk") ||
            activity.javaClass.name.startsWith("com.kwad.sdk") ||
            activity.javaClass.name.startsWith("com.baidu.mobads")
        ) {
            XIActivityUtil.INSTANCE.addActivity(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onCreate() {
        super.onCreate()
        initApp()
    }

    fun initApp() {
        CONTEXT = applicationContext
        contextHolder = WGContextHolder(CONTEXT)
        MMKV.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // Android P and later refuse to share one WebView data directory across processes,
                // so each secondary process gets a suffix equal to its process name.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Everything below runs only in the main process
        if (!TextUtils.equals(mainProcessName, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@WGApplication)
            modules(AppModules.all())
        }
        DataSourceRegistry.register(RemoteDataSource())
        saveChannel()
        // Analytics, and so the lifecycle callbacks, start only when AppConfig reports debug
        // enabled.
        if (AppConfig.isDebugEnabled()) {
            initUmeng()
        }
        WGFrontNotify.showNotification(this)
    }

    fun saveChannel() {
        // Persists the channel in MMKV under the key dst_chl; MMKV must already be initialized,
        // which initApp does first.
        YZMmkvUtil.set("dst_chl", YZChannelUtil.getChannel(this))
    }

    fun initUmeng() {
        // preInit runs before init with the same key and channel.
        UMConfigure.preInit(
            this, UMENG_APP_KEY, YZChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            UMENG_APP_KEY,
            YZChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        // Registering here means onActivityResumed fires only after analytics are set up.
        registerActivityLifecycleCallbacks(this)
    }

    // Reads the current process name from /proc/self/cmdline
    fun getProcessName(context: Context): String? {
        try {
            val line: String = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            return line.trim { it <= ' ' }
        } catch (e: Exception) {
            // Any read failure returns null, which initApp treats as not the main process.
            e.printStackTrace()
        }
        return null
    }


}
