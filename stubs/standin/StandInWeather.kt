// Part of the stand-in for the app's two servers (app-api.example and aip.baidubce.com, see StandInServer):
// builds the reply of app-api.example's getWeather.json for one place from weather-data.json, in the shape
// of bean.WGWeather, with dates counted from the current day in the JVM's time zone.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt

internal object StandInWeather {
    private val data by lazy { Gson().fromJson(StandInServer.resource("weather-data.json"), JsonObject::class.java) }
    private val MOJI_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val HF_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /** One row of a place's "days": "dayCondition nightCondition high low windDir windLevel aqi". */
    private class Day(row: String) {
        private val cells = row.split(" ")
        val day = cells[0]
        val night = cells[1]
        val high = cells[2].toInt()
        val low = cells[3].toInt()
        val wind = cells[4]
        val windLevel = cells[5].toInt()
        val aqi = cells[6].toInt()
    }

    /** The weather of the place, or null when the data file has no such province/city/area. */
    fun forPlace(province: String, city: String, area: String): Map<String, Any?>? {
        val place = data.getAsJsonArray("places").map { it.asJsonObject }.firstOrNull { place ->
            place["city"].asString == city && (province.isEmpty() || place["province"].asString == province) &&
                (area.isEmpty() || place["areas"].asJsonArray.any { it.asString == area })
        } ?: return null
        val provider = place["provider"].asString
        val weather = Place(place, ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS))
        return mapOf("weatherProvider" to provider, "${provider}Data" to if (provider == "hf") weather.hf() else weather.moji())
    }

    private class Place(val place: JsonObject, val now: ZonedDateTime) {
        val today: LocalDate = now.toLocalDate()
        val days = place["days"].asJsonArray.map { Day(it.asString) }
        val rise: LocalTime = LocalTime.parse(place["sun"].asJsonArray[0].asString)
        val set: LocalTime = LocalTime.parse(place["sun"].asJsonArray[1].asString)
        val alert: String? = place["alert"]?.asString
        val winds: JsonObject = data.getAsJsonObject("winds")

        fun day(offset: Int) = days[offset + 1]
        fun offset(t: ZonedDateTime) = ChronoUnit.DAYS.between(today, t.toLocalDate()).toInt()
        fun sunrise(date: LocalDate): ZonedDateTime = ZonedDateTime.of(date, rise, now.zone)
        fun sunset(date: LocalDate): ZonedDateTime = ZonedDateTime.of(date, set, now.zone)
        fun daylight(t: ZonedDateTime) = !t.isBefore(sunrise(t.toLocalDate())) && t.isBefore(sunset(t.toLocalDate()))
        fun condition(name: String): JsonObject = data.getAsJsonObject("conditions").getAsJsonObject(name)
        fun code(name: String, provider: String, night: Boolean) = condition(name).getAsJsonArray(provider)[if (night) 1 else 0].asInt

        /** The condition at t: the day's by daylight, the night's after sunset, the night before before sunrise. */
        fun conditionAt(t: ZonedDateTime) = when {
            daylight(t) -> day(offset(t)).day
            t.isBefore(sunrise(t.toLocalDate())) -> day(offset(t) - 1).night
            else -> day(offset(t)).night
        }

        /** Temperature at t: the low at 05:00 and the high at 14:00 of each day, eased in between. */
        fun temp(t: ZonedDateTime): Int {
            val o = offset(t)
            val h = t.hour.toDouble()
            fun ease(a: Int, b: Int, f: Double) = (a + (b - a) * (1 - cos(PI * f)) / 2).roundToInt()
            return when {
                h < 5 -> ease(day(o - 1).high, day(o).low, (h + 10) / 15)
                h <= 14 -> ease(day(o).low, day(o).high, (h - 5) / 9)
                else -> ease(day(o).high, day(o + 1).low, (h - 14) / 15)
            }
        }

        /** AQI at t, moving from the day's value at 00:00 to the next day's at 24:00. */
        fun aqiAt(t: ZonedDateTime): Int = day(offset(t)).aqi + (day(offset(t) + 1).aqi - day(offset(t)).aqi) * t.hour / 24

        fun pollutants(aqi: Int) = data.getAsJsonObject("pollutants").entrySet().associate { (key, factor) -> key to aqi * factor.asDouble }

        /** Today's life indices: each index's value picks the first level whose bound it does not pass. */
        fun indices(provider: String) = data.getAsJsonArray("indices").map { it.asJsonObject }.filter { it.has(provider) }.map { index ->
            val d = day(0)
            val value = when (index["by"].asString) {
                "high" -> d.high
                "range" -> d.high - d.low
                "uv" -> condition(d.day)["uv"].asInt
                "rain" -> (0..2).sumOf { condition(day(it).day)["wet"].asInt }
                "wind" -> d.windLevel
                else -> d.aqi
            }
            val level = index.getAsJsonArray("levels").map { it.asJsonArray }.first { value <= it[0].asInt }
            Triple(index, level[1].asString, level[2].asString)
        }

        fun tips() = indices("moji").first().third

        fun moji(): Map<String, Any?> {
            val d = day(0)
            val condition = conditionAt(now)
            val aqi = aqiAt(now)
            fun mojiTime(date: LocalDate, time: LocalTime) = ZonedDateTime.of(date, time, now.zone).format(MOJI_TIME)
            return mapOf(
                "condition" to mapOf(
                    "icon" to "${code(condition, "moji", !daylight(now))}", "temp" to "${temp(now)}", "condition" to condition,
                    "updatetime" to now.format(MOJI_TIME), "sunRise" to mojiTime(today, rise), "sunSet" to mojiTime(today, set),
                    "windLevel" to "${d.windLevel}", "windDir" to winds[d.wind].asString + "风",
                    "humidity" to "${place["humidity"].asInt + 15 * condition(condition)["wet"].asInt}",
                    "pressure" to "${place["pressure"].asInt}", "uvi" to "${condition(d.day)["uv"].asInt}", "tips" to tips()
                ),
                "forecast" to (-1..14).map { o ->
                    val f = day(o)
                    val date = today.plusDays(o.toLong())
                    mapOf(
                        "predictDate" to "$date", "conditionDay" to f.day, "conditionNight" to f.night,
                        "conditionIdDay" to "${code(f.day, "moji", false)}", "conditionIdNight" to "${code(f.night, "moji", true)}",
                        "tempDay" to "${f.high}", "tempNight" to "${f.low}", "windDirDay" to winds[f.wind].asString + "风",
                        "windLevelDay" to "${f.windLevel}", "updatetime" to now.format(MOJI_TIME),
                        "sunrise" to mojiTime(date, rise), "sunset" to mojiTime(date, set)
                    )
                },
                // 25 hours from now: Today24HourView is laid out for 25 columns.
                "hourly" to (0L..24L).map { now.plusHours(it) }.map { t ->
                    val c = conditionAt(t)
                    mapOf(
                        "hour" to "${t.hour}", "temp" to "${temp(t)}", "condition" to c, "windlevel" to "${day(offset(t)).windLevel}",
                        "windDir" to day(offset(t)).wind, "updatetime" to t.format(MOJI_TIME),
                        "iconDay" to "${code(c, "moji", false)}", "iconNight" to "${code(c, "moji", true)}"
                    )
                },
                "aqi" to mapOf("value" to "$aqi", "pubtime" to "${now.toInstant().toEpochMilli()}") +
                    pollutants(aqi).mapValues { (_, v) -> "${(v * 10).roundToInt() / 10.0}" },
                "aqiForecast" to (-1..5).map { mapOf("date" to "${today.plusDays(it.toLong())}", "value" to day(it).aqi) },
                "liveIndex" to mapOf("$today" to indices("moji").map { (index, status, desc) ->
                    mapOf("code" to index["moji"].asInt, "name" to index["name"].asString, "status" to status, "desc" to desc)
                }),
                "alert" to listOfNotNull(alert).map { mapOf("content" to it) }
            )
        }

        fun hf(): Map<String, Any?> {
            // °F as the hf provider gives it, a hundredth away from zero so that the app's
            // (F - 32) / 1.8 truncated to Int gives back the whole °C.
            fun fahrenheit(c: Int) = mapOf("value" to ((c * 1.8 + 32 + Math.signum(c.toDouble()) * 0.01) * 100).roundToInt() / 100.0)
            // km/h in the middle of the wind level's band.
            fun wind(level: Int, dir: String) = mapOf(
                "speed" to mapOf("value" to (3.01 * level.toDouble().pow(1.5)).roundToInt().toDouble()),
                "direction" to mapOf("localized" to winds[dir].asString)
            )
            val aqi = aqiAt(now)
            val pollutants = pollutants(aqi).values.map { it.roundToInt() }
            return mapOf(
                "currentconditions" to listOf(mapOf(
                    "localObservationDateTime" to now.format(HF_TIME), "weatherText" to conditionAt(now),
                    "weatherIcon" to code(conditionAt(now), "hf", !daylight(now)), "isDayTime" to daylight(now),
                    "temperature" to mapOf("metric" to mapOf("value" to temp(now).toDouble()))
                )),
                "forecastsDaily" to mapOf(
                    "headline" to mapOf("text" to tips()),
                    "dailyForecasts" to (0..9).map { o ->
                        val f = day(o)
                        val date = today.plusDays(o.toLong())
                        mapOf(
                            "date" to ZonedDateTime.of(date, LocalTime.of(7, 0), now.zone).format(HF_TIME),
                            "sun" to mapOf("rise" to sunrise(date).format(HF_TIME), "set" to sunset(date).format(HF_TIME)),
                            "temperature" to mapOf("minimum" to fahrenheit(f.low), "maximum" to fahrenheit(f.high)),
                            "day" to mapOf("icon" to code(f.day, "hf", false), "iconPhrase" to f.day, "wind" to wind(f.windLevel, f.wind)),
                            "night" to mapOf("icon" to code(f.night, "hf", true), "iconPhrase" to f.night, "wind" to wind(f.windLevel, f.wind)),
                            "airAndPollen" to listOf(mapOf("value" to f.aqi))
                        )
                    }
                ),
                "airquality" to mapOf("date" to now.format(HF_TIME), "index" to aqi) + listOf(
                    "particulateMatter2_5", "particulateMatter10", "sulfurDioxide", "nitrogenDioxide", "ozone", "carbonMonoxide"
                ).zip(pollutants),
                "airquality1day" to (23L downTo 0L).map { now.minusHours(it) }.map { mapOf("date" to it.format(HF_TIME), "index" to aqiAt(it)) },
                "indices" to indices("hf").map { (index, status, desc) ->
                    mapOf("id" to index["hf"].asInt, "name" to index["name"].asString, "category" to status, "text" to desc,
                        "localDateTime" to now.format(HF_TIME))
                },
                "alerts" to listOfNotNull(alert).map { mapOf("area" to listOf(mapOf("text" to it))) },
                "forecastsHourly" to (0L..24L).map { now.plusHours(it) }.map { t ->
                    val c = conditionAt(t)
                    mapOf(
                        "dateTime" to t.format(HF_TIME), "weatherIcon" to code(c, "hf", !daylight(t)), "iconPhrase" to c,
                        "temperature" to fahrenheit(temp(t)), "wind" to wind(day(offset(t)).windLevel, day(offset(t)).wind)
                    )
                }
            )
        }
    }
}
