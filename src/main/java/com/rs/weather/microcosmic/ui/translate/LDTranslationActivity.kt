/*
 * Shows a photographed page, sends it for image translation, and lets the user flip between the
 * photo and the translated image that comes back. The photo path and language pair arrive as
 * intent extras. If a path is present, startTranslation compresses the file and fetches an access
 * token with the stored ak/sk, then getTranslation posts the multipart request and decodes the
 * Base64 image in the reply. Both network steps run in one MainScope, and onDestroy cancels it
 * along with the hint countdown. A failed request or a reply without an image shows one tip dialog
 * whose confirm closes the screen, and back, close and retake also close it only after
 * confirmation.
 */
package com.rs.weather.microcosmic.ui.translate

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.api.OTHER_URL
import com.rs.weather.microcosmic.api.WGRetrofitClient
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_translation.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LDTranslationActivity : WGBaseActivity() {

    var isLoad = false

    /**
     * Path of the photo to translate, loaded by Glide for display and by Luban for upload;
     * startTranslation requires it to be non-null.
     */
    private var photos: String? = null
    /**
     * from and to are the codes sent as form fields, while fromTxt and toTxt are the labels shown
     * for them; these defaults hold until initView reads the extras.
     */
    private var from = "auto"
    private var to = "en"
    private var fromTxt = "自动检测"
    private var toTxt = "英语"

    /**
     * Shared by the back and retake prompts, so each show sets title, content and confirm listener
     * again; commonTipDialogJS is the separate failure tip.
     */
    private var commonTipDialog: CommonTipDialog? = null
    private var commonTipDialogJS: CommonTipDialog? = null
    // The token and translation requests, cancelled when the screen is destroyed
    private val scope = MainScope()

    override fun setLayoutId() = R.layout.activity_translation

    override fun initView(savedInstanceState: Bundle?) {

        YZMmkvUtil.set("isFirst", true)

        YZStatusBarUtil.setPaddingSmart(this, rl_top)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        iv_close.setOnClickListener {
            showBackTip()
        }
        iv_back.setOnClickListener {
            showBackTip()
        }
        iv_close.setOnClickListener {
            showBackTip()
        }

        if (intent != null) {
            photos = intent.getStringExtra("photos")
            from = intent.getStringExtra("from").toString()
            to = intent.getStringExtra("to").toString()
            fromTxt = intent.getStringExtra("fromTxt").toString()
            toTxt = intent.getStringExtra("toTxt").toString()
            tv_form.text = fromTxt
            tv_to.text = toTxt
        }

        // Translation starts on opening only when a photo was passed in.
        if (photos != null) {
            Glide.with(this).load(photos).into(iv_translation_content)
            startTranslation()
        }

        YZRxUtils.doubleClick(tv_agin_shoot, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Reuses the dialog shared with showBackTip, so the retake text and listener are
                // reapplied below every time.
                if (commonTipDialog == null) {
                    commonTipDialog = CommonTipDialog(
                        this@LDTranslationActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？"
                    )
                }
                commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
                    override fun onClickConfrim() {
                        finish()
                    }
                })
                commonTipDialog?.apply {
                    show()
                    setTitle("重拍替换")
                    setContent("重拍替换将删除当前图片，确定重拍吗？")
                }

            }
        })

        YZRxUtils.doubleClick(iv_translation_content, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Until a translation has produced a bitmap, tapping the image does nothing.
                if (pasteImg.isNullOrEmpty() || decodedByte == null) return
                // type 1 means the translated bitmap is on screen. After a success, downTime(1)
                // sets 1; the first tap loads the photo and sets 0, and the next tap shows the
                // bitmap again and sets 1.
                if (type == 1) {
                    if (photos != null) {
                        Glide.with(this@LDTranslationActivity).load(photos)
                            .into(iv_translation_content)
                    }
                    type = 0
                } else {
                    iv_translation_content.setImageBitmap(decodedByte)
                    type = 1
                }


                // Disposing the earlier countdown stops its completion from hiding the new hint
                // too soon.
                progressDisposable?.dispose()
                downTime(type)
            }
        })

        YZRxUtils.doubleClick(ly_translation, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Created once and reused for later picks.
                if (translationDialog == null) {
                    translationDialog = LDTranslationDialog(this@LDTranslationActivity)
                }
                translationDialog!!.showDialog(supportFragmentManager)
                translationDialog!!.setOnSelectButtonListener(object :
                    LDTranslationDialog.OnSelectContentListener {
                    override fun sure(
                        mfrom: String,
                        mto: String,
                        mfromTxt: String,
                        mtoTxt: String
                    ) {
                        from = mfrom
                        to = mto
                        fromTxt = mfromTxt
                        toTxt = mtoTxt
                        tv_form.text = fromTxt
                        tv_to.text = toTxt
                        // A new language pair reruns the whole compress, token and translate chain
                        // on the same photo.
                        startTranslation()
                    }
                })
            }
        })

    }

    override fun initData() {

    }

    private var translationDialog: LDTranslationDialog? = null

    /**
     * Puts the screen into its scanning state (close shown, retake hidden, scanner_view cleared
     * and visible) before the upload chain starts.
     */
    private fun startTranslation() {
        iv_close.visibility = View.VISIBLE
        tv_agin_shoot.visibility = View.GONE
        scanner_view.text = ""
        scanner_view.visibility = View.VISIBLE
        // Luban leaves files under 100 KB uncompressed; the request only starts from onSuccess, so
        // a compression error starts nothing.
        Luban.with(this).load(photos!!).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(file: File) {
                scope.launch {
                    try {
                        // The token comes from the ak and sk values stored in MMKV.
                        val tokenResponse = WGRetrofitClient(OTHER_URL).service.getToken(
                            YZMmkvUtil.getString("ak"),
                            YZMmkvUtil.getString("sk")
                        )
                        // Without a token no translation request is made; the failure tip is shown
                        // instead.
                        if (tokenResponse.access_token.isNullOrEmpty()) {
                            showTip()
                            return@launch
                        }
                        val hashMap: HashMap<String, okhttp3.RequestBody> = HashMap()
                        hashMap["from"] = getMutil(from)
                        hashMap["to"] = getMutil(to)
                        hashMap["v"] = getMutil("3")
                        hashMap["paste"] = getMutil("1")

                        // getTranslation launches its own coroutine in the same scope, so this one
                        // finishes here.
                        getTranslation(tokenResponse.access_token!!, hashMap, getMultPart(file, "image"))
                    } catch (exception: CancellationException) {
                        throw exception
                    } catch (exception: Exception) {
                        // a failed token request ends in the tip, as a failed translation does
                        showTip()
                    }
                }

            }

            override fun onError(e: Throwable) {
            }
        }).launch()
    }

    /**
     * decodedByte and pasteImg hold the last translated image. Every failure resets them, which
     * keeps the tap toggle disabled.
     */
    private var progressDisposable: Disposable? = null
    private var decodedByte: Bitmap? = null
    private var pasteImg: String? = ""
    private var type = 1
    private fun getTranslation(access_token: String, hashMap: HashMap<String, okhttp3.RequestBody>, file: MultipartBody.Part) {
        scope.launch {
            try {
                val response = WGRetrofitClient(OTHER_URL).service.getTranslation(access_token, hashMap, file)
                // Only code 0 with data counts as an answer; anything else goes to the failure
                // tip.
                if (response.code == 0 && response.data != null) {
                    pasteImg = response.data!!.pasteImg

                    // A successful code with an empty image is treated as a failure.
                    if (pasteImg.isNullOrEmpty()) {
                        decodedByte = null
                        pasteImg = ""
                        showTip()
                    } else {
                        tv_agin_shoot.visibility = View.VISIBLE
                        iv_close.visibility = View.GONE
                        scanner_view.visibility = View.GONE
                        ToastUtils.showShort("翻译成功")
                        // The reply carries the translated image as Base64 text, decoded here into
                        // a Bitmap.
                        val imageBytes = Base64.decode(pasteImg, Base64.DEFAULT)
                        decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                        iv_translation_content.setImageBitmap(decodedByte)
                        // The translated image is now showing, so the hint starts in state 1 and
                        // offers the original.
                        downTime(1)
                    }
                } else {
                    decodedByte = null
                    pasteImg = ""
                    showTip()
                }
            } catch (exception: CancellationException) {
                // the screen was left: nothing to show
                throw exception
            } catch (exception: Exception) {
                // Network or parsing errors clear the result the same way an empty reply does.
                decodedByte = null
                pasteImg = ""
                showTip()
            }

        }
    }

    // Shows the switch hint and hides it again once the short countdown completes
    private fun downTime(type: Int) {
        // Stores the state for the tap toggle, and the hint text names the image a tap will switch
        // to.
        this.type = type
        tv_qh.visibility = View.VISIBLE
        if (this.type == 1) {
            tv_qh.text = "点击图片切换原图"
        } else {
            tv_qh.text = "点击图片切换译图"
        }
        // Emits 0 to 3 at 0, 1, 2 and 3 seconds and completes after the last, so the hint hides
        // about three seconds after it appears.
        progressDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                @SuppressLint("CheckResult")
                override fun accept(aLong: Long) {
                }
            })
            .doOnComplete {
                tv_qh.visibility = View.GONE
            }
            .subscribe()
    }

    /**
     * Built once without a title; its confirm closes the screen, because there is nothing left to
     * show.
     */
    private fun showTip() {
        if (commonTipDialogJS == null) {
            commonTipDialogJS = CommonTipDialog(
                this,
                "",
                "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确",
                false
            )
        }
        commonTipDialogJS?.apply {
            show()
            setConfirmListen(object : CommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    finish()
                }
            })
        }
    }

    /**
     * The back key asks for confirmation instead of closing right away.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    /**
     * Title and content are set on each show because the retake prompt shares this dialog and may
     * have replaced them.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialog(
                this, "提示", "返回将放弃已拍摄页面，确认返回吗？"
            )
        }
        commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog?.apply {
            show()
            setTitle("提示")
            setContent("返回将放弃已拍摄页面，确认返回吗？")
        }
    }

    /**
     * Wraps the file as a form part under the field name params, keeping its own file name.
     */
    fun getMultPart(file: File, params: String): MultipartBody.Part {
        val fileBody = RequestBody.create("File".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData(params, file.name, fileBody)
    }

    /**
     * Wraps a plain string as a form field value for the translation request map.
     */
    fun getMutil(obj: String): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), obj)
    }

    /**
     * Cancelling the scope stops pending requests; their CancellationException is rethrown, so no
     * tip is shown after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDisposable?.dispose()
        scope.cancel()
    }
}
