/*
 * Builds one presentation view model per call for a Koin definition, with the kind fixed by an
 * integer chosen when the factory is created. The class is itself a function of type (Scope,
 * ParametersHolder) -> Any, so it can be handed to Koin wherever a definition lambda is expected.
 * Most dependencies are resolved from the scope. A few come from the parameters passed at the
 * injection site, so callers of those kinds must supply them. The result is typed Any, and the
 * caller casts it to the expected view model.
 */
package ru.obmetra.idabonent.di

import androidx.paging.PagingSourceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.chat.IChatSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmAccountUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmFaceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPhotoRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmResolutionAccountUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserLogoutUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceBalanceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.FetchEarlierMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FetchMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAccountCheckUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActualCostUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCalculateCommissionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCommissionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCompaniesListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetDistributionStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetFaqUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerTransactionsUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetUserStateAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.NotifyReadMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerLogoutUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendProblemSolutionRateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.ConfirmAccountViewModel
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.ConfirmResolutionAccountViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.ConfirmPhotoRegistrationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.ProcessDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.address.fragment.SearchAddressViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.AuthSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.AuthPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.balance.fragment.BalanceViewModel
import ru.obmetra.idabonent.presentation.feature.companies.fragment.CompanyListViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.ReferrerTransactionsHistoryViewModel
import ru.obmetra.idabonent.presentation.feature.region.fragment.RegionListViewModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.ChatViewModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.FaqViewModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.SelectSupportViewModel
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.TariffListViewModel

/**
 * classId is fixed for the life of the factory, and every call to invoke builds the same kind.
 * Values 0 through 16 each map to one view model. Any other value, including negatives or 17 and
 * up, falls through to the final branch and yields a PaymentActivationViewModel rather than
 * failing.
 */
class ViewModelFactory(val classId: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Each call constructs a new view model and performs fresh scope lookups. Whether the injected
     * use cases are shared between view models depends on how they are defined in the scope, not
     * on this factory. Arguments are passed positionally, so their order must follow each
     * constructor's parameter order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (classId) {
        // The first parameter names the qualifier of the document use case
        0 -> ProcessDataDocumentViewModel(
            scope.get<ProcessDataDocumentUseCase>(named(parameters.elementAt<String>(0, String::class))),
            scope.get<StepUseCase>()
        )
        // Region and tariff lists each need one use case and read nothing from the parameters.
        1 -> RegionListViewModel(scope.get<GetRegionListUseCase>())
        2 -> TariffListViewModel(scope.get<GetTariffListUseCase>())
        // The five balance dependencies are resolved in constructor order: commission, actual
        // cost, commission calculation, invoice creation and country code.
        3 -> BalanceViewModel(
            scope.get<GetCommissionUseCase>(),
            scope.get<GetActualCostUseCase>(),
            scope.get<GetCalculateCommissionUseCase>(),
            scope.get<CreateInvoiceBalanceUseCase>(),
            scope.get<GetCodeCountryUseCase>()
        )
        // StepUseCase is also injected into the document, photo and payment view models.
        4 -> FaceViewModel(scope.get<ConfirmFaceUseCase>(), scope.get<StepUseCase>())
        // GetUserRequestCodeUseCase is taken from the call parameters by type, not from the scope,
        // so the caller must pass an instance of that type. Only the country code use case comes
        // from the scope.
        5 -> AuthPhoneViewModel(parameters.get<GetUserRequestCodeUseCase>(), scope.get<GetCodeCountryUseCase>())
        6 -> ConfirmPhotoRegistrationViewModel(
            scope.get<GetActivationUseCase>(),
            scope.get<ConfirmPhotoRegistrationUseCase>(),
            scope.get<FakeConfirmUserSignatureInteractor>(),
            scope.get<StepUseCase>()
        )
        // Both use cases here come from the parameters, so the caller must pass both. Because
        // lookup is by type, each must be a distinct type among the passed values.
        7 -> AuthSmsCodeViewModel(parameters.get<GetUserRequestCodeUseCase>(), parameters.get<ConfirmUserPhoneUseCase>())
        8 -> CompanyListViewModel(scope.get<GetCompaniesListUseCase>())
        9 -> FaqViewModel(scope.get<GetFaqUseCase>())
        // The chat view model gets nine scope dependencies, including the socket objects
        // IChatSocket and SocketProvider, which are looked up like any other scoped object.
        10 -> ChatViewModel(
            scope.get<FetchMessagesChatUseCase>(),
            scope.get<FetchEarlierMessagesChatUseCase>(),
            scope.get<CreateMessageChatUseCase>(),
            scope.get<NotifyReadMessageChatUseCase>(),
            scope.get<GetAccountCheckUseCase>(),
            scope.get<IChatSocket>(),
            scope.get<SocketProvider>(),
            scope.get<GetStateFeatureUseCase>(),
            scope.get<SendProblemSolutionRateUseCase>()
        )
        // ConfirmResolutionAccountUseCase is also requested by the view model in branch 12.
        11 -> ConfirmAccountViewModel(scope.get<ConfirmAccountUseCase>(), scope.get<ConfirmResolutionAccountUseCase>())
        12 -> ConfirmResolutionAccountViewModel(scope.get<ConfirmResolutionAccountUseCase>())
        // Support selection combines auth state, logout confirmation and activation distribution
        // state.
        13 -> SelectSupportViewModel(
            scope.get<GetUserStateAuthUseCase>(),
            scope.get<ConfirmUserLogoutUseCase>(),
            scope.get<GetDistributionStateActivationUseCase>()
        )
        14 -> SearchAddressViewModel(scope.get<SearchAddressUseCase>())
        // The referrer screen takes state, transactions and logout use cases.
        15 -> ReferrerProgramViewModel(
            scope.get<GetReferrerStateUseCase>(),
            scope.get<GetReferrerTransactionsUseCase>(),
            scope.get<ReferrerLogoutUseCase>()
        )
        // The paging source factory is looked up by its raw class with no type arguments or
        // qualifier. A matching definition must therefore be registered under PagingSourceFactory
        // itself. Any classId not matched by this or an earlier branch falls through to the
        // payment activation branch below.
        16 -> ReferrerTransactionsHistoryViewModel(scope.get(PagingSourceFactory::class))
        else -> PaymentActivationViewModel(
            scope.get<CreateInvoiceActivationUseCase>(),
            scope.get<ConfirmInvoiceUseCase>(),
            scope.get<StepUseCase>(),
            scope.get<GetActivationUseCase>()
        )
    }
}
