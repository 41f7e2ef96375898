package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow

class MnpEsimReducer : (MnpEsimViewState, MnpEsimChange) -> MnpEsimViewState {

    /**
     * Each change yields a copied state; the exhaustive when forces new changes to be handled
     * here.
     */
    override fun invoke(
        state: MnpEsimViewState,
        change: MnpEsimChange
    ): MnpEsimViewState = when (change) {
        MnpEsimChange.LoadingChange -> state.isLoadingState()
        MnpEsimChange.SuccessMnpEsimChange -> state.successCompleteStepState()
        is MnpEsimChange.ErrorChange -> state.errorTariffList(message = change.message)
    }

}
