/*
 * Registers the app's view models with Koin: a few at the root, the rest inside the scope of the
 * activity that hosts their screens, so one view model type can be assembled differently in each
 * flow. Most registrations pass a numbered definition object through definition<T>(), which casts
 * what that number builds to T, so each number must agree with the type written beside it. The
 * other registrations call a constructor in a lambda, where Koin fills each get() by the
 * parameter's type. The private ScopeDSL helpers add shared groups of screens to whichever scope
 * block calls them.
 */
package ru.obmetra.idabonent.di

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.ConfirmAccountViewModel
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.ConfirmResolutionAccountViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.RegistrationAcceptViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.MissingDataViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.StepScanBarcodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.CompanyViewModel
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
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.EmailOrPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.ConfirmOrderCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.PromocodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller.ConfirmSignatureSellerViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.DataForSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.FailedSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.WaitingSmevViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.TariffViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.VideoRecordViewModel
import ru.obmetra.idabonent.presentation.feature.address.fragment.SearchAddressViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.balance.fragment.BalanceViewModel
import ru.obmetra.idabonent.presentation.feature.companies.activity.CompaniesActivity
import ru.obmetra.idabonent.presentation.feature.companies.fragment.CompanyListViewModel
import ru.obmetra.idabonent.presentation.feature.country.fragment.CountryListViewModel
import ru.obmetra.idabonent.presentation.feature.editor.fragment.EditorDataViewModel
import ru.obmetra.idabonent.presentation.feature.history.fragment.HistoryViewModel
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.MnpSendCodeViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.MnpConfirmPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.MnpTransferDateViewModel
import ru.obmetra.idabonent.presentation.feature.operator.fragment.OperatorListViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.ReferrerIdentificationViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.ReferrerTransactionsHistoryViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.ReferrerWithdrawPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.region.activity.RegionActivity
import ru.obmetra.idabonent.presentation.feature.region.fragment.RegionListViewModel
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.RegionListEsimViewModel
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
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
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.activity.SellersOfRepresenterActivity
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.SellersOfRepresenterListViewModel
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.ChatViewModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.FaqViewModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.SelectSupportViewModel
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.TariffListViewModel

/**
 * The view models, each registered where its screen resolves it: the activation steps, sale point,
 * support, referrer and the other flows in the scope of their host activity (the screens take them
 * from `(requireActivity() as BaseActivity).scope`), the ones asked for with `by viewModel()` or
 * `activityViewModel()` at the root. Most are built by the numbered pieces of this package
 * ([ViewModelDefinition], [ViewModelFactory], [StepViewModelDefinition],
 * [UseCaseAndViewModelDefinition]).
 */
@FlowPreview
@ExperimentalCoroutinesApi
object ViewModelModule {

    /**
     * The preferences that keep the resend timers of the SMS code screens.
     */
    private const val TIMER_PREFERENCES_NAME = "SHARED_TIMER_PREFERENCES"

    /**
     * Each call builds a new Module, so two calls yield two modules carrying the same definitions.
     * The object carries the FlowPreview and ExperimentalCoroutinesApi opt-in markers, so code
     * that calls get must opt in to them as well.
     */
    fun get(): Module = module { registerViewModels(this) }

