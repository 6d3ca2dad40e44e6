package app.di.modules

import app.data.repository.FeedbackRepository
import app.data.repository.MainUpdateRepository
import app.data.repository.source.DataSource
import com.ui.viewmodel.FeedbackViewModel
import com.ui.viewmodel.MainUpdateViewModel
import lu318abt.uu41bu418wdu317b.uu41bu418wdu317b.bcscu41au417u265u25bqu265u25b.bcscu41au417u265u25bqu265u25b_2
import lu318abt.uu41bu418wdu317b.uu41bu418wdu317b.bcscu41au417u265u25bqu265u25b.otu419u3188_2
import lu318abt.uu41bu418wdu317b.uu41bu418wdu317b.bcscu41au417u265u25bqu265u25b.u317dwuu416_2

// Shared singletons: the data source and the repositories built on it.
@JvmField
val primaryModule = lu318abt.uu41bu418wdu317b.otu419u3188.u317cu3183ou3187.ㅽwuЖ(false, false) { module ->
    val dataSourceDefinition = u317dwuu416_2<DataSource>(null, null, DataSource::class)
    dataSourceDefinition.dcㆆbЖㆃixㆈ { _, _ -> DataSource() }
    dataSourceDefinition.νuxνuㆅtㆊo(otu419u3188_2.Single)
    module.ㅼㆃoㆇ(dataSourceDefinition, bcscu41au417u265u25bqu265u25b_2(false, false))

    val feedbackRepositoryDefinition = u317dwuu416_2<FeedbackRepository>(null, null, FeedbackRepository::class)
    // DataSource is looked up by class with the other two arguments null. So this depends on the
    // single DataSource definition above, and MainUpdateRepository does the same.
    feedbackRepositoryDefinition.dcㆆbЖㆃixㆈ { scope, _ ->
        FeedbackRepository(scope.bcscКЗɥɛqɥɛ(DataSource::class, null, null))
    }
    feedbackRepositoryDefinition.νuxνuㆅtㆊo(otu419u3188_2.Single)
    module.ㅼㆃoㆇ(feedbackRepositoryDefinition, bcscu41au417u265u25bqu265u25b_2(false, false))

    val mainUpdateRepositoryDefinition = u317dwuu416_2<MainUpdateRepository>(null, null, MainUpdateRepository::class)
    mainUpdateRepositoryDefinition.dcㆆbЖㆃixㆈ { scope, _ ->
        MainUpdateRepository(scope.bcscКЗɥɛqɥɛ(DataSource::class, null, null))
    }
    mainUpdateRepositoryDefinition.νuxνuㆅtㆊo(otu419u3188_2.Single)
    module.ㅼㆃoㆇ(mainUpdateRepositoryDefinition, bcscu41au417u265u25bqu265u25b_2(false, false))
}

// View models, created anew on each request.
@JvmField
val secondaryModule = lu318abt.uu41bu418wdu317b.otu419u3188.u317cu3183ou3187.ㅽwuЖ(false, false) { module ->
    val feedbackViewModelDefinition = u317dwuu416_2<FeedbackViewModel>(null, null, FeedbackViewModel::class)
    // Each view model gets its repository from primaryModule rather than building one. So every
    // new view model goes through the repository definition marked Single.
    feedbackViewModelDefinition.dcㆆbЖㆃixㆈ { scope, _ ->
        FeedbackViewModel(scope.bcscКЗɥɛqɥɛ(FeedbackRepository::class, null, null))
    }
    feedbackViewModelDefinition.νuxνuㆅtㆊo(otu419u3188_2.Factory)
    module.ㅼㆃoㆇ(feedbackViewModelDefinition, bcscu41au417u265u25bqu265u25b_2(false, false))
    // Flags the definition as a view model.
    lu318abt.uu41bu418wdu317b.u317dwuu416.u317cu3183ou3187.uu41bu418wdu317b.u317cu3183ou3187.ㅼㆃoㆇ(feedbackViewModelDefinition)

    val mainUpdateViewModelDefinition = u317dwuu416_2<MainUpdateViewModel>(null, null, MainUpdateViewModel::class)
    mainUpdateViewModelDefinition.dcㆆbЖㆃixㆈ { scope, _ ->
        MainUpdateViewModel(scope.bcscКЗɥɛqɥɛ(MainUpdateRepository::class, null, null))
    }
    mainUpdateViewModelDefinition.νuxνuㆅtㆊo(otu419u3188_2.Factory)
    module.ㅼㆃoㆇ(mainUpdateViewModelDefinition, bcscu41au417u265u25bqu265u25b_2(false, false))
    // Flags the definition as a view model.
    lu318abt.uu41bu418wdu317b.u317dwuu416.u317cu3183ou3187.uu41bu418wdu317b.u317cu3183ou3187.ㅼㆃoㆇ(mainUpdateViewModelDefinition)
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
