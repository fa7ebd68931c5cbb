/*
 * Sends user feedback: the submit tap, wired through YZRxUtils.doubleClick, checks the text and
 * hands a WGFeedbackBean to the view model. The reply comes back through feedbackLiveData, which
 * startObserve watches once WGBaseVMActivity has run initView and initData. Success shows thanks
 * and closes the screen; any other result shows a failure and keeps the input for another try.
 */
package com.rs.weather.microcosmic.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGFeedbackBean
import com.rs.weather.microcosmic.bean.base.WGResultData
import com.rs.weather.microcosmic.ui.base.WGBaseVMActivity
import com.rs.weather.microcosmic.util.AppUtils
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.vm.FeedbackViewModelYZ
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 意见反馈: sends the text and an optional contact through FeedbackViewModelYZ; closes once the
 * server has taken it.
 */
class WGFeedbackActivity : WGBaseVMActivity<FeedbackViewModelYZ>() {

    override fun setLayoutId(): Int = R.layout.wg_activity_feedback

    /**
     * Runs before super.onCreate, so mViewModel exists before any view is built.
     */
    override fun initVM(): FeedbackViewModelYZ = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("意见反馈")
        YZRxUtils.doubleClick(findViewById(R.id.tv_feedback_submit), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                submit()
            }
        })
    }

    override fun initData() {}

    override fun startObserve() {
        // Bound to this activity's lifecycle, so no update arrives after it is destroyed.
        mViewModel.feedbackLiveData.observe(this) {
            if (it is WGResultData.Success) {
                ToastUtils.showShort("提交成功，感谢您的反馈")
                finish()
            } else {
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }

    private fun submit() {
        val text = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
        // The text is trimmed, so whitespace alone is refused too; the contact may stay empty.
        if (text.isEmpty()) {
            ToastUtils.showShort("请输入反馈内容")
            return
        }
        mViewModel.feedback(WGFeedbackBean().apply {
            deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            appSource = "wgtq"
            appVersion = AppUtils.getAppVersionName()
            content = text
            contactInformation = findViewById<EditText>(R.id.et_feedback_contact).text.toString().trim()
        })
    }
}
