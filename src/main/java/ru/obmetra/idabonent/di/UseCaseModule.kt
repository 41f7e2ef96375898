package ru.obmetra.idabonent.di

import androidx.paging.PagingSourceFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.obmetra.idabonent.domain.contract.usecase.ActualizationSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmAccountUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmBarcodeUseCase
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmResolutionAccountUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectCompanyUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSellerSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserLogoutUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmVideoRecordUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceBalanceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateSalePointUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeletePromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSalesPointPhotoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.FetchEarlierMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FetchMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FilterDepartmentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FilterInnUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FilterNameUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAccountCheckUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActualCostUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCalculateCommissionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCommissionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCompaniesListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetComplianceTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCountryListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetDistributionStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetEsiaDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFaqUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetHistoryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetLastActivationStatusUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOfferTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPhotoReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerTransactionsUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointRemainingSimsUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateSignInUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserStateAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetVerificationRequestUseCase
import ru.obmetra.idabonent.domain.contract.usecase.LogoutCurrentSellerAgentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.MnpTransferDateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.NotifyReadMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerLogoutUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerWithdrawToPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ScopeSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendDataForSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendPhotoReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendProblemSolutionRateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendUserFailedProcessSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdatePushTokenUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSalePointScheduleUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UploadSalePointSimUseCase
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

/**
 * These opt-in markers on the object propagate. Code that references UseCaseModule must itself opt
 * in to FlowPreview and ExperimentalCoroutinesApi.
 */
@FlowPreview
@ExperimentalCoroutinesApi
object UseCaseModule {

    // region QUALIFIERS

    val SMS_CODE_QUALIFIER = named("SMS_CODE")

    /**
     * Both qualifiers separate the two ConfirmCodeUseCase bindings in the Sim, SimSeller and Esim
     * scopes. Koin compares named qualifiers by their string value, so a literal
     * named("ORDER_CODE") or named("SMS_CODE") elsewhere resolves the same definition. Changing a
     * string here also breaks any such literal.
     */
    val ORDER_CODE_QUALIFIER = named("ORDER_CODE")

    // endregion

