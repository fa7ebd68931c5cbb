/*
 * Defines a Koin module that builds four screen ViewModels on demand; three take the Koin Android
 * context cast to Application, and the weather one gets its constructor argument from the Koin
 * graph.
 */
package app.di.viewmodel

import android.app.Application

import com.rs.weather.microcosmic.vm.FeedbackViewModelYZ
import com.rs.weather.microcosmic.vm.MainViewModelYZ
import com.rs.weather.microcosmic.vm.SplashViewModelYZ
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers each screen's ViewModel as a Koin viewModel definition
val ViewModelModule: Module = module {

    viewModel {
        // The cast throws ClassCastException if Koin's context is not an Application.
        FeedbackViewModelYZ(androidContext() as Application)
    }

    viewModel {
        SplashViewModelYZ(androidContext() as Application)
    }

    viewModel {
        MainViewModelYZ(androidContext() as Application)
    }

    viewModel {
        // get() resolves this argument by type from any loaded module.
        WeatherViewModelYZ(get())
    }
}
