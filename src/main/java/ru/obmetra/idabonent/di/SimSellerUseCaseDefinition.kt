/*
 * Builds interactor objects for Koin dependency injection, choosing which one from an integer id
 * fixed when the factory is constructed. Koin calls invoke with the current Scope, and the chosen
 * branch resolves the repositories that interactor needs from that scope and passes them to its
 * constructor. CardRepository is always looked up with RepositoryModule.CARD_QUALIFIER, while
 * SessionRepository, CommonRepository, SearchAddressRepository and UserRepository are looked up by
 * type alone. The result is typed as Any, so the id a definition is registered with must match the
 * type the caller asks Koin for.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSellerBarcodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DeletePromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorServer
import ru.obmetra.idabonent.domain.usecase.activation.SendDataForSmevInteractor
import ru.obmetra.idabonent.domain.usecase.activation.SendUserFailedProcessSmevInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetCodeCountryInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetPaymentBalanceStateInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterDepartmentInteractor
import ru.obmetra.idabonent.domain.usecase.session.UpdatePushTokenInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim_seller.SimSellerStepInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetEsimTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetRegionListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffEsimInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffSimInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmRepresenterPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetSellerRequestCodeInteractor

// Shared Koin definition factory; classId selects which use case is built.
class SimSellerUseCaseDefinition(
    private val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each call constructs a new object for classId. Ids 0 to 28 map to the branches below, and
     * any other value, including negatives or 29 and up, falls to the else branch and yields a
     * GetCodeCountryInteractor instead of throwing. For example, classId 5 builds an
     * UpdatePushTokenInteractor. The else branch resolves CommonRepository by type.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder,
    ): Any =
        when (classId) {
            // Branches that take only a CardRepository resolve it with CARD_QUALIFIER. That lookup
            // only succeeds if a CardRepository is registered in the scope under that qualifier.
            0 ->
                GetEsimTariffInfoInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 1 builds the same interactor type as id 24 further down, from the same qualified
            // repository.
            1 ->
                GetStateAuthUserInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            2 ->
                GetStateSignInInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            3 ->
                GetEsiaDataInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            4 ->
                GetTariffInfoInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 5 is the only branch that needs a SessionRepository. It resolves that repository
            // by type, with no qualifier.
            5 ->
                UpdatePushTokenInteractor(
                    scope.get(SessionRepository::class),
                )
            6 ->
                SendEsimTariffSimInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            7 ->
                ProcessDataDocumentInteractorServer(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 8 takes no dependencies, so it needs nothing from the scope. Id 7 builds the
            // other document-processing variant, which is backed by the card repository.
            8 -> ProcessDataDocumentInteractorMitavik()
            // The document type is fixed to SIM here rather than read from the parameters.
            // Arguments go in the order type, card repository, common repository.
            9 ->
                GetSignatureContentInteractor(
                    DocumentTypeModel.SIM,
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                    scope.get(CommonRepository::class),
                )
            // Id 10 uses the same SIM document type as id 9, but it needs only the common
            // repository.
            10 ->
                GetAgreementTextInteractor(
                    DocumentTypeModel.SIM,
                    scope.get(CommonRepository::class),
                )
            11 ->
                ConfirmPromocodeInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            12 ->
                DeletePromocodeInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // The finishing text kind is fixed to ACTIVATION for this id.
            13 ->
                GetFinishingTextInteractor(
                    FinishingTypeModel.ACTIVATION,
                    scope.get(CommonRepository::class),
                )
            14 ->
                GetRegionListInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            15 ->
                GetTariffListInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 16 is the only branch that resolves a SearchAddressRepository.
            16 ->
                FilterDepartmentInteractor(
                    scope.get(SearchAddressRepository::class),
                )
            17 ->
                GetPaymentBalanceStateInteractor(
                    scope.get(CommonRepository::class),
                )
            // Ids 18, 19 and 26 draw on UserRepository. Ids 18 and 19 use it alone.
            18 ->
                GetSellerRequestCodeInteractor(
                    scope.get(UserRepository::class),
                )
            19 ->
                ConfirmRepresenterPhoneInteractor(
                    scope.get(UserRepository::class),
                )
            20 ->
                ConfirmImeiInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            21 ->
                SendDataForSmevInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            22 ->
                SendUserFailedProcessSmevInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 23 builds the step interactor without any dependencies, so it never touches the
            // scope.
            23 -> SimSellerStepInteractor()
            // Id 24 repeats the construction done for id 1. Both ids produce a
            // GetStateAuthUserInteractor.
            24 ->
                GetStateAuthUserInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            25 ->
                GetActivationInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 26 is the only branch that mixes UserRepository with the qualified
            // CardRepository. The constructor expects the user repository first.
            26 ->
                ConfirmSellerBarcodeInteractor(
                    scope.get(UserRepository::class),
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            27 ->
                SendEsimTariffEsimInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            // Id 28 is the highest id handled explicitly. Anything above it reaches the else
            // branch.
            28 ->
                ConfirmCodeSberAuthInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER),
                )
            else ->
                GetCodeCountryInteractor(
                    scope.get(CommonRepository::class),
                )
        }
}
