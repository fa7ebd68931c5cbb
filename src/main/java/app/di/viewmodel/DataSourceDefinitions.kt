/*
 * Supplies Koin definition lambdas. The RemoteDataSource one constructs a new instance each time
 * it runs. The others hand back existing objects.
 */
package app.di.viewmodel

import app.weather.repository.datasource.RemoteDataSource
import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils
import lib.datasource.remote.remote.cache.CityListCache
import org.koin.core.definition.Definition

/** The definitions ConfigureBlock registers: each gives the data source of its type. */
val RemoteDataSourceDefinition: Definition<RemoteDataSource> = { RemoteDataSource() }
/**
 * YZCityUtils, DiarySTUtils and WeatherTools are Kotlin objects, so these lambdas return the same
 * instance on every run.
 */
val CityUtilsDefinition: Definition<YZCityUtils> = { YZCityUtils }
val DiaryUtilsDefinition: Definition<DiarySTUtils> = { DiarySTUtils }
val WeatherToolsDefinition: Definition<WeatherTools> = { WeatherTools }
val CityListCacheDefinition: Definition<CityListCache> = { CityListCache.getInstance() }
