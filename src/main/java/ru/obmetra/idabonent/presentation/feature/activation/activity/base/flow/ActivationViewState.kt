/*
 * Holds the activation screen state as one Boolean flag per step, plus isIdle and two flags the
 * step functions never touch, and gives each ActivationChange a function that returns a modified
 * copy. ActivationReducer calls those functions. Data class copy leaves all other fields as they
 * were in the receiver, so the step functions only ever add true flags and never reset another
 * step's flag. The top-level getTrueBooleanFields reads an instance through reflection and lists
 * which boolean fields are true, naming the active step or steps by field name.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * Each step function returns a copy with isIdle cleared and its own flag set true. The view model
 * scans every action from a fresh ActivationViewState(true), so only one step flag is true at a
 * time. isStepDocumentRepeat and isAddressStep are set directly by the document screens to pick a
 * recording rule.
 */
data class ActivationViewState(
    val isIdle: Boolean = false,
    val isStepSmsCodeScreenState: Boolean = false,
    val isStepOrderCodeScreenState: Boolean = false,
    val isStepPromocodeScreenState: Boolean = false,
    val isStepTariffScreenState: Boolean = false,
    val isStepAgreementScreenState: Boolean = false,
    val isStepSelectIdentificationState: Boolean = false,
    val isStepDeclineState: Boolean = false,
    val isStepMissingDataState: Boolean = false,
    val isStepScanFaceScreenState: Boolean = false,
    val isStepDescDocumentScreenState: Boolean = false,
    val isStepScanDocumentScreenState: Boolean = false,
    val isStepResultScanDocumentScreenState: Boolean = false,
    val isStepDescRegistrationScreenState: Boolean = false,
    val isStepScanRegistrationScreenState: Boolean = false,
    val isStepEntryImeiScreenState: Boolean = false,
    val isStepDataForSmevScreenState: Boolean = false,
    val isStepWaitingFindUserInSmevScreenState: Boolean = false,
    val isStepSmevUserFailedScreenState: Boolean = false,
    val isStepAddressRegistrationScreenState: Boolean = false,
    val isStepContractScreenState: Boolean = false,
    val isStepComplianceScreenState: Boolean = false,
    val isStepSignatureScreenState: Boolean = false,
    val isStepGosKeySignatureScreenState: Boolean = false,
    val isStepGosKeyPrepareDocsScreenState: Boolean = false,
    val isStepPaymentScreenState: Boolean = false,
    val isStepVideoRecordScreenState: Boolean = false,
    val isStepAcceptActivationScreenState: Boolean = false,
    val isStepActivationInProgressState: Boolean = false,
    val isStepActivationContractFailedState: Boolean = false,
    val isStepUnknownState: Boolean = false,
    val isStepDescBarcodeScreenState: Boolean = false,
    val isStepScanBarcodeScreenState: Boolean = false,
    val isStepEmailOrPhoneScreenState: Boolean = false,
    val isStepOperatorScreenState: Boolean = false,
    val isStepSelectCountryScreenState: Boolean = false,
    val isStepSelectRegionScreenState: Boolean = false,
    val isStepSelectOperatorScreenState: Boolean = false,
    val isStepSelectTariffScreenState: Boolean = false,
    val isStepMnpChoiceScreenState: Boolean = false,
    val isStepContactScreenState: Boolean = false,
    val isStepChooseCompanyScreenState: Boolean = false,
    val isStepSellerSignatureScreenState: Boolean = false,
    val isStepDocumentRepeat: Boolean = false,
    val isAddressStep: Boolean = false,
) : DtkBaseState {

    // Unlike every other step function, this one sets isIdle to true and clears nothing. On a
    // state where isStepSmsCodeScreenState is true, the copy has both isIdle and
    // isStepSmsCodeScreenState true.
    fun stepStubScreenState() = copy(
        isIdle = true
    )

    // isIdle is written explicitly because the receiver may have it true, as
    // ActivationViewState(true) or a state after stepStubScreenState does. Without this, the step
    // flag would appear next to the idle flag.
    fun stepSmsCodeScreenState() = copy(
        isIdle = false,
        isStepSmsCodeScreenState = true
    )

    fun stepOrderCodeScreenState() = copy(
        isIdle = false,
        isStepOrderCodeScreenState = true
    )

    fun stepPromocodeScreenState() = copy(
        isIdle = false,
        isStepPromocodeScreenState = true
    )

    fun stepTariffScreenState() = copy(
        isIdle = false,
        isStepTariffScreenState = true
    )

    fun stepAgreementScreenState() = copy(
        isIdle = false,
        isStepAgreementScreenState = true
    )

    // The field written here, like the ones for the decline and missing-data steps below, drops
    // the Screen suffix the function name carries. getTrueBooleanFields reports the field name,
    // not the function name.
    fun stepSelectIdentificationScreenState() = copy(
        isIdle = false,
        isStepSelectIdentificationState = true
    )

    fun stepDeclineScreenState() = copy(
        isIdle = false,
        isStepDeclineState = true
    )

    fun stepMissingDataScreenState() = copy(
        isIdle = false,
        isStepMissingDataState = true
    )

    fun stepScanFaceScreenState() = copy(
        isIdle = false,
        isStepScanFaceScreenState = true
    )

    fun stepDescDocumentScreenState() = copy(
        isIdle = false,
        isStepDescDocumentScreenState = true
    )

    fun stepScanDocumentScreenState() = copy(
        isIdle = false,
        isStepScanDocumentScreenState = true
    )

    fun stepResultScanDocumentScreenState() = copy(
        isIdle = false,
        isStepResultScanDocumentScreenState = true
    )

    fun stepDescRegistrationScreenState() = copy(
        isIdle = false,
        isStepDescRegistrationScreenState = true
    )

    fun stepScanRegistrationScreenState() = copy(
        isIdle = false,
        isStepScanRegistrationScreenState = true
    )

    fun stepEntryImeiScreenState() = copy(
        isIdle = false,
        isStepEntryImeiScreenState = true
    )

    fun stepDataForSmevScreenState() = copy(
        isIdle = false,
        isStepDataForSmevScreenState = true
    )

    fun stepWaitingFindUserInSmevScreenState() = copy(
        isIdle = false,
        isStepWaitingFindUserInSmevScreenState = true
    )

    fun stepSmevUserFailedScreenState() = copy(
        isIdle = false,
        isStepSmevUserFailedScreenState = true
    )

    fun stepAddressRegistrationScreenState() = copy(
        isIdle = false,
        isStepAddressRegistrationScreenState = true
    )

    fun stepContractScreenState() = copy(
        isIdle = false,
        isStepContractScreenState = true
    )

    fun stepComplianceScreenState() = copy(
        isIdle = false,
        isStepComplianceScreenState = true
    )

    fun stepSignatureScreenState() = copy(
        isIdle = false,
        isStepSignatureScreenState = true
    )

    // The function spells Goskey while the field spells GosKey. The reducer calls the function
    // name, and reflection output uses the field name.
    fun stepGoskeySignatureScreenState() = copy(
        isIdle = false,
        isStepGosKeySignatureScreenState = true
    )

    fun stepGoskeyPrepareDocsScreenState() = copy(
        isIdle = false,
        isStepGosKeyPrepareDocsScreenState = true
    )

    fun stepPaymentScreenState() = copy(
        isIdle = false,
        isStepPaymentScreenState = true
    )

    fun stepVideoRecordScreenState() = copy(
        isIdle = false,
        isStepVideoRecordScreenState = true
    )

    fun stepAcceptActivationScreenState() = copy(
        isIdle = false,
        isStepAcceptActivationScreenState = true
    )

    // The function and field say Progress, while the matching ActivationChange object says
    // Process.
    fun stepActivationInProgressState() = copy(
        isIdle = false,
        isStepActivationInProgressState = true
    )

    fun stepActivationContractFailedState() = copy(
        isIdle = false,
        isStepActivationContractFailedState = true
    )

    // Because an unknown step still yields a non-idle state with its own flag, a view can tell it
    // apart from the idle stub state.
    fun stepUnknownState() = copy(
        isIdle = false,
        isStepUnknownState = true
    )

    fun stepDescBarcodeScreenState() = copy(
        isIdle = false,
        isStepDescBarcodeScreenState = true
    )

    fun stepScanBarcodeScreenState() = copy(
        isIdle = false,
        isStepScanBarcodeScreenState = true
    )

    fun stepEmailOrPhoneScreenState() = copy(
        isIdle = false,
        isStepEmailOrPhoneScreenState = true
    )

    fun stepOperatorScreenState() = copy(
        isIdle = false,
        isStepOperatorScreenState = true
    )

    fun stepSelectCountryScreenState() = copy(
        isIdle = false,
        isStepSelectCountryScreenState = true
    )

    fun stepSelectRegionScreenState() = copy(
        isIdle = false,
        isStepSelectRegionScreenState = true
    )

    fun stepSelectOperatorScreenState() = copy(
        isIdle = false,
        isStepSelectOperatorScreenState = true
    )

    fun stepSelectTariffScreenState() = copy(
        isIdle = false,
        isStepSelectTariffScreenState = true
    )

    fun stepMnpChoiceScreenState() = copy(
        isIdle = false,
        isStepMnpChoiceScreenState = true
    )

    fun stepContactScreenState() = copy(
        isIdle = false,
        isStepContactScreenState = true
    )

    fun stepChooseCompanyScreenState() = copy(
        isIdle = false,
        isStepChooseCompanyScreenState = true
    )

    fun stepSellerSignatureScreenState() = copy(
        isIdle = false,
        isStepSellerSignatureScreenState = true
    )
}

// Names of all primitive boolean fields of T that are set to true on this instance
inline fun <reified T : Any> T.getTrueBooleanFields(): List<String> {
    // T is the static type at the call site, not the runtime class, and declaredFields lists only
    // fields declared on that class, so superclass fields are left out. Boolean::class.java is the
    // primitive boolean class, so nullable Boolean? properties, which are stored boxed, never
    // match. isAccessible is set because Kotlin stores val properties in private fields, and
    // getBoolean would throw IllegalAccessException without it.
    val booleanFields = T::class
        .java
        .declaredFields
        .filter { it.type == Boolean::class.java }
        .onEach { it.isAccessible = true }
        .filter { it.getBoolean(this) == true }
        .map { it.name }

    // The order follows Class.getDeclaredFields, which guarantees no particular order, so callers
    // should treat the list as a set. Example:
    // ActivationViewState().stepPaymentScreenState().getTrueBooleanFields() gives
    // ["isStepPaymentScreenState"], and stepStubScreenState() on a default instance gives
    // ["isIdle"].
    return booleanFields
}
