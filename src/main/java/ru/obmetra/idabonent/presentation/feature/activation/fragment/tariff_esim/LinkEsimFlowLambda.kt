/*
 * Builds the flow that sends the chosen tariff. It runs the view model's use case with the given
 * parameter, maps each activation result to a change, announces loading first and turns any
 * failure into an error change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class LinkEsimFlowLambda(
    private val viewModel: TariffListEsimViewModel,
    private val param: GetActivationWithTariffParam,
) {

    operator fun invoke(): Flow<TariffListEsimChange> {
        // Order matters here. onStart runs before any upstream value, so loading is emitted first.
        // catch sits last, so it also covers failures in the mapping step, and the flow then ends
        // normally.
        return viewModel.sendTariffUseCase.execute(param)
            .let { LinkEsimMapFlow(it, viewModel) }
            .onStart { emit(TariffListEsimChange.LoadingTariffInfoChange) }
            // Server errors report their display message; any other failure reports its own message.
            .catch { if (it is ResponseException) {
                emit(TariffListEsimChange.TariffsLoadedError(it.model.displayErrorMessage))
            } else {
                emit(TariffListEsimChange.TariffsLoadedError(it.message.orEmpty()))
            } }
    }
}
