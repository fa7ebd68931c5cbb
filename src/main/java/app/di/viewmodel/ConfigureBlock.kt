package app.di.viewmodel

import app.weather.repository.datasource.RemoteDataSource
import com.rs.weather.microcosmic.ui.diary.DiarySTUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils
import lib.datasource.remote.remote.cache.CityListCache
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers the data source types as Koin singletons
object ConfigureBlock : (Module) -> Unit {
    /**
     * Each call adds one definition to the receiver module; with five types this module exposes
     * exactly five singletons, one per type, each keyed by class with no name qualifier.
     */
    override fun invoke(receiver: Module) {
        // Options(false, false) leaves eager creation and override both off, so a second
        // definition of the same type fails instead of replacing this one.
        receiver.declareDefinition(
            BeanDefinition<RemoteDataSource>(null, null, RemoteDataSource::class).apply {
                definition = RemoteDataSourceDefinition
                // Kind.Single makes Koin build the instance once on first lookup and return that
                // same object afterwards, so every consumer of RemoteDataSource shares it.
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<YZCityUtils>(null, null, YZCityUtils::class).apply {
                definition = CityUtilsDefinition
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<DiarySTUtils>(null, null, DiarySTUtils::class).apply {
                definition = DiaryUtilsDefinition
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<WeatherTools>(null, null, WeatherTools::class).apply {
                definition = WeatherToolsDefinition
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<CityListCache>(null, null, CityListCache::class).apply {
                definition = CityListCacheDefinition
                kind = Kind.Single
            },
            Options(false, false)
        )
    }
}
