/*
 * Folds each MissingDataChange into a new MissingDataViewState by delegating to the state's own
 * copy helpers, so the reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow

import kotlin.jvm.functions.Function2

class MissingDataReducer : Function2<MissingDataViewState, MissingDataChange, MissingDataViewState> {

    /**
     * The when is exhaustive over the sealed class, so a new change subclass fails to compile
     * until it gets a branch here; both contact-validation changes share one helper with a flag.
     */
    override fun invoke(state: MissingDataViewState, change: MissingDataChange): MissingDataViewState =
        when (change) {
            is MissingDataChange.LoadingChange -> state.loadingOfferState()
            is MissingDataChange.ValidateContactChange -> state.validateOfferState(true)
            is MissingDataChange.NonValidateContactChange -> state.validateOfferState(false)
            is MissingDataChange.SuccessGetFieldsStepChange -> state.listFieldsState(change.data)
            is MissingDataChange.SuccessConfirmChange -> state.successConfirmState()
            is MissingDataChange.ErrorChange -> state.errorState(change.message)
        }
}
