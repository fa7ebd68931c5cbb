package com.rs.weather.microcosmic.vm

import android.app.Application
import com.rs.weather.microcosmic.vm.base.YZBaseViewModel

/**
 * ViewModel of the splash screen (registered in ViewModelModule).
 */
class SplashViewModelYZ(application: Application) : YZBaseViewModel()
