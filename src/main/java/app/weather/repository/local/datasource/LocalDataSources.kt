package app.weather.repository.local.datasource

import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils

/** The app's local stores under the names the Koin set-up (app.di.viewmodel.ConfigureBlock) registers. */
typealias EntryNode = YZCityUtils              // the bundled city list and the saved cities
typealias EntryGroup = DiarySTUtils            // the diary entries
typealias EntrySource = WeatherTools           // the desktop weather snapshot
typealias EntryKind = lib.datasource.remote.remote.cache.CityListCache  // the cached city list
