/*
 * Shows one agreement page: the key extra picks a protocol type, the agreement config is fetched
 * in a main-thread coroutine, and the URL of the entry with that type is loaded into the WebView,
 * with the title extra labelling the bar. The coroutine looks up the WebView by id only when the
 * response arrives. The job is kept so that onDestroy can cancel a fetch that has not finished.
 */
package com.rs.weather.microcosmic.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.api.NEW_URL
import com.rs.weather.microcosmic.api.WGRetrofitClient
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Agreement page: asks the agreement config for the URL of the protocol type that the key names
 * and loads it in a WebView.
 */
class WGWebActivity : WGBaseActivity() {
    private var loadJob: Job? = null

    override fun setLayoutId(): Int = R.layout.wg_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar(intent.getStringExtra(TITLE))
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
    }

    override fun initData() {
        // A key that is missing or not in PROTOCOL_TYPES gives a null type here.
        val type = PROTOCOL_TYPES[intent.getStringExtra(KEY)]
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            val url = try {
                // An exception, an empty response or no entry with a matching type all end as a
                // null URL, which shows the failure toast.
                WGRetrofitClient(NEW_URL).service.getAgreementConfig().apiData()?.find { it.protocolType == type }?.protocolUrl
            } catch (e: Exception) {
                null
            }
            if (url.isNullOrEmpty()) {
                ToastUtils.showShort("协议加载失败，请稍后重试")
            } else {
                findViewById<WebView>(R.id.web_view).loadUrl(url)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
    }

    companion object {
        const val KEY = "key"
        const val TITLE = "title"

        /** WGAgreementqConfig.protocolType of each agreement key. */
        val PROTOCOL_TYPES = mapOf(
            "privacy_agreement" to 1,
            "user_agreement" to 2,
            "sdk_list_agreement" to 3,
            "detailed_list_agreement" to 4
        )
    }
}
