/*
 * Folds an ActivationChange into an ActivationViewState by calling the step function that matches
 * the change on the incoming state and returning the copy it yields. The class is itself a
 * function type, so it can be passed wherever a (state, change) -> state reducer is expected and
 * called as reducer(state, change). It keeps no fields and reads nothing but its two arguments, so
 * equal inputs always give an equal result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow

/**
 * Implementing the function type makes instances callable with operator invoke syntax. Since no
 * state is held, one instance can serve any number of reductions.
 */
class ActivationReducer : (ActivationViewState, ActivationChange) -> ActivationViewState {

    /**
     * The result keeps every field of state except those the chosen step function writes, so step
     * flags that were already true stay true. Example: a state with isStepSmsCodeScreenState true
     * plus StepTariffScreenChange gives a state with both isStepSmsCodeScreenState and
     * isStepTariffScreenState true. A single-step result needs an incoming state whose step flags
     * are false.
     */
    override fun invoke(state: ActivationViewState, change: ActivationChange): ActivationViewState {
        // The when is an expression over a sealed type with no else branch, so the compiler
        // requires one branch per ActivationChange object. A new subclass without a branch stops
        // compilation instead of falling through. Branch order does not matter, because each
        // is-check names a distinct object type.
        return when (change) {
            is ActivationChange.StepStubChange -> state.stepStubScreenState()
            is ActivationChange.StepSmsCodeScreenChange -> state.stepSmsCodeScreenState()
            is ActivationChange.StepOrderCodeScreenChange -> state.stepOrderCodeScreenState()
            is ActivationChange.StepPromocodeScreenChange -> state.stepPromocodeScreenState()
            is ActivationChange.StepTariffScreenChange -> state.stepTariffScreenState()
            is ActivationChange.StepAgreementScreenChange -> state.stepAgreementScreenState()
            is ActivationChange.StepSelectIdentificationScreenChange -> state.stepSelectIdentificationScreenState()
            is ActivationChange.StepDeclineActivationChange -> state.stepDeclineScreenState()
            is ActivationChange.StepMissingDataScreenChange -> state.stepMissingDataScreenState()
            is ActivationChange.StepScanFaceScreenChange -> state.stepScanFaceScreenState()
            is ActivationChange.StepDescDocumentScreenChange -> state.stepDescDocumentScreenState()
            is ActivationChange.StepScanDocumentScreenChange -> state.stepScanDocumentScreenState()
            is ActivationChange.StepResultDocumentScreenChange -> state.stepResultScanDocumentScreenState()
            is ActivationChange.StepDescRegistrationScreenChange -> state.stepDescRegistrationScreenState()
            is ActivationChange.StepScanRegistrationScreenChange -> state.stepScanRegistrationScreenState()

            is ActivationChange.StepEntryImeiScreenChange -> state.stepEntryImeiScreenState()
            is ActivationChange.StepDataForSmevScreenChange -> state.stepDataForSmevScreenState()
            is ActivationChange.StepWaitingFindUserInSmevScreenChange -> state.stepWaitingFindUserInSmevScreenState()
            is ActivationChange.StepSmevUserFailedScreenChange -> state.stepSmevUserFailedScreenState()

            is ActivationChange.StepAddressRegistrationScreenChange -> state.stepAddressRegistrationScreenState()
            is ActivationChange.StepContractScreenChange -> state.stepContractScreenState()
            is ActivationChange.StepComplianceScreenChange -> state.stepComplianceScreenState()
            is ActivationChange.StepSignatureScreenChange -> state.stepSignatureScreenState()
            is ActivationChange.StepGosKeySignatureScreenChange -> state.stepGoskeySignatureScreenState()
            is ActivationChange.StepGosKeyPrepareDocsScreenChange -> state.stepGoskeyPrepareDocsScreenState()

            is ActivationChange.StepPaymentScreenChange -> state.stepPaymentScreenState()
            is ActivationChange.StepVideoRecordScreenChange -> state.stepVideoRecordScreenState()

            is ActivationChange.StepAcceptActivationChange -> state.stepAcceptActivationScreenState()
            is ActivationChange.StepActivationInProcessChange -> state.stepActivationInProgressState()
            is ActivationChange.StepActivationContractFailedChange -> state.stepActivationContractFailedState()

            is ActivationChange.StepUnknownChange -> state.stepUnknownState()

            is ActivationChange.StepDescBarcodeScreenChange -> state.stepDescBarcodeScreenState()
            is ActivationChange.StepScanBarcodeScreenChange -> state.stepScanBarcodeScreenState()

            is ActivationChange.StepEmailOrPhoneScreenChange -> state.stepEmailOrPhoneScreenState()
            is ActivationChange.StepOperatorScreenChange -> state.stepOperatorScreenState()
            is ActivationChange.StepSelectCountryScreenChange -> state.stepSelectCountryScreenState()
            is ActivationChange.StepSelectRegionScreenChange -> state.stepSelectRegionScreenState()
            is ActivationChange.StepSelectOperatorScreenChange -> state.stepSelectOperatorScreenState()
            is ActivationChange.StepSelectTariffScreenChange -> state.stepSelectTariffScreenState()

            is ActivationChange.StepMnpChoiceScreenChange -> state.stepMnpChoiceScreenState()

            is ActivationChange.StepContactScreenChange -> state.stepContactScreenState()
            is ActivationChange.StepChooseCompanyScreenChange -> state.stepChooseCompanyScreenState()
            is ActivationChange.StepSellerSignatureScreenChange -> state.stepSellerSignatureScreenState()
        }
    }

}
