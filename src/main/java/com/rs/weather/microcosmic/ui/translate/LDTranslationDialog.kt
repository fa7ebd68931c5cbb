/*
 * Shows a dialog with two wheels for choosing a source and a target language, and reports the
 * choice to a listener. When the view is created, initView fills both wheels from one fixed list,
 * with the auto-detect entry removed from the target side. The wheel callbacks store the selected
 * positions in fromIndex and toIndex. The confirm button reads those positions back out of
 * fromData and toData and passes them to sure. Cancel, the down arrow and confirm all close the
 * dialog.
 */
package com.rs.weather.microcosmic.ui.translate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.rs.weather.microcosmic.R

class LDTranslationDialog(val mContext: FragmentActivity) : CommonDialog() {
    /**
     * Set through setOnSelectButtonListener; when it is null, confirm only closes the dialog and
     * reports nothing.
     */
    var listener: OnSelectContentListener? = null
    /**
     * Both lists are replaced and refilled in initView, so each view creation starts from the
     * fixed list instead of appending to old entries.
     */
    var fromData: MutableList<LDTranslationBean> = mutableListOf()
    var toData: MutableList<LDTranslationBean> = mutableListOf()

    fun setOnSelectButtonListener(listener: OnSelectContentListener?) {
        this.listener = listener
    }

    /**
     * Builds a new list on each call, with blank entries at both ends. Positions matter here:
     * index 1 is the auto-detect entry that initView removes from the target list.
     */
    private fun getTranslations(): List<LDTranslationBean> {
        var datas = mutableListOf<LDTranslationBean>()
        datas.add(LDTranslationBean("", ""))
        datas.add(LDTranslationBean("自动检测", "auto"))
        datas.add(LDTranslationBean("英语", "en"))
        datas.add(LDTranslationBean("中文", "zh"))
        datas.add(LDTranslationBean("日语", "jp"))
        datas.add(LDTranslationBean("韩语", "kor"))
        datas.add(LDTranslationBean("葡萄牙语", "pt"))
        datas.add(LDTranslationBean("法语", "fra"))
        datas.add(LDTranslationBean("德语", "de"))
        datas.add(LDTranslationBean("意大利语", "it"))
        datas.add(LDTranslationBean("西班牙", "spa"))
        datas.add(LDTranslationBean("俄语", "ru"))
        datas.add(LDTranslationBean("荷兰语", "nl"))
        datas.add(LDTranslationBean("马来语", "may"))
        datas.add(LDTranslationBean("瑞典语", "swe"))
        datas.add(LDTranslationBean("印尼语", "id"))
        datas.add(LDTranslationBean("波兰语", "pl"))
        datas.add(LDTranslationBean("罗马尼亚语", "rom"))
        datas.add(LDTranslationBean("土耳其语", "tr"))
        datas.add(LDTranslationBean("希腊语", "el"))
        datas.add(LDTranslationBean("匈牙利语", "hu"))
        datas.add(LDTranslationBean("", ""))
        return datas
    }

    private fun initView() {
        fromData = mutableListOf()
        toData = mutableListOf()
        var data = getTranslations()
        val ryForm = view.findViewById<WheelView>(R.id.ry_form)
        ryForm.setSelectedTextColor(ryForm.resources.getColor(2131099699))
        fromData.addAll(data)
        ryForm.setItems(fromData)
        val ryTo = view.findViewById<WheelView>(R.id.ry_to)
        ryTo.setSelectedTextColor(ryTo.resources.getColor(2131099699))
        toData.addAll(data)
        // the "to" side has no auto-detect entry
        toData.removeAt(1)
        ryTo.setItems(toData)
        // These callbacks keep fromIndex and toIndex in step with the wheels; until a wheel moves,
        // the default of 1 stays in place.
        ryForm.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                fromIndex = selectedIndex
            }
        })
        ryTo.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                toIndex = selectedIndex
            }

        })

        view.findViewById<TextView>(R.id.tv_cancle)
                .setOnClickListener {

                    dismiss()

                }

        view.findViewById<ImageView>(R.id.iv_down)
                .setOnClickListener {
                    dismiss()

                }

        view.findViewById<TextView>(R.id.tv_confirm)
                .setOnClickListener {
                    // The size check only rules out empty lists. The values come from each list at
                    // its stored position, so with no wheel moved, fromData[1] is auto and
                    // toData[1] is English.
                    listener?.let { it1 ->
                        if (fromData.size > 0 && toData.size > 0) {
                            it1.sure(
                                    fromData[fromIndex].lable, toData[toIndex].lable,
                                    fromData[fromIndex].content, toData[toIndex].content
                            )
                        }
                    }
                    // Runs whether or not a listener is set, so confirm always closes the dialog.
                    dismiss()

                }
    }

    /**
     * sure receives the from and to labels first, then the from and to contents.
     */
    interface OnSelectContentListener {
        fun sure(fromLable: String, toLable: String, fromContent: String, toContent: String)
    }

    /**
     * initView looks up widgets through the dialog's view, so it has to run here, once that view
     * exists.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return 2131492923
    }

    /**
     * The default of 1 skips the blank first entry on both wheels.
     */
    var fromIndex: Int = 1
    var toIndex: Int = 1



}