    /**
     * Fills [module]; the name is the one the registration blueprint calls.
     */
    fun registerViewModels(module: Module) = with(module) {

        // region ROOT

        single<SharedPreferences> {
            // This binding is unqualified and declared at the root, so every SharedPreferences
            // lookup without a qualifier receives this one private file, created once from the
            // application context. Branch 10 of UseCaseAndViewModelDefinition asks in exactly that
            // way, so the timer view model below reads and writes this file. Sending it another
            // file would need a qualifier on both the binding and the lookup.
            androidContext().getSharedPreferences(TIMER_PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
        // Id 10 resolves nothing but SharedPreferences, so at the root this view model is always
        // built on the timer file above. A mismatched id would throw a ClassCastException from
        // definition() the first time the view model is requested, not at startup.
        viewModel(definition = UseCaseAndViewModelDefinition(10).definition<SharedTimerViewModel>())
        // Id 22 resolves SocketProvider and seven use cases in constructor order. The first
        // binding that is missing throws, and the lookups after it never run.
        viewModel(definition = UseCaseAndViewModelDefinition(22).definition<MainViewModel>())
        // Their use cases all live at the root, so every scope that asks for them finds them here.
        viewModel(definition = ViewModelDefinition(5).definition<HistoryViewModel>())
        viewModel(definition = StepViewModelDefinition(9).definition<EditorDataViewModel>())
        viewModel(definition = ViewModelFactory(14).definition<SearchAddressViewModel>())

        // endregion

        // region AUTHORIZATION

        // Face sign-in of the representer; the step use case comes from the caller's linked scope.
        scope<AuthorizationActivity> {
            // Here FaceViewModel comes from a plain constructor lambda whose two get() calls are
            // typed by the constructor. The activation and service scopes use ViewModelDefinition
            // number 4 for the same type instead.
            viewModel { FaceViewModel(get(), get()) }
        }

        // endregion

        // region MAIN

        scope<MainActivity> {
            // ReferrerIdentificationViewModel uses number 16 both here and in the ReferrerActivity
            // scope. Each activity's scope therefore holds its own instance, built from the same
            // numbered definition.
            viewModel(definition = ViewModelDefinition(16).definition<ReferrerIdentificationViewModel>())
        }

        // endregion

        // region ACTIVATION

        scope<SimActivity> {
            viewModel(definition = ViewModelDefinition(28).definition<SimViewModel>())
            // RegistrationAcceptViewModel comes from number 1 in the three card flows but from
            // number 27 in the identification and service flows. Which construction a screen gets
            // depends on the scope of its host activity.
            viewModel(definition = ViewModelDefinition(1).definition<RegistrationAcceptViewModel>())
            // Koin finds a definition by type and qualifier, so the order of these calls within a
            // block doesn't change any lookup. Each helper adds its own set of types, so calling
            // one helper twice in the same block would register those types a second time.
            cardCodeSteps()
            documentSteps()
            simSteps()
            viewModel(definition = ViewModelDefinition(20).definition<GosKeySignatureViewModel>())
            viewModel(definition = ViewModelDefinition(2).definition<MissingDataViewModel>())
            viewModel(definition = ViewModelDefinition(4).definition<FaceViewModel>())
            // The fifth argument is fixed to null here, while the SimSeller scope resolves it with
            // get(). In this flow the barcode screen always receives null for that parameter.
            viewModel { StepScanBarcodeViewModel(get(), get(), get(), get(), null, get()) }
        }

        scope<SimSellerActivity> {
            viewModel { SimSellerViewModel(get(), get(), get()) }
            viewModel(definition = ViewModelDefinition(1).definition<RegistrationAcceptViewModel>())
            cardCodeSteps()
            documentSteps()
            simSteps()
            viewModel(definition = ViewModelDefinition(4).definition<FaceViewModel>())
            // Only the seller flow registers the IMEI entry screen and, on the next line, the
            // seller signature screen.
            viewModel(definition = ViewModelDefinition(12).definition<EntryImeiViewModel>())
            viewModel(definition = StepViewModelDefinition(5).definition<ConfirmSignatureSellerViewModel>())
            viewModel { StepScanBarcodeViewModel(get(), get(), get(), get(), get(), get()) }
            // The SMEV data, waiting and failed steps and the video step exist only in this scope.
            // Their constructor lambdas use three or four get() calls, so each of those parameter
            // types must resolve from the SimSeller scope or from a scope it can reach.
            viewModel { DataForSmevViewModel(get(), get(), get()) }
            viewModel { WaitingSmevViewModel(get(), get(), get()) }
            viewModel { FailedSmevViewModel(get(), get(), get(), get()) }
            viewModel { VideoRecordViewModel(get(), get(), get(), get()) }
        }

        scope<EsimActivity> {
            // Id 21 resolves StepUseCase, GetActivationUseCase and IStepSocket, so the Esim scope
            // must be able to reach a socket binding as well as the step use case.
            viewModel(definition = UseCaseAndViewModelDefinition(21).definition<EsimViewModel>())
            viewModel(definition = ViewModelDefinition(1).definition<RegistrationAcceptViewModel>())
            cardCodeSteps()
            documentSteps()
            // The Esim flow calls cardCodeSteps and documentSteps but not simSteps. The lines here
            // register four of the five simSteps screens directly, which leaves this scope without
            // a PromocodeViewModel.
            viewModel(definition = ViewModelDefinition(19).definition<TariffViewModel>())
            viewModel(definition = ViewModelDefinition(23).definition<AgreementViewModel>())
            viewModel(definition = ViewModelDefinition(0).definition<StepPreviewScanBarcodeViewModel>())
            viewModel(definition = ViewModelDefinition(3).definition<SelectIdentificationViewModel>())
            viewModel(definition = ViewModelDefinition(20).definition<GosKeySignatureViewModel>())
            viewModel(definition = ViewModelDefinition(2).definition<MissingDataViewModel>())
            viewModel(definition = ViewModelDefinition(4).definition<FaceViewModel>())
            viewModel(definition = UseCaseAndViewModelDefinition(23).definition<EmailOrPhoneViewModel>())
            // Ids 24, 25 and 26 each resolve GetOperatorListUseCase and
            // ConfirmSelectOperatorUseCase, so both must be reachable from this scope. Ids 24 to
            // 27 are registered nowhere else in this module.
            viewModel(definition = UseCaseAndViewModelDefinition(24).definition<CountryListViewModel>())
            viewModel(definition = UseCaseAndViewModelDefinition(25).definition<RegionListEsimViewModel>())
            viewModel(definition = UseCaseAndViewModelDefinition(26).definition<OperatorListViewModel>())
            // Id 27 needs GetTariffListUseCase, GetTariffInfoUseCase, SendTariffUseCase,
            // ConfirmSelectTariffUseCase, UnlinkCardUseCase and StepUseCase, all without
            // qualifiers.
            viewModel(definition = UseCaseAndViewModelDefinition(27).definition<TariffListEsimViewModel>())
            // MNP_ESIM is 29, which matches no branch of UseCaseAndViewModelDefinition. The else
            // branch therefore builds MnpEsimViewModel from StepUseCase, GetActivationUseCase and
            // ConfirmSelectTariffUseCase. Giving 29 a branch of its own would change what this
            // line builds.
            viewModel(definition = UseCaseAndViewModelDefinition(MNP_ESIM).definition<MnpEsimViewModel>())
        }

        scope<KeyActivity> {
            viewModel(definition = ViewModelDefinition(25).definition<KeyViewModel>())
            // serviceSteps already calls documentSteps. Calling documentSteps here as well would
            // register those ten types a second time in this scope.
            serviceSteps()
        }

        scope<NetworkActivity> {
            viewModel { NetworkViewModel(get(), get(), get()) }
            serviceSteps()
        }

        scope<IdentificationActivity> {
            viewModel { IdentificationViewModel(get(), get(), get()) }
            // Apart from IdentificationViewModel and CompanyViewModel, this block matches
            // serviceSteps without the contact, tariff and SMS code screens. It adds the
            // identification choice, missing data and email-or-phone screens in their place.
            viewModel(definition = ViewModelDefinition(27).definition<RegistrationAcceptViewModel>())
            documentSteps()
            viewModel(definition = ViewModelDefinition(23).definition<AgreementViewModel>())
            viewModel(definition = ViewModelDefinition(3).definition<SelectIdentificationViewModel>())
            viewModel(definition = ViewModelDefinition(2).definition<MissingDataViewModel>())
            viewModel(definition = ViewModelDefinition(4).definition<FaceViewModel>())
            viewModel(definition = UseCaseAndViewModelDefinition(23).definition<EmailOrPhoneViewModel>())
            // Both identification scopes build CompanyViewModel from two get() calls rather than
            // from a numbered definition.
            viewModel { CompanyViewModel(get(), get()) }
        }

        scope<SellerOfRepresenterIdentificationActivity> {
            viewModel { SellerOfRepresenterIdentificationViewModel(get(), get(), get()) }
            viewModel(definition = ViewModelDefinition(27).definition<RegistrationAcceptViewModel>())
            // The flow starts at the agreement step.
            viewModel(definition = ViewModelDefinition(23).definition<AgreementViewModel>())
            documentSteps()
            // Number 17 resolves ConfirmCodeUseCase with no qualifier. This scope, and the Key and
            // Network scopes that use the same number through serviceSteps, therefore depend on an
            // unqualified binding of that type being reachable.
            viewModel(definition = UseCaseAndViewModelDefinition(17).definition<ConfirmSmsCodeViewModel>())
            viewModel(definition = UseCaseAndViewModelDefinition(23).definition<EmailOrPhoneViewModel>())
            viewModel { CompanyViewModel(get(), get()) }
        }

        // endregion

        // region SALE POINT

        scope<SalePointActivity> {
            // All twelve sale point view models use distinct StepViewModelDefinition numbers
            // between 12 and 26. Reordering these lines has no effect, but changing a number
            // changes which object is built for that type.
            viewModel(definition = StepViewModelDefinition(12).definition<SalePointViewModel>())
            viewModel(definition = StepViewModelDefinition(13).definition<PointListViewModel>())
            viewModel(definition = StepViewModelDefinition(15).definition<PointAddingViewModel>())
            viewModel(definition = StepViewModelDefinition(16).definition<PointVerifiedViewModel>())
            viewModel(definition = StepViewModelDefinition(17).definition<PointScheduleViewModel>())
            viewModel(definition = StepViewModelDefinition(18).definition<PointDetailViewModel>())
            viewModel(definition = StepViewModelDefinition(19).definition<PointScanBarcodeViewModel>())
            viewModel(definition = StepViewModelDefinition(20).definition<PointShipmentViewModel>())
            viewModel(definition = StepViewModelDefinition(21).definition<PointFinishViewModel>())
            viewModel(definition = StepViewModelDefinition(22).definition<StepPhotoReportViewModel>())
            viewModel(definition = StepViewModelDefinition(24).definition<PointRemainingViewModel>())
            viewModel(definition = StepViewModelDefinition(26).definition<PhotoReportListViewModel>())
        }

        // endregion

        // region OTHER FLOWS

        scope<MnpActivity> {
            viewModel(definition = StepViewModelDefinition(27).definition<MnpSendCodeViewModel>())
            viewModel(definition = StepViewModelDefinition(28).definition<MnpConfirmPhoneViewModel>())
            // MNP_TRANSFER_DATE has the same value as MNP_ESIM but is passed to
            // StepViewModelDefinition. What it builds depends on that class's own branches, not on
            // the else branch of UseCaseAndViewModelDefinition.
            viewModel(definition = StepViewModelDefinition(MNP_TRANSFER_DATE).definition<MnpTransferDateViewModel>())
        }

        scope<BalanceActivity> {
            viewModel(definition = ViewModelFactory(3).definition<BalanceViewModel>())
        }

        scope<ReferrerActivity> {
            viewModel(definition = ViewModelFactory(15).definition<ReferrerProgramViewModel>())
            viewModel(definition = ViewModelFactory(16).definition<ReferrerTransactionsHistoryViewModel>())
            // Id 8 resolves ReferrerWithdrawToPhoneUseCase, GetCodeCountryUseCase and
            // GetReferrerStateUseCase, all unqualified, from this scope or from a scope it
            // reaches.
            viewModel(definition = UseCaseAndViewModelDefinition(8).definition<ReferrerWithdrawPhoneViewModel>())
            viewModel(definition = ViewModelDefinition(16).definition<ReferrerIdentificationViewModel>())
        }

        scope<SelectSupportActivity> {
            // The support and account confirmation screens use ViewModelFactory numbers 9 to 13,
            // one number per type.
            viewModel(definition = ViewModelFactory(13).definition<SelectSupportViewModel>())
            viewModel(definition = ViewModelFactory(9).definition<FaqViewModel>())
            viewModel(definition = ViewModelFactory(10).definition<ChatViewModel>())
            viewModel(definition = ViewModelFactory(11).definition<ConfirmAccountViewModel>())
            viewModel(definition = ViewModelFactory(12).definition<ConfirmResolutionAccountViewModel>())
        }

        // The lists below are opened from an activation screen; their activities link their scope
        // to the caller's, where the use cases are.
        scope<TariffActivity> {
            viewModel(definition = ViewModelFactory(2).definition<TariffListViewModel>())
        }

        scope<RegionActivity> {
            viewModel(definition = ViewModelFactory(1).definition<RegionListViewModel>())
        }

        scope<CompaniesActivity> {
            viewModel(definition = ViewModelFactory(8).definition<CompanyListViewModel>())
        }

        scope<SellersOfRepresenterActivity> {
            viewModel { SellersOfRepresenterListViewModel(get(), get(), get(), get()) }
        }

        // endregion
    }

    /**
     * The code screens of the card flows (Sim, SimSeller, Esim), each with its qualified
     * ConfirmCodeUseCase.
     */
    private fun ScopeDSL.cardCodeSteps() {
        viewModel(definition = ViewModelDefinition(15).definition<ConfirmOrderCodeViewModel>())
        // Only the Sim, SimSeller and Esim scopes call this helper. The service and
        // seller-of-representer flows register ConfirmSmsCodeViewModel through
        // UseCaseAndViewModelDefinition 17 instead, so using both in one scope would register that
        // type twice.
        viewModel(definition = ViewModelDefinition(18).definition<ConfirmSmsCodeViewModel>())
    }

    /**
     * The document, contract and payment steps that every activation flow shows.
     */
    private fun ScopeDSL.documentSteps() {
        // Five activity scopes call this helper directly and two more reach it through
        // serviceSteps. Adding or removing a step here changes all seven flows at once.
        viewModel(definition = ViewModelDefinition(7).definition<ComplianceViewModel>())
        viewModel(definition = ViewModelDefinition(6).definition<ContractViewModel>())
        viewModel(definition = ViewModelDefinition(9).definition<PreviewScanRegistrationViewModel>())
        viewModel(definition = ViewModelDefinition(8).definition<StepPreviewScanDocViewModel>())
        viewModel(definition = ViewModelDefinition(10).definition<EntryAddressViewModel>())
        viewModel(definition = ViewModelDefinition(17).definition<PaymentActivationViewModel>())
        viewModel(definition = ViewModelDefinition(11).definition<ConfirmPhotoRegistrationViewModel>())
        viewModel(definition = ViewModelDefinition(13).definition<ConfirmDataDocumentViewModel>())
        viewModel(definition = ViewModelDefinition(14).definition<ProcessDataDocumentViewModel>())
        viewModel(definition = ViewModelDefinition(21).definition<ConfirmSignatureViewModel>())
    }

    /**
     * The steps of the SIM card flows (Sim, SimSeller).
     */
    private fun ScopeDSL.simSteps() {
        // Only the Sim and SimSeller scopes call this helper. It is the only place
        // PromocodeViewModel is registered, so no other flow has a promo code screen.
        viewModel(definition = ViewModelDefinition(23).definition<AgreementViewModel>())
        viewModel(definition = ViewModelDefinition(0).definition<StepPreviewScanBarcodeViewModel>())
        viewModel(definition = ViewModelDefinition(3).definition<SelectIdentificationViewModel>())
        viewModel(definition = ViewModelDefinition(19).definition<TariffViewModel>())
        viewModel(definition = ViewModelDefinition(24).definition<PromocodeViewModel>())
    }

    /**
     * The steps of the service flows (Key, Network).
     */
    private fun ScopeDSL.serviceSteps() {
        // The Key and Network scopes are the only callers. Because this helper calls documentSteps
        // itself, those two scopes receive the document steps through here.
        viewModel(definition = ViewModelDefinition(27).definition<RegistrationAcceptViewModel>())
        documentSteps()
        viewModel(definition = ViewModelDefinition(23).definition<AgreementViewModel>())
        viewModel(definition = ViewModelDefinition(26).definition<ContactViewModel>())
        viewModel(definition = ViewModelDefinition(4).definition<FaceViewModel>())
        viewModel(definition = ViewModelDefinition(19).definition<TariffViewModel>())
        viewModel(definition = UseCaseAndViewModelDefinition(17).definition<ConfirmSmsCodeViewModel>())
    }

    // The ids whose piece is the `else` branch.
    private const val MNP_ESIM = 29
    /**
     * The two constants share the value 29 but feed different definition classes. Changing one
     * leaves the other registration as it was.
     */
    private const val MNP_TRANSFER_DATE = 29
}
