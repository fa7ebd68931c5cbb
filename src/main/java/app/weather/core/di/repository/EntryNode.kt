package app.weather.core.di.repository

import com.rs.weather.microcosmic.repository.WGWeatherRepository

/** The name the Koin set-up (EntryNodeDefinition) gives the weather repository. */
typealias EntryNode = WGWeatherRepository
