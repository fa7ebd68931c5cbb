/*
 * Shows a detail screen for one air-quality parameter as a six-band scale with a marker placed at
 * the parameter's current value. actionStart stores the bean in a companion field and launches the
 * activity. initView waits for the first global layout so the six progress bars have real widths,
 * stores those widths and calls init. init chooses the band bounds, texts and images from the
 * bean's type string and passes the bounds to airAualityIndex, which labels the bands, sizes each
 * bar's max to its band span and moves tv_air_value across the bars.
 */
package com.rs.weather.microcosmic.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YLogUtils
import com.rs.weather.microcosmic.util.YZArithUtil
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import kotlinx.android.synthetic.main.activity_air_quality_detail.*

class WGAirQualityDetailActivity : WGBaseActivity() {

    // Measured pixel widths of the six band bars, set by the layout listener in initView. They
    // stay 0 until then, so a marker positioned earlier would sit at offset 0.
    var width_1: Int = 0
    var width_2: Int = 0
    var width_3: Int = 0
    var width_4: Int = 0
    var width_5: Int = 0
    var width_6: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_air_quality_detail
    }


    override fun initData() {
    }

    //空气质量
    private fun airAualityIndex(bounds: IntArray) {
        // bounds needs at least six ascending upper limits, and each label shows the limit at the
        // right end of its band.
        tv_air_detail_1.text = bounds[0].toString()
        tv_air_detail_2.text = bounds[1].toString()
        tv_air_detail_3.text = bounds[2].toString()
        tv_air_detail_4.text = bounds[3].toString()
        tv_air_detail_5.text = bounds[4].toString()
        tv_air_detail_6.text = bounds[5].toString()
        // Each bar's max is its band's span in value units, with the first band starting at 0, so
        // the rate divisions below give the fraction of the band the value covers. For the PM2.5
        // bounds the spans are 35, 40, 40, 35, 100 and 250.
        progressBar_air_detail_1.max = bounds[0]
        progressBar_air_detail_2.max = bounds[1] - bounds[0]
        progressBar_air_detail_3.max = bounds[2] - bounds[1]
        progressBar_air_detail_4.max = bounds[3] - bounds[2]
        progressBar_air_detail_5.max = bounds[4] - bounds[3]
        progressBar_air_detail_6.max = bounds[5] - bounds[4]
        // Chooses the first band whose upper bound is at least the value and places the marker
        // proportionally inside it. Boundary values fall into the lower band because of the
        // if/else order. A value above bounds[5] matches no branch, so the marker keeps its
        // default background and position.
        if (mWGQualityParameterBean!!.value <= bounds[0]) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_blue)
            val rate =
                YZArithUtil.div(mWGQualityParameterBean?.value!!.toDouble(), progressBar_air_detail_1.max)
            YLogUtils.e("air detail  rate ${rate}")
            // Inside the first band the offset is that bar's pixel width times value / bounds[0].
            tv_air_value.translationX = (width_1 * rate).toFloat()
        } else if (bounds[0] <= mWGQualityParameterBean!!.value && bounds[1] >= mWGQualityParameterBean!!.value) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_green)
            val rate =
                YZArithUtil.div(
                    mWGQualityParameterBean?.value!!.toDouble() - bounds[0],
                    progressBar_air_detail_2.max
                )
            // Later bands start from the summed widths of all earlier bars. They then add this
            // bar's width scaled by how far the value sits past the band's lower bound.
            tv_air_value.translationX = (width_1 + width_2 * rate).toFloat()
        } else if (bounds[1] <= mWGQualityParameterBean!!.value && bounds[2] >= mWGQualityParameterBean!!.value) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_yellow)
            val rate =
                YZArithUtil.div(
                    mWGQualityParameterBean?.value!!.toDouble() - bounds[1],
                    progressBar_air_detail_3.max
                )
            // Example with the PM2.5 bounds and a value of 95: the first two tests fail and 75 <=
            // 95 <= 115 matches here. If div returns the quotient, rate is (95 - 75) / 40 = 0.5,
            // so the marker sits at width_1 + width_2 + half of width_3.
            tv_air_value.translationX = (width_1 + width_2 + width_3 * rate).toFloat()
        } else if (bounds[2] <= mWGQualityParameterBean!!.value && bounds[3] >= mWGQualityParameterBean!!.value) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_orange)
            val rate =
                YZArithUtil.div(
                    mWGQualityParameterBean?.value!!.toDouble() - bounds[2],
                    progressBar_air_detail_4.max
                )
            tv_air_value.translationX = (width_1 + width_2 + width_3 + width_4 * rate).toFloat()
        } else if (bounds[3] <= mWGQualityParameterBean!!.value && bounds[4] >= mWGQualityParameterBean!!.value) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_red)
            val rate =
                YZArithUtil.div(
                    mWGQualityParameterBean?.value!!.toDouble() - bounds[3],
                    progressBar_air_detail_5.max
                )
            tv_air_value.translationX =
                (width_1 + width_2 + width_3 + width_4 + width_5 * rate).toFloat()
        } else if (bounds[4] <= mWGQualityParameterBean!!.value && bounds[5] >= mWGQualityParameterBean!!.value) {
            tv_air_value.setBackgroundResource(R.mipmap.weather_air_maroon)
            val rate =
                YZArithUtil.div(
                    mWGQualityParameterBean?.value!!.toDouble() - bounds[4],
                    progressBar_air_detail_6.max
                )
            tv_air_value.translationX =
                (width_1 + width_2 + width_3 + width_4 + width_5 + width_6 * rate).toFloat()
        }
    }

    // Defers all data binding until layout, because view widths read at this point would still be
    // 0.
    override fun initView(savedInstanceState: Bundle?) {
        YZStatusBarUtil.setPaddingSmart(this, rl_air_detail_top)
        iv_back.setOnClickListener { finish() }

        val vto: ViewTreeObserver = progressBar_air_detail_1.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the widths are read and init runs only once, although global
                // layout is dispatched again on later layout passes.
                progressBar_air_detail_1.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Every width is read from its own view, but the listener is attached only to the
                // first bar, so this relies on all six bars being laid out in the same pass.
                width_1 = progressBar_air_detail_1.width
                width_2 = progressBar_air_detail_2.width
                width_3 = progressBar_air_detail_3.width
                width_4 = progressBar_air_detail_4.width
                width_5 = progressBar_air_detail_5.width
                width_6 = progressBar_air_detail_6.width


                YLogUtils.e("air detail 1 ${progressBar_air_detail_1.width} ---${progressBar_air_detail_2.width}")
                YLogUtils.e("air detail 2 ${progressBar_air_detail_3.width} ---${progressBar_air_detail_4.width}")
                YLogUtils.e("air detail 3 ${progressBar_air_detail_5.width} ---${progressBar_air_detail_6.width}")

                // Must come after the width assignments, because airAualityIndex positions the
                // marker from them.
                init()
            }
        })
    }

    // Branches on the bean's type string. A null bean or an unlisted type leaves every view at its
    // layout default. Each branch sets the title, standard image, source text and health text,
    // then calls airAualityIndex with that type's six bounds and sets the marker text.
    private fun init() {
        when (mWGQualityParameterBean?.type) {
            "臭氧" -> {
                tv_title.text = mWGQualityParameterBean?.type
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_o3)
                tv_source.text = resources.getString(R.string.weather_source_ozone)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_ozone)
                // Six ascending band upper limits, which airAualityIndex uses both for the spans
                // and for the branch tests.
                airAualityIndex(intArrayOf(160, 200, 300, 400, 800, 1200))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getO3Status(mWGQualityParameterBean?.value!!, 1)}")
            }
            "二氧化氮" -> {
                tv_title.text = mWGQualityParameterBean?.type
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_no)
                tv_source.text = resources.getString(R.string.weather_source_nitrogen_dioxide)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_nitrogen_dioxide)
                airAualityIndex(intArrayOf(100, 200, 700, 1200, 2340, 3840))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getNo2Status(mWGQualityParameterBean?.value!!, 1)}")
            }
            "一氧化碳" -> {
                tv_title.text = mWGQualityParameterBean?.type
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_co)
                tv_source.text = resources.getString(R.string.weather_source_carbon_monoxide)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_carbon_monoxide)
                airAualityIndex(intArrayOf(5, 10, 35, 60, 90, 150))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getCOStatus(mWGQualityParameterBean?.value!!, 1)}")
            }
            "二氧化硫" -> {
                tv_title.text = mWGQualityParameterBean?.type
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_so)
                tv_source.text = resources.getString(R.string.weather_source_sulfur_dioxide)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_sulfur_dioxide)
                airAualityIndex(intArrayOf(50, 150, 475, 800, 1600, 2100))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getSo2Status(mWGQualityParameterBean?.value!!, 1)}")
            }
            "粗颗粒物" -> {
                // Only the two particle branches append the bean's name to the title.
                tv_title.text = "${mWGQualityParameterBean?.type}${mWGQualityParameterBean?.name}"
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_pm)
                tv_source.text = resources.getString(R.string.weather_source_coarse_beads)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_coarse_beads)
                airAualityIndex(intArrayOf(50, 150, 250, 350, 420, 600))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getPM10Status(mWGQualityParameterBean?.value!!, 1)}")
            }
            "细颗粒物" -> {
                tv_title.text = String.format("${mWGQualityParameterBean?.type}${mWGQualityParameterBean?.name}")
                iv_standard_ld.setImageResource(R.mipmap.weather_ld_standard_pm2_5)
                tv_source.text = resources.getString(R.string.weather_source_fine_particles)
                tv_health_impact.text =
                    resources.getString(R.string.weather_health_affected_fine_particles)
                airAualityIndex(intArrayOf(35, 75, 115, 150, 250, 500))
                tv_air_value.text =
                    String.format("${mWGQualityParameterBean?.value}${WeatherTools.getPM2_5Status(mWGQualityParameterBean?.value!!, 1)}")
            }
        }
    }

    companion object {

        /**
         * Shared by every instance of the screen and overwritten on each actionStart, so the
         * activity reads whichever bean was stored last.
         */
        private var mWGQualityParameterBean: WGQualityParameterBean? = null
        /**
         * The bean travels through the companion field rather than the Intent. Opening the screen
         * any other way leaves the field holding the previous bean or null.
         */
        fun actionStart(context: Context, bean: WGQualityParameterBean?) {
            val intent = Intent(context, WGAirQualityDetailActivity::class.java)
            mWGQualityParameterBean = bean
            context.startActivity(intent)
        }
    }
}
