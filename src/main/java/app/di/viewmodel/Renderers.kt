package app.di.viewmodel

import app.weather.repository.datasource.EntryView
import app.weather.repository.local.datasource.EntryGroup
import app.weather.repository.local.datasource.EntryKind
import app.weather.repository.local.datasource.EntryNode
import app.weather.repository.local.datasource.EntrySource
import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils
import lib.datasource.remote.remote.cache.CityListCache
import org.koin.core.definition.Definition

/** The definitions ConfigureBlock registers: each gives the data source of its type. */
val TitleRenderer: Definition<EntryView> = { EntryView() }
val ContentRenderer: Definition<EntryNode> = { YZCityUtils }
val BadgeRenderer: Definition<EntryGroup> = { DiarySTUtils }
val ActionRenderer: Definition<EntrySource> = { WeatherTools }
val FooterRenderer: Definition<EntryKind> = { CityListCache.getInstance() }
