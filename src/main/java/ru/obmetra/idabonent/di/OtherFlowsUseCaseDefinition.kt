/*
 * Builds one use case interactor per call for Koin, with the choice fixed by an integer id given
 * at construction. Because the class implements Function2<Scope, ParametersHolder, Any>, an
 * instance can stand wherever Koin expects a definition lambda. The when in invoke maps each id to
 * one interactor and pulls its repositories from the supplied scope. The ParametersHolder is never
 * read, so runtime parameters have no effect on what is built. Some branches also pass fixed enum
 * values such as a document type or finishing type.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.FaqRepository
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.account.ConfirmAccountInteractor
import ru.obmetra.idabonent.domain.usecase.account.ConfirmResolutionAccountInteractor
import ru.obmetra.idabonent.domain.usecase.account.GetAccountCheckInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestContactSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.distribution.GetDistributionStateActivationInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpConfirmCodeInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpConfirmPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.mnp.MnpTransferDateInteractor
import ru.obmetra.idabonent.domain.usecase.payment.CreateInvoiceBalanceInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetActualCostInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetCalculateCommissionInteractor
import ru.obmetra.idabonent.domain.usecase.payment.GetCommissionInteractor
import ru.obmetra.idabonent.domain.usecase.support.CreateMessageChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.FetchEarlierMessagesInteractor
import ru.obmetra.idabonent.domain.usecase.support.FetchMessagesChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.GetFaqInteractor
import ru.obmetra.idabonent.domain.usecase.support.NotifyReadMessageChatInteractor
import ru.obmetra.idabonent.domain.usecase.support.SendProblemSolutionRateInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetRegionListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffInfoInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.GetTariffListInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.SendEsimTariffSimInteractor

// Scoped Koin factory for use case interactors; classId selects which one is built.
class OtherFlowsUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Set once in the constructor and never changed, so each instance of this factory always
     * produces the same interactor type. The meaning of each number exists only in the branches of
     * invoke.
     */
    private val classId: Int

    /**
     * No range check is made: any Int is accepted, and values outside 0..28 are handled by the
     * else branch of invoke rather than rejected here.
     */
    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Each call constructs a fresh interactor; whether its repositories are shared depends on how
     * those repositories are bound in Koin. A repository that the scope cannot resolve makes the
     * scope.get call throw, so nothing is returned in that case.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        when (classId) {
            0 -> {
                // The SIM document type is fixed here, so this definition always yields contract
                // text for that type. CommonRepository is looked up without a qualifier.
                return GetContractTextInteractor(DocumentTypeModel.SIM, scope.get(CommonRepository::class, null, null))
            }

            1 -> {
                // CardRepository has qualified bindings, and the qualifier chooses which one is
                // injected. This branch uses CARD_QUALIFIER, while ids 2, 3, 9 and 10 use
                // SERVICE_QUALIFIER. Swapping them still compiles but hands the interactor a
                // different implementation.
                return GetEsiaDataInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null)
                )
            }

            2 -> {
                return GetTariffInfoInteractor(
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null)
                )
            }

            3 -> {
                return SendEsimTariffSimInteractor(
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null)
                )
            }

            4 -> {
                // This interactor takes no dependencies, so nothing is resolved from the scope for
                // id 4.
                return ProcessDataDocumentInteractorMitavik()
            }

            5 -> {
                // Arguments are positional: the document type, then the service-qualified card
                // repository, then the common repository. Id 6 pairs the same INTERNET document
                // type with agreement text.
                return GetSignatureContentInteractor(
                    DocumentTypeModel.INTERNET,
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null),
                    scope.get(CommonRepository::class, null, null))
            }

            6 -> {
                return GetAgreementTextInteractor(
                    DocumentTypeModel.INTERNET,
                    scope.get(CommonRepository::class, null, null))
            }

            7 -> {
                return GetFinishingTextInteractor(
                    FinishingTypeModel.IDENTIFICATION,
                    scope.get(CommonRepository::class, null, null))
            }

            8 -> {
                return ConfirmPhotoRegistrationInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null)
                )
            }

            9 -> {
                return GetRegionListInteractor(
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null)
                )
            }

            10 -> {
                return GetTariffListInteractor(
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null)
                )
            }

            11 -> {
                // Ids 11 to 13 each resolve MnpRepository from the scope with no qualifier.
                return MnpConfirmPhoneInteractor(scope.get(MnpRepository::class, null, null))
            }

            12 -> {
                return MnpConfirmCodeInteractor(scope.get(MnpRepository::class, null, null))
            }

            13 -> {
                return MnpTransferDateInteractor(scope.get(MnpRepository::class, null, null))
            }

            14 -> {
                return GetCommissionInteractor(scope.get(CommonRepository::class, null, null))
            }

            15 -> {
                // Ids 15 and 16 are built with no repositories at all.
                return GetActualCostInteractor()
            }

            16 -> {
                return GetCalculateCommissionInteractor()
            }

            17 -> {
                return CreateInvoiceBalanceInteractor(scope.get(BalanceRepository::class, null, null))
            }

            18 -> {
                // Both arguments are CardRepository, one per qualifier, so the compiler cannot
                // catch a swapped order. The card-qualified instance must come first and the
                // service-qualified one second.
                return GetDistributionStateActivationInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null),
                    scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER, null)
                )
            }

            19 -> {
                return ConfirmSelectTariffInteractor(
                    scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER, null)
                )
            }

            20 -> {
                // Unlike the other CardRepository lookups, this one passes no qualifier, so it
                // resolves whichever unqualified CardRepository binding the scope provides.
                return GetRequestContactSmsCodeInteractor(scope.get(CardRepository::class, null, null))
            }

            21 -> {
                // Ids 21 and 23 to 26 all take SupportRepository from the scope, while id 22 uses
                // FaqRepository instead.
                return SendProblemSolutionRateInteractor(scope.get(SupportRepository::class, null, null))
            }

            22 -> {
                return GetFaqInteractor(scope.get(FaqRepository::class, null, null))
            }

            23 -> {
                return FetchMessagesChatInteractor(
                    scope.get(SupportRepository::class, null, null)
                )
            }

            24 -> {
                return FetchEarlierMessagesInteractor(
                    scope.get(SupportRepository::class, null, null))
            }

            25 -> {
                return CreateMessageChatInteractor(scope.get(SupportRepository::class, null, null))
            }

            26 -> {
                return NotifyReadMessageChatInteractor(scope.get(SupportRepository::class, null, null))
            }

            27 -> {
                // Ids 27, 28 and the fallback below all depend only on AccountRepository.
                return GetAccountCheckInteractor(scope.get(AccountRepository::class, null, null))
            }

            28 -> {
                return ConfirmResolutionAccountInteractor(scope.get(AccountRepository::class, null, null))
            }

            else -> {
                // The else branch catches 29 and every other id, including negative numbers. For
                // example, a factory built with classId 99 returns ConfirmAccountInteractor
                // instead of failing, so a mistyped id goes unnoticed.
                return ConfirmAccountInteractor(scope.get(AccountRepository::class, null, null))
            }
        }
    }
}
