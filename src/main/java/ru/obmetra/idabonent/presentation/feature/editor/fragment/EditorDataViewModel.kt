/*
 * Turns one editor action into a stream of view states for country, department, name or INN data.
 * bind routes the action by its subtype to one use-case flow, which emits a loading change, then
 * success changes built from the results, or an error change on failure. These changes are folded
 * through EditorReducer into EditorViewState and written to stateLiveData. The success mappers
 * wrap each domain model in EditorDataModel, paired with a label string.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.FilterDepartmentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FilterInnUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FilterNameUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorReducer
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorViewState
import ru.obmetra.idabonent.presentation.feature.editor.model.EditorDataModel

/**
 * Each bind call starts a separate pipeline in viewModelScope, so pipelines for overlapping
 * actions run side by side and each writes stateLiveData.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class EditorDataViewModel(
    val getCodeCountryUseCase: GetCodeCountryUseCase,
    val filterDepartmentUseCase: FilterDepartmentUseCase,
    val filterNameUseCase: FilterNameUseCase,
    val filterInnUseCase: FilterInnUseCase
) : DtkBaseViewModel<EditorAction, EditorViewState>() {

    /**
     * One reducer instance is shared by every pipeline that bind starts.
     */
    private val reducer = EditorReducer()

    /**
     * viewModelScope runs on the main dispatcher, and setting LiveData.value requires the main
     * thread, so onEach may assign it directly.
     */
    override fun bind(action: EditorAction) {

        // flowOf emits the action once, and filterIsInstance lets it through in only one of the
        // four branches, so the other three complete empty and merge carries only the matching use
        // case's changes.
        val countryChanges = flowOf(action).filterIsInstance<EditorAction.GetCountriesAction>()
            .flatMapConcat { onGetCountriesAction(it) }

        // Department and name queries both travel as SearchAddressParam built from the query
        // alone, while an INN search also carries the action's type.
        val departmentChanges = flowOf(action).filterIsInstance<EditorAction.FilterDepartmentAction>()
            .map { SearchAddressParam(it.query) }
            .flatMapConcat { filterDepartments(it) }

        val nameChanges = flowOf(action).filterIsInstance<EditorAction.FilterNameAction>()
            .map { SearchAddressParam(it.query) }
            .flatMapConcat { filterNames(it) }

        val innChanges = flowOf(action).filterIsInstance<EditorAction.FilterInnAction>()
            .map { SearchInnParam(it.query, it.type) }
            .flatMapConcat { filterInn(it) }

        // Every call seeds scan with a fresh EditorViewState(true), so the reducer sees only this
        // action's changes and never states from earlier calls. scan emits that seed before any
        // change, the filter then drops every state whose isIdle is true, and distinctUntilChanged
        // skips a state equal to the one just written.
        merge(countryChanges, departmentChanges, nameChanges, innChanges)
            .scan(EditorViewState(true)) { state, change ->
                reducer(state, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }

    /**
     * catch sits after map and onStart, so a failure in the use case or in the mapping ends this
     * flow; a ResponseException becomes ErrorChange. The exception never reaches launchIn or
     * cancels viewModelScope.
     */
    internal fun fetchCountries(): Flow<EditorChange> =
        getCodeCountryUseCase.execute()
            .map { successFetchCountries(it) }
            .onStart { emitLoadingForFetch() }
            .catch { emitResponseErrorForFetch(it) }

    /**
     * Uses the same order as fetchCountries: the loading change comes first, then one success
     * change for each list the use case emits. A failure ends the flow with the department error
     * change.
     */
    internal fun filterDepartments(param: SearchAddressParam): Flow<EditorChange> =
        filterDepartmentUseCase.execute(param)
            .map { successFilterChange(it) }
            .onStart { emitLoadingForFilterDepartments() }
            .catch { emitResponseErrorForFilterDepartments(it) }

    internal fun filterNames(param: SearchAddressParam): Flow<EditorChange> =
        filterNameUseCase.execute(param)
            .map { successFilterNames(it) }
            .onStart { emitFilterNamesLoading() }
            .catch { emitFilterNamesError(it) }

    internal fun filterInn(param: SearchInnParam): Flow<EditorChange> =
        filterInnUseCase.execute(param)
            .map { successFilterInn(it) }
            .onStart { emitFilterInnLoading() }
            .catch { emitFilterInnError(it) }

    /**
     * Countries are labelled by title, and the whole CodeCountryModel is kept beside the label. An
     * empty list still yields a SuccessChange, holding an empty list.
     */
    internal fun successFetchCountries(list: List<CodeCountryModel>): EditorChange =
        EditorChange.SuccessChange(list.map { EditorDataModel(it.title, it) })

    /**
     * Departments are labelled by their code, not by a title.
     */
    internal fun successFilterChange(list: List<FilterDepartmentModel>): EditorChange =
        EditorChange.SuccessChange(list.map { EditorDataModel(it.code, it) })

    // Shown as "name (inn)"
    internal fun successFilterInn(list: List<FilterInnModel>): EditorChange =
        EditorChange.SuccessChange(list.map { EditorDataModel("${it.name} (${it.inn})", it) })

    /**
     * Names are labelled by name alone, and unlike the INN mapper, no inn is appended.
     */
    internal fun successFilterNames(list: List<FilterNameModel>): EditorChange =
        EditorChange.SuccessChange(list.map { EditorDataModel(it.name, it) })
}