    fun get(): Module = module {

        // region MAIN SCOPE

        single<ScopeSessionUseCase> { ScopeSessionInteractor(get()) }

        // Definitions declared with single belong to the root scope. There is one instance per
        // Koin container, built on first request, and it can be reached from every activity scope
        // that does not declare its own binding of the same type. The order of declarations does
        // not matter, because each get() is resolved only when its instance is first built.
        single<CreateSessionUseCase> { CreateSessionInteractor(get()) }

        single<UpdateSessionUseCase> { UpdateSessionInteractor(get()) }

        single<UpdatePushTokenUseCase> { UpdatePushTokenInteractor(get()) }

        single<GetPaymentBalanceStateUseCase> { GetPaymentBalanceStateInteractor(get()) }

        single<GetCodeCountryUseCase> { GetCodeCountryInteractor(get()) }

        single<GetHistoryUseCase> { GetHistoryInteractor(get()) }

        single<GetLastActivationStatusUseCase> { GetLastActivationStatusInteractor(get()) }

        single<GetTypeScanBarcodeUseCase> { GetTypeScanBarcodeInteractor(get()) }

        single<GetStateFeatureUseCase> { GetStateFeatureInteractor(get()) }

        single<GetStateActivationUseCase> { GetStateActivationInteractor(get()) }

        // The Esim scope also declares FilterDepartmentUseCase as scoped. Lookups from that scope
        // get their own instance, and all other scopes get this single.
        single<FilterDepartmentUseCase> { FilterDepartmentInteractor(get()) }

        single<FilterNameUseCase> { FilterNameInteractor(get()) }

        single<FilterInnUseCase> { FilterInnInteractor(get()) }

        single<SearchAddressUseCase> { SearchAddressInteractor(get()) }

        single<SendReportUseCase> { SendReportInteractor(get()) }

        // endregion

        // region SIM SCOPE

        scope(named<SimActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // Data providers
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            // In every scope that binds it, ConfirmBarcodeUseCase is served by
            // ConfirmSimInteractor.
            scoped<ConfirmBarcodeUseCase> { ConfirmSimInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> {
                ConfirmDataRegistrationInteractor(
                    get()
                )
            }
            scoped<ConfirmFaceUseCase> { ConfirmFaceInteractor(get()) }
            // ConfirmCodeUseCase is bound twice in this scope, under ORDER_CODE_QUALIFIER here and
            // SMS_CODE_QUALIFIER further down. Each qualifier gets its own ConfirmCodeInteractor
            // instance, so state held by one is not seen by the other. Callers must pass the
            // qualifier: nothing in this module answers an unqualified ConfirmCodeUseCase lookup
            // from this scope.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) {
                ConfirmCodeInteractor(
                    get()
                )
            }
            scoped<ConfirmPhotoRegistrationUseCase> {
                ConfirmPhotoRegistrationInteractor(
                    get()
                )
            }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            // ConfirmUserSignatureUseCase and FakeConfirmUserSignatureInteractor are separate
            // definitions, each building its own FakeConfirmUserSignatureInteractor. Within one
            // open scope, get<ConfirmUserSignatureUseCase>() and
            // get<FakeConfirmUserSignatureInteractor>() return two different objects. The same
            // pairing is repeated in every activation scope below.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            // SMS_CODE_QUALIFIER counterpart of the ORDER_CODE_QUALIFIER binding above. Removing
            // either qualifier makes the two definitions share one key, and only one of them stays
            // reachable.
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER) { ConfirmCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }

            // Actualization
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendTariffInteractor(get()) }
            // The two ProcessDataDocumentUseCase bindings differ only by named("SERVER") and
            // named("MITAVIK"). These strings are not kept in the qualifier region, so a consumer
            // has to spell them exactly the same way, and an unqualified lookup matches neither.
            scoped<ProcessDataDocumentUseCase>(named("SERVER")) { ProcessDataDocumentServerInteractor(get(), get()) }
            scoped<ProcessDataDocumentUseCase>(named("MITAVIK")) {
                // The first two arguments are resolved unqualified. The third is looked up under
                // FEATURE_MITAVIK_LOCAL_MODEL_KEY, so it comes from the definition registered with
                // that qualifier and not from an unqualified one of the same type.
                ProcessDataDocumentMitavikInteractor(get(), get(), get(
                    FEATURE_MITAVIK_LOCAL_MODEL_KEY
                ))
            }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }

            // promocode
            scoped<ConfirmPromocodeUseCase>(){ ConfirmPromocodeInteractor(get()) }
            scoped<DeletePromocodeUseCase>(){ DeletePromocodeInteractor(get()) }

            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }

            scoped<GetRegionListUseCase>{ GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase>{ GetTariffListInteractor(get()) }
            scoped<GetUserRequestCodeUseCase>{ GetUserRequestCodeInteractor(get()) }
            scoped<ConfirmUserPhoneUseCase>{ ConfirmUserPhoneInteractor(get()) }
        }

        // endregion

        // region SIM SELLER SCOPE

        scope(named<SimSellerActivity>()) {

            // Seller
            scoped<ConfirmImeiUseCase>{ConfirmImeiInteractor(get())}
            // This scope mirrors the Sim scope but binds StepUseCase to StepSellerInteractor and
            // adds the seller-specific bindings. Scoped objects are tied to one scope instance, so
            // nothing declared here is shared with a Sim scope even where the interactor class is
            // the same.
            scoped<SendDataForSmevUseCase>{SendDataForSmevInteractor(get())}
            scoped<SendUserFailedProcessSmevUseCase>{SendUserFailedProcessSmevInteractor(get())}

            // Step
            scoped<StepUseCase> { StepSellerInteractor(get()) }
            // Data providers
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmBarcodeUseCase> { ConfirmSimInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> {
                ConfirmDataRegistrationInteractor(
                    get()
                )
            }
            // ORDER_CODE_QUALIFIER binding. The SMS_CODE_QUALIFIER one further down is a separate
            // instance with the same class.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) {
                ConfirmCodeInteractor(
                    get()
                )
            }
            scoped<ConfirmPhotoRegistrationUseCase> {
                ConfirmPhotoRegistrationInteractor(
                    get()
                )
            }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            // Two separate FakeConfirmUserSignatureInteractor instances again, one per key.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            scoped<ConfirmSellerSignatureUseCase> { ConfirmSellerSignatureInteractor(get()) }
            scoped<ConfirmVideoRecordUseCase> { ConfirmVideoRecordInteractor(get()) }
            // SMS_CODE_QUALIFIER binding, paired with the ORDER_CODE_QUALIFIER one above.
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER) { ConfirmCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }

            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendTariffInteractor(get()) }
            // Qualified the same way as in the Sim scope, so consumers shared between both scopes
            // can use the same qualifier strings.
            scoped<ProcessDataDocumentUseCase>(named("SERVER")) { ProcessDataDocumentServerInteractor(get(), get()) }
            scoped<ProcessDataDocumentUseCase>(named("MITAVIK")) {
                // The third argument comes from the FEATURE_MITAVIK_LOCAL_MODEL_KEY definition.
                ProcessDataDocumentMitavikInteractor(get(), get(), get(
                    FEATURE_MITAVIK_LOCAL_MODEL_KEY
                ))
            }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }

            // promocode
            scoped<ConfirmPromocodeUseCase>(){ ConfirmPromocodeInteractor(get()) }
            scoped<DeletePromocodeUseCase>(){ DeletePromocodeInteractor(get()) }

            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }

            scoped<GetRegionListUseCase>{ GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase>{ GetTariffListInteractor(get()) }



            // Placed out of order compared with the Sim scope. Position inside the block has no
            // effect on resolution.
            scoped<ConfirmFaceUseCase>{ConfirmFaceInteractor(get())}
            scoped<ConfirmUserPhoneUseCase>{ConfirmUserPhoneInteractor(get())}
            scoped<GetUserRequestCodeUseCase>{GetUserRequestCodeInteractor(get())}

            // Logout from current seller agent.
            scoped<LogoutCurrentSellerAgentUseCase>{ LogoutCurrentSellerAgentInteractor(get()) }
        }

        // endregion

        // region ESIM SCOPE

        scope(named<EsimActivity>()) {

            /** Step */
            scoped<StepUseCase> { StepInteractor(get()) }

            /** Data providers */
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailPhoneInteractor(get()) }
            scoped<GetOperatorInfoUseCase> { GetOperatorInfoInteractor(get()) }
            scoped<ConfirmSelectOperatorUseCase> { ConfirmSelectOperatorInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceInteractor(get()) }
            // ORDER_CODE_QUALIFIER binding. The SMS_CODE_QUALIFIER one below gets its own
            // ConfirmCodeInteractor.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) { ConfirmCodeInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            // This is a different instance from the FakeConfirmUserSignatureInteractor binding on
            // the next line.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            // SMS_CODE_QUALIFIER binding, paired with the ORDER_CODE_QUALIFIER one above.
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER) { ConfirmCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }

            /** Actualization */
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendTariffInteractor(get()) }
            // Both constructor arguments are resolved unqualified here, unlike the Network scope.
            scoped<ProcessDataDocumentUseCase>(named("SERVER")) {
                ProcessDataDocumentServerInteractor(
                    get(),
                    get()
                )
            }
            scoped<ProcessDataDocumentUseCase>(named("MITAVIK")) {
                // The trailing comma is allowed by Kotlin and has no effect on the call.
                ProcessDataDocumentMitavikInteractor(
                    get(),
                    get(),
                    get(FEATURE_MITAVIK_LOCAL_MODEL_KEY),
                )
            }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }

            /** promocode */
            scoped<ConfirmPromocodeUseCase>() { ConfirmPromocodeInteractor(get()) }
            scoped<DeletePromocodeUseCase>() { DeletePromocodeInteractor(get()) }

            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }

            // This binding shadows the root single of the same type. While an Esim scope is open,
            // two FilterDepartmentInteractor instances exist.
            scoped<FilterDepartmentUseCase> { FilterDepartmentInteractor(get()) }
            scoped<GetRegionListUseCase> { GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(get()) }

            scoped<GetCountryListUseCase> { GetCountryListInteractor(get()) }
            scoped<GetOperatorListUseCase> { GetOperatorListInteractor(get()) }
        }

        // endregion

        // region IDENTIFICATION SCOPE

        scope(named<IdentificationActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // Data providers
            scoped<GetCompaniesListUseCase> { GetCompaniesListInteractor(get()) }
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailPhoneInteractor(get()) }
            scoped<ConfirmSelectCompanyUseCase> { ConfirmSelectCompanyInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceInteractor(get()) }
            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            // Same SERVER and MITAVIK qualifier pair as in the Sim scope. Callers must name one of
            // them.
            scoped<ProcessDataDocumentUseCase>(named("SERVER")) { ProcessDataDocumentServerInteractor(get(), get()) }
            scoped<ProcessDataDocumentUseCase>(named("MITAVIK")) {
                ProcessDataDocumentMitavikInteractor(get(), get(), get(
                    FEATURE_MITAVIK_LOCAL_MODEL_KEY
                ))
            }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            // This instance is separate from the FakeConfirmUserSignatureInteractor binding below.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }
        }

        // endregion

        // region SELLER OF REPRESENTER IDENTIFICATION SCOPE

        scope(named<SellerOfRepresenterIdentificationActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // Data providers
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailPhoneInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }
            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            // SERVER and MITAVIK qualifier pair, the same strings as in the other identification
            // scopes.
            scoped<ProcessDataDocumentUseCase>(named("SERVER")) { ProcessDataDocumentServerInteractor(get(), get()) }
            scoped<ProcessDataDocumentUseCase>(named("MITAVIK")) {
                ProcessDataDocumentMitavikInteractor(get(), get(), get(
                    FEATURE_MITAVIK_LOCAL_MODEL_KEY
                ))
            }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            // This instance is separate from the FakeConfirmUserSignatureInteractor binding below.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }
            // Here ConfirmCodeUseCase is registered without a qualifier. A screen that resolves it
            // with SMS_CODE_QUALIFIER or ORDER_CODE_QUALIFIER will not find it in this scope, and
            // the reverse holds for the Sim, SimSeller and Esim scopes.
            scoped<ConfirmCodeUseCase> { ConfirmCodeInteractor(get()) }
        }

        // endregion

        // region SALE POINT SCOPE

        scope(named<SalePointActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // References
            scoped<GetVerificationRequestUseCase> { GetVerificationRequestInteractor(get()) }
            // Sale point list
            scoped<GetSalePointListUseCase> { GetSalePointListInteractor(get()) }
            // Creation point of sale
            scoped<CreateSalePointUseCase> { CreateSalePointInteractor(get()) }
            // Update point of sale
            scoped<UpdateSalePointDataUseCase> { UpdateSalePointDataInteractor(get()) }
            scoped<UpdateSalePointScheduleUseCase> { UpdateSalePointScheduleInteractor(get()) }
            // Sale point sims
            scoped<GetSalePointSimUseCase> { GetSalePointSimInteractor(get()) }
            scoped<UploadSalePointSimUseCase> { UploadSalePointSimInteractor(get()) }

            // This GetUserRequestCodeInteractor is separate from the ones in the Sim, Support and
            // Referrer scopes.
            scoped<GetUserRequestCodeUseCase> { GetUserRequestCodeInteractor(get()) }

            // SP-preview
            scoped<SendPhotoReportUseCase> { SendPhotoReportInteractor(get()) }
            scoped<GetPhotoReportUseCase> { GetPhotoReportInteractor(get()) }
            scoped<DeleteSalesPointPhotoUseCase> { DeleteSalesPointPhotoInteractor(get()) }

            // Issue card
            scoped<GetSalePointRemainingSimsUseCase> { GetSalePointRemainingSimsInteractor(get()) }
            scoped<DeleteSimUseCase> { DeleteSimInteractor(get()) }
        }

        // endregion

        // region KEY SCOPE

        scope(named<KeyActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // Data providers
            scoped<ConfirmContactDataUseCase> { ConfirmContactDataInteractor(get()) }
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailPhoneInteractor(get()) }
            scoped<GetOfferTextUseCase> { GetOfferTextInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            // This instance is separate from the FakeConfirmUserSignatureInteractor binding below.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            // Unqualified ConfirmCodeUseCase, one instance for the scope. Qualified lookups used
            // in the Sim-style scopes do not match it.
            scoped<ConfirmCodeUseCase> { ConfirmCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }
            // Actualization
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendTariffInteractor(get()) }
            // In this scope ProcessDataDocumentUseCase is bound once, without a qualifier, to the
            // MITAVIK interactor. A lookup with named("SERVER") or named("MITAVIK") matches nothing
            // here.
            scoped<ProcessDataDocumentUseCase> { ProcessDataDocumentMitavikInteractor(get(), get(), get(
                FEATURE_MITAVIK_LOCAL_MODEL_KEY
            )) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }
            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }

            scoped<GetRegionListUseCase>{ GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase>{ GetTariffListInteractor(get()) }
        }

        // endregion

        // region NETWORK SCOPE

        scope(named<NetworkActivity>()) {

            // Step
            scoped<StepUseCase> { StepInteractor(get()) }
            // Data providers
            scoped<ConfirmContactDataUseCase> { ConfirmContactDataInteractor(get()) }
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailPhoneInteractor(get()) }
            scoped<GetOfferTextUseCase> { GetOfferTextInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            // This instance is separate from the FakeConfirmUserSignatureInteractor binding below.
            scoped<ConfirmUserSignatureUseCase> { FakeConfirmUserSignatureInteractor() }
            scoped<FakeConfirmUserSignatureInteractor> { FakeConfirmUserSignatureInteractor() }
            // Unqualified ConfirmCodeUseCase, the same as in the Key scope.
            scoped<ConfirmCodeUseCase> { ConfirmCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(get()) }
            scoped<GetRequestCodeUseCase> { GetRequestCodeInteractor(get()) }
            // Actualization
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { EsiaDataInteractor(get()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendTariffInteractor(get()) }
            // Unlike the other scopes, this unqualified ProcessDataDocumentUseCase uses the server
            // interactor. Its second argument is resolved under
            // PROCESS_DATA_DOCUMENT_SERVER_DELAY_VALUE, where the other scopes pass an unqualified
            // get(). Lookups here must not pass named("SERVER"), because that qualifier is not
            // registered in this scope.
            scoped<ProcessDataDocumentUseCase> { ProcessDataDocumentServerInteractor(get(), get(PROCESS_DATA_DOCUMENT_SERVER_DELAY_VALUE)) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(get()) }
            scoped<GetFinishingTextUseCase>() { GetFinishingTextInteractor(get()) }
            scoped<GetRegionListUseCase>{ GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase>{ GetTariffListInteractor(get()) }
        }

        // endregion

        // region MNP SCOPE

        scope(named<MnpActivity>()) {

            // Only these three use cases are scope-local here. Any other lookup from this scope
            // falls through to the root singles.
            scoped<MnpConfirmPhoneUseCase>{MnpConfirmPhoneInteractor(get())}
            scoped<MnpConfirmCodeUseCase>{MnpConfirmCodeInteractor(get())}
            scoped<MnpTransferDateUseCase>{MnpTransferDateInteractor(get())}
        }

        // endregion

        // region BALANCE SCOPE

        scope(named<BalanceActivity>()){

            // GetCommissionUseCase and CreateInvoiceBalanceUseCase are declared here and in the
            // Referrer scope as well. Each scope holds its own instances.
            scoped<GetCommissionUseCase> { GetCommissionInteractor(get()) }
            scoped<GetActualCostUseCase> { GetActualCostInteractor(get()) }
            scoped<GetCalculateCommissionUseCase> { GetCalculateCommissionInteractor(get()) }
            scoped<CreateInvoiceBalanceUseCase> { CreateInvoiceBalanceInteractor(get()) }
        }

        // endregion

        // region SUPPORT SCOPE

        scope(named<SelectSupportActivity>()){

            // Everything in this block lives only as long as the SelectSupportActivity scope
            // instance it was built in.
            scoped<GetDistributionStateActivationUseCase> { GetDistributionStateActivationInteractor(get()) }

            // common data
            scoped<SendProblemSolutionRateUseCase> { SendProblemSolutionRateInteractor(get()) }
            // main scope
            scoped<GetFaqUseCase> { GetFaqInteractor(get()) }
            // chat
            scoped<FetchMessagesChatUseCase> { FetchMessagesChatInteractor(get()) }
            scoped<FetchEarlierMessagesChatUseCase> { FetchEarlierMessagesChatInteractor(get()) }
            scoped<CreateMessageChatUseCase> { CreateMessageChatInteractor(get()) }
            scoped<NotifyReadMessageChatUseCase> { NotifyReadMessageChatInteractor(get()) }
            // block
            scoped<GetAccountCheckUseCase> { GetAccountCheckInteractor(get()) }
            scoped<ConfirmResolutionAccountUseCase> { ConfirmResolutionAccountInteractor(get()) }
            scoped<ConfirmAccountUseCase> { ConfirmAccountInteractor(get()) }

            // ConfirmUserPhoneUseCase and GetUserRequestCodeUseCase are declared in several
            // scopes. Each open scope builds its own interactor, so nothing is carried over
            // between activities through them.
            scoped<ConfirmUserPhoneUseCase> { ConfirmUserPhoneInteractor(get()) }
            scoped<GetUserStateAuthUseCase> { GetUserStateAuthInteractor(get()) }
            scoped<ConfirmUserLogoutUseCase>{ ConfirmUserLogoutInteractor(get()) }

            scoped<GetUserRequestCodeUseCase> { GetUserRequestCodeInteractor(get()) }
        }

        // endregion

        // region REFERRER SCOPE

        scope(named<ReferrerActivity>()) {

            // This instance is separate from the GetReferrerStateUseCase in the MainActivity
            // scope.
            scoped<GetReferrerStateUseCase> { GetReferrerStateInteractor(get()) }
            // Both arguments are resolved when the interactor is first requested in this scope,
            // from this scope first and then from the root.
            scoped<GetReferrerTransactionsUseCase> { GetReferrerTransactionsInteractor(get(), get()) }
            // Declared with factory, not scoped, so every resolution builds a new
            // ReferrerTransactionDataSource instead of reusing one for the life of the scope. Koin
            // keys definitions by class and qualifier, not by type arguments. A second
            // PagingSourceFactory binding in this scope, even with different generics, would
            // therefore need its own qualifier to stay distinct.
            factory<PagingSourceFactory<Int, ReferrerTransactionRemote>> { ReferrerTransactionDataSource(get(), get()) }

            scoped<GetUserRequestCodeUseCase> { GetUserRequestCodeInteractor(get()) }
            scoped<ConfirmUserPhoneUseCase> { ConfirmUserPhoneInteractor(get()) }
            scoped<ReferrerLogoutUseCase> { ReferrerLogoutInteractor(get()) }
            // This is a separate instance from the Balance scope binding of the same type.
            scoped<GetCommissionUseCase> { GetCommissionInteractor(get()) }
            scoped<CreateInvoiceBalanceUseCase> { CreateInvoiceBalanceInteractor(get()) }
            scoped<ReferrerWithdrawToPhoneUseCase> { ReferrerWithdrawToPhoneInteractor(get()) }

        }

        // endregion

        // region MAIN ACTIVITY SCOPE

        scope(named<MainActivity>()) {

            // GetReferrerStateUseCase is also declared in the Referrer scope. Each scope builds
            // its own GetReferrerStateInteractor, so state held by one is not seen through the
            // other.
            scoped<GetReferrerStateAuthUseCase> { GetReferrerStateAuthInteractor(get()) }
            scoped<GetReferrerStateUseCase> { GetReferrerStateInteractor(get()) }
            scoped<ActualizationSimUseCase>{ ActualizationSimInteractor(get()) }
        }

        // endregion
    }
}
