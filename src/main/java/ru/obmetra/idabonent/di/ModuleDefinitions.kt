/*
 * Holds Koin definition lambdas that build socket wrappers, repositories and use-case interactors.
 * Each one has the Scope.(ParametersHolder) -> T shape that Koin takes for a definition and
 * ignores its parameters. Each pulls its dependencies from the scope through get only when the
 * object is requested, so the API, mapper and repository bindings must exist in the same Koin
 * graph by then. Repositories are built from an API plus mappers, and interactors are built from
 * repositories. Every CardRepository lookup passes a RepositoryModule qualifier, CARD_QUALIFIER or
 * SERVICE_QUALIFIER, so two distinct CardRepository bindings are in play.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.data.repository.AccountRepositoryImpl
import ru.obmetra.idabonent.data.repository.FaqRepositoryImpl
import ru.obmetra.idabonent.data.repository.RepresenterRepositoryImpl
import ru.obmetra.idabonent.data.repository.SupportRepositoryImpl
import ru.obmetra.idabonent.data.ws.api.AccountApi
import ru.obmetra.idabonent.data.ws.api.FaqApi
import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.api.SupportApi
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.chat.ChatSocketImpl
import ru.obmetra.idabonent.data.ws.socket.step.StepSocketImpl
import ru.obmetra.idabonent.domain.contract.mapper.AccountCheckMapper
import ru.obmetra.idabonent.domain.contract.mapper.AccountConfirmMapper
import ru.obmetra.idabonent.domain.contract.mapper.CategoryMapper
import ru.obmetra.idabonent.domain.contract.mapper.MessageChatMapper
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmBarcodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmContactDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmEmailOrPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetOfferTextInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.DeleteSalesPointPhotoInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.DeleteSimInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetPhotoReportInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetSalePointRemainingSimsInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.SendPhotoReportInteractor
import ru.obmetra.idabonent.domain.usecase.session.CreateSessionInteractor
import ru.obmetra.idabonent.domain.usecase.step.service.ServiceStepInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetRepresenterRequestCodeInteractor

// Koin definitions for sockets, repositories and interactors.

internal val stepSocketDefinition: Scope.(ParametersHolder) -> StepSocketImpl = {
    StepSocketImpl(
        get<SocketProvider>()
    )
}

/**
 * Builds a ChatSocketImpl from the same SocketProvider type as the step sockets; whether both
 * share one provider instance depends on how SocketProvider is bound.
 */
internal val chatSocketDefinition: Scope.(ParametersHolder) -> ChatSocketImpl = {
    ChatSocketImpl(
        get<SocketProvider>()
    )
}

/**
 * Passes the API and both mappers by name, so reordering the constructor parameters does not break
 * this call. If the AccountCheckMapper or AccountConfirmMapper binding is missing, get throws when
 * this repository is first requested.
 */
internal val accountRepositoryDefinition: Scope.(ParametersHolder) -> AccountRepositoryImpl = {
    AccountRepositoryImpl(
        api = get<AccountApi>(),
        accountCheckMapper = get<AccountCheckMapper>(),
        accountConfirmMapper = get<AccountConfirmMapper>(),
    )
}

/**
 * Combines the support API with the chat-message mapper; both come from unqualified bindings.
 */
internal val supportRepositoryDefinition: Scope.(ParametersHolder) -> SupportRepositoryImpl = {
    SupportRepositoryImpl(
        api = get<SupportApi>(),
        messageChatMapper = get<MessageChatMapper>()
    )
}

internal val faqRepositoryDefinition: Scope.(ParametersHolder) -> FaqRepositoryImpl = {
    FaqRepositoryImpl(
        api = get<FaqApi>(),
        categoryMapper = get<CategoryMapper>()
    )
}

/**
 * Needs only the API, with no mapper, so its only prerequisite is a RepresenterApi binding.
 */
internal val representerRepositoryDefinition: Scope.(ParametersHolder) -> RepresenterRepositoryImpl = {
    RepresenterRepositoryImpl(
        api = get<RepresenterApi>()
    )
}

/**
 * Has the same body as stepSocketDefinition: each invocation constructs a new StepSocketImpl
 * around the SocketProvider resolved from the scope.
 */
internal val secondStepSocketDefinition: Scope.(ParametersHolder) -> StepSocketImpl = {
    StepSocketImpl(
        get<SocketProvider>()
    )
}

/**
 * Uses the CARD_QUALIFIER repository; changing the qualifier switches which CardRepository binding
 * backs barcode confirmation.
 */
internal val confirmBarcodeDefinition: Scope.(ParametersHolder) -> ConfirmBarcodeInteractor = {
    ConfirmBarcodeInteractor(
        repository = get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
    )
}

