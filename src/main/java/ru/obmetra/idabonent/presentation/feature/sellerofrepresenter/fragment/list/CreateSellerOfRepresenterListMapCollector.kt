/*
 * Adapts a flow collector so that each upstream value, taken as an activation model, reaches the
 * downstream collector as a create-seller change. CreateSellerOfRepresenterListMapFlow builds one
 * of these per collection.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange

// Wraps each activation model into a change for the list state.
class CreateSellerOfRepresenterListMapCollector<T>(
    private val collector: FlowCollector<SellerOfRepresenterListDistributionChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast is unchecked here, so any value that is not an ActivationModel throws
        // ClassCastException and ends the collection.
        val data = value as ActivationModel
        collector.emit(
            SellerOfRepresenterListDistributionChange.CreateSellerOfRepresenterChange(data)
        )
    }
}
