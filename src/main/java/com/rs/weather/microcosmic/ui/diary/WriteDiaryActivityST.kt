/*
 * Shows one diary entry so it can be written, viewed, edited or deleted. The entry and a result
 * callback are handed over through companion fields that actionStart sets before launching the
 * activity. initData treats id 0 as a new entry; any other id is an existing entry, whose views it
 * fills and locks. The weather, feeling and background dialogs store a bean that the matching
 * toSelect method draws on screen. tosave checks the input, and toAddDiary writes the entry
 * through DiarySTUtils and reports "add" or "delete" to the callback, with the highest used id
 * kept in MMKV under "diary_id".
 */
package com.rs.weather.microcosmic.ui.diary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.ObjectUtils
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import kotlinx.android.synthetic.main.activity_write_diary.*

class WriteDiaryActivityST : WGBaseActivity() {


    override fun setLayoutId(): Int = R.layout.activity_write_diary

    // Filled only in initData from an existing diary, then copied into the two text fields.
    private var title: String? = ""
    private var content: String? = ""
    // Taken from diaryBean in both branches of initData; index 1 is shown before 月 and index 2
    // before 日 in tv_date.
    private var time: IntArray?=null
    private var mWeatherBean: WeatherSTBean? = null
    private var mFeelBean: FeelSTBean? = null
    private var mImageBean: ImageSTBean? = null

    // Set only by onEdit; while true, back and save act as they do for a new diary (check and
    // insert) instead of opening the edit dialog.
    private var isEdit = false

