/*
 * Computes the next main-screen state from the current one and a single change. Each MainChange is
 * turned into a call to a transition method on the state itself. Session, push-token,
 * replenish-balance and activation outcomes each get their own transition. Most failures share
 * errorState with the change's errorModel. FailRetryCreateSession has its own transition. Anything
 * unmatched resets to idleState.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment.flow

/**
 * Implements the two-argument function type, so an instance can be passed wherever a
 * state-and-change reducer is expected and called as reducer(state, change).
 */
class MainReducer : (MainViewState, MainChange) -> MainViewState {
    /**
     * Because of the else branch, a new MainChange subtype compiles without a branch here and
     * falls to idleState, so give each new change an explicit case.
     */
    override fun invoke(state: MainViewState, change: MainChange): MainViewState = when (change) {
        is MainChange.SessionCreated -> state.sessionCreated(change.model)
        is MainChange.FailCreateSession -> state.errorState(change.errorModel)
        is MainChange.FailUpdatePushToken -> state.errorState(change.errorModel)
        is MainChange.FailRetryCreateSession -> state.failRetryCreateSession(change.errorModel)

        is MainChange.SessionUpdated -> state.sessionUpdated(change.model)
        is MainChange.FailUpdateSession -> state.errorState(change.errorModel)
        is MainChange.NoRequiredUpdateSession -> state.noRequiredUpdateSession()
        is MainChange.EmptyPushToken -> state.failEmptyPushToken()

        is MainChange.StateReplenishBalanceActive -> state.statePaymentBalanceActive()
        is MainChange.StateReplenishBalanceInactive -> state.statePaymentBalanceInactive()
        is MainChange.StateReplenishBalanceDev -> state.statePaymentBalanceDev()
        is MainChange.FailGetStateReplenishBalance -> state.errorState(change.errorModel)
        is MainChange.SuccessStateActivation -> state.stateSuccessStateActivation(
            change.simModel,
            change.simSellerModel,
            change.eSimModel,
            change.keyModel,
            change.networkModel,
            change.identModel,
            change.linkPaymentModel,
            change.salePointModel,
            change.referrerModel,
            change.userAgreement,
            change.privacyAgreement,
            change.declineModels,
            change.serverSideDocumentRecognition,
        )
        is MainChange.FailGetStateActivation -> state.errorState(change.errorModel)
        is MainChange.EnableLastActivationStatus -> state.stateLastStatusActivation(change.model)
        is MainChange.ActualizationSimStatus -> state.stateActualizationModel(change.model)
        else -> state.idleState()
    }
}
