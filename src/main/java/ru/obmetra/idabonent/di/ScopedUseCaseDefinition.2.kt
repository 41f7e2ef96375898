/*
 * Creates domain interactors on demand for Koin scoped definitions, choosing which one by the
 * integer fixed at construction. Each branch pulls its dependency from the scope passed in, mostly
 * a CardRepository looked up by one of two qualifiers, and adds any fixed enum argument itself.
 * The resolved repository decides which backend an interactor talks to, so the same interactor
 * class can appear under several ids.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.model.common.DocumentTypeModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmCodeSberAuthInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmContactDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmContactSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataDocumentInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmDataRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmEmailOrPhoneInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmFaceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmImeiInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmInvoiceInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmMissingDataInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmOrderCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmPhotoRegistrationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.CreateInvoiceActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.DisableEsiaUserSignatureInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetActivationInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetComplianceTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetContractTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetOfferTextInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetRequestSmsCodeInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateAuthUserInteractor
import ru.obmetra.idabonent.domain.usecase.activation.GetStateSignInInteractor
import ru.obmetra.idabonent.domain.usecase.step.service.ServiceStepInteractor
import ru.obmetra.idabonent.domain.usecase.tariff.UnlinkCardInteractor

// Scoped use case definitions, selected by classId.
class ScopedUseCaseDefinition(private val classId:Int) : Function2<Scope,ParametersHolder,Any> {
    /**
     * Koin calls this with the scope that is resolving the definition. parametersHolder is never
     * read, so parameters supplied at injection time have no effect. The result is typed Any, so
     * the registration site must give the concrete type.
     */
    override operator fun invoke(scope:Scope,parametersHolder:ParametersHolder):Any {
            // Only ids 0 to 28 have their own branch. Any other value, negative or above 28, falls
            // to else and silently yields GetStateSignInInteractor instead of failing, so a
            // mistyped id goes unnoticed.
            return when(classId) {
                // Asks for CardRepository with no qualifier. This needs an unqualified binding,
                // unlike the qualified lookups in most other branches.
                0 -> ConfirmContactSmsCodeInteractor(scope.get<CardRepository>())
                // Takes no dependencies, so this branch never touches the scope.
                1 -> ServiceStepInteractor()
                // Same interactor as id 10 but with the card-qualified repository. The two ids are
                // not interchangeable.
                2 -> ConfirmDataRegistrationInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
                // The service type is fixed to INTERNET here and is not taken from parameters.
                3 -> ConfirmContactDataInteractor(ServiceTypeModel.INTERNET, scope.get<ServiceRepository>())
                4 -> ConfirmEmailOrPhoneInteractor(scope.get<ServiceRepository>())
                // The document type is fixed to INTERNET. Ids 23 and 24 follow the same pattern
                // for other texts.
                5 -> GetOfferTextInteractor(DocumentTypeModel.INTERNET, scope.get<CommonRepository>())
                6 -> GetActivationInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                7 -> ConfirmCodeSberAuthInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                8 -> ConfirmMissingDataInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                9 -> ConfirmDataDocumentInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                10 -> ConfirmDataRegistrationInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                11 -> ConfirmFaceActivationInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                12 -> ConfirmPhotoRegistrationInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                // Card-qualified counterpart of id 11, which uses the service-qualified
                // repository.
                13 -> ConfirmFaceActivationInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
                14 -> ConfirmImeiInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                15 -> ConfirmSelectTariffInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                16 -> UnlinkCardInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
                // Id 22 builds the same interactor on the service-qualified repository.
                17 -> CreateInvoiceActivationInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
                18 -> ConfirmInvoiceInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                19 -> ConfirmUserSignatureInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                // Depends on a ConfirmUserSignatureUseCase from the scope rather than on a
                // repository. A binding for that type must therefore be resolvable here, or
                // resolution fails.
                20 -> DisableEsiaUserSignatureInteractor(scope.get<ConfirmUserSignatureUseCase>())
                21 -> ConfirmSmsCodeInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                // Service-qualified counterpart of id 17.
                22 -> CreateInvoiceActivationInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                23 -> GetComplianceTextInteractor(DocumentTypeModel.INTERNET, scope.get<CommonRepository>())
                24 -> GetContractTextInteractor(DocumentTypeModel.INTERNET, scope.get<CommonRepository>())
                25 -> ConfirmOrderCodeInteractor(scope.get<CardRepository>(RepositoryModule.CARD_QUALIFIER))
                26 -> GetRequestSmsCodeInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                27 -> GetStateAuthUserInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
                // Same interactor as id 23, but fixed to the SIM document type instead of
                // INTERNET.
                28 -> GetComplianceTextInteractor(DocumentTypeModel.SIM, scope.get<CommonRepository>())
                else -> GetStateSignInInteractor(scope.get<CardRepository>(RepositoryModule.SERVICE_QUALIFIER))
            }
        }
    }
