/*
 * Builds one object per call for Koin, choosing what to build by the integer fixed at construction
 * and taking every constructor argument from the supplied scope. The signature Function2<Scope,
 * ParametersHolder, Any> has the shape of a Koin definition, a function of a scope and parameters
 * that returns the instance. Codes 0 to 6 build domain interactors over a card or sale-point
 * repository. Codes 7 to 28, and every other value, build view models over use cases, the step use
 * case, sockets or shared preferences. Each dependency is looked up when invoke runs, so it must
 * already be registered in the scope, under the named qualifier where one is given.
 */
package ru.obmetra.idabonent.di

import android.content.SharedPreferences

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.usecase.ActualizationSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmImeiUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmInvoiceUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmPromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateInvoiceActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DeletePromocodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAgreementTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCountryListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetLastActivationStatusUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSignatureContentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ReferrerWithdrawToPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdatePushTokenUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSessionUseCase
import ru.obmetra.idabonent.domain.usecase.activation.ConfirmSelectTariffInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.CreateSalePointInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetSalePointListInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.GetSalePointSimInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.UpdateSalePointDataInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.UpdateSalePointScheduleInteractor
import ru.obmetra.idabonent.domain.usecase.salepoint.UploadSalePointSimInteractor
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.AgreementViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.ConfirmDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.ProcessDataDocumentViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.EmailOrPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.EntryImeiViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.ConfirmOrderCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.PaymentActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.PromocodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.ConfirmSignatureViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.ConfirmSmsCodeViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.TariffViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimViewModel
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.SharedTimerViewModel
import ru.obmetra.idabonent.presentation.feature.country.fragment.CountryListViewModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainViewModel
import ru.obmetra.idabonent.presentation.feature.operator.fragment.OperatorListViewModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.ReferrerWithdrawPhoneViewModel
import ru.obmetra.idabonent.presentation.feature.region_esim.fragment.RegionListEsimViewModel

/**
 * classId is the only state. It is set once and read on every invoke, so one instance always
 * produces the same kind of object, and different kinds need different instances. Nothing checks
 * its range: 0 to 28 pick their own branch, and any other value falls into the final branch.
 */
