/*
 * Treats each value as a list of OfferData, has the ContactViewModel build a change from it, and
 * forwards that change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

class FetchOfferMapper<in T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: ContactViewModel
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
       // The list cast is unchecked, so element types are not verified here.
       return downstream.emit(
                viewModel.checkEmptyOfferAndBuildChange(value as List<OfferData>) as T
        )
    }

}
