/*
 * Names each step the activation flow can move to as a singleton object in a closed hierarchy, and
 * ActivationReducer turns each object into the matching ActivationViewState step function. Because
 * the class is sealed, the reducer's when must cover every object. Adding a step here therefore
 * needs a new branch there, plus a new flag and a new function in ActivationViewState.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow

/**
 * Every subclass is a stateless object, so a change carries no payload, only which step to show.
 * Two emissions of the same step are the same instance.
 */
sealed class ActivationChange {

    object StepActivationContractFailedChange: ActivationChange()

    /**
     * This is the only change whose state function sets isIdle to true rather than clearing it,
     * and it leaves every step flag as it was.
     */
    object StepStubChange : ActivationChange()

    object StepSmsCodeScreenChange : ActivationChange()

    object StepOrderCodeScreenChange : ActivationChange()

    object StepPromocodeScreenChange : ActivationChange()

    object StepTariffScreenChange : ActivationChange()

    object StepScanBarcodeScreenChange : ActivationChange()

    object StepDescBarcodeScreenChange : ActivationChange()

    object StepEmailOrPhoneScreenChange : ActivationChange()

    object StepOperatorScreenChange : ActivationChange()

    object StepSelectCountryScreenChange : ActivationChange()

    object StepSelectRegionScreenChange : ActivationChange()

    object StepSelectOperatorScreenChange : ActivationChange()

    object StepSelectTariffScreenChange : ActivationChange()

    object StepMnpChoiceScreenChange : ActivationChange()

    object StepContactScreenChange : ActivationChange()

    object StepChooseCompanyScreenChange : ActivationChange()

    object StepAgreementScreenChange : ActivationChange()

    object StepSelectIdentificationScreenChange : ActivationChange()

    object StepDeclineActivationChange : ActivationChange()

    object StepMissingDataScreenChange : ActivationChange()

    object StepScanFaceScreenChange : ActivationChange()

    object StepDescDocumentScreenChange : ActivationChange()

    object StepScanDocumentScreenChange : ActivationChange()

    object StepResultDocumentScreenChange : ActivationChange()

    object StepDescRegistrationScreenChange : ActivationChange()

    object StepScanRegistrationScreenChange : ActivationChange()

    object StepEntryImeiScreenChange : ActivationChange()

    object StepDataForSmevScreenChange : ActivationChange()

    object StepWaitingFindUserInSmevScreenChange : ActivationChange()

    object StepSmevUserFailedScreenChange : ActivationChange()

    object StepAddressRegistrationScreenChange : ActivationChange()

    object StepContractScreenChange : ActivationChange()

    object StepComplianceScreenChange : ActivationChange()

    object StepSignatureScreenChange : ActivationChange()

    object StepSellerSignatureScreenChange : ActivationChange()

    object StepGosKeySignatureScreenChange : ActivationChange()

    object StepGosKeyPrepareDocsScreenChange : ActivationChange()

    object StepPaymentScreenChange : ActivationChange()

    object StepVideoRecordScreenChange : ActivationChange()

    object StepAcceptActivationChange : ActivationChange()

    object StepActivationInProcessChange : ActivationChange()

    /**
     * This maps to its own isStepUnknownState flag with isIdle cleared, not to the idle stub
     * state.
     */
    object StepUnknownChange : ActivationChange()
}
