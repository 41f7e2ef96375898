/*
 * Dispatches each PointShipmentChange to the matching copy method of PointShipmentViewState, so
 * the transitions themselves live in the state class.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow

class PointShipmentReducer :
    (PointShipmentViewState, PointShipmentChange) -> PointShipmentViewState {

    /**
     * Being an exhaustive when over a sealed class, a new change subtype fails to compile until it
     * is given a branch here.
     */
    override fun invoke(
        state: PointShipmentViewState,
        change: PointShipmentChange
    ): PointShipmentViewState = when (change) {
        is PointShipmentChange.GetShipmentChange -> state.fetchShipmentState(model = change.model)

        is PointShipmentChange.GetCountShipmentChange -> state.fetchCountShipmentState(count = change.value)

        is PointShipmentChange.LoadingChange -> state.loadingShipmentState()

        is PointShipmentChange.ErrorChange -> state.errorShipmentState(message = change.message)

        is PointShipmentChange.CompletedStepChange -> state.completeStepState()
    }
}