/**
 * Resolves UserRepository without a qualifier, so the default UserRepository binding is used.
 */
internal val getRepresenterRequestCodeDefinition: Scope.(ParametersHolder) -> GetRepresenterRequestCodeInteractor = {
    GetRepresenterRequestCodeInteractor(get<UserRepository>())
}

/**
 * This and the next four interactors all take the unqualified SalePointRepository binding.
 */
internal val sendPhotoReportDefinition: Scope.(ParametersHolder) -> SendPhotoReportInteractor = {
    SendPhotoReportInteractor(
        repository = get<SalePointRepository>()
    )
}

internal val getPhotoReportDefinition: Scope.(ParametersHolder) -> GetPhotoReportInteractor = {
    GetPhotoReportInteractor(
        get<SalePointRepository>()
    )
}

internal val deleteSalesPointPhotoDefinition: Scope.(ParametersHolder) -> DeleteSalesPointPhotoInteractor = {
    DeleteSalesPointPhotoInteractor(
        get<SalePointRepository>()
    )
}

internal val getRemainingSimsDefinition: Scope.(ParametersHolder) -> GetSalePointRemainingSimsInteractor = {
    GetSalePointRemainingSimsInteractor(
        get<SalePointRepository>()
    )
}

internal val deleteSimDefinition: Scope.(ParametersHolder) -> DeleteSimInteractor = {
    DeleteSimInteractor(
        get<SalePointRepository>()
    )
}

/**
 * Takes no dependencies, so it resolves even when no repository is bound.
 */
internal val serviceStepDefinition: Scope.(ParametersHolder) -> ServiceStepInteractor = {
    ServiceStepInteractor()
}

/**
 * Fixes ServiceTypeModel.KEY as the first constructor argument, so every instance built here is
 * tied to that type; the repository is the unqualified ServiceRepository.
 */
internal val confirmContactDataDefinition: Scope.(ParametersHolder) -> ConfirmContactDataInteractor = {
    ConfirmContactDataInteractor(
        ServiceTypeModel.KEY,
        get<ServiceRepository>()
    )
}

internal val confirmEmailOrPhoneDefinition: Scope.(ParametersHolder) -> ConfirmEmailOrPhoneInteractor = {
    ConfirmEmailOrPhoneInteractor(
        get<ServiceRepository>()
    )
}

/**
 * Shares the CARD_QUALIFIER repository with confirmBarcodeDefinition and
 * cardConfirmCodeSberAuthDefinition.
 */
internal val confirmInvoiceDefinition: Scope.(ParametersHolder) -> ConfirmInvoiceInteractor = {
    ConfirmInvoiceInteractor(
        repository = get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
    )
}

/**
 * Pins the document type to DocumentTypeModel.KEY; since the ParametersHolder is ignored, a caller
 * cannot choose another type through this definition.
 */
internal val getOfferTextDefinition: Scope.(ParametersHolder) -> GetOfferTextInteractor = {
    GetOfferTextInteractor(
        type = DocumentTypeModel.KEY,
        repository = get<CommonRepository>()
    )
}

/**
 * Builds the same interactor class as serviceConfirmCodeSberAuthDefinition; the two differ only in
 * the CardRepository qualifier, which is CARD_QUALIFIER here.
 */
internal val cardConfirmCodeSberAuthDefinition: Scope.(ParametersHolder) -> ConfirmCodeSberAuthInteractor = {
    ConfirmCodeSberAuthInteractor(
        repository = get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
    )
}

internal val createSessionDefinition: Scope.(ParametersHolder) -> CreateSessionInteractor = {
    CreateSessionInteractor(
        repository = get<SessionRepository>()
    )
}

/**
 * From here to the end of the file, every interactor is backed by the SERVICE_QUALIFIER
 * CardRepository.
 */
internal val getActivationDefinition: Scope.(ParametersHolder) -> GetActivationInteractor = {
    GetActivationInteractor(
        repository = get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
    )
}

/**
 * This is the service-flow twin of cardConfirmCodeSberAuthDefinition, with the same interactor
 * class and a different repository binding.
 */
internal val serviceConfirmCodeSberAuthDefinition: Scope.(ParametersHolder) -> ConfirmCodeSberAuthInteractor = {
    ConfirmCodeSberAuthInteractor(
        repository = get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
    )
}

/**
 * The constructor argument is named cardRepository rather than repository, unlike the other
 * interactors here.
 */
internal val confirmMissingDataDefinition: Scope.(ParametersHolder) -> ConfirmMissingDataInteractor = {
    ConfirmMissingDataInteractor(
        cardRepository = get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
    )
}

internal val confirmDataDocumentDefinition: Scope.(ParametersHolder) -> ConfirmDataDocumentInteractor = {
    ConfirmDataDocumentInteractor(
        repository = get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
    )
}
