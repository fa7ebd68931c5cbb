/*
 * Shows the user's saved cities in a swipeable list, where a city can be deleted, made the
 * default, reordered by drag or picked to view, with extra rows for settings, feedback and an
 * update check. Each edit goes through YZCityUtils, and setData then reloads the list from
 * YZCityUtils.getSelectCitys(), so the stored list decides what is shown. Leaving the screen posts
 * a WGMessageEvent on EventBus through mHandler after 100 ms and then finishes. The flags change
 * and isDefoultChange are set while the user works and decide in onBackPressed which event is
 * sent.
 */
package com.rs.weather.microcosmic.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.api.NEW_URL
import com.rs.weather.microcosmic.api.WGApiResult
import com.rs.weather.microcosmic.api.WGRetrofitClient
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.bean.WGUpdateBean
import com.rs.weather.microcosmic.bean.WGUpdateInfoBean
import com.rs.weather.microcosmic.bean.WGUpdateRequest
import com.rs.weather.microcosmic.dialog.WGNewVersionDialog
import com.rs.weather.microcosmic.ui.base.WGBaseVMActivity
import com.rs.weather.microcosmic.ui.mine.WGFeedbackActivity
import com.rs.weather.microcosmic.ui.mine.WGProtectActivity
import com.rs.weather.microcosmic.util.AppUtils
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YZAppSizeUtils
import com.rs.weather.microcosmic.util.YZChannelUtil
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Collections

/**
 *
 * 城市管理界面
 *
 */
class WGCityManagerActivity : WGBaseVMActivity<WeatherViewModelYZ>() {

    /**
     * Created on first use in initView; this one instance backs the list, the edit-mode toggle and
     * the drag handler's swaps.
     */
    private val adapter by lazy {
        WGCityManagerAdapter()
    }
    /**
     * Nullable but only ever set to false or true here, and onBackPressed unwraps it with !!. It
     * turns true when edit mode is entered and is never reset, so after one edit session back
     * always sends an event.
     */
    private var change: Boolean? = false          //城市是否发生变化
    /**
     * Set only after updateCity succeeds; onBackPressed then sends the default city's id instead
     * of the generic change event.
     */
    var isDefoultChange = false
    /**
     * Main-looper handler for the delayed EventBus posts; onDestroy removes every callback it
     * still holds.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Never reset, because the screen closes right after the first accepted city tap.
     */
    var isClick = false
    override fun setLayoutId(): Int = R.layout.activity_city_manager_yz

