package com.support.base.base.base.common

import com.common.base.base.data.source.RemoteDataSource

/**
 * Holds the remote data source the app registers at start-up.
 */
object DataSourceRegistry {

    /**
     * Null until register is called; each later call replaces the earlier source.
     */
    var remoteDataSource: RemoteDataSource? = null
        private set

    fun register(source: RemoteDataSource) {
        remoteDataSource = source
    }
}
