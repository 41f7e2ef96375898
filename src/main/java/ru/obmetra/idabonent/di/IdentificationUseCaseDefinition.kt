/*
 * Builds one domain interactor per call, chosen by the integer classId fixed when the instance is
 * created, and pulls its repositories from the Koin scope it is handed. Because the class
 * implements Function2<Scope, ParametersHolder, Any>, an instance can be used wherever a
 * definition lambda is expected, so one class serves many bindings that differ only in classId.
 * CardRepository is resolved by type plus one of two RepositoryModule qualifiers, while the other
 * repositories are resolved by type alone, so those bindings must be registered in the scope
 * before invoke runs. The result is typed Any, so whoever registers an instance has to pair each
 * classId with the matching type.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmEmailOrPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmFaceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectCompanyInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetAgreementTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetEsiaDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetFinishingTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetSignatureContentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorServer
import ru.obmetra.idabonent.domain.usecase.search.FilterInnInteractor
import ru.obmetra.idabonent.domain.usecase.search.SearchAddressInteractor

// Koin definition factory for the use-case bindings; classId selects which interactor is built.
class IdentificationUseCaseDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any>
{

	/**
	 * Each call runs the when once and constructs a new object, so nothing is cached here. Any
	 * classId outside 0..28, for example -1 or 29, falls through to the else branch and yields
	 * GetRequestSmsCodeInteractor. If a requested binding is missing, the exception thrown by
	 * scope.get escapes invoke.
	 */
	override fun invoke(scope: Scope, holder: ParametersHolder) : Any = when(classId)
	{
		// This is the same interactor type as id 10, but it is backed by the CARD_QUALIFIER
		// repository. The two ids therefore give instances of one class wired to different
		// CardRepository bindings.
		0 -> ConfirmDataDocumentInteractor(scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER))
		1 -> ConfirmEmailOrPhoneInteractor(scope.get<ServiceRepository>())
		2 -> ConfirmSelectCompanyInteractor(scope.get<ServiceRepository>())
		// Ids 3, 24 and 26 all pass DocumentTypeModel.IDENTIFICATION with the unqualified
		// CommonRepository, and differ only in the interactor class built.
		3 -> GetAgreementTextInteractor(DocumentTypeModel.IDENTIFICATION,scope.get<CommonRepository>())
		4 -> ConfirmFaceActivationInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		5 -> GetStateSignInInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		// The unqualified SearchAddressRepository is shared with id 18, so both search interactors
		// use the same binding.
		6 -> FilterInnInteractor(scope.get<SearchAddressRepository>())
		7 -> GetEsiaDataInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		8 -> ConfirmCodeSberAuthInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		9 -> ConfirmMissingDataInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		10 -> ConfirmDataDocumentInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		11 -> ConfirmDataRegistrationInteractor(scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER))
		12 -> ConfirmInvoiceInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		13 -> GetStateAuthUserInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		14 -> ProcessDataDocumentInteractorServer(scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER))
		// This branch takes no constructor arguments, so it resolves nothing from the scope and
		// cannot fail on a missing binding.
		15 -> ProcessDataDocumentInteractorMitavik()
		// Counterpart of id 11 that uses SERVICE_QUALIFIER instead of CARD_QUALIFIER.
		16 -> ConfirmDataRegistrationInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		17 -> ConfirmPhotoRegistrationInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		18 -> SearchAddressInteractor(scope.get<SearchAddressRepository>())
		19 -> ConfirmImeiInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		20 -> GetActivationInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		21 -> ConfirmUserSignatureInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		// Counterpart of id 4 that uses CARD_QUALIFIER instead of SERVICE_QUALIFIER.
		22 -> ConfirmFaceActivationInteractor(scope.get(CardRepository::class, RepositoryModule.CARD_QUALIFIER))
		// This branch depends on a use-case contract rather than a repository. Some binding for
		// ConfirmUserSignatureUseCase must therefore be resolvable in this scope, or the call
		// fails.
		23 -> DisableUserSignatureInteractor(scope.get<ConfirmUserSignatureUseCase>())
		24 -> GetComplianceTextInteractor(DocumentTypeModel.IDENTIFICATION, scope.get<CommonRepository>())
		25 -> CreateInvoiceActivationInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
		26 -> GetContractTextInteractor(DocumentTypeModel.IDENTIFICATION, scope.get<CommonRepository>())
		// Only this branch needs two repositories: the SERVICE_QUALIFIER CardRepository first,
		// then CommonRepository.
		27 -> GetSignatureContentInteractor(DocumentTypeModel.IDENTIFICATION, scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER), scope.get<CommonRepository>())
		// This branch is keyed by FinishingTypeModel.IDENTIFICATION, not by the DocumentTypeModel
		// used by the other text interactors.
		28 -> GetFinishingTextInteractor(FinishingTypeModel.IDENTIFICATION, scope.get<CommonRepository>())
		else -> GetRequestSmsCodeInteractor(scope.get(CardRepository::class, RepositoryModule.SERVICE_QUALIFIER))
	}
}
