package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.RegistrationAcceptViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.PreviewScanRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.EntryAddressViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.ConfirmPhotoRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.ConfirmOrderCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.PromocodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller.ConfirmSignatureSellerViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.TariffViewModel
import ru.obmetra.idabonent.presentation.feature.editor.fragment.EditorDataViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.MnpSendCodeViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.MnpConfirmPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.MnpTransferDateViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.PointFinishViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.PointAddingViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.PointVerifiedViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.PointDetailViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.PointListViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.StepPhotoReportViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.PhotoReportListViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.PointRemainingViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.PointScanBarcodeViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.PointScheduleViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.PointShipmentViewModel

/**
 * One Koin definition factory shared by many ViewModel registrations. The classId value picks which
 * ViewModel to build, so each registration holds its own instance of this class with a fixed
 * index. The class implements Function2 over Scope and ParametersHolder, the shape Koin calls with
 * the resolving scope and the call-site parameters. The result is typed Any, so the registration
 * must bind it to the matching ViewModel type. A mismatched index would hand back the wrong class.
 * Renumbering a branch means updating the index passed at every registration that uses it.
 */
class StepViewModelDefinition(
    private val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Builds a new ViewModel on every call. Nothing is cached here, so reuse is up to whoever
     * holds the result. Each constructor argument comes from scope.get() by its inferred parameter
     * type, so every dependency must already be bound in the scope, or resolution fails. The
     * holder is never read, so parameters passed at the injection site have no effect on any
     * branch. Indices 0 and 23 build EntryAddressViewModel with the same arguments. The two
     * confirmCodeUseCase lookups in branches 1 and 2 pass SMS_CODE_QUALIFIER and
     * ORDER_CODE_QUALIFIER, so each screen resolves its own binding rather than a shared
     * unqualified one. Branch 10 always sets isNeedBalance to true. The else branch catches
     * 29 and also any other value, including negatives and indices past 29. An unexpected index
     * therefore yields MnpTransferDateViewModel instead of throwing, and a branch added after 28
     * must come before else to be reachable.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any = when (classId) {
        // Entry address
        0 -> EntryAddressViewModel(
            confirmDataRegistrationUseCase = scope.get(),
            searchAddressUseCase = scope.get(),
            confirmUserSignatureUseCase = scope.get(),
            stepUseCase = scope.get(),
            sendReportUseCase = scope.get(),
        )

        // Confirm sms code
        1 -> ConfirmSmsCodeViewModel(
            getRequestCodeUseCase = scope.get(),
            confirmSmsCodeUseCase = scope.get(qualifier = UseCaseModule.SMS_CODE_QUALIFIER),
            stepUseCase = scope.get(),
        )

        // Confirm order code
        2 -> ConfirmOrderCodeViewModel(
            confirmCodeUseCase = scope.get(qualifier = UseCaseModule.ORDER_CODE_QUALIFIER),
            stepUseCase = scope.get(),
        )

        // Payment activation
        3 -> PaymentActivationViewModel(
            createInvoiceActivationUseCase = scope.get(),
            confirmInvoiceUseCase = scope.get(),
            stepUseCase = scope.get(),
            activationUseCase = scope.get(),
        )

        // Tariff
        4 -> TariffViewModel(
            getTariffInfoUseCase = scope.get(),
            sendTariffUseCase = scope.get(),
            confirmSelectTariffUseCase = scope.get(),
            unlinkCardUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Confirm seller signature
        5 -> ConfirmSignatureSellerViewModel(
            confirmSellerSignatureUseCase = scope.get(),
            getSignatureContentUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Confirm user signature
        6 -> ConfirmSignatureViewModel(
            confirmUserSignatureUseCase = scope.get(),
            getSignatureContentUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Agreement
        7 -> AgreementViewModel(
            getAgreementTextUseCase = scope.get(),
            getActivationUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Promocode
        8 -> PromocodeViewModel(
            confirmPromocodeUseCase = scope.get(),
            deletePromocodeUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Editor data
        9 -> EditorDataViewModel(
            getCodeCountryUseCase = scope.get(),
            filterDepartmentUseCase = scope.get(),
            filterNameUseCase = scope.get(),
            filterInnUseCase = scope.get(),
        )

        // Registration accept
        10 -> RegistrationAcceptViewModel(
            isNeedBalance = true,
            getFinishingTextUseCase = scope.get(),
            statePaymentBalanceUseCase = scope.get(),
            stateFeatureUseCase = scope.get(),
            getActivationUseCase = scope.get(),
        )

        // Preview scan
        11 -> PreviewScanRegistrationViewModel(scope.get())

        // Salepoint
        12 -> SalePointViewModel(scope.get())

        // Point list
        13 -> PointListViewModel(
            getSalePointListUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Confirm photo
        14 -> ConfirmPhotoRegistrationViewModel(
            getActivationUseCase = scope.get(),
            confirmPhotoRegistrationUseCase = scope.get(),
            confirmUserSignatureUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Point adding
        15 -> PointAddingViewModel(scope.get())

        // Point verified
        16 -> PointVerifiedViewModel(
            getVerificationRequestUseCase = scope.get(),
            createSalePointUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Point schedule
        17 -> PointScheduleViewModel(
            stepUseCase = scope.get(),
            updateSalePointScheduleUseCase = scope.get(),
        )

        // Point detail
        18 -> PointDetailViewModel(
            updateSalePointDataUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Point scan barcode
        19 -> PointScanBarcodeViewModel(
            getSalePointSimUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Point shipment
        20 -> PointShipmentViewModel(
            uploadSalePointSimUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Point finish
        21 -> PointFinishViewModel(scope.get())

        // Step photo report
        22 -> StepPhotoReportViewModel(
            stepUseCase = scope.get(),
            sendPhotoReportUseCase = scope.get(),
        )

        // Entry address
        23 -> EntryAddressViewModel(
            confirmDataRegistrationUseCase = scope.get(),
            searchAddressUseCase = scope.get(),
            confirmUserSignatureUseCase = scope.get(),
            stepUseCase = scope.get(),
            sendReportUseCase = scope.get(),
        )

        // Point remaining sim
        24 -> PointRemainingViewModel(
            getSalePointRemainingSimsUseCase = scope.get(),
            deleteSimUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Entry imei
        25 -> EntryImeiViewModel(
            confirmImeiUseCase = scope.get(),
            confirmUserSignatureUseCase = scope.get(),
            stepUseCase = scope.get(),
        )

        // Photo report list
        26 -> PhotoReportListViewModel(
            stepUseCase = scope.get(),
            getPhotoReportUseCase = scope.get(),
            deleteSalesPointPhotoUseCase = scope.get(),
        )

        // Mnp send code
        27 -> MnpSendCodeViewModel(
            mnpConfirmCodeUseCase = scope.get(),
            mnpConfirmPhoneUseCase = scope.get(),
        )

        // Mnp confirm phone
        28 -> MnpConfirmPhoneViewModel(scope.get())

        // Mnp transfer date
        else -> MnpTransferDateViewModel(scope.get())
    }
}
