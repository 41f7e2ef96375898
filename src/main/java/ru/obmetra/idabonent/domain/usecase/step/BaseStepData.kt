/*
 * Defines the closed set of step payloads: each subclass wraps one step input object from
 * BaseStepInData in a mutable inData property. A handler can match on the subclass and then read
 * or replace the input it carries.
 */
package ru.obmetra.idabonent.domain.usecase.step

import ru.obmetra.idabonent.domain.contract.usecase.StepData

/**
 * Because the class is sealed, adding a subclass makes every exhaustive when expression over it
 * fail to compile until the new case is handled.
 */
sealed class BaseStepData : StepData {

    class AddressRegistrationData(var inData: BaseStepInData.AddressRegistrationInData) : BaseStepData()
    class ComplianceData(var inData: BaseStepInData.ComplianceInData) : BaseStepData()
    class ContactData(var inData: BaseStepInData.ContactDataInData) : BaseStepData()
    class ContractData(var inData: BaseStepInData.ContractInData) : BaseStepData()
    class EmailOrPhoneData(var inData: BaseStepInData.EmailOrPhoneInData) : BaseStepData()
    class MnpEsimData(var inData: BaseStepInData.MnpEsimInData) : BaseStepData()
    /**
     * PhotoDocumentData carries ScanRegistrationInData, not an input named after itself.
     */
    class PhotoDocumentData(var inData: BaseStepInData.ScanRegistrationInData) : BaseStepData()
    class ResultScanDocumentData(var inData: BaseStepInData.ResultScanDocumentInData) : BaseStepData()
    class ScanBarcodeData(var inData: BaseStepInData.ScanBarcodeInData) : BaseStepData()
    class ScanDocumentData(var inData: BaseStepInData.ScanDocumentInData) : BaseStepData()
    class SelectCountryData(var inData: BaseStepInData.SelectCountryInData) : BaseStepData()
    class SelectOperatorData(var inData: BaseStepInData.SelectOperatorInData) : BaseStepData()
    class SelectRegionData(var inData: BaseStepInData.SelectRegionInData) : BaseStepData()
    class SignatureUserData(var inData: BaseStepInData.SignatureUserInData) : BaseStepData()
    /**
     * SmevData and ContractData both wrap ContractInData, so the payload type alone cannot tell
     * these steps apart; match on the wrapper class instead.
     */
    class SmevData(var inData: BaseStepInData.ContractInData) : BaseStepData()
    class SmsVerificationInData(var inData: BaseStepInData.SmsVerificationInData) : BaseStepData()
    class TariffData(var inData: BaseStepInData.TariffInData) : BaseStepData()
}
