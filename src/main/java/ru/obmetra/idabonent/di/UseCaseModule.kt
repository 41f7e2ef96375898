/*
 * Registers the domain use cases with Koin: a few app-wide singletons in the root scope, and one
 * scope block per activity whose scoped objects live as long as that activity's scope. Most
 * bindings pair an interface from domain.contract.usecase with an interactor. The interactor is
 * built inline or through a reusable definition: UseCaseDefinition(n),
 * UseCaseAndViewModelDefinition(n) or a named definition value. Interactors that need a
 * CardRepository get it through card() or service(), which pick a qualified repository, or through
 * a plain get() that takes whatever the current scope or the root binds. Where one scope holds two
 * bindings of one interface, the qualifiers declared at the top tell them apart, and callers must
 * pass the same qualifier. Nothing here runs until a lookup asks for a type; Koin then searches
 * the activity scope first and falls back to the root singles.
 */
package ru.obmetra.idabonent.di

import androidx.paging.PagingSourceFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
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
import ru.obmetra.idabonent.domain.contract.usecase.CreateSellerOfRepresenterUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeletePromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSalesPointPhotoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DisableSellerOfRepresenterUseCase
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
import ru.obmetra.idabonent.domain.contract.usecase.GetSellersOfRepresenterListUseCase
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
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.user.UserAuthPhoneTypeModel
import ru.obmetra.idabonent.domain.usecase.account.ConfirmAccountInteractor
import ru.obmetra.idabonent.domain.usecase.account.ConfirmResolutionAccountInteractor
import ru.obmetra.idabonent.domain.usecase.account.GetAccountCheckInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmContactDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmEmailOrPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmFaceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmOrderCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectCompanyInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectOperatorInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSellerBarcodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSellerSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmVideoRecordInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DeletePromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaSellerSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetOfferTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateFeatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorServer
import ru.obmetra.idabonent.domain.usecase.activation.SendDataForSmevInteractor
import ru.obmetra.idabonent.domain.usecase.activation.SendUserFailedProcessSmevInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetCodeCountryInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetHistoryInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetLastActivationStatusInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetTypeScanBarcodeInteractor
import ru.obmetra.idabonent.domain.usecase.common.SendReportInteractor
import ru.obmetra.idabonent.domain.usecase.companies.GetCompanyListInteractor
import ru.obmetra.idabonent.domain.usecase.distribution.GetDistributionStateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpConfirmCodeInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpConfirmPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpTransferDateInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetCountryListInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetOperatorInfoInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetOperatorListInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetActualCostInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetCalculateCommissionInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetPaymentBalanceStateInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetVerificationRequestInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterDepartmentInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterInnInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterNameInteractor
import ru.obmetra.idabonent.domain.usecase.search.SearchAddressInteractor
import ru.obmetra.idabonent.domain.usecase.sellerofrepresenter.CreateSellerOfRepresenterInteractor
import ru.obmetra.idabonent.domain.usecase.sellerofrepresenter.DisableSellerOfRepresenterInteractor
import ru.obmetra.idabonent.domain.usecase.sellerofrepresenter.GetSellersOfRepresenterListInteractor
import ru.obmetra.idabonent.domain.usecase.session.UpdatePushTokenInteractor
import ru.obmetra.idabonent.domain.usecase.step.esim.EsimStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.identification.IdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sellerofrepresenter_identification.SellerOfRepresenterIdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.service.ServiceStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim.SimStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim_seller.SimSellerStepInteractor
import ru.obmetra.idabonent.domain.usecase.support.CreateMessageChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.FetchEarlierMessagesInteractor
import ru.obmetra.idabonent.domain.usecase.support.FetchMessagesChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.GetFaqInteractor
import ru.obmetra.idabonent.domain.usecase.support.NotifyReadMessageChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.SendProblemSolutionRateInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetEsimTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetRegionListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffEsimInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffSimInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmFaceRepresenterInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmRepresenterPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetSellerRequestCodeInteractor
import ru.obmetra.idabonent.domain.usecase.user.LogoutCurrentSellerAgentInteractor
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.activity.SellersOfRepresenterActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

@FlowPreview
@ExperimentalCoroutinesApi
object UseCaseModule {

    // region QUALIFIERS

    val SMS_CODE_QUALIFIER = named("SMS_CODE")

    /**
     * Public qualifiers for the ConfirmCodeUseCase pairs in the Sim, Sim seller and Esim scopes.
     * named() gives a StringQualifier, which Koin matches by its string value, so a caller that
     * passes named("ORDER_CODE") reaches the same binding as one that passes this field. A
     * misspelt string matches nothing and the lookup fails.
     */
    val ORDER_CODE_QUALIFIER = named("ORDER_CODE")

    /**
     * The two ProcessDataDocumentUseCase bindings of every activation scope; the scan screens ask
     * for them by these names.
     */
    private val SERVER_QUALIFIER = named("SERVER")
    /**
     * Unlike the two qualifiers above, these are private. Code outside this object has to build an
     * equal named("SERVER") or named("MITAVIK") from the same string to reach those bindings.
     */
    private val MITAVIK_QUALIFIER = named("MITAVIK")

    // endregion

