/*
 * Numbered Koin definition factory for the data layer: invoke picks a when branch by classId and
 * returns a new repository, socket object or mapper. It fetches each constructor argument from the
 * resolving scope by class, with no qualifier and no parameters. The mappers it requests are the
 * interfaces MapperModule binds, where InvoiceBalanceMapper and MnpMapper exist only inside
 * activity scopes. Several numbers build identical objects; for instance, every
 * ServiceRepositoryImpl branch requests the same four types. A change to a repository constructor
 * therefore has to be repeated in each of its branches.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.data.repository.BalanceRepositoryImpl
import ru.obmetra.idabonent.data.repository.CardRepositoryImpl
import ru.obmetra.idabonent.data.repository.CommonRepositoryImpl
import ru.obmetra.idabonent.data.repository.DaDataRepositoryImpl
import ru.obmetra.idabonent.data.repository.MnpRepositoryImpl
import ru.obmetra.idabonent.data.repository.ReferrerRepositoryImpl
import ru.obmetra.idabonent.data.repository.RepresenterRepositoryImpl
import ru.obmetra.idabonent.data.repository.SalePointRepositoryImpl
import ru.obmetra.idabonent.data.repository.SellerRepositoryImpl
import ru.obmetra.idabonent.data.repository.ServiceRepositoryImpl
import ru.obmetra.idabonent.data.repository.SessionRepositoryImpl
import ru.obmetra.idabonent.data.repository.TrackerRepositoryImpl
import ru.obmetra.idabonent.data.ws.api.BalanceApi
import ru.obmetra.idabonent.data.ws.api.CommonApi
import ru.obmetra.idabonent.data.ws.api.DaDataApi
import ru.obmetra.idabonent.data.ws.api.MnpApi
import ru.obmetra.idabonent.data.ws.api.ReferrerApi
import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.api.SellerApi
import ru.obmetra.idabonent.data.ws.api.ServiceApi
import ru.obmetra.idabonent.data.ws.api.SessionApi
import ru.obmetra.idabonent.data.ws.api.SimApi
import ru.obmetra.idabonent.data.ws.api.TrackerApi
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.SocketProviderImpl
import ru.obmetra.idabonent.data.ws.socket.step.StepSocketImpl
import ru.obmetra.idabonent.domain.contract.mapper.CardMapper
import ru.obmetra.idabonent.domain.contract.mapper.CodeCountryMapper
import ru.obmetra.idabonent.domain.contract.mapper.CommissionMapper
import ru.obmetra.idabonent.domain.contract.mapper.CompanyMapper
import ru.obmetra.idabonent.domain.contract.mapper.DocumentTextMapper
import ru.obmetra.idabonent.domain.contract.mapper.FeatureStateMapper
import ru.obmetra.idabonent.domain.contract.mapper.FilterDepartmentMapper
import ru.obmetra.idabonent.domain.contract.mapper.FilterInnMapper
import ru.obmetra.idabonent.domain.contract.mapper.FilterNameMapper
import ru.obmetra.idabonent.domain.contract.mapper.FinishingTextMapper
import ru.obmetra.idabonent.domain.contract.mapper.HistoryMapper
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceBalanceMapper
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceTariffMapper
import ru.obmetra.idabonent.domain.contract.mapper.MnpMapper
import ru.obmetra.idabonent.domain.contract.mapper.ScanBarcodeTypeMapper
import ru.obmetra.idabonent.domain.contract.mapper.ScopeSessionMapper
import ru.obmetra.idabonent.domain.contract.mapper.SearchAddressMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectCountryMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectOperatorMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectRegionMapper
import ru.obmetra.idabonent.domain.contract.mapper.SelectTariffMapper
import ru.obmetra.idabonent.domain.contract.mapper.ServiceMapper
import ru.obmetra.idabonent.domain.contract.mapper.SessionMapper
import ru.obmetra.idabonent.domain.mapper.activation.PartnerMapperImpl
import ru.obmetra.idabonent.domain.mapper.activation.card.CardMapperImpl
import ru.obmetra.idabonent.domain.mapper.activation.service.ServiceMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.InvoiceTariffMapperImpl

/**
 * Фабрика определений Koin; создаваемый объект выбирается по [classId].
 */
class RepositoryDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Nothing is read from holder. Each scope.get result takes its type from the constructor
     * parameter it fills, not from its class argument. The class named at each position therefore
     * has to match that parameter; a mismatch still compiles and fails only when the branch runs.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Numbers 0 to 28 are listed explicitly. Any other value, including negatives, falls to
        // else and builds a BalanceRepositoryImpl, the same as 21.
        return when (classId) {
            // Branches 0 to 3 build mapper implementations that have no dependencies. They are the
            // same classes MapperModule registers as singles for PartnerMapper, CardMapper,
            // InvoiceTariffMapper and ServiceMapper.
            0 -> PartnerMapperImpl()
            1 -> CardMapperImpl()
            2 -> InvoiceTariffMapperImpl()
            3 -> ServiceMapperImpl()
            4 -> SellerRepositoryImpl(scope.get(SellerApi::class, null, null))
            // StepSocketImpl needs a SocketProvider from the scope, and branch 27 is the one that
            // builds SocketProviderImpl. Branches 5, 8, 10, 12 and 16 all perform this same
            // construction.
            5 -> StepSocketImpl(scope.get(SocketProvider::class, null, null))
            6 -> RepresenterRepositoryImpl(scope.get(RepresenterApi::class, null, null))
            // Takes seven dependencies in constructor order: SimApi, then CardMapper,
            // InvoiceTariffMapper and the four selection mappers. Branch 24 repeats this list
            // exactly, so both branches must change together.
            7 -> CardRepositoryImpl(
                scope.get(SimApi::class, null, null), scope.get(CardMapper::class, null, null), scope.get(
                    InvoiceTariffMapper::class,
                    null,
                    null
                ), scope.get(SelectCountryMapper::class, null, null), scope.get(
                    SelectOperatorMapper::class, null,
                    null
                ), scope.get(SelectRegionMapper::class, null, null), scope.get(SelectTariffMapper::class, null, null)
            )
            8 -> StepSocketImpl(scope.get(SocketProvider::class, null, null))
            // ServiceRepositoryImpl takes ServiceApi plus ServiceMapper, SelectTariffMapper and
            // InvoiceTariffMapper. The same four lookups appear in branches 11, 13, 15, 17, 19 and
            // 26.
            9 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            10 -> StepSocketImpl(scope.get(SocketProvider::class, null, null))
            11 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            12 -> StepSocketImpl(scope.get(SocketProvider::class, null, null))
            13 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            // Both session mappers are singles in MapperModule. Every SessionRepositoryImpl built
            // from one Koin container therefore shares the same SessionMapperImpl and
            // ScopeSessionMapperImpl.
            14 -> SessionRepositoryImpl(
                scope.get(SessionApi::class, null, null), scope.get(SessionMapper::class, null, null),
                scope.get(ScopeSessionMapper::class, null, null)
            )
            15 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            16 -> StepSocketImpl(scope.get(SocketProvider::class, null, null))
            17 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            // Numbers here are independent of MapperDefinition's numbers. Branch 18 builds
            // TrackerRepositoryImpl here, while MapperDefinition(18) gives
            // InvoiceBalanceMapperImpl.
            18 -> TrackerRepositoryImpl(scope.get(TrackerApi::class, null, null))
            19 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            // SalePointRepositoryImpl is built from RepresenterApi, the same API type that branch
            // 6 passes to RepresenterRepositoryImpl.
            20 -> SalePointRepositoryImpl(scope.get(RepresenterApi::class, null, null))
            // MapperModule declares InvoiceBalanceMapper only inside the BalanceActivity and
            // ReferrerActivity scopes. This lookup succeeds only when the resolving scope can see
            // one of those declarations; otherwise Koin throws while building the repository.
            21 -> BalanceRepositoryImpl(
                scope.get(BalanceApi::class, null, null), scope.get(InvoiceBalanceMapper::class, null, null)
            )
            // CommonRepositoryImpl takes CommonApi and eight mappers, all declared as singles in
            // MapperModule. The arguments follow the constructor's parameter order, not the order
            // of those declarations.
            22 -> CommonRepositoryImpl(
                scope.get(CommonApi::class, null, null), scope.get(CommissionMapper::class, null, null), scope.get(
                    CodeCountryMapper::class,
                    null,
                    null
                ), scope.get(HistoryMapper::class, null, null), scope.get(DocumentTextMapper::class, null, null), scope.get(
                    FinishingTextMapper::class, null, null
                ), scope.get(FeatureStateMapper::class, null, null), scope.get(ScanBarcodeTypeMapper::class, null, null),
                scope.get(CompanyMapper::class, null, null)
            )
            // Pairs DaDataApi with SearchAddressMapper and the three filter mappers:
            // FilterDepartmentMapper, FilterNameMapper and FilterInnMapper, in that order.
            23 -> DaDataRepositoryImpl(
                scope.get(DaDataApi::class, null, null), scope.get(SearchAddressMapper::class, null, null),
                scope.get(FilterDepartmentMapper::class, null, null), scope.get(FilterNameMapper::class, null, null),
                scope.get(FilterInnMapper::class, null, null)
            )
            24 -> CardRepositoryImpl(
                scope.get(SimApi::class, null, null), scope.get(CardMapper::class, null, null), scope.get(
                    InvoiceTariffMapper::class,
                    null,
                    null
                ), scope.get(SelectCountryMapper::class, null, null), scope.get(
                    SelectOperatorMapper::class, null,
                    null
                ), scope.get(SelectRegionMapper::class, null, null), scope.get(SelectTariffMapper::class, null, null)
            )
            // MapperModule binds MnpMapper only in the MnpActivity scope, so this branch must run
            // from that scope for the lookup to succeed.
            25 -> MnpRepositoryImpl(scope.get(MnpApi::class, null, null), scope.get(MnpMapper::class, null, null))
            26 -> ServiceRepositoryImpl(
                scope.get(ServiceApi::class, null, null), scope.get(ServiceMapper::class, null, null),
                scope.get(SelectTariffMapper::class, null, null), scope.get(InvoiceTariffMapper::class, null, null)
            )
            // SocketProviderImpl is built with no arguments. The StepSocketImpl branches resolve
            // their SocketProvider by that interface type.
            27 -> SocketProviderImpl()
            28 -> ReferrerRepositoryImpl(scope.get(ReferrerApi::class, null, null))
            else -> BalanceRepositoryImpl(
                scope.get(BalanceApi::class, null, null), scope.get(InvoiceBalanceMapper::class, null, null)
            )
        }
    }
}
