package app.weather.core.di.viewmodel

import app.weather.repository.datasource.RemoteDataSource
import com.rs.weather.microcosmic.repository.WGWeatherRepository
import org.koin.core.definition.Definition

/**
 * Koin resolves RemoteDataSource from the container each time this definition runs.
 */
val WeatherRepositoryDefinition: Definition<WGWeatherRepository> =
    { WGWeatherRepository(get<RemoteDataSource>()) }