    /**
     * The card repository of the Sim flows, and the service one (ServiceRepositoryImpl) of the Key
     * and Network flows. The Esim, Identification and Seller of representer scopes bind their own
     * unqualified CardRepository.
     */
    private fun Scope.card(): CardRepository = get(RepositoryModule.CARD_QUALIFIER)
    /**
     * Both helpers call get on their receiver. Inside a scoped block the receiver is the
     * activity's scope, which Koin searches before the root; inside a single block it is the root
     * scope itself. If nothing is bound under the qualifier, the get throws when the interactor is
     * first built, not when this module is loaded.
     */
    private fun Scope.service(): CardRepository = get(RepositoryModule.SERVICE_QUALIFIER)

    /**
     * Builds a new Module on each call. The lambdas inside run only when something resolves their
     * type, so the order of the blocks here does not set the order in which objects are created.
     * An unresolvable dependency shows up only when its type is first asked for.
     */
    fun get(): Module = module {

        // region MAIN SCOPE

        single<ScopeSessionUseCase>(definition = UseCaseDefinition(0).definition())

        // createSessionDefinition is a ready-made definition value, passed the same way as the
        // UseCaseDefinition ones. As a single it is built once and then reused.
        single<CreateSessionUseCase>(definition = createSessionDefinition)

        // Id 22. Like ScopeSessionUseCase it lives in the root, so every activity that resolves
        // UpdateSessionUseCase gets the same object.
        single<UpdateSessionUseCase>(definition = UseCaseDefinition(22).definition())

        // In a single block the unqualified get() resolves from the root only. Each dependency of
        // these root interactors therefore has to be bound outside every activity scope; a binding
        // that exists only in an activity scope is not visible here.
        single<UpdatePushTokenUseCase> { UpdatePushTokenInteractor(get()) }

        single<GetPaymentBalanceStateUseCase> { GetPaymentBalanceStateInteractor(get()) }

        single<GetCodeCountryUseCase> { GetCodeCountryInteractor(get()) }

        single<GetHistoryUseCase> { GetHistoryInteractor(get()) }

        single<GetLastActivationStatusUseCase> { GetLastActivationStatusInteractor(get()) }

        single<GetTypeScanBarcodeUseCase> { GetTypeScanBarcodeInteractor(get()) }

        single<GetStateFeatureUseCase> { GetStateFeatureInteractor(get()) }

        // The only root single that takes both card() and service(). Because its receiver is the
        // root scope, both qualified CardRepository bindings must be resolvable from the root. The
        // two trailing get() calls are resolved by their parameter types, also from the root.
        single<GetStateActivationUseCase> { GetStateActivationInteractor(card(), service(), get(), get()) }

        // MainViewModel is resolved from the root scope, so the actualization it starts is bound
        // here and not in the MainActivity scope.
        single<ActualizationSimUseCase>(definition = UseCaseDefinition(20).definition())

        // FilterDepartmentUseCase is also bound as scoped in the Esim scope. A lookup made from an
        // Esim scope gets that scoped instance; lookups from every other scope get this single.
        single<FilterDepartmentUseCase> { FilterDepartmentInteractor(get()) }

        single<FilterNameUseCase> { FilterNameInteractor(get()) }

        single<FilterInnUseCase> { FilterInnInteractor(get()) }

        single<SearchAddressUseCase> { SearchAddressInteractor(get()) }

        // androidContext() reads the Context given to Koin at start. If Koin was started without
        // androidContext, building this interactor throws.
        single<SendReportUseCase> { SendReportInteractor(androidContext(), get()) }

        // endregion

        // region SIM SCOPE

        scope<SimActivity> {

            // Step
            scoped<StepUseCase> { SimStepInteractor() }
            // Data providers
            scoped<GetActivationUseCase> { GetActivationInteractor(card()) }
            // confirmBarcodeDefinition and cardConfirmCodeSberAuthDefinition are named definition
            // values, not inline interactors; the Sim seller scope builds its own interactors for
            // the same two interfaces inline. Everything in this block is created on its first
            // lookup in a SimActivity scope and dropped when that scope closes; a new scope builds
            // fresh objects.
            scoped<ConfirmBarcodeUseCase>(definition = confirmBarcodeDefinition)
            scoped<ConfirmCodeSberAuthUseCase>(definition = cardConfirmCodeSberAuthDefinition)
            // The inline interactors of this block all take card(), the CARD_QUALIFIER repository,
            // never this scope's unqualified CardRepository.
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(card()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(card()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(card()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(card()) }
            // ConfirmCodeUseCase is bound twice in this scope, under ORDER_CODE_QUALIFIER here and
            // SMS_CODE_QUALIFIER further down. Callers must pass the qualifier: nothing in this
            // module answers an unqualified ConfirmCodeUseCase lookup from this scope.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) { ConfirmOrderCodeInteractor(card()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(card()) }
            // UseCaseAndViewModelDefinition(0) is the only id of that kind outside the Sale point
            // scope, which uses ids 1 to 6.
            scoped<ConfirmSelectTariffUseCase>(definition = UseCaseAndViewModelDefinition(0).definition())
            scoped<UnlinkCardUseCase>(definition = UseCaseDefinition(3).definition())
            // confirmInvoiceDefinition is another named definition value. The Sim seller, Esim and
            // activation scopes further down build ConfirmInvoiceInteractor inline instead.
            scoped<ConfirmInvoiceUseCase>(definition = confirmInvoiceDefinition)
            // The signature and the step that skips it: the second one confirms through the first,
            // so within one open scope both resolve the same ConfirmUserSignatureUseCase.
            scoped<ConfirmUserSignatureUseCase>(definition = UseCaseDefinition(21).definition())
            scoped<FakeConfirmUserSignatureInteractor>(definition = UseCaseDefinition(23).definition())
            // SMS_CODE_QUALIFIER counterpart of the ORDER_CODE_QUALIFIER binding above.
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER, definition = UseCaseDefinition(25).definition())
            // Ids 26 to 29 supply the invoice, compliance text, contract text and SMS request code
            // use cases. In the Sim seller scope the same four interfaces are built inline with
            // DocumentTypeModel.SIM and card().
            scoped<CreateInvoiceActivationUseCase>(definition = UseCaseDefinition(26).definition())
            scoped<GetComplianceTextUseCase>(definition = UseCaseDefinition(27).definition())
            scoped<GetContractTextUseCase>(definition = UseCaseDefinition(28).definition())
            scoped<GetRequestCodeUseCase>(definition = UseCaseDefinition(29).definition())

            // Actualization
            scoped<GetStateAuthUserUseCase>(definition = UseCaseDefinition(2).definition())
            // Here GetStateSignInUseCase and GetEsiaDataUseCase come from ids 13 and 24, and
            // GetStateAuthUserUseCase (just above) from id 2. Every other activation scope builds
            // the matching interactors inline over its own repository.
            scoped<GetStateSignInUseCase>(definition = UseCaseDefinition(13).definition())
            scoped<GetEsiaDataUseCase>(definition = UseCaseDefinition(24).definition())
            // Tariff info and tariff sending are inline over card(), although most bindings around
            // them come from UseCaseDefinition ids.
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(card()) }
            scoped<SendTariffUseCase> { SendEsimTariffSimInteractor(card()) }
            // The two ProcessDataDocumentUseCase bindings differ only by named("SERVER") and
            // named("MITAVIK"); the scan screens name the one they need, and an unqualified lookup
            // matches neither.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(card()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            // The third argument is a plain get(), resolved by its parameter type from this scope
            // or the root. Apart from the repository, DocumentTypeModel is what differs between
            // this binding and the Key, Network and identification ones.
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.SIM, card(), get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.SIM, get()) }

