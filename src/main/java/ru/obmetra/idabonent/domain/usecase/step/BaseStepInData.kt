/*
 * Defines the closed set of inputs handed to individual steps, with one subclass per step kind.
 * Most of them carry an optional ActivationModel plus values specific to that step, such as a
 * photo file, coordinates or a selected region. Most fields are nullable and mutable, so each step
 * must check for missing values itself.
 */
package ru.obmetra.idabonent.domain.usecase.step

import java.io.File

import ru.obmetra.idabonent.domain.contract.usecase.StepInData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam

sealed class BaseStepInData : StepInData {

    class AddressRegistrationInData(var photo: File?) : BaseStepInData()

    class ComplianceInData(var activationModel: ActivationModel?) : BaseStepInData()

    class ContactDataInData(
        var activationModel: ActivationModel?,
        var contactModel: ContactDataModel?
    ) : BaseStepInData()

    /**
     * This is the only data class here, so two instances with equal activationModel compare equal
     * and copy() is available; the other classes keep identity equality.
     */
    data class ContractInData(var activationModel: ActivationModel?) : BaseStepInData()

    class EmailOrPhoneInData(
        var activationModel: ActivationModel?,
        var model: EmailOrPhoneModel?
    ) : BaseStepInData()

    class MnpEsimInData (
        var activationModel: ActivationModel?,
        val confirmSelectTariffParam: ConfirmSelectTariffParam?
    ) : BaseStepInData()

    /**
     * Only recognizedModel is required: ResultScanDocumentInData(model) leaves activationModel and
     * idSeller null.
     */
    class ResultScanDocumentInData(
        var recognizedModel: RecognizedDocumentModel?,
        var activationModel: ActivationModel? = null,
        var idSeller: Int? = null
    ) : BaseStepInData()

    class ScanBarcodeInData(
        val latitude: Double? = null,
        val longitude: Double? = null,
        val idUser: Int? = null,
        var activationModel: ActivationModel? = null
    ) : BaseStepInData()

    /**
     * ScanDocumentInData() starts with editing disabled.
     */
    class ScanDocumentInData(var isEnabledEditing: Boolean = false) : BaseStepInData()

    class ScanRegistrationInData(var activationModel: ActivationModel?) : BaseStepInData()

    class SelectCountryInData(var activationModel: ActivationModel?) : BaseStepInData()

    /**
     * Unlike most inputs, the eSIM selection state here is required and read-only.
     */
    class SelectOperatorInData(
        val esimSelectionState: EsimSelectionState
    ) : BaseStepInData()

    class SelectRegionInData(
        val esimSelectionState: EsimSelectionState
    ) : BaseStepInData()

    class SignatureUserInData(var optionsModel: List<OperatorModel.OptionModel>?): BaseStepInData()

    class SmsVerificationInData(var phone : String?): BaseStepInData()

    /**
     * The country id must always be given, while the region may be null.
     */
    class TariffInData(
        val idCountry: Int,
        val regionModel: SelectRegionModel?
    ) : BaseStepInData()
}
