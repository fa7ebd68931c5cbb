/*
 * Builds a settings screen with permission rows whose labels show each permission's current state,
 * plus links to agreements, about and feedback pages, an update check, and account removal or
 * agreement revocation. initView wires the general rows, and initData wires the permission rows.
 * onResume rechecks every permission row except usage access, and onActivityResult rechecks only
 * the row that matches the returning request code. The manufacturer string read in initView
 * decides which rows are shown and which checker runs for the floating-window row. All delayed
 * work goes through mHandler, which onDestroy clears together with the update job and the version
 * dialog.
 */
package com.rs.weather.microcosmic.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.api.NEW_URL
import com.rs.weather.microcosmic.api.WGRetrofitClient
import com.rs.weather.microcosmic.bean.WGUpdateInfoBean
import com.rs.weather.microcosmic.bean.WGUpdateRequest
import com.rs.weather.microcosmic.dialog.WGDeleteDialog
import com.rs.weather.microcosmic.dialog.WGDeleteUserDialog
import com.rs.weather.microcosmic.dialog.WGNewVersionDialog
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.ui.wb.WebHelper
import com.rs.weather.microcosmic.util.AppUtils
import com.rs.weather.microcosmic.util.DeviceUtils
import com.rs.weather.microcosmic.util.XIActivityUtil
import com.rs.weather.microcosmic.util.YZAppRomutils
import com.rs.weather.microcosmic.util.YZAppSizeUtils
import com.rs.weather.microcosmic.util.YZChannelUtil
import com.rs.weather.microcosmic.util.YZLockUtil
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.YZNotificationsUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.common.core.base.config.WGKK
import lib.common.core.base.util.LoginState
import lib.common.core.base.util.clicks
import org.jetbrains.anko.startActivity

class WGProtectActivity : WGBaseActivity() {

    //权限设置的回调
    private val REQUEST_NOTIFA = 1
    /**
     * Each code is matched in onActivityResult, so on return from a settings screen only the row
     * tied to that screen is rechecked.
     */
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Dialogs are created on first use and then reused. Each click sets the listener again before
     * calling show, so the latest listener always applies.
     */
    var deleteUserDialog: WGDeleteUserDialog? = null
    var unRegistAccountDialog: WGDeleteDialog? = null
    var unRegistAccountDialogTwo: WGDeleteDialog? = null
    var versionDialog: WGNewVersionDialog? = null


    /**
     * getStatu caches both flags here. getNotification reads them to decide whether to open the
     * notification settings, so they are only as fresh as the last getStatu call.
     */
    var notifyChannelEnabled = false
    var notificationEnabled = false
    /**
     * Compared by exact, case-sensitive equality against fixed strings in onResume and initData. A
     * value that differs only in case falls into the generic branches.
     */
    var manufacturer: String? = null
    /**
     * Bound to the main looper, so the 500 ms hint launches and the 3 s exit task run on the UI
     * thread. removeCallbacksAndMessages(null) drops every pending task at once.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroy can cancel an update check that is still running.
     */
    private var updateJob: Job? = null
    // 清空本地状态并关闭所有页面
    private val clearDataAndExitTask = Runnable {
        // Pending hint launches are removed first, so none can start after the exit. Local values
        // and the login flag are reset before popAllActivity closes the screens.
        mHandler.removeCallbacksAndMessages(null)
        YZMmkvUtil.setLong("permission", 0)
        YZMmkvUtil.set("city_manager", "")
        LoginState.setLoggedIn(false)
        XIActivityUtil.INSTANCE.popAllActivity()
    }

