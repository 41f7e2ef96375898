/*
 * Casts each incoming value to StateActivationModel and forwards whichever MainChange
 * MainViewModel.successFetchStateActivation returns for it, so the view model chooses the mapping.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class FetchStateActivationMapCollector<T> (private val downstream: FlowCollector<MainChange>, private val viewModel: MainViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a StateActivationModel throws at the cast, before the view model is
        // called.
        val model = value as StateActivationModel
        downstream.emit(viewModel.successFetchStateActivation(model))
    }
}
