/*
 * Builds one activation-flow view model on demand from a Koin scope, with the class picked by the
 * integer fixed when the definition is created. Koin calls invoke with the requesting Scope and a
 * ParametersHolder. Each branch resolves the target's dependencies with scope.get and passes them
 * to the constructor by position. Only the branch for 28 reads the ParametersHolder; it uses that
 * value as a qualifier name to pick one ProcessDataDocumentUseCase binding. Whether two branches
 * share a dependency instance depends on how that type is bound in the scope, not on this class.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeSberAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmImeiUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPhotoRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmVideoRecordUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetEsiaDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateSignInUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.LogoutCurrentSellerAgentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendDataForSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendUserFailedProcessSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.RegistrationAcceptViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.StepScanBarcodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.ComplianceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.ContractViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.StepPreviewScanBarcodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.PreviewScanRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.EntryAddressViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.ConfirmPhotoRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.ConfirmDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.ProcessDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.DataForSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.FailedSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.WaitingSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.VideoRecordViewModel

// Koin view model factory; classId selects which view model is built.
class ViewModelDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Every branch calls a constructor, so each invocation returns a new view model, typed only as
     * Any, which the caller must cast. Kotlin evaluates arguments left to right, so the
     * dependencies are resolved in the order listed. If the scope has no binding for a requested
     * type, Koin's get throws and no view model is built. Several ids build the same class with
     * the same arguments: 0 and 27; 5, 7 and 19; 6 and 23; 8, 17 and 20; and 21 with the fallback
     * branch.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
        when (classId) {
            // The same five arguments, in the same order, are repeated under id 27. A change to
            // this constructor call has to be made in both places.
            0 -> ConfirmDataDocumentViewModel(
                scope.get<GetStateAuthUserUseCase>(),
                scope.get<ConfirmDataDocumentUseCase>(),
                scope.get<GetCodeCountryUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            )

            // Needs both CreateInvoiceActivationUseCase and ConfirmInvoiceUseCase, plus
            // GetActivationUseCase for the activation itself.
            1 -> PaymentActivationViewModel(
                scope.get<CreateInvoiceActivationUseCase>(),
                scope.get<ConfirmInvoiceUseCase>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // The arguments are the use case that requests a code, the one that confirms it, and
            // StepUseCase, in that order.
            2 -> ConfirmSmsCodeViewModel(
                scope.get<GetRequestCodeUseCase>(),
                scope.get<ConfirmCodeUseCase>(),
                scope.get<StepUseCase>()
            )

            // The arguments are the signature-confirming use case, the one that supplies signature
            // content, and StepUseCase.
            3 -> ConfirmSignatureViewModel(
                scope.get<ConfirmUserSignatureUseCase>(),
                scope.get<GetSignatureContentUseCase>(),
                scope.get<StepUseCase>()
            )

            // This is the only branch that passes a constant instead of a resolved dependency. The
            // meaning of the false first argument is set by RegistrationAcceptViewModel's
            // constructor. This branch does not take StepUseCase.
            4 -> RegistrationAcceptViewModel(
                false,
                scope.get<GetFinishingTextUseCase>(),
                scope.get<GetPaymentBalanceStateUseCase>(),
                scope.get<GetStateFeatureUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // Ids 7 and 19 build ComplianceViewModel with the identical three arguments, so all
            // three ids produce equivalent view models.
            5 -> ComplianceViewModel(scope.get<GetComplianceTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            )

            // PreviewScanRegistrationViewModel takes only StepUseCase. Id 23 builds it the same
            // way.
            6 -> PreviewScanRegistrationViewModel(scope.get<StepUseCase>())

            7 -> ComplianceViewModel(scope.get<GetComplianceTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            )

            // Ids 17 and 20 repeat this exact constructor call with the same four dependencies.
            8 -> ContractViewModel(
                scope.get<GetContractTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // Takes the most dependencies in this factory, six. StepUseCase comes last here,
            // unlike most other branches.
            9 -> SelectIdentificationViewModel(
                scope.get<GetStateSignInUseCase>(),
                scope.get<GetEsiaDataUseCase>(),
                scope.get<ConfirmCodeSberAuthUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<GetActivationUseCase>(),
                scope.get<StepUseCase>()
            )

            // This branch and id 18 are the only ones that take IStepSocket. Whether they share
            // one socket depends on how IStepSocket is bound in the scope.
            10 -> SimSellerViewModel(
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>(),
                scope.get<IStepSocket>()
            )

            11 -> AgreementViewModel(
                scope.get<GetAgreementTextUseCase>(),
                scope.get<GetActivationUseCase>(),
                scope.get<StepUseCase>()
            )

            // The arguments are the SMEV data-sending use case, then StepUseCase, then
            // GetActivationUseCase.
            12 -> DataForSmevViewModel(scope.get<SendDataForSmevUseCase>(), scope.get<StepUseCase>(), scope.get<GetActivationUseCase>())

            // Builds the waiting view model only from the shared interactor, StepUseCase and
            // GetActivationUseCase; it takes no SMEV-specific use case.
            13 -> WaitingSmevViewModel(scope.get<FakeConfirmUserSignatureInteractor>(), scope.get<StepUseCase>(), scope.get<GetActivationUseCase>())

            // ConfirmVideoRecordUseCase is passed last, after the three dependencies shared with
            // the neighbouring SMEV branches.
            14 -> VideoRecordViewModel(scope.get<FakeConfirmUserSignatureInteractor>(), scope.get<StepUseCase>(), scope.get<GetActivationUseCase>(), scope.get<ConfirmVideoRecordUseCase>())

            // Adds SendUserFailedProcessSmevUseCase in front of the same three dependencies that
            // id 13 uses.
            15 -> FailedSmevViewModel(scope.get<SendUserFailedProcessSmevUseCase>(), scope.get<FakeConfirmUserSignatureInteractor>(), scope.get<StepUseCase>(), scope.get<GetActivationUseCase>())

            // Shares GetTypeScanBarcodeUseCase with id 18, so the preview step and the scanning
            // step read the barcode type through the same use case type.
            16 -> StepPreviewScanBarcodeViewModel(scope.get<GetTypeScanBarcodeUseCase>(), scope.get<StepUseCase>())

            17 -> ContractViewModel(
                scope.get<GetContractTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // This is the only branch that takes LogoutCurrentSellerAgentUseCase. Like id 10, it
            // also receives IStepSocket.
            18 -> StepScanBarcodeViewModel(scope.get<ConfirmBarcodeUseCase>(),
                scope.get<GetTypeScanBarcodeUseCase>(),
                scope.get<StepUseCase>(),
                scope.get<IStepSocket>(),
                scope.get<LogoutCurrentSellerAgentUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // Same arguments as ids 5 and 7, written on one line.
            19 -> ComplianceViewModel(scope.get<GetComplianceTextUseCase>(), scope.get<FakeConfirmUserSignatureInteractor>(), scope.get<StepUseCase>())

            // This is the third identical ContractViewModel construction, alongside ids 8 and 17.
            20 -> ContractViewModel(
                scope.get<GetContractTextUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<GetActivationUseCase>()
            )

            // The else branch builds this same view model. Any classId outside 0–28, negative ones
            // included, therefore yields StepPreviewScanDocViewModel rather than an error.
            21 -> StepPreviewScanDocViewModel(scope.get<StepUseCase>())

            // FaceViewModel needs only the face-confirmation use case and StepUseCase.
            22 -> FaceViewModel(scope.get<ConfirmFaceUseCase>(), scope.get<StepUseCase>())

            23 -> PreviewScanRegistrationViewModel(scope.get<StepUseCase>())

            // This is the only branch that takes SendReportUseCase, and it also pulls in
            // SearchAddressUseCase for address lookup.
            24 -> EntryAddressViewModel(scope.get<ConfirmDataRegistrationUseCase>(),
                scope.get<SearchAddressUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>(),
                scope.get<SendReportUseCase>()
            )

            // GetActivationUseCase comes first here, not last as in most branches, so the argument
            // order follows this constructor specifically.
            25 -> ConfirmPhotoRegistrationViewModel(
                scope.get<GetActivationUseCase>(),
                scope.get<ConfirmPhotoRegistrationUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            )

            // The arguments are the IMEI-confirming use case, the shared interactor and
            // StepUseCase.
            26 -> EntryImeiViewModel(scope.get<ConfirmImeiUseCase>(), scope.get<FakeConfirmUserSignatureInteractor>(), scope.get<StepUseCase>())

            // Duplicates id 0 exactly. A constructor change must be applied here as well.
            27 -> ConfirmDataDocumentViewModel(
                scope.get<GetStateAuthUserUseCase>(),
                scope.get<ConfirmDataDocumentUseCase>(),
                scope.get<GetCodeCountryUseCase>(),
                scope.get<FakeConfirmUserSignatureInteractor>(),
                scope.get<StepUseCase>()
            )

            // This is the only branch whose result depends on the ParametersHolder passed at
            // request time. The other branches ignore it.
            28 -> {
                // Destructuring reads the holder's first parameter as a String. The caller must
                // pass that value when requesting this view model.
                val (identification: String) = holder
                // The string becomes a Koin qualifier. For example, a parameter "a" selects the
                // ProcessDataDocumentUseCase bound under named("a"). A value with no matching
                // qualified binding makes this get throw.
                val processDataDocumentUseCase: ProcessDataDocumentUseCase = scope.get(
                    named(identification)
                )
                // StepUseCase is still resolved without a qualifier, so only the
                // document-processing use case varies with the parameter.
                ProcessDataDocumentViewModel(processDataDocumentUseCase, scope.get<StepUseCase>())
            }

            else -> StepPreviewScanDocViewModel(scope.get<StepUseCase>())
        }
}
