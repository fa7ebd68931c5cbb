package com.rs.weather.microcosmic.vm

import android.app.Application
import com.rs.weather.microcosmic.vm.base.YZBaseViewModel

/**
 * ViewModel of the main screen (registered in ViewModelModule).
 */
class MainViewModelYZ(application: Application) : YZBaseViewModel()