            // promocode
            scoped<ConfirmPromocodeUseCase> { ConfirmPromocodeInteractor(card()) }
            // Promocode confirm and delete both take card(), like the other inline interactors of
            // this scope.
            scoped<DeletePromocodeUseCase> { DeletePromocodeInteractor(card()) }

            // FinishingTypeModel.ACTIVATION is used here and in the Sim seller, Esim, Key and
            // Network scopes. Only the two identification scopes pass IDENTIFICATION.
            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.ACTIVATION, get()) }

            scoped<GetRegionListUseCase> { GetRegionListInteractor(card()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(card()) }
            // getRepresenterRequestCodeDefinition is also used in the Sale point scope; each scope
            // builds its own instance from it.
            scoped<GetUserRequestCodeUseCase>(definition = getRepresenterRequestCodeDefinition)
            // UseCaseDefinition(1) is also the id that the Support scope's ConfirmUserPhoneUseCase
            // factory falls back to when its parameter is not REFERRER.
            scoped<ConfirmUserPhoneUseCase>(definition = UseCaseDefinition(1).definition())
        }

        // endregion

        // region SIM SELLER SCOPE

        scope<SimSellerActivity> {

            // Seller
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(card()) }
            // This scope mirrors the Sim scope but binds StepUseCase to SimSellerStepInteractor and
            // adds the seller-specific bindings. Scoped objects are tied to one scope instance, so
            // nothing declared here is shared with a Sim scope even where the interactor class is
            // the same.
            scoped<SendDataForSmevUseCase> { SendDataForSmevInteractor(card()) }
            // The two SMEV use cases are bound only in this scope, so they can be resolved only
            // from a SimSellerActivity scope.
            scoped<SendUserFailedProcessSmevUseCase> { SendUserFailedProcessSmevInteractor(card()) }

            // Step
            scoped<StepUseCase> { SimSellerStepInteractor() }
            // Data providers
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(card()) }
            // The GetStateAuthUserUseCase binding above is inline over card(); the Sim scope takes
            // it from UseCaseDefinition(2).
            scoped<GetActivationUseCase> { GetActivationInteractor(card()) }
            // The seller's barcode goes through the seller's account (the UserRepository of this
            // scope) as well as the card repository.
            scoped<ConfirmBarcodeUseCase> { ConfirmSellerBarcodeInteractor(get(), card()) }
            // ConfirmCodeSberAuthInteractor is built inline over card() here, where the Sim scope
            // uses cardConfirmCodeSberAuthDefinition.
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(card()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(card()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(card()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(card()) }
            // ORDER_CODE_QUALIFIER binding. The SMS_CODE_QUALIFIER one further down is a separate
            // instance.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) { ConfirmOrderCodeInteractor(card()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(card()) }
            // Tariff, card unlink and invoice are built inline here. The Sim scope takes the same
            // three from UseCaseAndViewModelDefinition(0), UseCaseDefinition(3) and
            // confirmInvoiceDefinition.
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(card()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(card()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(card()) }
            // The seller flow skips the user's signature through the seller's ESIA signature.
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(card()) }
            // DisableEsiaSellerSignatureInteractor takes its argument by type lookup, not through
            // card(). The Esim, Key and Network scopes bind DisableEsiaUserSignatureInteractor to
            // this interface, and the two identification scopes bind
            // DisableUserSignatureInteractor.
            scoped<FakeConfirmUserSignatureInteractor> { DisableEsiaSellerSignatureInteractor(get()) }
            // ConfirmSellerSignatureUseCase and ConfirmVideoRecordUseCase (next) are bound only in
            // this scope.
            scoped<ConfirmSellerSignatureUseCase> { ConfirmSellerSignatureInteractor(card()) }
            scoped<ConfirmVideoRecordUseCase> { ConfirmVideoRecordInteractor(card()) }
            // Inline ConfirmSmsCodeInteractor over card(); in the Sim scope the SMS_CODE_QUALIFIER
            // binding comes from UseCaseDefinition(25).
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER) { ConfirmSmsCodeInteractor(card()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(card()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.SIM, get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.SIM, get()) }
            scoped<GetRequestCodeUseCase> { GetRequestSmsCodeInteractor(card()) }

            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(card()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(card()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(card()) }
            // SendEsimTariffSimInteractor is used here and in the Sim, Key and Network scopes.
            // Only the Esim scope binds SendEsimTariffEsimInteractor.
            scoped<SendTariffUseCase> { SendEsimTariffSimInteractor(card()) }
            // The same SERVER and MITAVIK pair with no unqualified binding. A lookup without a
            // qualifier falls through to the root, which binds no ProcessDataDocumentUseCase
            // either, and throws.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(card()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.SIM, card(), get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.SIM, get()) }

            // promocode
            scoped<ConfirmPromocodeUseCase> { ConfirmPromocodeInteractor(card()) }
            scoped<DeletePromocodeUseCase> { DeletePromocodeInteractor(card()) }

            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.ACTIVATION, get()) }

            scoped<GetRegionListUseCase> { GetRegionListInteractor(card()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(card()) }

            // The same ConfirmFaceActivationInteractor over card() as in the Sim scope, placed
            // apart from the other data providers in this block.
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(card()) }
            // The seller signs in with the seller's account (the UserRepository of this scope).
            scoped<ConfirmUserPhoneUseCase> { ConfirmRepresenterPhoneInteractor(get()) }
            scoped<GetUserRequestCodeUseCase> { GetSellerRequestCodeInteractor(get()) }

            // Logout from current seller agent.
            scoped<LogoutCurrentSellerAgentUseCase> { LogoutCurrentSellerAgentInteractor(get()) }
        }

        // endregion

        // region ESIM SCOPE

        scope<EsimActivity> {

            /** Step */
            scoped<StepUseCase> { EsimStepInteractor() }

            /** Data providers */
            // Every CardRepository here is the unqualified one bound in this scope.
            scoped<ConfirmEmailOrPhoneUseCase> { CreateActivationInteractor(get()) }
            // The ConfirmEmailOrPhoneUseCase binding above uses CreateActivationInteractor, where
            // the Identification, Seller of representer and Network scopes use
            // ConfirmEmailOrPhoneInteractor. GetOperatorInfoUseCase and
            // ConfirmSelectOperatorUseCase, like the country and operator lists at the end, are
            // bound only in this scope. Because every repository argument is a plain get(),
            // changing the CardRepository that this scope binds changes all of them at once.
            scoped<GetOperatorInfoUseCase> { GetOperatorInfoInteractor(get()) }
            scoped<ConfirmSelectOperatorUseCase> { ConfirmSelectOperatorInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(get()) }
            // ORDER_CODE_QUALIFIER binding. The SMS_CODE_QUALIFIER one below gets its own
            // interactor.
            scoped<ConfirmCodeUseCase>(ORDER_CODE_QUALIFIER) { ConfirmOrderCodeInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(get()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(get()) }
            // DisableEsiaUserSignatureInteractor, the same class the Key and Network scopes bind
            // to this interface.
            scoped<FakeConfirmUserSignatureInteractor> { DisableEsiaUserSignatureInteractor(get()) }
            scoped<ConfirmCodeUseCase>(SMS_CODE_QUALIFIER) { ConfirmSmsCodeInteractor(get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.SIM, get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.SIM, get()) }
            scoped<GetRequestCodeUseCase> { GetRequestSmsCodeInteractor(get()) }

            /** Actualization */
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(get()) }
            // The Esim-specific tariff pair: GetEsimTariffInfoInteractor and
            // SendEsimTariffEsimInteractor. The SIM-based and service scopes bind
            // GetTariffInfoInteractor and SendEsimTariffSimInteractor.
            scoped<GetTariffInfoUseCase> { GetEsimTariffInfoInteractor(get()) }
            scoped<SendTariffUseCase> { SendEsimTariffEsimInteractor(get()) }
            // The same SERVER and MITAVIK pair with no unqualified binding. As everywhere, the
            // MITAVIK interactor takes no constructor arguments.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(get()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            // Both trailing arguments are plain get(), so the repository and the extra dependency
            // are both picked by type; the Sim scopes pass card() as the second argument.
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.SIM, get(), get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.SIM, get()) }

            /** promocode */
            scoped<ConfirmPromocodeUseCase> { ConfirmPromocodeInteractor(get()) }
            scoped<DeletePromocodeUseCase> { DeletePromocodeInteractor(get()) }

            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.ACTIVATION, get()) }

            // Scoped copy of the root FilterDepartmentUseCase single. Within an Esim scope this
            // one is found first and is built fresh for each scope.
            scoped<FilterDepartmentUseCase> { FilterDepartmentInteractor(get()) }
            scoped<GetRegionListUseCase> { GetRegionListInteractor(get()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(get()) }

            // The country and operator lists are bound only in this scope.
            scoped<GetCountryListUseCase> { GetCountryListInteractor(get()) }
            scoped<GetOperatorListUseCase> { GetOperatorListInteractor(get()) }
        }

        // endregion

        // region IDENTIFICATION SCOPE

        scope<IdentificationActivity> {

            // Step
            scoped<StepUseCase> { IdentStepInteractor() }
            // Data providers; the unqualified CardRepository of this scope is the service one.
            scoped<GetCompaniesListUseCase> { GetCompanyListInteractor(get()) }
            // GetCompaniesListUseCase and ConfirmSelectCompanyUseCase are bound only in the two
            // identification scopes. ConfirmEmailOrPhoneUseCase here is
            // ConfirmEmailOrPhoneInteractor, where the Esim scope puts CreateActivationInteractor
            // behind the same interface.
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailOrPhoneInteractor(get()) }
            scoped<ConfirmSelectCompanyUseCase> { ConfirmSelectCompanyInteractor(get()) }
            // DocumentTypeModel.IDENTIFICATION is passed to the agreement, compliance, contract
            // and signature content bindings alike in this scope, and
            // FinishingTypeModel.IDENTIFICATION to the finishing text.
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.IDENTIFICATION, get()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(get()) }
            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(get()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            // Same SERVER and MITAVIK qualifier pair as in the Sim scope. Callers must name one of
            // them.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(get()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            // ConfirmImeiUseCase is also bound in the Sim seller, Seller of representer, Key and
            // Network scopes, but not in the Sim or Esim ones.
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(get()) }
            // DisableUserSignatureInteractor, not one of the ESIA variants of the other activation
            // scopes. The Seller of representer scope binds the same class.
            scoped<FakeConfirmUserSignatureInteractor> { DisableUserSignatureInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.IDENTIFICATION, get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.IDENTIFICATION, get()) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.IDENTIFICATION, get(), get()) }
            // This scope binds no GetRequestCodeUseCase and no ConfirmCodeUseCase, and neither
            // does the root. A screen that needs either cannot resolve it from an
            // IdentificationActivity scope; the Seller of representer scope adds both at the end
            // of its block.
            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.IDENTIFICATION, get()) }
        }

        // endregion

        // region SELLER OF REPRESENTER IDENTIFICATION SCOPE

        scope<SellerOfRepresenterIdentificationActivity> {

            // Step
            scoped<StepUseCase> { SellerOfRepresenterIdentStepInteractor() }
            // Data providers; the unqualified CardRepository of this scope is the service one.
            scoped<GetCompaniesListUseCase> { GetCompanyListInteractor(get()) }
            // Close copy of the Identification scope, with the same interactors and IDENTIFICATION
            // for compliance, contract and signature content. It differs in the agreement text
            // type, in binding no ConfirmFaceUseCase or ConfirmCodeSberAuthUseCase, and in adding
            // the SMS code pair at the end.
            scoped<ConfirmSelectCompanyUseCase> { ConfirmSelectCompanyInteractor(get()) }
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailOrPhoneInteractor(get()) }
            // Only this binding uses DocumentTypeModel.SELLER_OF_REPRESENTER_IDENTIFICATION; the
            // compliance, contract and signature content bindings below pass IDENTIFICATION.
            scoped<GetAgreementTextUseCase> {
                GetAgreementTextInteractor(DocumentTypeModel.SELLER_OF_REPRESENTER_IDENTIFICATION, get())
            }
            // Actualization
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(get()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(get()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(get()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(get()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(get()) }
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(get()) }
            // SERVER and MITAVIK qualifier pair, the same strings as in the other identification
            // scopes.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(get()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(get()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(get()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(get()) }
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(get()) }
            scoped<FakeConfirmUserSignatureInteractor> { DisableUserSignatureInteractor(get()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.IDENTIFICATION, get()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.IDENTIFICATION, get()) }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.IDENTIFICATION, get(), get()) }
            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.IDENTIFICATION, get()) }
            // SMS code request and confirmation. ConfirmCodeUseCase is bound without a qualifier
            // here, so a lookup that passes SMS_CODE_QUALIFIER finds nothing in this scope or in
            // the root.
            scoped<GetRequestCodeUseCase> { GetRequestSmsCodeInteractor(get()) }
            scoped<ConfirmCodeUseCase> { ConfirmSmsCodeInteractor(get()) }
        }

        // endregion

        // region SALE POINT SCOPE

        scope<SalePointActivity> {

            // Step
            scoped<StepUseCase> { SalePointStepInteractor() }
            // References
            scoped<GetVerificationRequestUseCase> { GetVerificationRequestInteractor(get()) }
            // Sale point list, creation, update and sims (UseCaseAndViewModelDefinition ids 1 to 6)
            scoped<GetSalePointListUseCase>(definition = UseCaseAndViewModelDefinition(1).definition())
            // Each of these six is created once per SalePointActivity scope and shared by every
            // screen that resolves it from that scope.
            scoped<CreateSalePointUseCase>(definition = UseCaseAndViewModelDefinition(2).definition())
            scoped<UpdateSalePointDataUseCase>(definition = UseCaseAndViewModelDefinition(3).definition())
            scoped<UpdateSalePointScheduleUseCase>(definition = UseCaseAndViewModelDefinition(4).definition())
            scoped<GetSalePointSimUseCase>(definition = UseCaseAndViewModelDefinition(5).definition())
            scoped<UploadSalePointSimUseCase>(definition = UseCaseAndViewModelDefinition(6).definition())

            // The representer signs in here; the UserRepository is the root one.
            scoped<GetUserRequestCodeUseCase>(definition = getRepresenterRequestCodeDefinition)
            scoped<ConfirmUserPhoneUseCase> { ConfirmRepresenterPhoneInteractor(get()) }

            // SP-preview
            scoped<SendPhotoReportUseCase>(definition = sendPhotoReportDefinition)
            // Photo report send, get and delete come from named definition values: one instance
            // each per open scope.
            scoped<GetPhotoReportUseCase>(definition = getPhotoReportDefinition)
            scoped<DeleteSalesPointPhotoUseCase>(definition = deleteSalesPointPhotoDefinition)

            // Issue card
            scoped<GetSalePointRemainingSimsUseCase>(definition = getRemainingSimsDefinition)
            // Remaining sims and sim deletion, again from named definition values.
            scoped<DeleteSimUseCase>(definition = deleteSimDefinition)
        }

        // endregion

        // region KEY SCOPE

        scope<KeyActivity> {

            // Step
            scoped<StepUseCase>(definition = serviceStepDefinition)
            // Data providers
            scoped<ConfirmContactDataUseCase>(definition = confirmContactDataDefinition)
            // The first bindings of this scope come from named definition values
            // (serviceStepDefinition, confirmContactDataDefinition and so on); the rest are inline
            // over service(), the SERVICE_QUALIFIER repository. The Network scope builds the same
            // interfaces inline.
            scoped<ConfirmEmailOrPhoneUseCase>(definition = confirmEmailOrPhoneDefinition)
            scoped<GetOfferTextUseCase>(definition = getOfferTextDefinition)
            scoped<GetActivationUseCase>(definition = getActivationDefinition)
            // serviceConfirmCodeSberAuthDefinition is the service counterpart of the Sim scope's
            // cardConfirmCodeSberAuthDefinition.
            scoped<ConfirmCodeSberAuthUseCase>(definition = serviceConfirmCodeSberAuthDefinition)
            scoped<ConfirmMissingDataUseCase>(definition = confirmMissingDataDefinition)
            scoped<ConfirmDataDocumentUseCase>(definition = confirmDataDocumentDefinition)
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(service()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(service()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(service()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(service()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(service()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(service()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(service()) }
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(service()) }
            // Takes its argument through a plain get(), not service(), so it receives whatever
            // this scope or the root binds for that parameter type.
            scoped<FakeConfirmUserSignatureInteractor> { DisableEsiaUserSignatureInteractor(get()) }
            // Unqualified ConfirmCodeUseCase. This scope has no ORDER_CODE or SMS_CODE binding, so
            // callers must not pass a qualifier here.
            scoped<ConfirmCodeUseCase> { ConfirmSmsCodeInteractor(service()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(service()) }
            // DocumentTypeModel.KEY is used for compliance, contract, signature content and
            // agreement, while the finishing text uses FinishingTypeModel.ACTIVATION.
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.KEY, get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.KEY, get()) }
            scoped<GetRequestCodeUseCase> { GetRequestSmsCodeInteractor(service()) }
            // Actualization
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(service()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(service()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(service()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(service()) }
            scoped<SendTariffUseCase> { SendEsimTariffSimInteractor(service()) }
            // The scan screens name the interactor they need; unqualified, this flow scans on the
            // device (MITAVIK).
            scoped<ProcessDataDocumentUseCase> { ProcessDataDocumentInteractorMitavik() }
            // With the unqualified binding above, this scope holds three
            // ProcessDataDocumentUseCase definitions. The unqualified one and the MITAVIK one are
            // separate objects, although both are ProcessDataDocumentInteractorMitavik.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(service()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.KEY, service(), get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.KEY, get()) }
            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.ACTIVATION, get()) }

            scoped<GetRegionListUseCase> { GetRegionListInteractor(service()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(service()) }
        }

        // endregion

        // region NETWORK SCOPE

        scope<NetworkActivity> {

            // Step
            scoped<StepUseCase> { ServiceStepInteractor() }
            // Data providers
            scoped<ConfirmContactDataUseCase> { ConfirmContactDataInteractor(ServiceTypeModel.INTERNET, get()) }
            // Mirrors the Key scope with every binding inline: ServiceTypeModel.INTERNET goes to
            // the contact data interactor above, and DocumentTypeModel.INTERNET to the offer,
            // compliance, contract, signature content and agreement texts.
            // ConfirmEmailOrPhoneInteractor takes a plain get(), where most of this block uses
            // service().
            scoped<ConfirmEmailOrPhoneUseCase> { ConfirmEmailOrPhoneInteractor(get()) }
            scoped<GetOfferTextUseCase> { GetOfferTextInteractor(DocumentTypeModel.INTERNET, get()) }
            scoped<GetActivationUseCase> { GetActivationInteractor(service()) }
            scoped<ConfirmCodeSberAuthUseCase> { ConfirmCodeSberAuthInteractor(service()) }
            scoped<ConfirmMissingDataUseCase> { ConfirmMissingDataInteractor(service()) }
            scoped<ConfirmDataDocumentUseCase> { ConfirmDataDocumentInteractor(service()) }
            scoped<ConfirmDataRegistrationUseCase> { ConfirmDataRegistrationInteractor(service()) }
            scoped<ConfirmFaceUseCase> { ConfirmFaceActivationInteractor(service()) }
            scoped<ConfirmPhotoRegistrationUseCase> { ConfirmPhotoRegistrationInteractor(service()) }
            scoped<ConfirmImeiUseCase> { ConfirmImeiInteractor(service()) }
            scoped<ConfirmSelectTariffUseCase> { ConfirmSelectTariffInteractor(service()) }
            scoped<UnlinkCardUseCase> { UnlinkCardInteractor(service()) }
            scoped<ConfirmInvoiceUseCase> { ConfirmInvoiceInteractor(service()) }
            scoped<ConfirmUserSignatureUseCase> { ConfirmUserSignatureInteractor(service()) }
            // The same DisableEsiaUserSignatureInteractor over a plain get() as in the Key scope.
            scoped<FakeConfirmUserSignatureInteractor> { DisableEsiaUserSignatureInteractor(get()) }
            // Unqualified, as in the Key scope, so lookups here must not pass SMS_CODE_QUALIFIER
            // or ORDER_CODE_QUALIFIER.
            scoped<ConfirmCodeUseCase> { ConfirmSmsCodeInteractor(service()) }
            scoped<CreateInvoiceActivationUseCase> { CreateInvoiceActivationInteractor(service()) }
            scoped<GetComplianceTextUseCase> { GetComplianceTextInteractor(DocumentTypeModel.INTERNET, get()) }
            scoped<GetContractTextUseCase> { GetContractTextInteractor(DocumentTypeModel.INTERNET, get()) }
            scoped<GetRequestCodeUseCase> { GetRequestSmsCodeInteractor(service()) }
            // Actualization
            scoped<GetStateAuthUserUseCase> { GetStateAuthUserInteractor(service()) }
            scoped<GetStateSignInUseCase> { GetStateSignInInteractor(service()) }
            scoped<GetEsiaDataUseCase> { GetEsiaDataInteractor(service()) }
            scoped<GetTariffInfoUseCase> { GetTariffInfoInteractor(service()) }
            scoped<SendTariffUseCase> { SendEsimTariffSimInteractor(service()) }
            // Unlike the Key scope, this unqualified ProcessDataDocumentUseCase uses the server
            // interactor; the named pair serves the scan screens.
            scoped<ProcessDataDocumentUseCase> { ProcessDataDocumentInteractorServer(service()) }
            // A lookup without a qualifier and one with SERVER_QUALIFIER get two different
            // ProcessDataDocumentInteractorServer objects from the same scope.
            scoped<ProcessDataDocumentUseCase>(SERVER_QUALIFIER) { ProcessDataDocumentInteractorServer(service()) }
            scoped<ProcessDataDocumentUseCase>(MITAVIK_QUALIFIER) { ProcessDataDocumentInteractorMitavik() }
            scoped<GetSignatureContentUseCase> { GetSignatureContentInteractor(DocumentTypeModel.INTERNET, service(), get()) }
            scoped<GetAgreementTextUseCase> { GetAgreementTextInteractor(DocumentTypeModel.INTERNET, get()) }
            scoped<GetFinishingTextUseCase> { GetFinishingTextInteractor(FinishingTypeModel.ACTIVATION, get()) }
            scoped<GetRegionListUseCase> { GetRegionListInteractor(service()) }
            scoped<GetTariffListUseCase> { GetTariffListInteractor(service()) }
        }

        // endregion

        // region MNP SCOPE

        scope<MnpActivity> {

            // Only the three MNP use cases live in this scope. Each takes one dependency by plain
            // get(), found in this scope or the root; anything else an MNP screen resolves must
            // come from the root singles.
            scoped<MnpConfirmPhoneUseCase> { MnpConfirmPhoneInteractor(get()) }
            scoped<MnpConfirmCodeUseCase> { MnpConfirmCodeInteractor(get()) }
            scoped<MnpTransferDateUseCase> { MnpTransferDateInteractor(get()) }
        }

        // endregion

        // region BALANCE SCOPE

        scope<BalanceActivity> {

            // Ids 14 and 16 are reused in the Referrer scope for the same two interfaces, but each
            // scope builds its own instances. The two interactors in between take no constructor
            // arguments.
            scoped<GetCommissionUseCase>(definition = UseCaseDefinition(14).definition())
            scoped<GetActualCostUseCase> { GetActualCostInteractor() }
            scoped<GetCalculateCommissionUseCase> { GetCalculateCommissionInteractor() }
            scoped<CreateInvoiceBalanceUseCase>(definition = UseCaseDefinition(16).definition())
        }

        // endregion

        // region SUPPORT SCOPE

        scope<SelectSupportActivity> {

            // The only scoped binding that takes both card() and service(), like
            // GetStateActivationUseCase in the root. Every binding in this scope is scoped except
            // the two phone use cases below, which are factories.
            scoped<GetDistributionStateActivationUseCase> { GetDistributionStateActivationInteractor(card(), service()) }

            // common data
            scoped<SendProblemSolutionRateUseCase> { SendProblemSolutionRateInteractor(get()) }
            // main scope
            scoped<GetFaqUseCase> { GetFaqInteractor(get()) }
            // chat
            scoped<FetchMessagesChatUseCase> { FetchMessagesChatInteractor(get()) }
            scoped<FetchEarlierMessagesChatUseCase> { FetchEarlierMessagesInteractor(get()) }
            scoped<CreateMessageChatUseCase> { CreateMessageChatInteractor(get()) }
            scoped<NotifyReadMessageChatUseCase> { NotifyReadMessageChatInteractor(get()) }
            // block
            scoped<GetAccountCheckUseCase> { GetAccountCheckInteractor(get()) }
            scoped<ConfirmResolutionAccountUseCase> { ConfirmResolutionAccountInteractor(get()) }
            scoped<ConfirmAccountUseCase> { ConfirmAccountInteractor(get()) }

            // The authorization screens ask for the phone use cases with the account type as a
            // parameter: the referrer signs in through the referrer's account, everyone else
            // through the representer's (the UserRepository of this scope).
            factory<ConfirmUserPhoneUseCase> { params ->
                if (params.getOrNull<UserAuthPhoneTypeModel>() == UserAuthPhoneTypeModel.REFERRER) {
                    // getOrNull returns the first parameter of type UserAuthPhoneTypeModel, or
                    // null. With no parameters, a null, or any other UserAuthPhoneTypeModel value,
                    // the else branch runs. The chosen definition is invoked directly with this
                    // scope and the same params. For example,
                    // parametersOf(UserAuthPhoneTypeModel.REFERRER) builds through id 11, the id
                    // the Referrer scope binds to ConfirmUserPhoneUseCase.
                    UseCaseDefinition(11).definition<ConfirmUserPhoneUseCase>()(this, params)
                } else {
                    // Id 1 is the one the Sim scope binds to ConfirmUserPhoneUseCase. As a
                    // factory, each lookup builds a new object, so two lookups never share an
                    // instance and the parameter may differ from call to call.
                    UseCaseDefinition(1).definition<ConfirmUserPhoneUseCase>()(this, params)
                }
            }
            // Scoped, unlike the phone pair: these two are built once per scope and then reused on
            // every lookup.
            scoped<GetUserStateAuthUseCase>(definition = UseCaseDefinition(4).definition())
            scoped<ConfirmUserLogoutUseCase>(definition = UseCaseDefinition(5).definition())

            factory<GetUserRequestCodeUseCase> { params ->
                if (params.getOrNull<UserAuthPhoneTypeModel>() == UserAuthPhoneTypeModel.REFERRER) {
                    // The same choice as for ConfirmUserPhoneUseCase. REFERRER gives id 10, the id
                    // of the Referrer scope's GetUserRequestCodeUseCase; anything else, including
                    // no parameter, gives id 6.
                    UseCaseDefinition(10).definition<GetUserRequestCodeUseCase>()(this, params)
                } else {
                    UseCaseDefinition(6).definition<GetUserRequestCodeUseCase>()(this, params)
                }
            }
        }

        // endregion

        // region REFERRER SCOPE

        scope<ReferrerActivity> {

            // GetReferrerStateUseCase comes from id 7 here and from id 19 in the MainActivity
            // scope; GetReferrerStateAuthUseCase uses id 18 in both scopes.
            scoped<GetReferrerStateUseCase>(definition = UseCaseDefinition(7).definition())
            scoped<GetReferrerStateAuthUseCase>(definition = UseCaseDefinition(18).definition())
            scoped<GetReferrerTransactionsUseCase>(definition = UseCaseDefinition(8).definition())
            // Declared with factory, not scoped, so every resolution builds a new factory of
            // paging sources instead of reusing one for the life of the scope. Koin keys
            // definitions by class and qualifier, not by type arguments. A second
            // PagingSourceFactory binding in this scope, even with different generics, would
            // therefore need its own qualifier to stay distinct.
            factory<PagingSourceFactory<Int, ReferrerTransactionsModel.TransactionModel>>(
                definition = UseCaseDefinition(9).definition()
            )

            // Ids 10 and 11 match the REFERRER branch of the Support scope factories. Here they
            // are scoped, so within one Referrer scope every lookup returns the same instance.
            scoped<GetUserRequestCodeUseCase>(definition = UseCaseDefinition(10).definition())
            scoped<ConfirmUserPhoneUseCase>(definition = UseCaseDefinition(11).definition())
            scoped<ReferrerLogoutUseCase>(definition = UseCaseDefinition(12).definition())
            // The same ids 14 and 16 as in the Balance scope; a Referrer scope and a Balance scope
            // each hold their own instance.
            scoped<GetCommissionUseCase>(definition = UseCaseDefinition(14).definition())
            scoped<CreateInvoiceBalanceUseCase>(definition = UseCaseDefinition(16).definition())
            scoped<ReferrerWithdrawToPhoneUseCase>(definition = UseCaseDefinition(17).definition())

        }

        // endregion

        // region SELLERS OF REPRESENTER SCOPE

        scope<SellersOfRepresenterActivity> {

            // List, create and disable sellers of representer, each over one plain get()
            // dependency. Nothing in this scope uses card() or service().
            scoped<GetSellersOfRepresenterListUseCase> { GetSellersOfRepresenterListInteractor(get()) }
            scoped<CreateSellerOfRepresenterUseCase> { CreateSellerOfRepresenterInteractor(get()) }
            scoped<DisableSellerOfRepresenterUseCase> { DisableSellerOfRepresenterInteractor(get()) }
        }

        // endregion

        // region AUTHORIZATION SCOPE

        scope<AuthorizationActivity> {

            // The representer signs in by face through the root UserRepository (the representer's).
            scoped<ConfirmFaceUseCase> { ConfirmFaceRepresenterInteractor(get()) }
        }

        // endregion

        // region MAIN ACTIVITY SCOPE

        scope<MainActivity> {

            // Id 18, as in the Referrer scope: both scopes build from the same definition but hold
            // separate instances.
            scoped<GetReferrerStateAuthUseCase>(definition = UseCaseDefinition(18).definition())
            // Id 19 here, where the Referrer scope uses id 7 for GetReferrerStateUseCase. A
            // MainActivity screen and a Referrer screen therefore get objects built from different
            // definitions.
            scoped<GetReferrerStateUseCase>(definition = UseCaseDefinition(19).definition())
        }

        // endregion
    }
}
