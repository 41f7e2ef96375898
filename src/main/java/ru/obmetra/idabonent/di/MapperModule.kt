/*
 * Declares the Koin module that binds mapper interfaces to their implementations, and get builds a
 * new Module on each call. Inside it, single entries give one shared instance per Koin container,
 * created on first request. The scope blocks tie mappers to the scope of a particular activity
 * type and build them through MapperDefinition numbers. Consumers obtain these mappers by
 * interface type, so a type that is bound only inside a scope cannot be resolved from outside that
 * scope.
 */
package ru.obmetra.idabonent.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.obmetra.idabonent.domain.contract.mapper.AccountCheckMapper
import ru.obmetra.idabonent.domain.contract.mapper.AccountConfirmMapper
import ru.obmetra.idabonent.domain.contract.mapper.CardMapper
import ru.obmetra.idabonent.domain.contract.mapper.CategoryMapper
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
import ru.obmetra.idabonent.domain.contract.mapper.MessageChatMapper
import ru.obmetra.idabonent.domain.contract.mapper.MnpMapper
import ru.obmetra.idabonent.domain.contract.mapper.PartnerMapper
import ru.obmetra.idabonent.domain.contract.mapper.ReferrerMapper
import ru.obmetra.idabonent.domain.contract.mapper.ReferrerTransactionsMapper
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
import ru.obmetra.idabonent.domain.mapper.common.CodeCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.CompanyMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.DocumentTextMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.FeatureStateMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.FinishingTextMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.HistoryMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.ScanBarcodeTypeMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectOperatorMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.CommissionMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.InvoiceTariffMapperImpl
import ru.obmetra.idabonent.domain.mapper.referrer.ReferrerMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterDepartmentMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterInnMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterNameMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.SearchAddressMapperImpl
import ru.obmetra.idabonent.domain.mapper.session.ScopeSessionMapperImpl
import ru.obmetra.idabonent.domain.mapper.session.SessionMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectRegionMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectTariffMapperImpl
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

/**
 * Dependency injection модуль для маперов данных.
 */
object MapperModule {

    /**
     * Возвращает зависимости.
     */
    fun get(): Module = module {
        // Each single lambda runs once, on the first request for its interface, and every later
        // consumer shares the result. The order of declarations here does not set the order of
        // creation.
        single<CommissionMapper> { CommissionMapperImpl() }
        single<ScopeSessionMapper> { ScopeSessionMapperImpl() }
        single<SessionMapper> { SessionMapperImpl() }
        single<CompanyMapper> { CompanyMapperImpl() }
        // The SelectCountry, SelectOperator, SelectRegion and SelectTariff mappers all feed
        // CardRepositoryImpl in RepositoryDefinition branches 7 and 24. SelectTariffMapper is also
        // passed to every ServiceRepositoryImpl branch.
        single<SelectCountryMapper> { SelectCountryMapperImpl() }
        single<SelectOperatorMapper> { SelectOperatorMapperImpl() }
        single<SelectRegionMapper> { SelectRegionMapperImpl() }
        single<SelectTariffMapper> { SelectTariffMapperImpl() }
        single<ScanBarcodeTypeMapper> { ScanBarcodeTypeMapperImpl() }
        // The three filter mappers, together with SearchAddressMapper, are the four mappers that
        // DaDataRepositoryImpl takes in RepositoryDefinition branch 23.
        single<FilterDepartmentMapper> { FilterDepartmentMapperImpl() }
        single<FilterNameMapper> { FilterNameMapperImpl() }
        single<FilterInnMapper> { FilterInnMapperImpl() }
        // Together with CommissionMapper, CodeCountryMapper, HistoryMapper, ScanBarcodeTypeMapper
        // and CompanyMapper, these make up the eight mappers passed to CommonRepositoryImpl in
        // RepositoryDefinition branch 22. Removing any of these bindings makes that branch fail
        // when it runs.
        single<DocumentTextMapper> { DocumentTextMapperImpl() }
        single<FinishingTextMapper> { FinishingTextMapperImpl() }
        single<SearchAddressMapper> { SearchAddressMapperImpl() }
        single<FeatureStateMapper> { FeatureStateMapperImpl() }
        single<CodeCountryMapper> { CodeCountryMapperImpl() }
        single<HistoryMapper> { HistoryMapperImpl() }
        // Bound to their interfaces, the types that the repositories look them up by.
        single<ReferrerMapper> { ReferrerMapperImpl() }

        // RepositoryDefinition branches 0 to 3 also build these four implementation classes. Here
        // they are bound as singles so that CardRepositoryImpl and ServiceRepositoryImpl can
        // resolve CardMapper, InvoiceTariffMapper and ServiceMapper by type.
        single<PartnerMapper> { PartnerMapperImpl() }
        single<CardMapper> { CardMapperImpl() }
        single<InvoiceTariffMapper> { InvoiceTariffMapperImpl() }
        single<ServiceMapper> { ServiceMapperImpl() }

        // Scoped mappers, built by the numbered bodies of MapperDefinition.
        scope<BalanceActivity> {
            // The number must select a branch whose class implements the declared interface.
            // MapperDefinition.invoke returns Any, so the compiler does not check that match; here
            // 10 yields InvoiceBalanceMapperImpl.
            scoped<InvoiceBalanceMapper>(definition = MapperDefinition(10).definition())
        }
        scope<MnpActivity> {
            // Branch 11 yields MnpMapperImpl, which RepositoryDefinition branch 25 passes to
            // MnpRepositoryImpl. In this module, MnpMapper is bound only inside this scope.
            scoped<MnpMapper>(definition = MapperDefinition(11).definition())
        }
        scope<SelectSupportActivity> {
            // Branches 12 to 15 supply the four mappers of this scope, and each is created once
            // per SelectSupportActivity scope.
            scoped<AccountCheckMapper>(definition = MapperDefinition(12).definition())
            scoped<AccountConfirmMapper>(definition = MapperDefinition(13).definition())
            scoped<CategoryMapper>(definition = MapperDefinition(14).definition())
            scoped<MessageChatMapper>(definition = MapperDefinition(15).definition())
        }
        scope<ReferrerActivity> {
            scoped<ReferrerTransactionsMapper>(definition = MapperDefinition(16).definition())
            // This is the same interface as in the BalanceActivity scope, built through branch 18
            // instead of 10; both branches create InvoiceBalanceMapperImpl. The two declarations
            // sit in different scope blocks, so they do not clash.
            scoped<InvoiceBalanceMapper>(definition = MapperDefinition(18).definition())
        }
    }
}
