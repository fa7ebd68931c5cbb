/*
 * Lets the user add a city to the weather app by typing a name, by two fragment pages in a
 * ViewPager2, or by taking a device location fix. initView wires the tabs, the search list and the
 * click handlers, and registers an Observer on the YZLocationUtils singleton. The observer acts
 * only after requestLocation has set isRequLocation. A picked city is stored through
 * YZCityUtils.insertCity, and a fix through YZCityUtils.updateLocation. A pick, or a fix that
 * reaches showLocationSuccessDialog, posts a "city_select" WGMessageEvent 100 ms later through
 * mHandler, starts MainActivity and finishes. Permission and GPS prompts lead back into
 * requestLocation when permission is granted or when location settings return with GPS on.
 */
package com.rs.weather.microcosmic.ui.adress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.ui.MainActivity
import com.rs.weather.microcosmic.ui.adress.dialog.WGLocationDialog
import com.rs.weather.microcosmic.ui.adress.dialog.WGRequestLocationPermissionDialog
import com.rs.weather.microcosmic.ui.base.WGBaseVMActivity
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YLogUtils
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZLocationUtils
import com.rs.weather.microcosmic.util.isInternetAvailable
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ

import java.util.Observable
import java.util.Observer

import com.common.lib.util.keyboard.KeyboardUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_city_select.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @Description: 城市选择
 */
class WGCitySelectActivity : WGBaseVMActivity<WeatherViewModelYZ>() {

    /**
     * Overwritten from the intent extra in initView. It decides whether a fix starts by itself
     * when permission is already granted, and where onBackPressed goes.
     */
    private var fromType = TYPE_FROM_HOME

    /**
     * Runs the delayed EventBus posts on the main thread. onDestroy clears every callback still
     * queued here by passing a null token.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private lateinit var viewpagerAdapter: WGBaseFragmentAdapter

    /**
     * Set to true only in showLocationPermissionDialog and never reset in this class.
     */
    private var isShowPermissionDialog = false

    private val searchAddressAdapter by lazy { WGSearchCityAdapter(R.layout.item_search_address) }
    /**
     * Stays null until the first requestLocation call, so the ?. calls in the observer and in
     * updateLocationFailed do nothing before then.
     */
    private var locationDialog: WGLocationDialog? = null

    override fun setLayoutId(): Int = R.layout.activity_city_select

