package app.weather.repository.datasource

/** The name the Koin set-up (app.di.viewmodel.ConfigureBlock) gives the remote data source. */
typealias EntryView = RemoteDataSource
