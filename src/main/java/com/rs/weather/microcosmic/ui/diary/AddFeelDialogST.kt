package com.rs.weather.microcosmic.ui.diary

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.dialog.WGBaseDialog

/**
 * Dialog for picking the mood of a diary entry, laid out like AddWeatherDialogST; the choice goes
 * to the listener and the dialog closes.
 */
class AddFeelDialogST(activity: Activity) : WGBaseDialog(activity) {
    var lisenter: OnSelectClickListence? = null

    /** The grid position indexes this list. */
    val feelList = arrayListOf(
        FeelSTBean(R.mipmap.diary_fortune, "幸福"),
        FeelSTBean(R.drawable.st_feel_calm, "平静"),
        FeelSTBean(R.drawable.st_feel_sad, "难过"),
        FeelSTBean(R.drawable.st_feel_angry, "生气")
    )

    override fun init() {
        // This reuses the dialog_add_weather layout, so its weather-named views hold the mood
        // title and grid.
        findViewById<TextView>(R.id.tv_weather).text = "添加心情"
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        val rcv = findViewById<RecyclerView>(R.id.rcv_weather)
        // Four columns put all four moods in a single row.
        rcv.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        // The icon-and-name cell of the weather grid shows the moods too.
        val adapter = DiaryWeatherSTAdapter()
        rcv.adapter = adapter
        // The moods are wrapped as WeatherSTBean for display only. A click returns the FeelSTBean
        // at the same position, so both lists must keep the same order.
        adapter.setNewInstance(feelList.map { WeatherSTBean(it.iconId, it.name) }.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            lisenter?.select(feelList[position])
            dismiss()
        }
    }

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        fun select(bean: FeelSTBean)
    }

    override fun getContentViewId(): Int = R.layout.dialog_add_weather
}