    override fun initView(savedInstanceState: Bundle?) {

        YZStatusBarUtil.setPaddingSmart(this, rl_write_top)
        YZStatusBarUtil.darkMode(this, true)
        YZMmkvUtil.set("isFirst", true)
        YZMmkvUtil.set("isFirst4", true)

        tv_title.text = "日记详情页"

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toDialog()
            }

        })

        YZRxUtils.doubleClick(iv_save, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                tosave()
            }

        })

        ll_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The chosen bean is kept in a field first, so toAddDiary can save it and
                // toSelectBg can draw it.
                val sd = SelectBGDialogST(this@WriteDiaryActivityST)
                sd.setOnSelectClickListence(object : SelectBGDialogST.OnSelectClickListence {
                    override fun select(bean: ImageSTBean) {
                        mImageBean = bean
                        toSelectBg()
                    }

                })
                sd.show()
            }

        })

        ll_select_weather.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sw = AddWeatherDialogST(this@WriteDiaryActivityST)
                sw.setOnSelectClickListence(object : AddWeatherDialogST.OnSelectClickListence {
                    override fun select(bean: WeatherSTBean) {
                        mWeatherBean = bean
                        toSelectWeather()
                    }
                })
                sw.show()
            }

        })

        ll_select_feel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sf = AddFeelDialogST(this@WriteDiaryActivityST)
                sf.setOnSelectClickListence(object : AddFeelDialogST.OnSelectClickListence {
                    override fun select(bean: FeelSTBean) {
                        mFeelBean = bean
                        toSelectFeel()
                    }
                })
                sf.show()
            }

        })
    }

    // Writes the form into the shared companion diaryBean, which is the object passed to
    // actionStart, inserts it, reports "add" for both new and edited diaries, and closes the
    // screen.
    private fun toAddDiary() {
        // Stores the id before inserting so the next new diary counts on from it. An edited
        // diary keeps its older id, which must not lower the count (the next new id would
        // replace a stored diary).
        if (diaryId > getLastDiaryId()) setLastDiaryId(diaryId)
        diaryBean?.id = diaryId
        diaryBean?.time = time
        diaryBean?.title = et_title.text.toString()
        diaryBean?.content = et_content.text.toString()
        diaryBean?.weatherBean = mWeatherBean
        diaryBean?.feelBean = mFeelBean
        diaryBean?.imageBean = mImageBean
        diaryBean?.let {
            DiarySTUtils.insertDiary(it)
        }
        editDiaryInterface?.edit("add")
        finish()
    }

    // New and edit-mode diaries ask for confirmation only when both title and content are filled;
    // if either is empty, or the diary is only being viewed, the screen closes at once.
    private fun toDialog() {
        // An id of 0 marks a new diary, the same test initData uses.
        if (diaryBean?.id == 0 || isEdit) {
            if (!ObjectUtils.isEmpty(et_title.text.toString()) && !ObjectUtils.isEmpty(et_content.text.toString())) {
                val diaryOutDialog = DiaryOutDialogST(this)
                diaryOutDialog.setOnSelectClickListence(object :
                    DiaryOutDialogST.OnSelectClickListence {
                    override fun out() {

                        finish()

                    }

                })
                diaryOutDialog.show()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    // Save and edit share one button. For a new or unlocked diary it checks that the title and
    // then the content are not empty, showing a toast for the first missing one. For a viewed
    // diary it opens the delete/edit dialog instead.
    private fun tosave() {
        if (diaryBean?.id == 0 || isEdit) {
            if (ObjectUtils.isEmpty(et_title.text.toString())) {
                Toast.makeText(this@WriteDiaryActivityST, "请编辑日记标题", Toast.LENGTH_SHORT).show()
            } else if (ObjectUtils.isEmpty(et_content.text.toString())) {
                Toast.makeText(this@WriteDiaryActivityST, "请编辑日记内容", Toast.LENGTH_SHORT).show()
            } else {
                toAddDiary()
            }
        } else {
            val editDiaryDialog = EditDiarySTDialog(this)
            editDiaryDialog.setOnSelectClickListener(object : EditDiarySTDialog.OnSelectClickListener {
                override fun onDelete() {
                    diaryBean?.let {
                        DiarySTUtils.deleteDiary(it)
                    }
                    editDiaryInterface?.edit("delete")
                    finish()
                }

                override fun onEdit() {
                    // Undoes the locking from initData and swaps the icon to save; the next tap on
                    // save then checks the fields and inserts.
                    isEdit = true
                    iv_save.setImageResource(R.mipmap.diary_save)
                    et_title.setEnabled(true)
                    et_content.setEnabled(true)
                    ll_img.setEnabled(true)
                    ll_select_weather.setEnabled(true)
                    ll_select_feel.setEnabled(true)
                }
            })
            editDiaryDialog.show()
        }
    }

    // 修改天气记录
    private fun toSelectWeather() {
        mWeatherBean?.let {
            ll_select_weather.setBackgroundResource(R.drawable.icon_record_select_6)
            iv_add_weather.setImageResource(it.iconId)
            tv_add_weather.text = it.name
            tv_add_weather.setTextColor(resources.getColor(R.color.white))
        }
    }

    // 修改情绪
    private fun toSelectFeel() {
        mFeelBean?.let {
            ll_select_feel.setBackgroundResource(R.drawable.icon_record_select_6)
            iv_add_feel.setImageResource(it.iconId)
            tv_add_feel.text = it.name
            tv_add_feel.setTextColor(resources.getColor(R.color.white))
        }
    }

    // 修改背景图片
    private fun toSelectBg() {
        mImageBean?.let {
            // Clears the placeholder background and hides the default view so that only the chosen
            // image in iv_select is shown.
            ll_img.setBackgroundResource(0)
            ll_default.visibility = View.GONE
            iv_select.visibility = View.VISIBLE
            iv_select.setImageResource(it.iconId)
        }
    }

    // Public field set only in initData. A new diary gets 1 when the stored list is empty,
    // otherwise the stored last id plus one; an existing diary keeps its own id.
    @JvmField
    var diaryId = 0

    override fun initData() {
        if (diaryBean?.id == 0) {
            iv_save.setImageResource(R.mipmap.diary_save)
            // An empty list restarts at 1 whatever "diary_id" holds. With a non-empty list and a
            // stored value of 5, the new id is 6.
            if (DiarySTUtils.getDiaryList().size == 0) {
                diaryId = 1
            } else {
                diaryId = getLastDiaryId() + 1
            }
            time = diaryBean?.time
        } else {
            iv_save.setImageResource(R.mipmap.diary_edit)
            diaryId = diaryBean?.id ?: 0
            time = diaryBean?.time
            title = diaryBean?.title
            content = diaryBean?.content
            // Stored diaries without a weather, feeling or image fall back to these beans, so the
            // three toSelect calls below always have something to draw.
            mWeatherBean = diaryBean?.weatherBean?: WeatherSTBean(R.mipmap.tab2,"晴天")
            mFeelBean = diaryBean?.feelBean?: FeelSTBean(R.mipmap.diary_fortune,"幸福")
            mImageBean = diaryBean?.imageBean?:ImageSTBean(R.mipmap.diary_detail_bg_11)

            et_title.setText(title)
            et_content.setText(content)

            toSelectWeather()
            toSelectFeel()
            toSelectBg()
            // Viewing starts read-only; onEdit turns these controls back on.
            et_title.setEnabled(false)
            et_content.setEnabled(false)
            ll_img.setEnabled(false)
            ll_select_weather.setEnabled(false)
            ll_select_feel.setEnabled(false)
        }

        // Needs diaryBean.time to be non-null with at least three entries in either branch; for
        // {x, 3, 8} the label reads 3月8日.
        tv_date.text = time!![1].toString() + "月" + time!![2] + "日"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the same leave check as the back icon; the event stops here, so the activity
            // does not finish before the dialog is answered.
            toDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The intent carries no extras: the bean and callback travel in these static fields, and
         * initData reads them after launch. A later call replaces both for any instance still
         * open.
         */
        fun actionStart(activity: Activity, diaryBean: WriteRecordSTBean,edit: EditDiaryInterface? = null) {
            this.diaryBean = diaryBean
            this.editDiaryInterface = edit
            val intent = Intent(activity, WriteDiaryActivityST::class.java)
            activity.startActivity(intent)
        }

        /**
         * Static, so every instance of this activity reads and edits the same diary object.
         */
        @SuppressLint("StaticFieldLeak")
        var diaryBean : WriteRecordSTBean? = null
        var editDiaryInterface : EditDiaryInterface? = null
    }

    // Read only to count on from the last used id: in initData for a new diary and in toAddDiary
    // before raising the stored value.
    fun getLastDiaryId(): Int {
        return YZMmkvUtil.getInt("diary_id")
    }

    // Called only when the saved diary's id is above the stored value, so the stored id never goes
    // down.
    fun setLastDiaryId(value: Int): Unit  {
        YZMmkvUtil.set("diary_id", value)
    }
}
