/*
 * Checks pure mapping functions against fixed tables of input and expected output. Drawable ids
 * are compared by their resource entry names. The first test pairs moji and hf condition codes for
 * the same weather and requires one shared drawable. The second walks two AQI values per band
 * through every text, badge and colour function. The third checks wind levels at their band edges
 * and the day window around sunrise and sunset.
 */
package com.rs.weather.microcosmic.util

import com.rs.weather.microcosmic.AppTest
import com.rs.weather.microcosmic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The weather rules the home and 15-day pages rest on: icons, AQI bands, wind levels, day/night. */
class WeatherRulesTest : AppTest() {
    /**
     * Turns a resource id into its entry name, e.g. weather_sunny, so a failed assertion shows
     * which drawable came back.
     */
    private fun name(id: Int) = app.resources.getResourceEntryName(id)

    @Test
    fun bothProvidersCodesGiveTheSameArtForTheSameWeather() {
        // moji code to hf code of the same weather, day and night
        for ((moji, hf) in listOf(0 to 1, 30 to 33, 1 to 6, 2 to 8, 4 to 15, 99 to 99)) {
            // The message names the failing pair, so a mismatch points straight at the moji or hf
            // side of the table.
            assertEquals("moji $moji / hf $hf", name(WeatherTools.getHFWeatherIcon(hf)), name(WeatherTools.getMojiWeatherIcon(moji)))
        }
        assertEquals("weather_sunny", name(WeatherTools.getMojiWeatherIcon(0)))
        assertEquals("weather_clear_night", name(WeatherTools.getMojiWeatherIcon(30)))
        assertEquals("weather_unknown", name(WeatherTools.getHFWeatherIcon(42)))
        // Direction codes are matched case-sensitively: lower-case "se" gives an empty string,
        // while "Calm" maps to 微.
        assertEquals(listOf("东南", "西南", "微", ""), listOf("SE", "WSW", "Calm", "se").map { WeatherTools.getWindDir(it) })
    }

    @Test
    fun aqiBandsAgreeAcrossTextBadgeAndColours() {
        val bands = listOf(0 to "优", 50 to "优", 51 to "良", 100 to "良", 101 to "轻度污染", 150 to "轻度污染",
            151 to "中度污染", 200 to "中度污染", 201 to "重度污染", 300 to "重度污染", 301 to "严重污染", 500 to "严重污染")
        val badges = listOf(R.mipmap.bg_aqi_level_1, R.mipmap.bg_aqi_level_2, R.mipmap.bg_aqi_level_3,
            R.mipmap.bg_aqi_level_4, R.mipmap.bg_aqi_level_5, R.mipmap.bg_aqi_level_6)
        // Each band has two rows, its low and high edge, so i / 2 is the band index 0..5. For
        // example, i = 5 (aqi 150) is band 2 and expects the third badge.
        for ((i, band) in bands.withIndex()) {
            val (aqi, text) = band
            assertEquals("$aqi", text, WeatherTools.getAirQualityText(aqi))
            // the short form drops "污染"
            assertEquals("$aqi", text.removeSuffix("污染"), WeatherTools.getAirQualityText(aqi, 1))
            // the home badge: background and text colour chosen by the long text
            assertEquals("$aqi", badges[i / 2], getAqiIndexBg(WeatherTools.getAirQualityText(aqi)))
            // This alone would pass if both functions returned one constant; the check after the
            // loop that 优 and 良 differ rules that out.
            assertEquals("$aqi", WeatherTools.getAqiIndexColor(text), getAqiIndexColor(text))
            // getAqi15IndexBg takes the AQI as a string, unlike getAqiIndexBg on the next line,
            // which takes the int.
            assertEquals("$aqi", "bg_aqi_linghing_level_${i / 2 + 1}", name(getAqi15IndexBg("$aqi")))
            assertEquals("$aqi", "aqi_level_bg${i / 2 + 1}", name(WeatherTools.getAqiIndexBg(aqi)))
        }
        // 501 is one past the last band's upper edge, so it gets the over-range text instead of a
        // band name.
        assertEquals("爆表", WeatherTools.getAirQualityText(501))
        assertNotEquals(getAqiIndexColor("优"), getAqiIndexColor("良"))
    }

    @Test
    fun windSpeedAndDaylight() {
        // km/h to wind level (Beaufort bands as the code draws them)
        val speeds = listOf(0 to 0, 1 to 1, 5 to 1, 6 to 2, 19 to 3, 20 to 4, 38 to 5, 49 to 6, 61 to 7, 74 to 8, 88 to 9, 102 to 10, 116 to 11, 117 to 12)
        // Each pair sits at a band edge, e.g. 5 km/h is still level 1 and 6 is level 2, so a
        // threshold that is off by one fails.
        assertEquals(speeds.map { it.second }, speeds.map { getWindLevel(it.first) })
        // day is sunrise <= t < sunset, in moji's and hf's forms
        val moji = "yyyy-MM-dd HH:mm:ss"
        // Sunrise itself counts as day.
        assertTrue(WeatherTools.isDay("2024-05-01 05:12:00", "2024-05-01 18:45:00", "2024-05-01 05:12:00", moji))
        // Sunset itself does not count as day.
        assertFalse(WeatherTools.isDay("2024-05-01 05:12:00", "2024-05-01 18:45:00", "2024-05-01 18:45:00", moji))
        // The hf form carries an offset (XXX), so the times are read together with their +08:00
        // zone.
        val hf = "yyyy-MM-dd'T'HH:mm:ssXXX"
        assertTrue(WeatherTools.isDay("2024-05-01T05:12:00+08:00", "2024-05-01T18:45:00+08:00", "2024-05-01T12:00:00+08:00", hf))
        assertFalse(WeatherTools.isDay("2024-05-01T05:12:00+08:00", "2024-05-01T18:45:00+08:00", "2024-05-01T20:00:00+08:00", hf))
        // An empty sunrise gives false rather than an exception.
        assertFalse(WeatherTools.isDay("", "2024-05-01 18:45:00", "2024-05-01 12:00:00", moji))
    }
}
