/*
 * Resolves the device's current city and broadcasts it to observers through the shared city
 * object. startLocation asks the AMap client for one high-accuracy fix, and mLocationListener
 * copies the result into city. getIpLocation is an alternative: it fetches an IP-based lookup over
 * HTTP and hands the parsed bean to mHandler, which resolves the city id on the main thread. Both
 * paths end by setting state to 1 or 0, calling setChanged and notifying observers with no
 * argument, so observers read instance.city themselves. The single instance is created lazily, and
 * constructing it also builds the location client.
 */
package com.rs.weather.microcosmic.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.WGCityBean
import com.rs.weather.microcosmic.bean.WGIpCityBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Observable
import java.util.Observer

class YZLocationUtils private constructor() : Observable() {

    lateinit var mLocationOption: AMapLocationClientOption
    lateinit var mLocationClient: AMapLocationClient
    /**
     * Both lookup paths share this object and change it in place. On failure only state is set to
     * 0, so the other fields keep the values of the last successful fix.
     */
    var city: WGCityBean = WGCityBean()

    /**
     * The init block runs this and is declared after mLocationListener, so the listener passed
     * here is already assigned. Moving the init block above the property would pass null.
     */
    private fun init() {
        //初始化client
        mLocationClient = AMapLocationClient(WGApplication.contextHolder.contextDelegate)
        mLocationClient.setLocationListener(mLocationListener)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Each startLocation call yields one fix, and the listener also stops the client after
        // every callback.
        mLocationOption.isOnceLocation = true
        mLocationOption.isOnceLocationLatest = true
        // The listener reads province, city, district and adCode, so address data must be
        // requested.
        mLocationOption.isNeedAddress = true
        // The timeout is in milliseconds, so this is 10 seconds.
        mLocationOption.httpTimeOut = 10000
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /*
   * 位置发生变化的监听
   */
    var mLocationListener: AMapLocationListener = AMapLocationListener { aMapLocation ->
        if (aMapLocation != null) {
            // Any non-zero errorCode goes to the failure branch below.
            if (aMapLocation.errorCode == 0) {
                Log.e(TAG, "province:" + aMapLocation.province + "=city:" + aMapLocation.city + "=district" + aMapLocation.district)
                // 可在其中解析amapLocation获取相应内容。
                if (TextUtils.isEmpty(aMapLocation.adCode)) {
                    // A fix without an adCode cannot be given a city code, so it is reported as a
                    // failure.
                    Log.e(TAG, "失败" + aMapLocation.errorInfo.toString())
                    city.state = 0
                    // setChanged must come first, because Observable.notifyObservers does nothing
                    // unless the changed flag is set, and it clears the flag after notifying.
                    this.setChanged()
                    this.notifyObservers()
                } else {
                    // 三级城市编码
                    if (aMapLocation.city.contains("香港")) {

                        // For Hong Kong and Macau the district is cleared and a fixed code is
                        // stored in place of adCode.
                        city.province = aMapLocation.province
                        city.district = null
                        city.city = aMapLocation.city
                        city.state = 1
                        city.code = "810000"
                    } else if (aMapLocation.city.contains("澳门")) {

                        city.province = aMapLocation.province
                        city.district = null
                        city.city = aMapLocation.city
                        city.state = 1
                        city.code = "820000"
                    } else {
                        // Everywhere else, adCode is stored as the code together with all three
                        // name levels.
                        city.province = aMapLocation.province
                        city.city = aMapLocation.city
                        city.district = aMapLocation.district
                        city.state = 1
                        city.code = aMapLocation.adCode
                    }
                    this.setChanged()
                    this.notifyObservers()
                }
            } else {
                Log.e(
                    TAG,
                    "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo
                )
                city.state = 0
                this.setChanged()
                this.notifyObservers()
            }
        }
        // The client is stopped after every callback, including a null location, so a later
        // startLocation begins a fresh request.
        mLocationClient?.stopLocation()
    }

    // 监听器初始化之后再创建定位客户端
    init {
        init()
    }

    companion object {

        private const val TAG = "LocationUtils"
        private const val GET_IP_CITY = 2
        private const val GET_IP_CITY_FAIL = 1

        /**
         * The handler is built on the main looper, so IP results arriving on the HTTP callback
         * thread update city and notify observers on the main thread.
         */
        val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                GET_IP_CITY_FAIL -> {
                    instance.city.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                GET_IP_CITY -> {
                    // In the shown code, GET_IP_CITY messages always carry the WGIpCityBean set in
                    // getIpLocation.
                    val bean = msg.obj as WGIpCityBean
                    // A cid with no matching city gives "", which is reported as a failure. The
                    // lookup is city-level, so the code is the cid and no province or district
                    // of an earlier fix is kept.
                    val cityName = YZCityUtils.findCityById(bean.cid)
                    Log.e("LocationUtils==", cityName)
                    if (cityName.isEmpty()) {
                        instance.city.state = 0
                    } else {
                        instance.city.state = 1
                        instance.city.city = cityName
                        instance.city.code = bean.cid
                        instance.city.province = null
                        instance.city.district = null
                    }
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks the message as handled.
            return@Callback true
        })

        /**
         * The first access constructs the singleton and so creates the location client. The lock
         * keeps concurrent first calls from building two instances.
         */
        val instance: YZLocationUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            YZLocationUtils()
        }
    }

    /**
     * Stopping first cancels any request in progress, so each call starts exactly one new
     * single-fix request.
     */
    fun startLocation() {
        //启动定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    /**
     * Observers receive update with a null argument and must read instance.city themselves.
     */
    fun setObserver(observer: Observer) {
        this.addObserver(observer)
    }

    fun getIpLocation() {
        // A new client is made for each call. The reply arrives on a background thread, so every
        // outcome is posted to mHandler instead of touching city here.
        val mOkHttpClient = OkHttpClient()//创建OkHttpClient对象。
        val request = Request.Builder()
            .url("http://pv.sohu.com/cityjson?ie=utf-8")
            .build()//创建Request 对象。
        val call = mOkHttpClient.newCall(request)//得到Call 对象。
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(GET_IP_CITY_FAIL)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()
                Log.e("LocationUtils", json!!)
                try {
                    // The body is expected to be a script assignment wrapping a JSON object;
                    // anything else counts as a failure.
                    if (!TextUtils.isEmpty(json) && json.contains("var returnCitySN = ")) {
                        // 去掉 JS 变量声明和结尾分号，只保留 JSON
                        val jo = json.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", jo)
                        // A parse that yields null, such as one of blank text, fails the is-Any
                        // check and is reported as a failure.
                        val o: Any? = Gson().fromJson(jo, Any::class.java)
                        if (o is Any) {
                            val result = Gson().fromJson(jo, WGIpCityBean::class.java)
                            val msg = Message.obtain()
                            msg.what = GET_IP_CITY
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        } else {
                            mHandler.sendEmptyMessage(GET_IP_CITY_FAIL)
                        }
                    } else {
                        mHandler.sendEmptyMessage(GET_IP_CITY_FAIL)
                    }
                } catch (e: Exception) {
                    // Malformed JSON from either parse ends here and is reported as a failure.
                    mHandler.sendEmptyMessage(GET_IP_CITY_FAIL)
                }

            }
        })
    }

}
