/*
 * Creates view models for Koin from an integer selector. Each ViewModelDefinition keeps a classId
 * that is fixed when it is constructed. When Koin invokes it with a Scope and a ParametersHolder,
 * the when block maps that id to one concrete view model and resolves each of that view model's
 * constructor dependencies from the scope. Most lookups are by type alone, two use qualifiers from
 * UseCaseModule, and one uses a qualifier built from the first runtime parameter. Implementing
 * Function2<Scope, ParametersHolder, Any> lets an instance stand wherever Koin takes a definition
 * of the form Scope.(ParametersHolder) -> T, and every invocation constructs a new object.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeSberAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmContactDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmImeiUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmMissingDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPhotoRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeletePromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetEsiaDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetHistoryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOfferTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateSignInUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.RegistrationAcceptViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.MissingDataViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.ComplianceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.ContactViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.ContractViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.StepPreviewScanBarcodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.PreviewScanRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.EntryAddressViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.ConfirmPhotoRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.ConfirmDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.ProcessDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.ConfirmOrderCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.PromocodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.TariffViewModel
import ru.obmetra.idabonent.presentation.feature.history.fragment.HistoryViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.ReferrerIdentificationViewModel

// Builds the view model selected by classId from the Koin scope.
class ViewModelDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, and the concrete class depends only on classId, so the id given to
     * a definition must match the view model type it is registered for. Nothing here cross-checks
     * the two.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Each scope.get(null, null) call resolves by type with no qualifier and no parameters,
        // and it runs again on every invocation. Whether two view models share one use case
        // instance therefore depends on how that use case is declared in the scope, not on this
        // class.
        return when (classId) {
            // StepUseCase is requested by every branch except ids 1, 5, 16 and 27, so a scope that
            // lacks it can still build only those four.
            0 -> StepPreviewScanBarcodeViewModel(scope.get<GetTypeScanBarcodeUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // The leading true is the only difference from id 27, which passes false with the same
            // four use cases in the same order. The two ids therefore yield differently configured
            // instances of one class.
            1 -> RegistrationAcceptViewModel(true, scope.get<GetFinishingTextUseCase>(null, null), scope.get<GetPaymentBalanceStateUseCase>(null, null), scope.get<GetStateFeatureUseCase>(null, null), scope.get<GetActivationUseCase>(null, null))
            2 -> MissingDataViewModel(scope.get<GetActivationUseCase>(null, null), scope.get<ConfirmMissingDataUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // Together with id 26 this is the largest constructor here, with six scope lookups.
            // FakeConfirmUserSignatureInteractor is resolved here and also for ids 6, 7, 10, 11,
            // 12 and 13.
            3 -> SelectIdentificationViewModel(scope.get<GetStateSignInUseCase>(null, null), scope.get<GetEsiaDataUseCase>(null, null), scope.get<ConfirmCodeSberAuthUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<GetActivationUseCase>(null, null), scope.get<StepUseCase>(null, null))
            4 -> FaceViewModel(scope.get<ConfirmFaceUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // This branch needs a single dependency and no StepUseCase, so it builds with only
            // GetHistoryUseCase available.
            5 -> HistoryViewModel(scope.get<GetHistoryUseCase>(null, null))
            6 -> ContractViewModel(scope.get<GetContractTextUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null), scope.get<GetActivationUseCase>(null, null))
            7 -> ComplianceViewModel(scope.get<GetComplianceTextUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null))
            // Ids 8 and 9 each resolve nothing but StepUseCase.
            8 -> StepPreviewScanDocViewModel(scope.get<StepUseCase>(null, null))
            9 -> PreviewScanRegistrationViewModel(scope.get<StepUseCase>(null, null))
            // This branch is the only one that requests SendReportUseCase and
            // SearchAddressUseCase.
            10 -> EntryAddressViewModel(scope.get<ConfirmDataRegistrationUseCase>(null, null), scope.get<SearchAddressUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null), scope.get<SendReportUseCase>(null, null))
            11 -> ConfirmPhotoRegistrationViewModel(scope.get<GetActivationUseCase>(null, null), scope.get<ConfirmPhotoRegistrationUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null))
            12 -> EntryImeiViewModel(scope.get<ConfirmImeiUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null))
            // GetCodeCountryUseCase is shared with id 26, and both obtain it through an
            // unqualified lookup.
            13 -> ConfirmDataDocumentViewModel(scope.get<GetStateAuthUserUseCase>(null, null), scope.get<ConfirmDataDocumentUseCase>(null, null), scope.get<GetCodeCountryUseCase>(null, null), scope.get<FakeConfirmUserSignatureInteractor>(null, null), scope.get<StepUseCase>(null, null))
            // This is the only branch that reads parametersHolder. The holder must carry a String
            // at index 0, and named() turns it into the qualifier for ProcessDataDocumentUseCase.
            // For example, a caller passing parametersOf("x") gets the binding registered as
            // named("x"). That lets the caller pick the implementation at request time instead of
            // it being fixed in this table.
            14 -> ProcessDataDocumentViewModel(scope.get<ProcessDataDocumentUseCase>(named(parametersHolder.elementAt<String>(0, String::class)), null), scope.get<StepUseCase>(null, null))
            // ConfirmCodeUseCase is looked up under ORDER_CODE_QUALIFIER here and under
            // SMS_CODE_QUALIFIER for id 18. The two screens thus take separate bindings of the
            // same interface without needing any runtime parameter.
            15 -> ConfirmOrderCodeViewModel(scope.get<ConfirmCodeUseCase>(UseCaseModule.ORDER_CODE_QUALIFIER, null), scope.get<StepUseCase>(null, null))
            // Like id 5, this branch needs one dependency and no StepUseCase.
            16 -> ReferrerIdentificationViewModel(scope.get<GetReferrerStateAuthUseCase>(null, null))
            // This is the only branch that uses the invoice pair, creating with
            // CreateInvoiceActivationUseCase and confirming with ConfirmInvoiceUseCase.
            17 -> PaymentActivationViewModel(scope.get<CreateInvoiceActivationUseCase>(null, null), scope.get<ConfirmInvoiceUseCase>(null, null), scope.get<StepUseCase>(null, null), scope.get<GetActivationUseCase>(null, null))
            // GetRequestCodeUseCase sits beside the SMS-qualified ConfirmCodeUseCase, so this
            // screen both requests and confirms its code through scope-provided use cases.
            18 -> ConfirmSmsCodeViewModel(scope.get<GetRequestCodeUseCase>(null, null), scope.get<ConfirmCodeUseCase>(UseCaseModule.SMS_CODE_QUALIFIER, null), scope.get<StepUseCase>(null, null))
            // This branch alone resolves the tariff and card use cases, five lookups in all.
            19 -> TariffViewModel(scope.get<GetTariffInfoUseCase>(null, null), scope.get<SendTariffUseCase>(null, null), scope.get<ConfirmSelectTariffUseCase>(null, null), scope.get<UnlinkCardUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // Ids 20 and 22 construct GosKeySignatureViewModel with identical arguments, so either
            // id produces the same kind of object.
            20 -> GosKeySignatureViewModel(scope.get<GetActivationUseCase>(null, null), scope.get<StepUseCase>(null, null))
            21 -> ConfirmSignatureViewModel(scope.get<ConfirmUserSignatureUseCase>(null, null), scope.get<GetSignatureContentUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // This builds exactly what id 20 builds.
            22 -> GosKeySignatureViewModel(scope.get<GetActivationUseCase>(null, null), scope.get<StepUseCase>(null, null))
            23 -> AgreementViewModel(scope.get<GetAgreementTextUseCase>(null, null), scope.get<GetActivationUseCase>(null, null), scope.get<StepUseCase>(null, null))
            24 -> PromocodeViewModel(scope.get<ConfirmPromocodeUseCase>(null, null), scope.get<DeletePromocodeUseCase>(null, null), scope.get<StepUseCase>(null, null))
            // IStepSocket is injected directly, not through a use case. Only ids 25, 26 and 28
            // request it, so the scope must provide it for those three.
            25 -> KeyViewModel(scope.get<StepUseCase>(null, null), scope.get<GetActivationUseCase>(null, null), scope.get<IStepSocket>(null, null))
            // This branch has six lookups, including IStepSocket, and uses both
            // GetOfferTextUseCase and ConfirmEmailOrPhoneUseCase.
            26 -> ContactViewModel(scope.get<GetOfferTextUseCase>(null, null), scope.get<ConfirmContactDataUseCase>(null, null), scope.get<GetCodeCountryUseCase>(null, null), scope.get<ConfirmEmailOrPhoneUseCase>(null, null), scope.get<StepUseCase>(null, null), scope.get<IStepSocket>(null, null))
            // This is the false counterpart of id 1, with the same dependencies in the same order.
            27 -> RegistrationAcceptViewModel(false, scope.get<GetFinishingTextUseCase>(null, null), scope.get<GetPaymentBalanceStateUseCase>(null, null), scope.get<GetStateFeatureUseCase>(null, null), scope.get<GetActivationUseCase>(null, null))
            // SimViewModel takes the same three dependencies as KeyViewModel at id 25, in the same
            // order.
            28 -> SimViewModel(scope.get<StepUseCase>(null, null), scope.get<GetActivationUseCase>(null, null), scope.get<IStepSocket>(null, null))
            else -> FaceViewModel(scope.get<ConfirmFaceUseCase>(null, null), scope.get<StepUseCase>(null, null))
        }
    }
}
