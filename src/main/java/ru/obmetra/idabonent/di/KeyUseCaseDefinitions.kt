/*
 * Holds an ordered list of thirty factory functions, each taking a Koin Scope and a
 * ParametersHolder and building one use-case interactor from dependencies it resolves out of that
 * scope. The list itself is built once, when this top-level property is initialised. No factory
 * runs until a caller invokes it, so each invocation constructs a new interactor. CardRepository
 * is resolved under one of two qualifiers, CARD_QUALIFIER or SERVICE_QUALIFIER. CommonRepository,
 * UserRepository and ConfirmUserSignatureUseCase are resolved unqualified. No factory reads its
 * ParametersHolder, so whatever parameters a caller passes have no effect on the result.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmFaceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.tariff.GetRegionListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffSimInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor

// Use case factories; the position in the list is the definition id. (Named apart from the
// class ScopedUseCaseDefinition of ScopedUseCaseDefinition.kt, which a same-named property would clash with.)
@Suppress("UNCHECKED_CAST")
val keyUseCaseDefinitions = sequenceOf(
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardRepository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        // Entry 0, wired to the card-qualified repository. The same interactor class appears again
        // at entry 9 on the service-qualified repository, so ids 0 and 9 give differently wired
        // instances.
        ConfirmUserSignatureInteractor(cardRepository)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 1. Most entries from here on use the service-qualified repository. If the scope
        // has no binding for that qualifier, scope.get throws when this factory is invoked, not
        // when the list is built.
        ConfirmDataRegistrationInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        ConfirmFaceActivationInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        ConfirmPhotoRegistrationInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 4. Ids are positional, so inserting, removing or reordering any entry above shifts
        // this id and every id after it.
        ConfirmImeiInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        ConfirmSelectTariffInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val repository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        // Entry 6, one of the few entries that uses the card-qualified repository instead of the
        // service one.
        UnlinkCardInteractor(repository)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardRepository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        // Entry 7, also on the card-qualified repository.
        ConfirmMissingDataInteractor(cardRepository)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        ConfirmInvoiceInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 9, the service-qualified twin of entry 0.
        ConfirmUserSignatureInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val confirmUserSignature = scope.get<ConfirmUserSignatureUseCase>()
        // Entry 10. It depends on whatever the scope binds for ConfirmUserSignatureUseCase, not
        // directly on entry 0 or 9 of this list. Entry 25 builds the same class in the same way.
        DisableEsiaUserSignatureInteractor(confirmUserSignature)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        ConfirmSmsCodeInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        CreateInvoiceActivationInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val common = scope.get<CommonRepository>()
        // Entry 13. Entries 15, 24 and 26 also fix the document type to DocumentTypeModel.KEY, so
        // a caller cannot choose another type through this table.
        GetComplianceTextInteractor(DocumentTypeModel.KEY, common)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardRepository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        val cardServiceRepository = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 14 is the only factory that needs both CardRepository qualifiers at once.
        val common = scope.get<CommonRepository>()
        // This is the only place in the list that resolves UserRepository.
        val user = scope.get<UserRepository>()
        // The first two arguments share the type CardRepository. Swapping them would still compile
        // but would hand each role the other qualifier's instance, so the order must follow the
        // constructor.
        GetStateActivationInteractor(
            cardRepository,
            cardServiceRepository,
            common,
            user
        )
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val common = scope.get<CommonRepository>()
        GetContractTextInteractor(DocumentTypeModel.KEY, common)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        GetRequestSmsCodeInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        GetStateAuthUserInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        GetStateSignInInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardRepository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        // Entry 19, on the card-qualified repository.
        ConfirmDataDocumentInteractor(cardRepository)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardRepository = scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
        // Entry 20, on the card-qualified repository.
        GetEsiaDataInteractor(cardRepository)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        GetTariffInfoInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 22. The following entry, 23, takes nothing from the scope and constructs its
        // interactor with no arguments.
        SendEsimTariffSimInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        ProcessDataDocumentInteractorMitavik()
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 24 combines the service-qualified repository with the unqualified
        // CommonRepository.
        val common = scope.get<CommonRepository>()
        // The KEY document type is passed first here, ahead of both repositories.
        GetSignatureContentInteractor(
            DocumentTypeModel.KEY,
            cardService,
            common
        )
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val confirmUserSignature = scope.get<ConfirmUserSignatureUseCase>()
        // Entry 25, built exactly like entry 10. Each id still yields its own new instance.
        DisableEsiaUserSignatureInteractor(confirmUserSignature)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val common = scope.get<CommonRepository>()
        GetAgreementTextInteractor(DocumentTypeModel.KEY, common)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val common = scope.get<CommonRepository>()
        // Entry 27 is the only text interactor keyed by FinishingTypeModel.IDENTIFICATION rather
        // than a DocumentTypeModel.
        GetFinishingTextInteractor(FinishingTypeModel.IDENTIFICATION, common)
    },
    { scope: Scope, _: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 28 is the only factory that names its ParametersHolder with an underscore. That
        // changes nothing, since no entry reads it.
        GetRegionListInteractor(cardService)
    },
    { scope: Scope, parameterSet: ParametersHolder ->
        val cardService = scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER)
        // Entry 29 is the last, so valid ids run from 0 to 29. Looking up any other position finds
        // no entry in this list.
        GetTariffListInteractor(cardService)
    },
).toList()
