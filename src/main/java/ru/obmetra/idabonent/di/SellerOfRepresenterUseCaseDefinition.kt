/*
 * Builds one of many activation, sale-point and step interactors as the body of a Koin definition,
 * with the integer classId fixed at construction deciding which one. Koin calls invoke with the
 * scope doing the resolution. invoke pulls the needed repositories or use cases from that scope,
 * in some cases by qualifier, and passes them to the chosen constructor. The same interactor class
 * can sit under two ids that differ only in which CardRepository qualifier they inject. Ids 0
 * through 28 are mapped explicitly, and every other value builds GetVerificationRequestInteractor.
 */
package ru.obmetra.idabonent.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.repository.TrackerRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmEmailOrPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmOrderCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorServer
import ru.obmetra.idabonent.domain.usecase.common.SendReportInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetVerificationRequestInteractor
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sellerofrepresenter_identification.SellerOfRepresenterIdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim.SimStepInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor

// Shared Koin definition body; classId selects which use case is built.
class SellerOfRepresenterUseCaseDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * The return type is Any, so the concrete type depends only on classId, and whoever registers
     * this definition must bind each id to the matching type. The holder argument is never read,
     * so parameters passed at injection time have no effect on what is built.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Each call to scope.get passes the class, an optional qualifier and null parameters. A
        // null qualifier resolves the unqualified binding, and a named one picks the binding
        // registered under RepositoryModule.CARD_QUALIFIER or SERVICE_QUALIFIER.
        return when (classId) {
            0 -> ConfirmOrderCodeInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            // androidContext() reads the Context registered with Koin at startup, and Koin throws
            // if none was registered, so this id fails outside an Android-started Koin.
            1 -> SendReportInteractor(scope.androidContext(), scope.get<TrackerRepository>(TrackerRepository::class, null, null))
            2 -> ConfirmSmsCodeInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            // Ids 3, 12, 15 and 28 build their interactors with no arguments, so nothing is
            // resolved from the scope for them.
            3 -> SellerOfRepresenterIdentStepInteractor()
            4 -> ConfirmEmailOrPhoneInteractor(scope.get<ServiceRepository>(ServiceRepository::class, null, null))
            // This id gets DocumentTypeModel.SELLER_OF_REPRESENTER_IDENTIFICATION, while ids 23
            // and 26 get DocumentTypeModel.IDENTIFICATION, so the document type is chosen by id
            // and not by the interactor class.
            5 -> GetAgreementTextInteractor(DocumentTypeModel.SELLER_OF_REPRESENTER_IDENTIFICATION, scope.get<CommonRepository>(CommonRepository::class, null, null))
            6 -> GetStateSignInInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            7 -> GetEsiaDataInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            8 -> ConfirmMissingDataInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            9 -> ConfirmDataDocumentInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            10 -> ConfirmInvoiceInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            11 -> GetStateAuthUserInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            12 -> SimStepInteractor()
            13 -> ProcessDataDocumentInteractorServer(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            // Ids 14 and 17 both build ConfirmPhotoRegistrationInteractor; 14 injects the
            // CARD_QUALIFIER repository and 17 the SERVICE_QUALIFIER one, so swapping them changes
            // which data source is used.
            14 -> ConfirmPhotoRegistrationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            15 -> ProcessDataDocumentInteractorMitavik()
            16 -> ConfirmDataRegistrationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            17 -> ConfirmPhotoRegistrationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            18 -> ConfirmImeiInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            // Ids 19 and 24 follow the same pattern for GetActivationInteractor: 19 gets the
            // SERVICE_QUALIFIER repository and 24 the CARD_QUALIFIER one.
            19 -> GetActivationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            20 -> ConfirmUserSignatureInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            // This interactor depends on a ConfirmUserSignatureUseCase resolved from the scope,
            // not on a repository, so a binding for that use case must exist or resolution fails.
            21 -> DisableUserSignatureInteractor(scope.get<ConfirmUserSignatureUseCase>(ConfirmUserSignatureUseCase::class, null, null))
            22 -> CreateInvoiceActivationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null))
            23 -> GetContractTextInteractor(DocumentTypeModel.IDENTIFICATION, scope.get<CommonRepository>(CommonRepository::class, null, null))
            24 -> GetActivationInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            25 -> UnlinkCardInteractor(scope.get<CardRepository>(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null))
            // This interactor takes two dependencies: the SERVICE_QUALIFIER CardRepository and the
            // unqualified CommonRepository.
            26 -> GetSignatureContentInteractor(DocumentTypeModel.IDENTIFICATION, scope.get<CardRepository>(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null), scope.get<CommonRepository>(CommonRepository::class, null, null))
            27 -> GetFinishingTextInteractor(FinishingTypeModel.IDENTIFICATION, scope.get<CommonRepository>(CommonRepository::class, null, null))
            // Any classId outside 0 to 28 lands in the else branch below, including negatives and
            // values like 29 or 100, so an id that is out of range builds
            // GetVerificationRequestInteractor instead of failing.
            28 -> SalePointStepInteractor()
            else -> GetVerificationRequestInteractor(scope.get<SalePointRepository>(SalePointRepository::class, null, null))
        }
    }
}