class UseCaseAndViewModelDefinition(val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Constructs a new object on each call. Every scope.get passes null as its third argument, so
     * no parameters reach the dependencies, and the holder is read only for classId 11. The result
     * is typed Any, so the concrete type the caller gets depends only on the classId this instance
     * was given.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Every branch returns, so the when works as a lookup table from code to constructor. For
        // example, classId 14 and 17 both yield ConfirmSmsCodeViewModel and differ only in the
        // qualifier used to find ConfirmCodeUseCase. classId 29 or -1 matches no branch and yields
        // MnpEsimViewModel through else.
        when (this.classId) {
            // Codes 0 to 6 return interactors rather than view models, and each takes exactly one
            // repository.
            0 -> {
                // The card repository is looked up under RepositoryModule.CARD_QUALIFIER, not the
                // default binding. A CardRepository registered without that qualifier will not
                // satisfy this lookup.
                val instance = scope.get<CardRepository>(
                    CardRepository::class,
                    RepositoryModule.CARD_QUALIFIER,
                    null
                )
                // The interactor takes the qualified card repository as its only constructor
                // argument.
                return ConfirmSelectTariffInteractor(
                    instance
                )
            }
            // Codes 1 to 6 share one shape: the default, unqualified SalePointRepository passed to
            // a sale-point interactor. They differ only in the interactor class.
            1 -> {
                return GetSalePointListInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Creation uses the same unqualified repository binding as listing in code 1, so both
            // work against one registered repository.
            2 -> {
                return CreateSalePointInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Updating sale-point data follows the same single-repository pattern.
            3 -> {
                return UpdateSalePointDataInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Updating the schedule gets its repository through the same default lookup.
            4 -> {
                return UpdateSalePointScheduleInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Reading the SIM for a sale point uses the same repository binding.
            5 -> {
                return GetSalePointSimInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Uploading a sale-point SIM is the last of the repository-only interactors.
            6 -> {
                return UploadSalePointSimInteractor(
                    scope.get<SalePointRepository>(
                        SalePointRepository::class,
                        null,
                        null
                    )
                )
            }
            // Alongside the IMEI use case, this view model takes
            // FakeConfirmUserSignatureInteractor by its concrete class, the same lookup code 9
            // makes, with the step use case last.
            7 -> {
                return EntryImeiViewModel(
                    scope.get<ConfirmImeiUseCase>(
                        ConfirmImeiUseCase::class,
                        null,
                        null
                    ),
                    scope.get<FakeConfirmUserSignatureInteractor>(
                        FakeConfirmUserSignatureInteractor::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // The withdraw-to-phone use case is combined with country-code lookup and referrer
            // state, all from default bindings.
            8 -> {
                return ReferrerWithdrawPhoneViewModel(
                    scope.get<ReferrerWithdrawToPhoneUseCase>(
                        ReferrerWithdrawToPhoneUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetCodeCountryUseCase>(
                        GetCodeCountryUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetReferrerStateUseCase>(
                        GetReferrerStateUseCase::class,
                        null,
                        null
                    )
                )
            }
            // Five dependencies are passed in this order: auth state, document confirmation,
            // country codes, the signature interactor also used by code 7, and the step use case.
            // The order must match the constructor's parameter positions.
            9 -> {
                return ConfirmDataDocumentViewModel(
                    scope.get<GetStateAuthUserUseCase>(
                        GetStateAuthUserUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmDataDocumentUseCase>(
                        ConfirmDataDocumentUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetCodeCountryUseCase>(
                        GetCodeCountryUseCase::class,
                        null,
                        null
                    ),
                    scope.get<FakeConfirmUserSignatureInteractor>(
                        FakeConfirmUserSignatureInteractor::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // This is the only branch that pulls a platform type, SharedPreferences, from the
            // scope, so an unqualified SharedPreferences binding has to exist.
            10 -> {
                return SharedTimerViewModel(
                    scope.get<SharedPreferences>(
                        SharedPreferences::class,
                        null,
                        null
                    )
                )
            }
            // Only this branch reads the holder, and every other branch ignores it, so parameters
            // supplied for other codes have no effect. Callers asking for code 11 must put the
            // qualifier name at position 0 as a String.
            11 -> {
                // The first parameter names the qualifier of the document use case
                val qualifierName = holder.elementAt<String>(
                    0,
                    String::class
                )
                // named(qualifierName) turns the passed text into a string qualifier. Each value a caller
                // may pass needs a ProcessDataDocumentUseCase registered under that same name. For
                // example, passing "x" requires a definition qualified as named("x"). Only the use
                // case is selected by the parameter; StepUseCase is always the default binding.
                return ProcessDataDocumentViewModel(
                    scope.get<ProcessDataDocumentUseCase>(
                        ProcessDataDocumentUseCase::class,
                        named(qualifierName),
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // ConfirmCodeUseCase is looked up under UseCaseModule.ORDER_CODE_QUALIFIER. This is a
            // different binding of the same contract from those used by codes 14 and 17.
            12 -> {
                return ConfirmOrderCodeViewModel(
                    scope.get<ConfirmCodeUseCase>(
                        ConfirmCodeUseCase::class,
                        UseCaseModule.ORDER_CODE_QUALIFIER,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Invoice creation and invoice confirmation come first. Here StepUseCase is third and
            // GetActivationUseCase is fourth, the reverse of the order used in codes 21 and 502's
            // branch, so a reorder must follow this constructor.
            13 -> {
                return PaymentActivationViewModel(
                    scope.get<CreateInvoiceActivationUseCase>(
                        CreateInvoiceActivationUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmInvoiceUseCase>(
                        ConfirmInvoiceUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<GetActivationUseCase>(GetActivationUseCase::class, null, null)
                )
            }
            // ConfirmCodeUseCase is looked up under UseCaseModule.SMS_CODE_QUALIFIER. Code 17
            // builds the same view model class from the unqualified binding, so the two codes can
            // confirm through different implementations.
            14 -> {
                return ConfirmSmsCodeViewModel(
                    scope.get<GetRequestCodeUseCase>(
                        GetRequestCodeUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmCodeUseCase>(
                        ConfirmCodeUseCase::class,
                        UseCaseModule.SMS_CODE_QUALIFIER,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Code 27 takes these same five arguments, in this order, after its own tariff list
            // use case. Both branches look up ConfirmSelectTariffUseCase by its contract type, not
            // by the interactor class built in code 0.
            15 -> {
                return TariffViewModel(
                    scope.get<GetTariffInfoUseCase>(
                        GetTariffInfoUseCase::class,
                        null,
                        null
                    ),
                    scope.get<SendTariffUseCase>(
                        SendTariffUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmSelectTariffUseCase>(
                        ConfirmSelectTariffUseCase::class,
                        null,
                        null
                    ),
                    scope.get<UnlinkCardUseCase>(UnlinkCardUseCase::class, null, null),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Codes 16 and 28 build ConfirmSignatureViewModel from identical lookups, so they
            // produce equivalent objects. A change here needs the same change in code 28 to keep
            // the two alike.
            16 -> {
                return ConfirmSignatureViewModel(
                    scope.get<ConfirmUserSignatureUseCase>(
                        ConfirmUserSignatureUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetSignatureContentUseCase>(
                        GetSignatureContentUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Unlike code 14, ConfirmCodeUseCase here comes from the default binding with no
            // qualifier.
            17 -> {
                return ConfirmSmsCodeViewModel(
                    scope.get<GetRequestCodeUseCase>(
                        GetRequestCodeUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmCodeUseCase>(
                        ConfirmCodeUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Needs only activation data and the step use case.
            18 -> {
                return GosKeySignatureViewModel(
                    scope.get<GetActivationUseCase>(
                        GetActivationUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Agreement text and activation data come first, with the step use case last.
            19 -> {
                return AgreementViewModel(
                    scope.get<GetAgreementTextUseCase>(
                        GetAgreementTextUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetActivationUseCase>(GetActivationUseCase::class, null, null),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Promocode confirmation and deletion are separate use cases, passed in that order
            // ahead of the step use case.
            20 -> {
                return PromocodeViewModel(
                    scope.get<ConfirmPromocodeUseCase>(
                        ConfirmPromocodeUseCase::class,
                        null,
                        null
                    ),
                    scope.get<DeletePromocodeUseCase>(
                        DeletePromocodeUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            // Codes 21 and 23 are the only branches that take IStepSocket directly besides
            // StepUseCase. Here StepUseCase comes first and the socket last.
            21 -> {
                return EsimViewModel(
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<GetActivationUseCase>(GetActivationUseCase::class, null, null),
                    scope.get<IStepSocket>(IStepSocket::class, null, null)
                )
            }
            // With eight dependencies this is the largest constructor in the table. It starts with
            // SocketProvider, then the session, push-token, balance, activation-state, last-status
            // and SIM actualization use cases.
            22 -> {
                return MainViewModel(
                    scope.get<SocketProvider>(SocketProvider::class, null, null),
                    scope.get<CreateSessionUseCase>(CreateSessionUseCase::class, null, null),
                    scope.get<UpdateSessionUseCase>(UpdateSessionUseCase::class, null, null),
                    scope.get<UpdatePushTokenUseCase>(UpdatePushTokenUseCase::class, null, null),
                    scope.get<GetPaymentBalanceStateUseCase>(
                        GetPaymentBalanceStateUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetStateActivationUseCase>(GetStateActivationUseCase::class, null, null),
                    scope.get<GetLastActivationStatusUseCase>(
                        GetLastActivationStatusUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ActualizationSimUseCase>(ActualizationSimUseCase::class, null, null)
                )
            }
            // Country-code lookup is shared with codes 8 and 9, and IStepSocket is passed last,
            // after the step use case.
            23 -> {
                return EmailOrPhoneViewModel(
                    scope.get<ConfirmEmailOrPhoneUseCase>(
                        ConfirmEmailOrPhoneUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetCodeCountryUseCase>(
                        GetCodeCountryUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<IStepSocket>(IStepSocket::class, null, null)
                )
            }
            // Codes 24 and 25 differ only in the first argument, the country list here and the
            // region list in 25. Both then pass the step use case, the operator list and operator
            // selection in that order.
            24 -> {
                return CountryListViewModel(
                    scope.get<GetCountryListUseCase>(
                        GetCountryListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<GetOperatorListUseCase>(
                        GetOperatorListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmSelectOperatorUseCase>(
                        ConfirmSelectOperatorUseCase::class,
                        null,
                        null
                    )
                )
            }
            25 -> {
                // Same argument order as code 24, with the region list use case in the first
                // position.
                return RegionListEsimViewModel(
                    scope.get<GetRegionListUseCase>(
                        GetRegionListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<GetOperatorListUseCase>(
                        GetOperatorListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmSelectOperatorUseCase>(
                        ConfirmSelectOperatorUseCase::class,
                        null,
                        null
                    )
                )
            }
            26 -> {
                // Unlike codes 24 and 25, the operator list comes first and StepUseCase sits
                // between the list and the selection use case.
                return OperatorListViewModel(
                    scope.get<GetOperatorListUseCase>(
                        GetOperatorListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<ConfirmSelectOperatorUseCase>(
                        ConfirmSelectOperatorUseCase::class,
                        null,
                        null
                    )
                )
            }
            27 -> {
                // Six arguments: the tariff list first, then the five that code 15 passes, in the
                // same order.
                return TariffListEsimViewModel(
                    scope.get<GetTariffListUseCase>(
                        GetTariffListUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetTariffInfoUseCase>(
                        GetTariffInfoUseCase::class,
                        null,
                        null
                    ),
                    scope.get<SendTariffUseCase>(
                        SendTariffUseCase::class,
                        null,
                        null
                    ),
                    scope.get<ConfirmSelectTariffUseCase>(
                        ConfirmSelectTariffUseCase::class,
                        null,
                        null
                    ),
                    scope.get<UnlinkCardUseCase>(UnlinkCardUseCase::class, null, null),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            28 -> {
                // Built exactly as in code 16.
                return ConfirmSignatureViewModel(
                    scope.get<ConfirmUserSignatureUseCase>(
                        ConfirmUserSignatureUseCase::class,
                        null,
                        null
                    ),
                    scope.get<GetSignatureContentUseCase>(
                        GetSignatureContentUseCase::class,
                        null,
                        null
                    ),
                    scope.get<StepUseCase>(StepUseCase::class, null, null)
                )
            }
            else -> {
                // Any classId not matched above ends here, including negatives and values above
                // 28, so an out-of-range code yields MnpEsimViewModel rather than an error. It
                // takes the step use case, activation data and the tariff selection contract.
                return MnpEsimViewModel(
                    scope.get<StepUseCase>(StepUseCase::class, null, null),
                    scope.get<GetActivationUseCase>(GetActivationUseCase::class, null, null),
                    scope.get<ConfirmSelectTariffUseCase>(ConfirmSelectTariffUseCase::class, null, null)
                )
            }
        }
    }
}
