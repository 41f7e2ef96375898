/*
 * Builds domain use-case objects for the Koin container, with one definition class serving many
 * bindings through an integer selector. The selector is fixed when the object is constructed. Each
 * call to invoke switches on it, resolves the needed repositories from the scope passed in (in one
 * case another use case), and returns a newly constructed object typed as Any. Card dependencies
 * are resolved with RepositoryModule.CARD_QUALIFIER, so they come from the qualified
 * CardRepository binding. Because the result is Any, the compiler does not check which type each
 * selector yields.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ActualizationSimInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.payment.CreateInvoiceBalanceInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetCommissionInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.ConfirmReferrerPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.CreateReferrerInvoiceWithdrawInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.GetReferrerRequestCodeInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.GetReferrerStateAuthInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.GetReferrerStateInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.GetReferrerTransactionsInteractor
import ru.obmetra.idabonent.domain.usecase.referrer.ReferrerLogoutInteractor
import ru.obmetra.idabonent.domain.usecase.session.ScopeSessionInteractor
import ru.obmetra.idabonent.domain.usecase.session.UpdateSessionInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmRepresenterLogoutInteractor
import ru.obmetra.idabonent.domain.usecase.user.ConfirmRepresenterPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetRepresenterRequestCodeInteractor
import ru.obmetra.idabonent.domain.usecase.user.GetRepresenterStateAuthInteractor
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.ReferrerTransactionsPagingSourceFactory

// Koin definition; classId selects which use case this instance builds.
class UseCaseDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Dependencies are resolved from the given scope at call time, not when the definition is
     * created, so each branch needs its repositories to be resolvable in that scope. Any classId
     * outside 0 to 28, including negative values, falls to the else branch and yields
     * GetRequestSmsCodeInteractor.
     */
    override operator fun invoke(scope: Scope, holder: ParametersHolder): Any = when (classId) {
        // Ids 0 and 22 both depend only on SessionRepository but build different interactors, so
        // each id maps to exactly one constructed type.
        0 -> ScopeSessionInteractor(scope.get<SessionRepository>())
        1 -> ConfirmRepresenterPhoneInteractor(scope.get<UserRepository>())
        // Every CardRepository lookup in this switch passes CARD_QUALIFIER; the Card branches are
        // 2, 3, 13, 15, 20, 21, 24, 25, 26 and the else branch. A lookup without the qualifier
        // would target a different, unqualified binding.
        2 -> GetStateAuthUserInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        3 -> UnlinkCardInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        // This is the only branch that takes two dependencies; they are resolved in argument
        // order, CommonRepository first, then UserRepository.
        4 -> GetRepresenterStateAuthInteractor(scope.get<CommonRepository>(), scope.get<UserRepository>())
        5 -> ConfirmRepresenterLogoutInteractor(scope.get<UserRepository>())
        6 -> GetRepresenterRequestCodeInteractor(scope.get<UserRepository>())
        7 -> GetReferrerStateInteractor(scope.get<ReferrerRepository>())
        8 -> GetReferrerTransactionsInteractor(scope.get<ReferrerRepository>())
        // Unlike the other branches, this builds a presentation-layer paging source factory, not a
        // domain interactor, and it still depends only on ReferrerRepository.
        9 -> ReferrerTransactionsPagingSourceFactory(scope.get<ReferrerRepository>())
        10 -> GetReferrerRequestCodeInteractor(scope.get<ReferrerRepository>())
        11 -> ConfirmReferrerPhoneInteractor(scope.get<ReferrerRepository>())
        12 -> ReferrerLogoutInteractor(scope.get<ReferrerRepository>())
        13 -> GetStateSignInInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        14 -> GetCommissionInteractor(scope.get<CommonRepository>())
        15 -> ConfirmInvoiceInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        16 -> CreateInvoiceBalanceInteractor(scope.get<BalanceRepository>())
        17 -> CreateReferrerInvoiceWithdrawInteractor(scope.get<ReferrerRepository>())
        18 -> GetReferrerStateAuthInteractor(scope.get<ReferrerRepository>())
        // Ids 7 and 19 construct the same type with the same dependency, so either selector gives
        // an equivalent new instance.
        19 -> GetReferrerStateInteractor(scope.get<ReferrerRepository>())
        20 -> ActualizationSimInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        21 -> ConfirmUserSignatureInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        22 -> UpdateSessionInteractor(scope.get<SessionRepository>())
        // This interactor depends on the ConfirmUserSignatureUseCase contract, not on a
        // repository, so that contract must be registered in the scope for this id to resolve.
        23 -> DisableEsiaUserSignatureInteractor(scope.get<ConfirmUserSignatureUseCase>())
        24 -> GetEsiaDataInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        25 -> ConfirmSmsCodeInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        26 -> CreateInvoiceActivationInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
        // Ids 27 and 28 fix the document type to DocumentTypeModel.SIM, so these definitions only
        // ever produce SIM compliance and contract text readers.
        27 -> GetComplianceTextInteractor(DocumentTypeModel.SIM, scope.get<CommonRepository>())
        28 -> GetContractTextInteractor(DocumentTypeModel.SIM, scope.get<CommonRepository>())
        else -> GetRequestSmsCodeInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
    }
}
