/*
 * Builds domain interactors by numeric id for Koin: a UseCaseDefinition matches the (Scope,
 * ParametersHolder) -> Any shape of a Koin definition, and each invoke maps the fixed classId to
 * one constructor call. Control runs from the caller into invoke, through the when on classId, and
 * into scope.get lookups for CardRepository, CommonRepository, UserRepository or
 * SearchAddressRepository. The only state kept between calls is classId, so the one ordering need
 * is that the requested repositories are already resolvable in the scope when invoke runs.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectOperatorInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DeletePromocodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateFeatureInteractor
import ru.obmetra.idabonent.domain.usecase.common.GetTypeScanBarcodeInteractor
import ru.obmetra.idabonent.domain.usecase.companies.GetCompanyListInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetCountryListInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetOperatorInfoInteractor
import ru.obmetra.idabonent.domain.usecase.operator.GetOperatorListInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterDepartmentInteractor
import ru.obmetra.idabonent.domain.usecase.search.FilterNameInteractor
import ru.obmetra.idabonent.domain.usecase.step.esim.EsimStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.identification.IdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetRegionListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffListInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmFaceRepresenterInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmRepresenterPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetSellerRequestCodeInteractor
import ru.obmetra.idabonent.domain.usecase.user.LogoutCurrentSellerAgentInteractor

// classId selects which use case this definition builds
class UseCaseDefinition(val classId: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Constructs a new object on every call, and each repository is looked up at that moment; a
     * lookup with no matching Koin definition throws out of invoke.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Ids 0 to 28 have explicit branches. Any other value, such as 29 or -1, falls through to
        // else and yields GetCompanyListInteractor.
        return when (classId) {
            // CARD_QUALIFIER selects the qualified CardRepository binding. Branches 13, 14, 15, 26
            // and 27 resolve CardRepository without a qualifier, so they receive the unqualified
            // binding instead.
            0 -> ConfirmMissingDataInteractor(cardRepository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            // The document type is fixed to SIM here. This branch resolves two repositories, the
            // qualified CardRepository and CommonRepository.
            1 -> GetSignatureContentInteractor(
                type = DocumentTypeModel.SIM,
                repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER),
                commonRepository = scope.get<CommonRepository>()
            )

            // Ids 2 and 20 produce identically configured DeletePromocodeInteractor objects. Pairs
            // 3/21, 4/23 and 5/25 match in the same way, so changing one branch of a pair leaves
            // the other as it was.
            2 -> DeletePromocodeInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            // FinishingTypeModel.ACTIVATION is fixed here and in branch 21.
            3 -> GetFinishingTextInteractor(type = FinishingTypeModel.ACTIVATION, repository = scope.get<CommonRepository>())
            4 -> GetRegionListInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            5 -> GetTariffListInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            6 -> GetTypeScanBarcodeInteractor(repository = scope.get<CommonRepository>())
            // Ids 7 to 10 all draw on the unqualified UserRepository binding.
            7 -> ConfirmFaceRepresenterInteractor(repository = scope.get<UserRepository>())
            8 -> ConfirmRepresenterPhoneInteractor(repository = scope.get<UserRepository>())
            9 -> GetSellerRequestCodeInteractor(repository = scope.get<UserRepository>())
            10 -> LogoutCurrentSellerAgentInteractor(repository = scope.get<UserRepository>())
            // Needs nothing from the scope, so this branch cannot fail on lookup; branch 28 is
            // built the same way.
            11 -> EsimStepInteractor()
            // Shares the fixed SIM document type with branch 1 but needs only CommonRepository.
            12 -> GetAgreementTextInteractor(
                type = DocumentTypeModel.SIM,
                repository = scope.get<CommonRepository>()
            )

            // Unlike branch 16, this lookup has no qualifier and depends on a default
            // CardRepository binding existing in the scope.
            13 -> CreateActivationInteractor(repository = scope.get<CardRepository>())
            14 -> GetOperatorInfoInteractor(repository = scope.get<CardRepository>())
            15 -> ConfirmSelectOperatorInteractor(repository = scope.get<CardRepository>())
            16 -> GetActivationInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            17 -> ConfirmCodeSberAuthInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            18 -> GetStateFeatureInteractor(repository = scope.get<CommonRepository>())
            19 -> ConfirmPromocodeInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            20 -> DeletePromocodeInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            21 -> GetFinishingTextInteractor(type = FinishingTypeModel.ACTIVATION, repository = scope.get<CommonRepository>())
            // Ids 22 and 24 both use SearchAddressRepository, the only branches that resolve it.
            22 -> FilterDepartmentInteractor(repository = scope.get<SearchAddressRepository>())
            23 -> GetRegionListInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            24 -> FilterNameInteractor(repository = scope.get<SearchAddressRepository>())
            25 -> GetTariffListInteractor(repository = scope.get<CardRepository>(qualifier = RepositoryModule.CARD_QUALIFIER))
            // Uses the unqualified CardRepository, as does branch 27.
            26 -> GetCountryListInteractor(repository = scope.get<CardRepository>())
            27 -> GetOperatorListInteractor(repository = scope.get<CardRepository>())
            28 -> IdentStepInteractor()
            else -> GetCompanyListInteractor(repository = scope.get<CommonRepository>())
        }
    }
}