    override fun initView(savedInstanceState: Bundle?) {
        YZStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_top))
        //添加
        findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        //编辑
        findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        //完成
        findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
        findViewById<SwipeRecyclerView>(R.id.recycler_city).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.recycler_city).adapter = adapter

        // Add and remove animations last 1000 ms each instead of the default duration.
        val defaultitemanimator = DefaultItemAnimator()
        defaultitemanimator.addDuration = 1000
        defaultitemanimator.removeDuration = 1000
        findViewById<SwipeRecyclerView>(R.id.recycler_city).itemAnimator = defaultitemanimator
        adapter.setEmptyView(R.layout.layout_empty_city_recycler)
        /**
         * 城市列表点击事件
         */
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val bean = baseQuickAdapter.data[position]
            // Unchecked cast: a row that is not a WGAdressManagerBean throws ClassCastException
            // here.
            bean as WGAdressManagerBean
            when (view.id) {
                R.id.tv_delete -> {
                    // Checks run in order: location city, default city, then the only stored city;
                    // the first match shows its toast and stops, so deleteCity is reached only for
                    // an ordinary city that is not the sole entry.
                    if (bean.isLocation) {
                        ToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (bean.isDefault) {
                        ToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }
                    //避免出现删除所有城市，使列表为空
                    if (YZCityUtils.getSelectCitys().size == 1){
                        ToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    //这里是删除城市的方法，成功后就要对列表重新加载
                    if (YZCityUtils.deleteCity(bean)) {
                        // The list is reloaded only when deleteCity reports success; on false the
                        // rows stay as they were.
                        setData()
                    }
                }
                R.id.tv_default -> {
                    //点击城市设置为默认城市
                    if (YZCityUtils.updateCity(bean)) {
                        //默认城市变化
                        isDefoultChange = true
                        //设置默认值后就要对列表重新加载
                        setData()
                    }
                }
                R.id.tv_city -> {
                    // In edit mode a tap on the name does nothing, so the screen is not closed
                    // mid-edit.
                    if (adapter.edit) {
                        return@setOnItemChildClickListener
                    }
                    //防重复点击
                    if (isClick) return@setOnItemChildClickListener
                    isClick = true
                    //延迟通知所选城市，然后关闭本页
                    mHandler.postDelayed({
                        EventBus.getDefault()
                            .post(WGMessageEvent(bean.cityId, "city_select"))
                    }, 100)
                    // finish() runs at once while the event goes out 100 ms later on the main
                    // looper.
                    finish()
                }
            }
        }
        /**
         * 城市列表移动事件
         */
        findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {

            }
            //移动
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                // Row 0 is pinned: a drag from or onto position 0 is refused. Example: dragging
                // row 2 onto row 1 swaps entries 2 and 1, saves the order and animates the move;
                // dragging row 1 onto row 0 returns false and nothing changes.
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                }
                Collections.swap(adapter.data, fromPosition, toPosition);
                // The swapped list is saved on every step of a drag, not only when the drag ends.
                YZCityUtils.setCitys(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true
            }
        });

        // Routed through onBackPressed so the same event rules run as for the system back key.
        YZRxUtils.doubleClick(findViewById<ImageButton>(R.id.ibn_back), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        //搜索跳转界面
        YZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_search), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // The city search screen is opened as from home and this screen is closed, so
                // the user comes back through the new screen rather than to this list.
                WGCitySelectActivity.show(this@WGCityManagerActivity,WGCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        //添加跳转界面
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_add), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Logs an analytics event, then opens the same search screen as ll_search and
                // closes this list.
                MobclickAgent.onEvent(this@WGCityManagerActivity,"wxtq_tjcs")
                WGCitySelectActivity.show(this@WGCityManagerActivity,WGCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        //编辑模式
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.tv_edit), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGCityManagerActivity,"wxtq_bjcs")
                // Entering edit mode alone marks the list as changed, even if nothing is later
                // deleted or moved.
                change = true
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_edit).visibility =View.GONE
                findViewById<ImageView>(R.id.btn_finish).visibility =View.VISIBLE
                // Reordering by long press is possible only while editing; btn_finish turns it off
                // again.
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = true
            }
        })
        //完成
        YZRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_finish), object : YZRxUtils.OnEvent {
            override fun onEventClick() {

                // Leaving edit mode keeps change as true, so back still sends its event.
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()

                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility =View.GONE
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = false

            }
        })
        //设置
        YZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_setting), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGCityManagerActivity,"setting")
                startActivity(Intent(this@WGCityManagerActivity,WGProtectActivity::class.java))
            }
        })
        //意见反馈
        YZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_feedback), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGCityManagerActivity,"yjfk")
                startActivity<WGFeedbackActivity>()
            }
        })
        //更新版本
        YZRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_updateVersion), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WGCityManagerActivity,"jcgx")
                updateVervion()
            }
        })
        // First fill of the list, after all listeners are attached.
        setData()
    }

    override fun initData() {

    }

    /**
     * 设置数据
     */
    private fun setData() {
        // Replaces the adapter's rows with the stored list; the drag handler then swaps entries
        // inside this same list.
        adapter.setNewInstance(YZCityUtils.getSelectCitys())
    }

    override fun startObserve() {}

    override fun initVM(): WeatherViewModelYZ = getViewModel()

    override fun onBackPressed() {
        val selectCitys = YZCityUtils.getSelectCitys()
        // An event is sent when edit mode was entered or no city is left. The default city's id is
        // sent only if a default was set here, one is found and its id is not 0; otherwise -1 with
        // city_select_change is sent. Example: after entering edit mode and making city 101
        // default, back posts (101, city_select); after only reordering, it posts (-1,
        // city_select_change).
        if (change!! || selectCitys.isEmpty()) {
            //通过EventBus发送默认城市数据
            val find = selectCitys.find {
                it.isDefault
            }
            if (isDefoultChange && find!=null && find.cityId != 0) {
                mHandler.postDelayed({
                    EventBus.getDefault()
                        .post(WGMessageEvent(find!!.cityId, "city_select"))
                },100)
            } else {
                //通知城市列表已变化
                mHandler.postDelayed({
                    EventBus.getDefault()
                        .post(
                            WGMessageEvent(
                                -1,
                                "city_select_change"
                            )
                        )
                },100)

            }
        }
        // Finishes whether or not an event was posted.
        finish()
    }
    /**
     * Kept so onDestroy can dismiss a still-open dialog.
     */
    var versionDialog :WGNewVersionDialog? = null
    /**
     * Each call of updateVervion replaces this, so onDestroy cancels only the latest request.
     */
    var updateJob: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
        versionDialog?.dismiss()
    }

    /**
     * 检查软件更新
     */
    fun updateVervion(){
        // The request names the app source, the install channel and the config key whose value
        // holds the version info.
        val updateRequest = WGUpdateRequest()
        updateRequest.appSource = "wgtq"
        updateRequest.channelName = YZChannelUtil.getChannel(this)
        updateRequest.configKey = "version_message_info"
        // A new scope on the main dispatcher, not tied to the activity lifecycle; only
        // updateJob.cancel() in onDestroy stops it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            val result: WGApiResult<WGUpdateBean>
            try {
                // A failed request is caught here, shows the service error toast and ends the
                // coroutine.
                result = WGRetrofitClient(NEW_URL).service.getUpdate(updateRequest)
            }catch (e:Exception){
                ToastUtils.showShort("服务异常，请稍后重试")
                return@launch
            }
            try {
                // Non-200 code, null data, empty configValue, status other than 1 or isUpdata
                // returning false all end in the up-to-date toast; a null message or versionId
                // shows nothing.
                if (result.code == 200 && result.data!=null) {
                    val data = result.data as WGUpdateBean
                    val configValue = data.configValue
                    if (configValue.isNullOrEmpty()){
                        ToastUtils.showShort("您已是最新版本")
                        return@launch
                    }
                    // configValue holds a JSON string parsed into WGUpdateInfoBean; malformed JSON
                    // throws and reaches the outer catch.
                    val message = Gson().fromJson(data.configValue, WGUpdateInfoBean::class.java)
                    if (data.status==1){
                        if (message != null && message.versionId != null){
                            val appVersionName = AppUtils.getAppVersionName()
                            val versionId = message.versionId
                            // isUpdata is given the installed version name and versionId; only a
                            // true result builds and shows the dialog.
                            if (YZAppSizeUtils.isUpdata(appVersionName, versionId!!)){
                                // versionBody, downloadUrl and mustUpdate are force-unwrapped. If
                                // any of them is null, the outer catch shows the service error
                                // toast instead of the dialog.
                                versionDialog = WGNewVersionDialog(this@WGCityManagerActivity,versionId
                                    , message.versionBody!!, message.downloadUrl!!
                                    , message.mustUpdate!!)
                                versionDialog!!.show()
                            }else{
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }
                    }else{
                        ToastUtils.showShort("您已是最新版本")
                    }
                }else{
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // Covers failures in parsing and in building or showing the dialog, with the same
                // toast as a failed request.
                ToastUtils.showShort("服务异常，请稍后重试")
            }
        }
    }
}
