/*
 * Turns one payment-activation action into view states and publishes them. bind builds three flows
 * from the same action, each filtered by action type, so only the flow matching the action's type
 * emits. The changes are merged, folded by the reducer from an idle state, and set on
 * stateLiveData. Creating and confirming an invoice emit a loading change first; checking the
 * invoice does not. Any failure becomes an ErrorChange carrying the server's display message or
 * the exception text.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow.PaymentActivationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow.PaymentActivationChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow.PaymentActivationReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow.PaymentActivationViewState

/**
 * flatMapConcat is marked as a preview API in kotlinx.coroutines, so the class opts in to these
 * annotations.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class PaymentActivationViewModel(
    private val createInvoiceActivationUseCase: CreateInvoiceActivationUseCase,
    private val confirmInvoiceUseCase: ConfirmInvoiceUseCase,
    private val stepUseCase: StepUseCase,
    private val activationUseCase: GetActivationUseCase
) : DtkBaseViewModel<PaymentActivationAction, PaymentActivationViewState>() {

    /**
     * One reducer serves every bind call for the lifetime of the view model.
     */
    private val reducer = PaymentActivationReducer()

    /**
     * Each call launches its own collection in viewModelScope, and earlier ones keep running. The
     * scan below starts from a fresh idle state every time. The reducer therefore sees only this
     * action's changes and not the state left by previous actions.
     */
    override fun bind(action: PaymentActivationAction) {

        val createInvoicesFlow = flowOf(action)
            .filterIsInstance<PaymentActivationAction.SendCreateInvoiceAction>()
            .flatMapConcat {
                // The map yields SuccessCreateInvoiceChange, and transform widens it to
                // PaymentActivationChange. Without the widening, onStart and catch could not emit
                // LoadingChange or ErrorChange into the same flow.
                createInvoiceActivationUseCase
                    .execute()
                    .map { invoice -> PaymentActivationChange.SuccessCreateInvoiceChange(invoice) }
                    .transform { emit(it as PaymentActivationChange) }
                    .onStart { emit(PaymentActivationChange.LoadingChange(true)) }
                    .catch { e ->
                        if (e is ResponseException) {
                            // A ResponseException carries a model whose displayErrorMessage is
                            // meant for the user, so it is shown instead of the raw exception
                            // text.
                            emit(PaymentActivationChange.ErrorChange(e.model.displayErrorMessage))
                        } else {
                            // A null exception message becomes an empty string, so an ErrorChange
                            // is still emitted.
                            emit(PaymentActivationChange.ErrorChange(e.message.orEmpty()))
                        }
                    }
            }

        val confirmPaymentFlow = flowOf(action)
            .filterIsInstance<PaymentActivationAction.ConfirmInvoiceAction>()
            .flatMapConcat {
                // Every activation returned for the confirmed invoice completes the payment step
                // in order. Only when completeStep emits does the reducer receive
                // CompletedStepChange.
                confirmInvoiceUseCase
                    .execute(it.param)
                    .flatMapConcat { activation ->
                        stepUseCase
                            .completeStep(BaseStepOutData.PaymentOutData(activation))
                            .map<Unit, PaymentActivationChange> { PaymentActivationChange.CompletedStepChange }
                    }
                    .onStart { emit(PaymentActivationChange.LoadingChange(true)) }
                    .catch { e ->
                        if (e is ResponseException) {
                            // Same error mapping as invoice creation. An error in either
                            // confirmation or step completion lands here.
                            emit(PaymentActivationChange.ErrorChange(e.model.displayErrorMessage))
                        } else {
                            emit(PaymentActivationChange.ErrorChange(e.message.orEmpty()))
                        }
                    }
            }

        val checkInvoiceFlow = flowOf(action)
            .filterIsInstance<PaymentActivationAction.CheckInvoiceAction>()
            .flatMapConcat {
                // There is no onStart here, so a check shows no loading state. While the card or
                // the service is still in STATE_PAYMENT, the activation is dropped and nothing is
                // emitted, so the screen stays unchanged.
                activationUseCase
                    .execute()
                    // Only complete the step once neither card nor service is still awaiting payment
                    .filter { activation ->
                        activation.typeCardState != CardStateModel.STATE_PAYMENT &&
                            activation.typeServiceState != ServiceStateModel.STATE_PAYMENT
                    }
                    .flatMapConcat { activation ->
                        stepUseCase
                            .completeStep(BaseStepOutData.PaymentOutData(activation))
                            .map<Unit, PaymentActivationChange> { PaymentActivationChange.CompletedStepChange }
                    }
                    .catch { e ->
                        if (e is ResponseException) {
                            emit(PaymentActivationChange.ErrorChange(e.model.displayErrorMessage))
                        } else {
                            emit(PaymentActivationChange.ErrorChange(e.message.orEmpty()))
                        }
                    }
            }

        // scan emits its idle seed first, and the isIdle filter drops it. distinctUntilChanged
        // skips a state equal to the one just set. Collection runs in viewModelScope, whose main
        // dispatcher permits LiveData.setValue.
        merge(
            createInvoicesFlow,
            confirmPaymentFlow,
            checkInvoiceFlow
        )
            .scan(
                PaymentActivationViewState(
                    isIdle = true
                ),
                reducer::invoke
            )
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }
}
