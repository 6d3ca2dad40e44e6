package app.di.modules

import app.data.repository.FeedbackRepository
import app.data.repository.MainUpdateRepository
import app.data.repository.source.DataSource
import com.ui.viewmodel.FeedbackViewModel
import com.ui.viewmodel.MainUpdateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Shared singletons: the data source and the repositories built on it.
@JvmField
val primaryModule = module {
    single { DataSource() }

    // DataSource is looked up by class with the other two arguments null. So this depends on the
    // single DataSource definition above, and MainUpdateRepository does the same.
    single { FeedbackRepository(get()) }

    single { MainUpdateRepository(get()) }
}

// View models, created anew on each request.
@JvmField
val secondaryModule = module {
    // Each view model gets its repository from primaryModule rather than building one. So every
    // new view model goes through the repository definition marked Single.
    // viewModel { } flags the definition as a view model.
    viewModel { FeedbackViewModel(get()) }

    viewModel { MainUpdateViewModel(get()) }
}

/**
 * secondaryModule lists first, but its view models resolve FeedbackRepository and
 * MainUpdateRepository, which only primaryModule defines. Load both modules together.
 */
@JvmField
val allModules = listOf(secondaryModule, primaryModule)

/**
 * Always returns the same allModules list; it is never rebuilt.
 */
fun getModules() = allModules
