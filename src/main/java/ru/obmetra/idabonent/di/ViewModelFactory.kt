/*
 * Maps an integer id to a newly built view model, taking every constructor dependency from a Koin
 * Scope. ViewModelFactory is itself a Function2<Scope, ParametersHolder, Any>, so Koin can call it
 * in place of the lambda normally given to a viewModel definition. Each call runs exactly one when
 * branch and constructs a new object. The id is fixed when the factory is built, so a given
 * factory instance always yields the same class. Several ids repeat the same class with the same
 * dependencies, and any id the when does not list falls through to the photo-registration view
 * model.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOfferTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.RegistrationAcceptViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.MissingDataViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.ComplianceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.ContactViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.ContractViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.PreviewScanRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.EntryAddressViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.ConfirmPhotoRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.ConfirmDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.ProcessDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.TariffViewModel

// Koin viewModel definition; classId selects which view model is built from the scope.
class ViewModelFactory(
    private val classId: Int
) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Constructors are called with positional arguments, so the order of the scope.get calls in
     * each branch must match that constructor's parameter order. Each get resolves its type from
     * the scope, and Koin raises an error when a type has no definition there, so every type named
     * in a branch must be registered in modules reachable from this scope. The result is typed
     * Any, so the consumer casts it to the view model class it expects.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        when (classId) {
            // Ids 0, 10 and 20 all build RegistrationAcceptViewModel with the same four use cases.
            // They differ only in the leading Boolean, which is false here and for id 20, and true
            // for id 10.
            0 -> (RegistrationAcceptViewModel(
                false,
                scope.get<GetFinishingTextUseCase>(),
                scope.get<GetPaymentBalanceStateUseCase>(),
                scope.get<GetStateFeatureUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Same construction as id 24: contract text, the signature interactor, StepUseCase and
            // GetActivationUseCase, in that order.
            1 -> (ContractViewModel(
                scope.get<GetContractTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Ids 2, 23 and 25 build identical ComplianceViewModel instances.
            2 -> (ComplianceViewModel(
                scope.get<GetComplianceTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // Needs only StepUseCase. Id 26 builds the same thing.
            3 -> (StepPreviewScanDocViewModel(
                scope.get<StepUseCase>()
            ))
            // Ids 4, 12 and 27 all map to this single-dependency construction.
            4 -> (PreviewScanRegistrationViewModel(
                scope.get<StepUseCase>()
            ))
            // Id 28 repeats this branch exactly, so if the EntryAddressViewModel constructor
            // changes, both branches must be changed together.
            5 -> (EntryAddressViewModel(
                scope.get<ConfirmDataRegistrationUseCase>(),
                scope.get<SearchAddressUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<SendReportUseCase>()
            ))
            // The trailing else branch passes the same arguments, so id 6 and every unlisted id
            // (for example -1 or 29) produce ConfirmPhotoRegistrationViewModel.
            6 -> (ConfirmPhotoRegistrationViewModel(
                scope.get<GetActivationUseCase>(),
                scope.get<ConfirmPhotoRegistrationUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // Follows the common pattern: its own confirm use case, then
            // FakeConfirmUserSignatureInteractor, then StepUseCase.
            7 -> (EntryImeiViewModel(
                scope.get<ConfirmImeiUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // GetCodeCountryUseCase is also requested by id 19, so both view models resolve it
            // from the same scope definition.
            8 -> (ConfirmDataDocumentViewModel(
                scope.get<GetStateAuthUserUseCase>(),
                scope.get<ConfirmDataDocumentUseCase>(),
                scope.get<GetCodeCountryUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // The processing use case comes first and StepUseCase second. Unlike most branches, it
            // requests no signature interactor.
            9 -> (ProcessDataDocumentViewModel(
                scope.get<ProcessDataDocumentUseCase>(),
                scope.get<StepUseCase>()
            ))
            // This is the only branch that passes true as the Boolean; the other arguments match
            // ids 0 and 20.
            10 -> (RegistrationAcceptViewModel(
                true,
                scope.get<GetFinishingTextUseCase>(),
                scope.get<GetPaymentBalanceStateUseCase>(),
                scope.get<GetStateFeatureUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Invoice creation and invoice confirmation are separate use cases, passed before
            // StepUseCase and GetActivationUseCase.
            11 -> (PaymentActivationViewModel(
                scope.get<CreateInvoiceActivationUseCase>(),
                scope.get<ConfirmInvoiceUseCase>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Duplicate of ids 4 and 27.
            12 -> (PreviewScanRegistrationViewModel(
                scope.get<StepUseCase>()
            ))
            // Requesting a code and confirming it come from two different use cases, and the view
            // model receives both plus StepUseCase.
            13 -> (ConfirmSmsCodeViewModel(
                scope.get<GetRequestCodeUseCase>(),
                scope.get<ConfirmCodeUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Takes five dependencies, including UnlinkCardUseCase, which no other branch
            // requests.
            14 -> (TariffViewModel(
                scope.get<GetTariffInfoUseCase>(),
                scope.get<SendTariffUseCase>(),
                scope.get<ConfirmSelectTariffUseCase>(),
                scope.get<UnlinkCardUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Takes ConfirmUserSignatureUseCase, a different type from the
            // FakeConfirmUserSignatureInteractor that many other branches resolve.
            15 -> (ConfirmSignatureViewModel(
                scope.get<ConfirmUserSignatureUseCase>(),
                scope.get<GetSignatureContentUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Two dependencies: GetActivationUseCase first, then StepUseCase.
            16 -> (GosKeySignatureViewModel(
                scope.get<GetActivationUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Agreement text, then activation, then step, in constructor order.
            17 -> (AgreementViewModel(
                scope.get<GetAgreementTextUseCase>(),
                scope.get<GetActivationUseCase>(),
                scope.get<StepUseCase>()
            ))
            // One of two branches that resolve IStepSocket directly rather than only use cases.
            // Here StepUseCase comes before GetActivationUseCase, the reverse of the order in ids
            // 16 and 17.
            18 -> (NetworkViewModel(
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>(),
                scope.get<IStepSocket>()
            ))
            // Takes six dependencies, the most of any branch. It is the other IStepSocket consumer
            // besides id 18.
            19 -> (ContactViewModel(
                scope.get<GetOfferTextUseCase>(),
                scope.get<ConfirmContactDataUseCase>(),
                scope.get<GetCodeCountryUseCase>(),
                scope.get<ConfirmEmailOrPhoneUseCase>(),
                scope.get<StepUseCase>(),
                scope.get<IStepSocket>()
            ))
            // Identical to id 0, including the false flag.
            20 -> (RegistrationAcceptViewModel(
                false,
                scope.get<GetFinishingTextUseCase>(),
                scope.get<GetPaymentBalanceStateUseCase>(),
                scope.get<GetStateFeatureUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Face confirmation needs only its own use case and StepUseCase.
            21 -> (FaceViewModel(
                scope.get<ConfirmFaceUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Activation data is passed before the missing-data confirmation use case.
            22 -> (MissingDataViewModel(
                scope.get<GetActivationUseCase>(),
                scope.get<ConfirmMissingDataUseCase>(),
                scope.get<StepUseCase>()
            ))
            // Same as ids 2 and 25.
            23 -> (ComplianceViewModel(
                scope.get<GetComplianceTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // Same as id 1.
            24 -> (ContractViewModel(
                scope.get<GetContractTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            ))
            // Third copy of the compliance construction, matching ids 2 and 23.
            25 -> (ComplianceViewModel(
                scope.get<GetComplianceTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
            // Same as id 3.
            26 -> (StepPreviewScanDocViewModel(
                scope.get<StepUseCase>()
            ))
            // Same as ids 4 and 12.
            27 -> (PreviewScanRegistrationViewModel(
                scope.get<StepUseCase>()
            ))
            // Last listed id. Any higher or negative id goes to the following else branch, which
            // mirrors id 6.
            28 -> (EntryAddressViewModel(
                scope.get<ConfirmDataRegistrationUseCase>(),
                scope.get<SearchAddressUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<SendReportUseCase>()
            ))
            else -> (ConfirmPhotoRegistrationViewModel(
                scope.get<GetActivationUseCase>(),
                scope.get<ConfirmPhotoRegistrationUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            ))
        }
}
