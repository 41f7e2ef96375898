/*
 * Builds one of a fixed set of use-case interactors from a Koin scope, choosing which one by the
 * integer id given at construction. An instance is a function value taking the resolving Scope and
 * the call's ParametersHolder, so one class can serve as the body of many Koin definitions, each
 * created with its own id. Every call resolves dependencies from the passed scope at that moment
 * and returns a fresh interactor typed as Any, which the caller must cast. Most branches take the
 * CardRepository bound under RepositoryModule.CARD_QUALIFIER, some take the unqualified
 * CommonRepository, and any unmatched id falls through to a default interactor.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmOrderCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSellerSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmVideoRecordInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaSellerSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorServer
import ru.obmetra.idabonent.domain.usecase.common.GetHistoryInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetLastActivationStatusInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffSimInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor

/**
 * Definition bodies of [UseCaseModule]; [classId] selects which interactor is built.
 * Ids 11 and 23 back `single` definitions, all others `scoped` ones.
 */
class ScopedUseCaseDefinition(val classId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * The holder is never read, so every branch takes its inputs from the scope alone. Because the
     * result is Any, pairing an id with the wrong definition type is not caught here and surfaces
     * only when the result is cast.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
        when (classId) {
            // Ids 0 and 25 build the same type with the same argument, and ids 19 and 26 do the
            // same, so either id of a pair yields an equivalent object.
            0 -> ProcessDataDocumentInteractorServer(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            // The card branches all look up CardRepository by RepositoryModule.CARD_QUALIFIER, so
            // that qualified binding must be reachable from the scope or Koin's get throws.
            1 -> ConfirmMissingDataInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            2 -> ConfirmDataDocumentInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            3 -> ConfirmDataRegistrationInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            4 -> ConfirmOrderCodeInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            5 -> ConfirmPhotoRegistrationInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            6 -> ConfirmSelectTariffInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            7 -> UnlinkCardInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            8 -> ConfirmInvoiceInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            9 -> ConfirmUserSignatureInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            // Id 10 depends on another use case rather than a repository. It needs
            // ConfirmUserSignatureUseCase bound without a qualifier and resolvable from this same
            // scope.
            10 -> DisableEsiaSellerSignatureInteractor(
                scope.get<ConfirmUserSignatureUseCase>()
            )

            // CommonRepository is looked up with no qualifier here and in ids 16, 17, 23, 27 and
            // 28, unlike the card branches.
            11 -> GetHistoryInteractor(
                scope.get<CommonRepository>()
            )

            12 -> ConfirmSellerSignatureInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            13 -> ConfirmVideoRecordInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            14 -> ConfirmSmsCodeInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            15 -> CreateInvoiceActivationInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            // The text interactors for ids 16, 17 and 28, and the signature interactor for id 27,
            // are fixed to DocumentTypeModel.SIM. Another document type would need a new branch.
            16 -> GetComplianceTextInteractor(
                DocumentTypeModel.SIM,
                scope.get<CommonRepository>()
            )

            17 -> GetContractTextInteractor(
                DocumentTypeModel.SIM,
                scope.get<CommonRepository>()
            )

            18 -> GetRequestSmsCodeInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            // Takes no constructor arguments, so this branch performs no scope lookup and cannot
            // fail on a missing binding.
            19 -> ProcessDataDocumentInteractorMitavik()

            20 -> GetStateSignInInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            21 -> GetEsiaDataInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            22 -> GetTariffInfoInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            // Like id 11, this branch reads only CommonRepository and never touches the card
            // repository.
            23 -> GetLastActivationStatusInteractor(
                scope.get<CommonRepository>()
            )

            24 -> SendEsimTariffSimInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            25 -> ProcessDataDocumentInteractorServer(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )

            26 -> ProcessDataDocumentInteractorMitavik()

            // This is the only branch that needs both repositories, so both bindings must be
            // resolvable for id 27.
            27 -> GetSignatureContentInteractor(
                DocumentTypeModel.SIM,
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER),
                scope.get<CommonRepository>()
            )

            // This is the last explicit id. Any id outside 0 to 28, including negative ones,
            // reaches the else branch and builds a ConfirmPromocodeInteractor instead of failing,
            // so a mistyped id goes unnoticed.
            28 -> GetAgreementTextInteractor(
                DocumentTypeModel.SIM,
                scope.get<CommonRepository>()
            )

            else -> ConfirmPromocodeInteractor(
                scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER)
            )
        }
}
