package com.common.base.base.base

import app.di.viewmodel.ConfigureBlock
import app.di.viewmodel.ViewModelModule
import app.weather.core.di.viewmodel.WeatherRepositoryDefinition
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules, loaded by WGApplication: the ViewModels, and the data sources with the
 * weather repository built on them.
 */
object AppModules {

    fun all(): List<Module> = listOf(ViewModelModule, module {
        // ConfigureBlock adds the data-source definitions to this module. The repository single
        // below resolves RemoteDataSource from them.
        ConfigureBlock(this)
        // single: one repository instance serves every consumer.
        single(definition = WeatherRepositoryDefinition)
    })
}