    override fun setLayoutId(): Int {
        return R.layout.wg_activity_bh
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read once here and used by later click handlers and by every onResume.
        manufacturer = DeviceUtils.getManufacturer()
        YZStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_pro_top))
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGProtectActivity, "gywm")
                startActivity<WGAboutUsActivity>()
            }
        })
        // The toggle starts from WGKK's isOpen value. Each click flips the selected state and
        // writes it back, so the button and the stored value stay equal.
        findViewById<ImageButton>(R.id.iv_check).isSelected = WGKK.getInstance().isOpen()
        findViewById<ImageButton>(R.id.iv_check).clicks {
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected
            WGKK.getInstance().setOpen(findViewById<ImageButton>(R.id.iv_check).isSelected)
        }
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGProtectActivity, "ysxy")
                // Each agreement row passes a page key and a title to WebHelper.showWeb. Only the
                // key decides which page loads.
                WebHelper.showWeb(this@WGProtectActivity, "privacy_agreement", "隐私协议")
            }
        })
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGProtectActivity, "yhxy")
                WebHelper.showWeb(this@WGProtectActivity, "user_agreement", "用户协议")
            }
        }, 1)
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(this@WGProtectActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(this@WGProtectActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_feedback), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGProtectActivity, "yjfk")
                startActivity<WGFeedbackActivity>()
            }
        }, 1)
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGProtectActivity, "jcgx")
                // The request carries a fixed app source and config key plus this install's
                // channel, so the server answer depends on the channel.
                val updateRequest = WGUpdateRequest().apply {
                    appSource = "wgtq"
                    channelName = YZChannelUtil.getChannel(this@WGProtectActivity)
                    configKey = "version_message_info"
                }

                // Runs on the Main dispatcher, so the dialog and toasts are created on the UI
                // thread. The job is stored for cancellation in onDestroy.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val response = WGRetrofitClient(NEW_URL).service.getUpdate(updateRequest)
                        // A non-200 code, a missing body or an empty configValue all fall through
                        // to the "already latest" toast. A thrown exception (no network, a bad
                        // answer) shows the service error toast instead.
                        if (response.code == 200 && response.data != null) {
                            val data = response.data!!
                            if (!data.configValue.isNullOrEmpty()) {
                                // Parses the JSON string in configValue into WGUpdateInfoBean. A
                                // malformed string throws, and the catch below turns that into the
                                // service error toast.
                                val config = Gson().fromJson(data?.configValue, WGUpdateInfoBean::class.java)

                                // A status other than 1 is treated as "no update" even when
                                // configValue parsed.
                                if (data.status != 1) {
                                    ToastUtils.showShort("您已是最新版本")
                                    return@launch
                                }
                                // If config or its versionId is null, control skips to the return
                                // below, so no dialog and no toast appear.
                                if (config != null && config.versionId != null) {
                                    if (YZAppSizeUtils.isUpdata(
                                            AppUtils.getAppVersionName(), config.versionId!!
                                        )
                                    ) {
                                        // All four fields are asserted non-null. A null one throws
                                        // NullPointerException, which the catch turns into the
                                        // service error toast rather than a dialog.
                                        val versionId = config.versionId!!
                                        val versionBody = config.versionBody!!
                                        val downloadUrl = config.downloadUrl!!
                                        val mustUpdate = config.mustUpdate!!
                                        // Stored in a field so onDestroy can dismiss it if the
                                        // activity closes while it is showing.
                                        versionDialog =
                                            WGNewVersionDialog(
                                                this@WGProtectActivity, versionId, versionBody, downloadUrl, mustUpdate
                                            )
                                        versionDialog!!.show()
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                                return@launch
                            }
                        }
                        ToastUtils.showShort("您已是最新版本")
                    } catch (e: Exception) {
                        ToastUtils.showShort("服务异常，请稍后重试")
                    }
                }
            }
        })

        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Removal takes two confirmations: this type-0 dialog's agree button opens the
                // type-1 dialog in showUnRegistAccoutTwo, and only that second confirm schedules
                // the exit.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = WGDeleteDialog(this@WGProtectActivity, 0)
                }
                unRegistAccountDialog?.apply {
                    setSurekListen(object : WGDeleteDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    show()
                }
            }
        })
        YZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = WGDeleteUserDialog(this@WGProtectActivity)
                }
                deleteUserDialog?.apply {
                    setSureListen(object : WGDeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(this@WGProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // The exit runs 3000 ms later on mHandler. If the activity is
                            // destroyed first, onDestroy removes this task and the local state is
                            // not cleared.
                            mHandler.postDelayed(clearDataAndExitTask, 3000)
                        }
                    })
                    show()
                }
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // Permission rows are wired here. Rows that are already fixed were disabled by their
        // refresh method, so their listeners do not fire.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.pro_safe_notifa).setOnClickListener { //通知栏
            getNotification()
        }
        findViewById<LinearLayout>(R.id.pro_xfc).setOnClickListener { //悬浮窗
            // One manufacturer gets its own manager screen, and all others get the generic float
            // permission request. In both cases WGUsageDialogActivity is started 500 ms after the
            // settings screen is requested.
            if ("vivo" == manufacturer) {
                YZAppRomutils.goVivoMainager(this)
            } else {
                YZAppRomutils.requestFloatPermission(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this, WGUsageDialogActivity::class.java)
                startActivity(intent)
            }, 500)
        }
        findViewById<LinearLayout>(R.id.pro_nitifa).setOnClickListener {
            // Two independent ifs. For a manufacturer matching neither, no settings screen opens,
            // but the delayed WGUsageDialogActivity still starts. onResume hides this row for
            // those devices.
            if ("Xiaomi" == manufacturer) {
                YZAppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                YZAppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this, WGUsageDialogActivity::class.java)
                startActivity(intent)
            }, 500)
        }
        findViewById<LinearLayout>(R.id.pro_sp).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                YZAppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                YZAppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                val intent = Intent(this, WGUsageDialogActivity::class.java)
                startActivity(intent)
            }, 500)
        }
        findViewById<LinearLayout>(R.id.pro_battery).setOnClickListener {
            requestIgnoreBatteryOptimizations()

        }
        // Opens the system usage access list. On return, RESULT_ACTION_USAGE_ACCESS_SETTINGS makes
        // onActivityResult call getUsage.
        YZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.pro_usage), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                val intent =
                    Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                startActivityForResult(
                    intent,
                    RESULT_ACTION_USAGE_ACCESS_SETTINGS
                )
                mHandler.postDelayed({
                    val intent = Intent(this@WGProtectActivity, WGUsageDialogActivity::class.java)
                    startActivity(intent)
                }, 500)
            }
        })
        // getUsage runs here and after the usage settings result only. onResume does not call it,
        // so this row is not rechecked on a plain resume.
        getUsage()
    }

    @RequiresApi(Build.VERSION_CODES.M) //跳转白名单
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:${packageName}")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears every delayed task (including a pending exit), cancels the update coroutine and
     * dismisses the version dialog, so none of them touch a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
        versionDialog?.dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        // The counter shows 6 when the two extra rows are visible and 4 when they are hidden. Both
        // remaining branches set the same values.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            findViewById<TextView>(R.id.tv_num).text = "6"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.VISIBLE
        } else {
            if ("OPPO" == manufacturer) {
                findViewById<TextView>(R.id.tv_num).text = "4"
                findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
                findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_num).text = "4"
                findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
            }
        }
        // The floating-window row has two checkers. One manufacturer uses the integer status in
        // getVivo, and every other manufacturer uses the boolean check in getFloat.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        // These checkers share tv_ht/pro_nitifa and tv_sp/pro_sp. At most one manufacturer
        // matches, so only one pair writes to those rows.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getWhite()
        getbz()
    }

    private fun getStatu() {
        // On Android O and above, the row counts as fixed only when both app notifications and the
        // "Notifa" channel are enabled. Below O, only the app-level switch is checked.
        notificationEnabled = YZNotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyChannelEnabled =
                YZNotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notifyChannelEnabled) {
                findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                // Disabling the row when it is fixed means getNotification cannot be triggered by
                // a click until a later refresh enables it again.
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
            }
        } else {
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
                }
            } catch (e: Exception) {
            }
        }

    }

    /** 通知权限 */
    private fun getNotification() {
        // The two intents differ by API level. O and above pass the package under the provider
        // extra key, while older levels pass app_package and app_uid. Either way, nothing opens
        // when the checked flags are already on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 8.0及以上
            // 如果通知权限或者通道权限有一个是关闭的，都直接跳转设置界面
            if (!notificationEnabled || !notifyChannelEnabled) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                // Started for a result, so onActivityResult calls getStatu when the user returns
                // from the notification settings.
                startActivityForResult(localIntent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    val intent = Intent(this, WGUsageDialogActivity::class.java)
                    startActivity(intent)
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("app_package", packageName)
                localIntent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(localIntent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    val intent = Intent(this, WGUsageDialogActivity::class.java)
                    startActivity(intent)
                }, 500)
            }
        }
    }

    /** 悬浮窗权限 */
    private fun getFloat() {
        if (YZAppRomutils.checkFloatPermission(this)) {
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        }
    }

    /** 应用启动权限 */
    private fun getMiStatu() {
        // The label, the row's enabled state and the selected state are always switched together,
        // so an opened permission shows as done and cannot be clicked.
        if (!YZAppRomutils.canBackgroundStart(this)) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }
    }

    /** 锁屏显示权限 */
    private fun getMiSp() {
        if (!YZAppRomutils.canShowLockView(this)) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }
    }

    /** vivo 悬浮窗权限 */
    private fun getVivo() {
        // Status 1 shows "fix" and status 0 shows "fixed". Any other value leaves the row exactly
        // as it was.
        if (YZAppRomutils.getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        } else if (YZAppRomutils.getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        }
    }

    /** 后台启动权限 */
    private fun getVivoHt() {
        // Only status 1 counts as off, so every other value, 0 included, shows the permission as
        // opened.
        if (YZAppRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }
    }

    /** 锁屏显示权限 */
    private fun getVivoSp() {
        // Same rule as getVivoHt: 1 means off and anything else means on.
        if (YZAppRomutils.getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }
    }

    /** 电池白名单 */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getWhite() {
        // Called from onResume and again on the REQUEST_BACKRUN result, so the row updates as soon
        // as the user leaves the battery dialog.
        if (!YZAppRomutils.isIgnoringBatteryOptimizations(this)) {
            findViewById<TextView>(R.id.tv_bat_whit).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = true
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_bat_whit).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = false
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = true
        }
    }

    fun showUnRegistAccoutTwo() {
        // The listener is set again on every call. Confirming posts the same exit task used by
        // revocation, 3000 ms later.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = WGDeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo?.apply {
            setSurekListen(object : WGDeleteDialog.OnClickListen {
                override fun onClickAgree() {
                    Toast.makeText(this@WGProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    mHandler?.postDelayed(clearDataAndExitTask, 3000)
                }
            })
            show()
        }
    }


    /** 桌面设置权限 */
    private fun getbz() {
        // Rechecked on every onResume and on the REQUEST_CODE_SET_WALLPAPER result.
        if (YZAppRomutils.isWallpaperSet(this)) {
            findViewById<TextView>(R.id.tv_bz).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
            findViewById<TextView>(R.id.tv_bz).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_bz).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = true
            findViewById<TextView>(R.id.tv_bz).isSelected = false
        }
    }

    /** 使用情况权限 */
    private fun getUsage() {
        // Both checks must pass for the row to show as opened. If either fails, the row stays
        // clickable.
        if (YZLockUtil.hasUsageAccessSettings(this) && YZLockUtil.isStatAccessPermissionSet(this)
        ) {
            findViewById<TextView>(R.id.tv_bat_usage).text = "已开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = true
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_bat_usage).text = "去开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = false
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = true
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Exceptions from the super call or any refresh are swallowed, and unknown request codes
        // are ignored. onResume runs after this method, so most rows are checked a second time.
        try {
            super.onActivityResult(requestCode, resultCode, intent)
            when (requestCode) {
                REQUEST_NOTIFA -> getStatu()
                REQUEST_BACKRUN -> getWhite()
                REQUEST_CODE_SET_WALLPAPER -> getbz()
                RESULT_ACTION_USAGE_ACCESS_SETTINGS -> getUsage()
            }
        } catch (e: Exception) {

        }
    }
}
