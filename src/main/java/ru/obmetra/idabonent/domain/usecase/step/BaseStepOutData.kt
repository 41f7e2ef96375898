package ru.obmetra.idabonent.domain.usecase.step

import java.io.File

import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.activation.param.DataFromComplianceParam

/**
 * Sealed, so a `when` over step output can list every subclass below without an else branch;
 * subclasses that carry a model override the nullable base property, most with a non-null type, so
 * code holding such a subtype gets an ActivationModel without a null check.
 */
sealed class BaseStepOutData : StepOutData {
    // Steps that carry no activation model keep this default
    open val model: ActivationModel?
        get() = null

    /**
     * Narrows model to non-null and makes it reassignable; emailOrPhoneModel stays null unless the
     * caller passes one.
     */
    class InputEmailOrPhoneOutData(
        override var model: ActivationModel,
        var emailOrPhoneModel: EmailOrPhoneModel? = null
    ) : BaseStepOutData()

    class SmsCodeOutData(
        override var model: ActivationModel,
        var isCheckAuthSeller: Boolean = false
    ) : BaseStepOutData()

    /**
     * These three carry only the eSIM selection state and inherit the null model from the base.
     */
    class SelectCountryOutData(val esimSelectionState: EsimSelectionState) : BaseStepOutData()
    class SelectOperatorOutData(val esimSelectionState: EsimSelectionState) : BaseStepOutData()
    class SelectRegionOutData(val esimSelectionState: EsimSelectionState) : BaseStepOutData()
    class ImeiOutData(override var model: ActivationModel) : BaseStepOutData()

    class ContactDataOutData(
        override var model: ActivationModel,
        var contactModel: ContactDataModel? = null
    ) : BaseStepOutData()
    /**
     * A single shared instance with no data, so matching it is an identity check rather than a
     * field comparison.
     */
    object SignatureSellerOutData : BaseStepOutData()

    /**
     * The only data class here, so equals, hashCode, toString and copy come from these three
     * properties; every argument has a default, so an empty constructor call is valid.
     */
    data class ScanBarcodeOutData(
        override var model: ActivationModel? = null,
        var idUser: Int? = null,
        var isCheckAuthSeller: Boolean = false
    ) : BaseStepOutData()

    /**
     * Keeps model nullable, unlike most siblings, and defaults it to null.
     */
    class SelectIdentificationOutData(override var model: ActivationModel? = null) : BaseStepOutData()

    class TariffListEsimOutData(
        override var model: ActivationModel,
        val param: ConfirmSelectTariffParam?
    ) : BaseStepOutData()

    /**
     * With no arguments, idCountry is 0 and regionModel is null; model inherits null.
     */
    class OperatorOutData(
        val idCountry: Int = 0,
        val regionModel: SelectRegionModel? = null
    ) : BaseStepOutData()
    class DescScanDocumentOutData(override var model: ActivationModel? = null) : BaseStepOutData()
    /**
     * Both coordinates are required and no model is attached.
     */
    class DescScanBarcodeOutData(
        val latitude: Double,
        val longitude: Double,
    ) : BaseStepOutData()
    /**
     * Overrides with val, so unlike most siblings its model cannot be reassigned after
     * construction.
     */
    class OrderCodeOutData(override val model: ActivationModel) : BaseStepOutData()
    class ResultScanDocumentOutData(override var model: ActivationModel) : BaseStepOutData()
    class ScanFaceOutData(override var model: ActivationModel) : BaseStepOutData()
    /**
     * Model is not stored on its own: each read goes through param, so assigning a new param also
     * changes the model this step reports.
     */
    class ComplianceOutData(var param: DataFromComplianceParam) : BaseStepOutData() {
        override val model: ActivationModel
            get() = param.model
    }
    class AddressRegistrationOutData(override var model: ActivationModel) : BaseStepOutData()
    object PromocodeOutData : BaseStepOutData()
    class TariffOutData(override var model: ActivationModel) : BaseStepOutData()
    /**
     * Carries only the recognition result; model stays null from the base.
     */
    class ScanDocumentOutData(var recognizedModel: RecognizedDocumentModel) : BaseStepOutData()
    class MissingDataOutData(override var model: ActivationModel) : BaseStepOutData()
    class DataForSmevOutData(override var model: ActivationModel) : BaseStepOutData()
    class WaitingFindUserInSmevOutData(override var model: ActivationModel) : BaseStepOutData()
    class ContractOutData(override var model: ActivationModel) : BaseStepOutData()
    class SignatureUserOutData(override var model: ActivationModel) : BaseStepOutData()
    class GoskeyPrepareDocsOutData(override var model: ActivationModel) : BaseStepOutData()
    class GoskeySignatureOutData(override var model: ActivationModel) : BaseStepOutData()
    class AgreementOutData(override var model: ActivationModel) : BaseStepOutData()
    class DeclineOutData(override var model: ActivationModel) : BaseStepOutData()
    class VideoRecordOutData(override var model: ActivationModel) : BaseStepOutData()
    class PaymentOutData(override var model: ActivationModel) : BaseStepOutData()
    /**
     * Photo comes first in the constructor, so positional calls must pass the possibly null file
     * before the model.
     */
    class ScanRegistrationOutData(
        var photo: File?,
        override var model: ActivationModel
    ) : BaseStepOutData()
    object DescRegistrationOutData : BaseStepOutData()
    class MnpEsimOutData(override var model: ActivationModel) : BaseStepOutData()

    /**
     * Like the other objects, a data-free singleton whose model is null.
     */
    object CompanyOutData : BaseStepOutData()
}