    override fun initView(savedInstanceState: Bundle?) {

        YZStatusBarUtil.setPaddingSmart(this, toolbar)
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        // The label starts with the stored location city, if any selected city has isLocation set.
        // A non-empty district wins, so district "" with city X shows X. With no such city the
        // label keeps its layout text.
        YZCityUtils.getSelectCitys()?.find { it.isLocation }?.let {
            if (TextUtils.isEmpty(it.district)) {
                tvLocationFailed.text = it.city
            } else {
                tvLocationFailed.text = it.district
            }
        }
        // Registered before any requestLocation call so the first fix is delivered here. It is
        // removed again in onBackPressed and in onDestroy.
        YZLocationUtils.instance.setObserver(observer)
        val fragmentList = mutableListOf<Fragment>()
        // With permission already granted, only splash launches start a fix here. Home launches
        // wait for a tap on tvStartLocation.
        if (checkPermission()) {
            if (fromType == TYPE_FROM_SPLASH) {
                requestLocation()
            }
        } else {
            if (!isShowPermissionDialog) {
            }
        }
        // The page order must stay as is: index 0 is the hot-city page and index 1 the level-query
        // page, which setCurrentItem(0/1) and switchTab rely on.
        fragmentList.add(WGHotCityFragment().apply { setFromType(fromType) })
        fragmentList.add(WGCityLevelQueryFragment().apply { this.fromType = this@WGCitySelectActivity.fromType })

        viewpagerAdapter =
            WGBaseFragmentAdapter(this, supportFragmentManager, fragmentList)
        vpSelectAddress.adapter = viewpagerAdapter

        // Swipes and tab taps both end here, so the tab styling always follows the visible page.
        vpSelectAddress.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })

        YZRxUtils.doubleClick(tvHotCity, object : YZRxUtils.OnEvent {

            override fun onEventClick() {
                vpSelectAddress.setCurrentItem(0)
            }

        })

        YZRxUtils.doubleClick(tvLevelQuery, object : YZRxUtils.OnEvent {

            override fun onEventClick() {
                vpSelectAddress.setCurrentItem(1)
            }
        })

        YZRxUtils.doubleClick(tvCancel, object : YZRxUtils.OnEvent {

            override fun onEventClick() {
                onBackPressed()
            }
        })

        YZRxUtils.doubleClick(tvStartLocation, object : YZRxUtils.OnEvent {

            override fun onEventClick() {
                // With permission, starts a fix at once. Without it, shows the explanation dialog,
                // whose confirm button calls requestPermission.
                if (checkPermission()) {
                    requestLocation()
                } else {
                    showLocationPermissionDialog()
                }
            }
        })

        rvSearchAddress.run {
            layoutManager = LinearLayoutManager(this@WGCitySelectActivity)
            adapter = searchAddressAdapter
        }

        searchAddressAdapter.setEmptyView(R.layout.layout_null_address_search)

        searchAddressAdapter.setOnItemClickListener { adapter, view, position ->

            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // Taps within 2000 ms of the last accepted tap are dropped. A tap at t=0 is accepted
            // and sets clickTime=0; a tap at t=1500 gives 1500 < 2000 and returns; a tap at t=2100
            // goes through.
            if (System.currentTimeMillis() - clickTime < 2000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            // adapter.data holds the WGAdressManagerBean list last passed to setNewAddressList.
            val addressBean = adapter.data[position] as WGAdressManagerBean
            val addressList = YZCityUtils.getSelectCitys()

            // The check is for exactly 10, so a list of 9 still lets this insert make it 10.
            if (addressList.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }

            var isSelect = false
            // Duplicates are matched by code only. TextUtils.equals also counts two null codes as
            // equal.
            addressList.forEach {
                if (TextUtils.equals(addressBean.code, it.code)) {
                    isSelect = true
                }
            }

            if (isSelect) {
                ToastUtils.showLong("当前城市已存在")
            } else {
                YZCityUtils.insertCity(addressBean)
                // The event carries the picked cityId and runs 100 ms later, after startActivity
                // and finish have already been called on this pass.
                mHandler.postDelayed({
                    EventBus.getDefault()
                        .post(WGMessageEvent(addressBean.cityId, "city_select"))

                }, 100)
                val intent = Intent(this@WGCitySelectActivity, MainActivity::class.java)
                // CLEAR_TOP brings an existing MainActivity to the front and clears any activities
                // above it in the task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }

        etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Emptying the field only hides the list; the last results stay in the adapter.
                if (TextUtils.isEmpty(s.toString())) {
                    rvSearchAddress.visibility = View.GONE
                } else {
                    // Only an exact match of one of these bare words shows the toast, and the list
                    // and its results are left as they were. Longer text that contains these words
                    // is still searched.
                    if ("中国" == s.toString() || "省" == s.toString() || "市" == s.toString() || "区" == s.toString() || "县" == s.toString()) {
                        ToastUtils.showLong("请输入具体城市名称")
                    } else {
                        // A search runs on every keystroke. The adapter gets the query text before
                        // the new results from YZCityUtils.getCitesByName replace the old ones.
                        searchAddressAdapter.setSearchText(s.toString())
                        rvSearchAddress.visibility = View.VISIBLE
                        setNewAddressList(YZCityUtils.getCitesByName(s.toString()))
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }


    /**
     * Position 0 styles tvHotCity as active: blue text, full alpha, 17sp and its indicator shown.
     * tvLevelQuery then gets black text, 0.5 alpha, 16sp and a hidden indicator. Any position
     * other than 0 or 1 leaves both tabs inactive.
     */
    private fun switchTab(position: Int) {
        tvHotCity.setTextColor(if (position == 0) Color.parseColor("#5099FF") else Color.BLACK)
        tvHotCity.alpha = if (position == 0) 1f else 0.5f
        tvHotCity.textSize = if (position == 0) 17f else 16f
        viewHotCity.visibility = if (position == 0) View.VISIBLE else View.GONE
        tvLevelQuery.setTextColor(if (position == 1) Color.parseColor("#5099FF") else Color.BLACK)
        tvLevelQuery.alpha = if (position == 1) 1f else 0.5f
        tvLevelQuery.textSize = if (position == 1) 17f else 16f
        viewLevelQuery.visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    override fun initVM(): WeatherViewModelYZ =
        getViewModel()

    override fun initData() {}

    override fun startObserve() {}

    private val observer: Observer = object : Observer {

        override fun update(o: Observable?, arg: Any?) {

            // Updates are ignored until requestLocation sets isRequLocation. Once set, this class
            // never clears the flag.
            if (!isRequLocation) return

            // The cast holds because this observer is only ever registered on
            // YZLocationUtils.instance.
            val city = (o as YZLocationUtils).city
            // Only state 1 is treated as a fix; every other state goes to updateLocationFailed.
            when (city.state) {

                1 -> {
                    // Queried before updateLocation, so the result reflects the stored location
                    // city as it was before this fix. A non-null result is passed on as
                    // isFromSystem.
                    val isFromSys = YZCityUtils.queryLocationCity()
                    if (TextUtils.isEmpty(city.district)) {
                        tvLocationFailed.text = city.city
                    } else {
                        tvLocationFailed.text = city.district
                    }
                    // Return 1 finishes into MainActivity, 2 only marks the dialog as successful
                    // and stays on this screen, and 0 fails. Any other value changes nothing
                    // beyond the label.
                    when (YZCityUtils.updateLocation(city)) {

                        1 -> {
                            // Prefers a non-empty district, falls back to the city, then to an
                            // empty string, matching the label set just above.
                            tvLocationFailed.text = city.district?.ifEmpty { null } ?: city.city ?: ""
                            showLocationSuccessDialog(
                                city.district?.ifEmpty { null } ?: city.city ?: "",
                                isFromSys != null
                            )
                        }
                        2 -> {
                            locationDialog?.setState(WGLocationDialog.TYPE_SUCCESS)
                        }
                        0 -> {
                            updateLocationFailed()
                        }
                    }

                }
                else -> {
                    updateLocationFailed()
                }
            }
        }
    }

    private var isClick = false

    private var clickTime = 0L

    @SuppressLint("CheckResult")
    fun requestPermission(vararg permissions: String) {
        // requestEach emits one result per permission, so a branch can run once for each of the
        // three. For example, two grants and one permanent denial give two requestLocation calls
        // and one settings screen.
        RxPermissions(this)
            .requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
            )
            .subscribe(Consumer { permission ->
                if (permission.granted) {
                    onPermissionSuccess()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    onPermissionFail()
                } else {
                    toSetting()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 999 is the request code that toSystemGPS uses. A fix starts only if the GPS provider is
        // now enabled, whatever the resultCode.
        if (requestCode == 999 && isGps()) {
            requestLocation()
        }
    }

    /**
     * True when the permission is denied; hasPermissions stops at the first such one.
     */
    private fun isPermissionDenied(permission: String) =
        (ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED)

    /**
     * Returns true for an empty argument list, and stops checking at the first denied permission.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        permissions.forEach {
            if (isPermissionDenied(it)) {
                return false
            }
        }
        return true
    }

    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /**
     * Only GPS_PROVIDER is checked; the state of other location providers is not considered.
     */
    private fun isGps(): Boolean {
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    private fun onPermissionSuccess() {
        requestLocation()
    }

    override fun onBackPressed() {
        // The observer is removed first, so no later location update reaches this finishing
        // screen.
        YZLocationUtils.instance.deleteObserver(observer)
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this@WGCitySelectActivity, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            startActivity(
                Intent(
                    this@WGCitySelectActivity,
                    WGCityManagerActivity::class.java
                )
            )
            finish()
        }
    }

    private var isRequLocation = false
    private fun requestLocation() {
        // The dialog is shown before the fix starts, so locationDialog exists before the observer
        // can call setState on it.
        showLocationDialog()
        isRequLocation = true
        YZLocationUtils.instance.startLocation()


    }

    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        val requestLocationPermissionDialog = WGRequestLocationPermissionDialog()
        requestLocationPermissionDialog.onLocationDialogClickListener = object :
            WGRequestLocationPermissionDialog.OnLocationDialogClickListener {

            override fun onLocationDialogConfirm() {
                requestPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("您已取消自动定位，请手动选择城市")
            }
        }

        requestLocationPermissionDialog.show(
            supportFragmentManager,
            ""
        )
    }


    /**
     * Opens this app's details page in system settings. No result comes back to this activity.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    //跳转到系统设置页面
    private fun toSystemGPS() {
        // Reuses the permission dialog class to ask the user to turn on location. Confirm opens
        // location settings with request code 999, which onActivityResult handles.
        val requestLocationPermissionDialog = WGRequestLocationPermissionDialog()
        requestLocationPermissionDialog.onLocationDialogClickListener = object :
            WGRequestLocationPermissionDialog.OnLocationDialogClickListener {

            override fun onLocationDialogConfirm() {

                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)

            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }
        }

        requestLocationPermissionDialog.show(
            supportFragmentManager,
            ""
        )
    }

    fun setNewAddressList(address: List<WGAdressManagerBean>) {
        // The results are copied into a mutable list, which replaces the adapter's previous
        // results.
        searchAddressAdapter.setNewInstance(address.toMutableList())
    }

    companion object {

        const val KEY_TYPE = "keyType"

        const val TYPE_FROM_SPLASH = 0
        const val TYPE_FROM_HOME = 1

        /**
         * Any type other than TYPE_FROM_SPLASH behaves like a home launch: no fix starts by
         * itself, and back goes to WGCityManagerActivity.
         */
        fun show(context: Context, type: Int) {
            context.startActivity(Intent(context, WGCitySelectActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
            })
        }
    }

    /**
     * One dialog instance is reused, so setState calls from the observer reach the dialog that is
     * on screen. requestEach reports each permission, so a grant calls this up to three times in a
     * row: the dialog is added at once and only when it is not on screen yet.
     */
    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = WGLocationDialog()
        }
        if (locationDialog?.isAdded != true) locationDialog?.showNow(supportFragmentManager, "")
    }

    override fun finish() {
        // Falls back to a fresh View when nothing has focus, so the call always gets a view.
        KeyboardUtils.hideKeyboard(this.currentFocus ?: View(this))
        super.finish()
    }

    fun showLocationSuccessDialog(address: String, isFromSystem: Boolean) {
        // The dialog gets the success state and the address, then the activity finishes at once.
        // The EventBus post with id 1 runs 100 ms later.
        locationDialog?.setState(WGLocationDialog.TYPE_SUCCESS, address)
        mHandler.postDelayed({
            EventBus.getDefault().post(WGMessageEvent(1, "city_select"))
        }, 100)
        val intent = Intent(this@WGCitySelectActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        // A pick or a fix finishes without onBackPressed, which removes it too.
        YZLocationUtils.instance.deleteObserver(observer)
    }

    fun updateLocationFailed() {
        YLogUtils.e("test 0000")
        // The failure label is picked by checking the network first, then GPS. With the network up
        // and GPS off, the user gets the label, a toast and the GPS prompt; only that branch opens
        // a dialog.
        if(isInternetAvailable()){
            //有网络
            if(isGps()){
                //已开启GPS 定位失败
                tvLocationFailed.text = "定位失败"
            }else{
                //未开启GPS
                tvLocationFailed.text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        }else{
            //无网络
            tvLocationFailed.text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }

        // TYPE_FAILED is set on every failure path, after the label has been updated.
        locationDialog?.setState(WGLocationDialog.TYPE_FAILED)
    }
}
