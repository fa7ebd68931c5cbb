package com.common.base.base.data.source

/** The app's remote data source under the name WGApplication registers it by. */
typealias RemoteDataSource = app.weather.repository.datasource.RemoteDataSource
