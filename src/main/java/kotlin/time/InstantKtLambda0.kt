/*
 * Fills Koin modules and provides small character and collection helpers, all behind one Function1
 * whose branch is picked by classId. Branches 0 to 14 test or convert a single argument. Branches
 * 15 to 25 cast the argument to a Module and write definitions into it. Branches 26 and 27 build a
 * FieldOutModel and test its text, and branch 28 and every other id return Unit. The module
 * branches share one shape: unqualified or named root singletons come first, then per-activity
 * scoped or factory definitions keyed by a TypeQualifier, which is then added to module.scopes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.time

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowKtOutline0
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.ScopeDSL
import retrofit2.Retrofit
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProvider
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProvider
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.ws.api.AccountApi
import ru.obmetra.idabonent.data.ws.api.BalanceApi
import ru.obmetra.idabonent.data.ws.api.CommonApi
import ru.obmetra.idabonent.data.ws.api.DaDataApi
import ru.obmetra.idabonent.data.ws.api.FaqApi
import ru.obmetra.idabonent.data.ws.api.MnpApi
import ru.obmetra.idabonent.data.ws.api.ReferrerApi
import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.api.SellerApi
import ru.obmetra.idabonent.data.ws.api.ServiceApi
import ru.obmetra.idabonent.data.ws.api.SessionApi
import ru.obmetra.idabonent.data.ws.api.SimApi
import ru.obmetra.idabonent.data.ws.api.SupportApi
import ru.obmetra.idabonent.data.ws.api.TrackerApi
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.chat.IChatSocket
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.di.ApiModuleLambda2
import ru.obmetra.idabonent.di.ClientModule
import ru.obmetra.idabonent.di.ClientModuleLambda4
import ru.obmetra.idabonent.di.MapperModuleLambda1
import ru.obmetra.idabonent.di.MapperModuleLambda6
import ru.obmetra.idabonent.di.RepositoryModule
import ru.obmetra.idabonent.di.ResourceModule
import ru.obmetra.idabonent.di.ResourceModuleLambda1
import ru.obmetra.idabonent.di.UseCaseModule
import ru.obmetra.idabonent.di.ViewModelModule
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider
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
import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.FaqRepository
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.repository.SalePointRepository
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.repository.TrackerRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldInModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.company.StepCompanyFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.StepDescriptionPhotoDocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.StepEmailOrPhoneFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment
import ru.obmetra.idabonent.presentation.feature.balance.activity.BalanceActivity
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragment
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.ReferrerProgramFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.SalePointActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity

/**
 * Several merged lambda bodies; [classId] selects which one [invoke] runs.
 */
class InstantKtLambda0(val classId: Int) : Function1<Any?, Any?> {

    /**
     * Casts the argument to a Module, so any other argument throws ClassCastException before
     * anything is written. It then writes 23 root singletons, one per mapper type, each
     * unqualified. After them come 8 scoped mappers spread over four activity scopes. Each
     * definition pairs a bound class with a lambda whose id chooses what it builds. Koin casts the
     * built object to the requested type only when it is resolved, so an id paired with the wrong
     * type fails at lookup, not here. A failure partway leaves earlier definitions in the module,
     * since nothing here undoes them.
     */
    private fun registerMapperModule(o: Any?): Any? {
        val module = o as Module
        val lambda = MapperModuleLambda1(0)
        // rootScopeQualifier is read again before every root definition, but it comes from the
        // registry companion each time, so all 23 root mappers are keyed under the same root scope
        // qualifier.
        val companion = ScopeRegistry
        val rootScopeQualifier = companion.rootScopeQualifier
        // One Kind.Singleton value serves every root definition in this method: each root mapper
        // is built at most once and then shared by every lookup that reaches the root scope.
        val kind = Kind.Singleton
        // No secondary types are given, so the definition is indexed only under its declared class
        // (CommissionMapper). A lookup through a supertype or interface it implements would need
        // that type added to this list.
        val list = emptyList<KClass<*>>()
        // The factory returned here is the handle the next steps take, so registration has to come
        // before the start-up check and the KoinDefinition pairing.
        val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, CommissionMapper::class, null, lambda, kind, list), module)
        // _createdAtStart belongs to the whole module. When it is true, this singleton is queued
        // so Koin builds it during start-up instead of on the first lookup. The check follows
        // every root singleton in every branch. Scoped and factory definitions skip it, so only
        // root singletons can be built eagerly.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory)
        }
        KoinDefinition(module, factory)
        // The lambda ids do not follow the order of the types (0, 6, 17, 19, 20, 21 and onwards).
        // Each id is tied to the body that builds its paired class. Moving a whole block keeps the
        // pair intact, but swapping two ids would bind a type to a body that builds something
        // else.
        val lambda1 = MapperModuleLambda1(6)
        val rootScopeQualifier1 = companion.rootScopeQualifier
        val list1 = emptyList<KClass<*>>()
        val factory1 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier1, CodeCountryMapper::class, null, lambda1, kind, list1), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory1)
        }
        KoinDefinition(module, factory1)
        val lambda2 = MapperModuleLambda1(17)
        val rootScopeQualifier2 = companion.rootScopeQualifier
        val list2 = emptyList<KClass<*>>()
        val factory2 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier2, HistoryMapper::class, null, lambda2, kind, list2), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory2)
        }
        KoinDefinition(module, factory2)
        val lambda3 = MapperModuleLambda1(19)
        val rootScopeQualifier3 = companion.rootScopeQualifier
        val list3 = emptyList<KClass<*>>()
        val factory3 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier3, DocumentTextMapper::class, null, lambda3, kind, list3), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory3)
        }
        KoinDefinition(module, factory3)
        val lambda4 = MapperModuleLambda1(20)
        val rootScopeQualifier4 = companion.rootScopeQualifier
        val list4 = emptyList<KClass<*>>()
        val factory4 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, FinishingTextMapper::class, null, lambda4, kind, list4), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory4)
        }
        KoinDefinition(module, factory4)
        val lambda5 = MapperModuleLambda1(21)
        val rootScopeQualifier5 = companion.rootScopeQualifier
        val list5 = emptyList<KClass<*>>()
        val factory5 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier5, FeatureStateMapper::class, null, lambda5, kind, list5), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory5)
        }
        KoinDefinition(module, factory5)
        val lambda6 = MapperModuleLambda1(22)
        val rootScopeQualifier6 = companion.rootScopeQualifier
        val list6 = emptyList<KClass<*>>()
        val factory6 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier6, ScanBarcodeTypeMapper::class, null, lambda6, kind, list6), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory6)
        }
        KoinDefinition(module, factory6)
        val lambda7 = MapperModuleLambda1(23)
        val rootScopeQualifier7 = companion.rootScopeQualifier
        val list7 = emptyList<KClass<*>>()
        val factory7 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier7, CompanyMapper::class, null, lambda7, kind, list7), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory7)
        }
        KoinDefinition(module, factory7)
        val lambda8 = MapperModuleLambda1(25)
        val rootScopeQualifier8 = companion.rootScopeQualifier
        val list8 = emptyList<KClass<*>>()
        val factory8 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier8, SearchAddressMapper::class, null, lambda8, kind, list8), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory8)
        }
        KoinDefinition(module, factory8)
        val lambda9 = MapperModuleLambda1(26)
        val rootScopeQualifier9 = companion.rootScopeQualifier
        val list9 = emptyList<KClass<*>>()
        val factory9 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier9, FilterDepartmentMapper::class, null, lambda9, kind, list9), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory9)
        }
        KoinDefinition(module, factory9)
        // Id 24 sits between 26 and 27. Position means nothing here; only the pairing of
        // FilterNameMapper with MapperModuleLambda1(24) matters.
        val lambda10 = MapperModuleLambda1(24)
        val rootScopeQualifier10 = companion.rootScopeQualifier
        val list10 = emptyList<KClass<*>>()
        val factory10 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier10, FilterNameMapper::class, null, lambda10, kind, list10), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory10)
        }
        KoinDefinition(module, factory10)
        val lambda11 = MapperModuleLambda1(27)
        val rootScopeQualifier11 = companion.rootScopeQualifier
        val list11 = emptyList<KClass<*>>()
        val factory11 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier11, FilterInnMapper::class, null, lambda11, kind, list11), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory11)
        }
        KoinDefinition(module, factory11)
        val lambda12 = MapperModuleLambda1(28)
        val rootScopeQualifier12 = companion.rootScopeQualifier
        val list12 = emptyList<KClass<*>>()
        val factory12 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier12, SelectCountryMapper::class, null, lambda12, kind, list12), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory12)
        }
        KoinDefinition(module, factory12)
        val lambda13 = MapperModuleLambda1(29)
        val rootScopeQualifier13 = companion.rootScopeQualifier
        val list13 = emptyList<KClass<*>>()
        val factory13 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier13, SelectOperatorMapper::class, null, lambda13, kind, list13), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory13)
        }
        KoinDefinition(module, factory13)
        // The next four mappers come from MapperModuleLambda6 ids 0 to 3, and then the code
        // returns to MapperModuleLambda1. An id only has meaning together with its class. For
        // example, MapperModuleLambda1(4) feeds SelectTariffMapper here, while
        // MapperModuleLambda6(4) feeds a scoped UserRepository in registerRepositoryModule.
        val lambda14 = MapperModuleLambda6(0)
        val rootScopeQualifier14 = companion.rootScopeQualifier
        val list14 = emptyList<KClass<*>>()
        val factory14 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier14, PartnerMapper::class, null, lambda14, kind, list14), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory14)
        }
        KoinDefinition(module, factory14)
        val lambda15 = MapperModuleLambda6(1)
        val rootScopeQualifier15 = companion.rootScopeQualifier
        val list15 = emptyList<KClass<*>>()
        val factory15 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier15, CardMapper::class, null, lambda15, kind, list15), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory15)
        }
        KoinDefinition(module, factory15)
        val lambda16 = MapperModuleLambda6(2)
        val rootScopeQualifier16 = companion.rootScopeQualifier
        val list16 = emptyList<KClass<*>>()
        val factory16 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier16, InvoiceTariffMapper::class, null, lambda16, kind, list16), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory16)
        }
        KoinDefinition(module, factory16)
        val lambda17 = MapperModuleLambda6(3)
        val rootScopeQualifier17 = companion.rootScopeQualifier
        val list17 = emptyList<KClass<*>>()
        val factory17 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier17, ServiceMapper::class, null, lambda17, kind, list17), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory17)
        }
        KoinDefinition(module, factory17)
        // MapperModuleLambda1 resumes with ids 4, 5 and 7 to 9 for the last five root mappers.
        // Together with the ids above, every id from 0 to 29 is used in this method except 1, 2
        // and 3.
        val lambda18 = MapperModuleLambda1(4)
        val rootScopeQualifier18 = companion.rootScopeQualifier
        val list18 = emptyList<KClass<*>>()
        val factory18 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier18, SelectTariffMapper::class, null, lambda18, kind, list18), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory18)
        }
        KoinDefinition(module, factory18)
        val lambda19 = MapperModuleLambda1(5)
        val rootScopeQualifier19 = companion.rootScopeQualifier
        val list19 = emptyList<KClass<*>>()
        val factory19 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier19, SessionMapper::class, null, lambda19, kind, list19), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory19)
        }
        KoinDefinition(module, factory19)
        val lambda20 = MapperModuleLambda1(7)
        val rootScopeQualifier20 = companion.rootScopeQualifier
        val list20 = emptyList<KClass<*>>()
        // ScopeSessionMapper and SessionMapper are separate classes, so their keys differ even
        // though both are unqualified root singletons.
        val factory20 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier20, ScopeSessionMapper::class, null, lambda20, kind, list20), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory20)
        }
        KoinDefinition(module, factory20)
        val lambda21 = MapperModuleLambda1(8)
        val rootScopeQualifier21 = companion.rootScopeQualifier
        val list21 = emptyList<KClass<*>>()
        val factory21 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier21, SelectRegionMapper::class, null, lambda21, kind, list21), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory21)
        }
        KoinDefinition(module, factory21)
        val lambda22 = MapperModuleLambda1(9)
        val rootScopeQualifier22 = companion.rootScopeQualifier
        val list22 = emptyList<KClass<*>>()
        val factory22 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier22, ReferrerMapper::class, null, lambda22, kind, list22), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory22)
        }
        KoinDefinition(module, factory22)
        val lambda23 = MapperModuleLambda1(10)
        // From here on, each mapper is Kind.Scoped under a TypeQualifier built from an activity
        // class. The scope qualifier is part of the lookup key, so this InvoiceBalanceMapper is
        // found only through a scope created for BalanceActivity, not through the root scope.
        val qualifier = TypeQualifier(BalanceActivity::class)
        val definition = BeanDefinition(qualifier, InvoiceBalanceMapper::class, null, lambda23, Kind.Scoped, emptyList())
        // ScopeDSL is built only to reach the module. Its module is the same Module passed in, so
        // the index write below goes into that module.
        val scopeDSL = ScopeDSL(qualifier, module)
        // ScopedInstanceFactory keeps one instance per scope instance. Two open BalanceActivity
        // scopes each get their own mapper, and closing a scope drops its cached instance.
        val factory23 = ScopedInstanceFactory(definition)
        // indexPrimaryType files the factory under a key built from the bound class, the qualifier
        // (none here) and the scope qualifier. No start-up check follows, because a scoped
        // instance can only be built once a matching scope exists.
        scopeDSL.module.indexPrimaryType(factory23)
        KoinDefinition(scopeDSL.module, factory23)
        // Declares the scope on the module. module.scopes is a set, so adding the same
        // TypeQualifier to one module again leaves a single entry.
        module.scopes.add(qualifier)
        val lambda24 = MapperModuleLambda1(11)
        // MnpActivity gets a single scoped mapper, written the same way as the BalanceActivity
        // one.
        val qualifier1 = TypeQualifier(MnpActivity::class)
        val definition1 = BeanDefinition(qualifier1, MnpMapper::class, null, lambda24, Kind.Scoped, emptyList())
        val scopeDSL1 = ScopeDSL(qualifier1, module)
        val factory24 = ScopedInstanceFactory(definition1)
        scopeDSL1.module.indexPrimaryType(factory24)
        KoinDefinition(scopeDSL1.module, factory24)
        module.scopes.add(qualifier1)
        val lambda25 = MapperModuleLambda1(12)
        // The SelectSupportActivity scope takes four mappers. A new ScopeDSL is made for each, but
        // all use qualifier2, so the four land in one scope. The scope is added to module.scopes
        // once, after all four are indexed. Indexing does not read that set, so the add could
        // equally come first.
        val qualifier2 = TypeQualifier(SelectSupportActivity::class)
        val definition2 = BeanDefinition(qualifier2, AccountCheckMapper::class, null, lambda25, Kind.Scoped, emptyList())
        val scopeDSL2 = ScopeDSL(qualifier2, module)
        val factory25 = ScopedInstanceFactory(definition2)
        scopeDSL2.module.indexPrimaryType(factory25)
        KoinDefinition(scopeDSL2.module, factory25)
        // AccountConfirmMapper and the two mappers after it reuse qualifier2 directly as the
        // BeanDefinition scope. This keeps their keys equal in scope to AccountCheckMapper's.
        val lambda26 = MapperModuleLambda1(13)
        val definition3 = BeanDefinition(qualifier2, AccountConfirmMapper::class, null, lambda26, Kind.Scoped, emptyList())
        val scopeDSL3 = ScopeDSL(qualifier2, module)
        val factory26 = ScopedInstanceFactory(definition3)
        scopeDSL3.module.indexPrimaryType(factory26)
        KoinDefinition(scopeDSL3.module, factory26)
        val lambda27 = MapperModuleLambda1(14)
        val definition4 = BeanDefinition(qualifier2, CategoryMapper::class, null, lambda27, Kind.Scoped, emptyList())
        val scopeDSL4 = ScopeDSL(qualifier2, module)
        val factory27 = ScopedInstanceFactory(definition4)
        scopeDSL4.module.indexPrimaryType(factory27)
        KoinDefinition(scopeDSL4.module, factory27)
        val lambda28 = MapperModuleLambda1(15)
        val definition5 = BeanDefinition(qualifier2, MessageChatMapper::class, null, lambda28, Kind.Scoped, emptyList())
        val scopeDSL5 = ScopeDSL(qualifier2, module)
        val factory28 = ScopedInstanceFactory(definition5)
        scopeDSL5.module.indexPrimaryType(factory28)
        KoinDefinition(scopeDSL5.module, factory28)
        module.scopes.add(qualifier2)
        val lambda29 = MapperModuleLambda1(16)
        // The ReferrerActivity scope takes two mappers, and its scope is declared after both are
        // indexed.
        val qualifier3 = TypeQualifier(ReferrerActivity::class)
        val definition6 = BeanDefinition(qualifier3, ReferrerTransactionsMapper::class, null, lambda29, Kind.Scoped, emptyList())
        val scopeDSL6 = ScopeDSL(qualifier3, module)
        val factory29 = ScopedInstanceFactory(definition6)
        scopeDSL6.module.indexPrimaryType(factory29)
        KoinDefinition(scopeDSL6.module, factory29)
        val lambda30 = MapperModuleLambda1(18)
        // InvoiceBalanceMapper is bound a second time, with id 18 instead of 10. The two keys
        // differ only in scope qualifier (BalanceActivity versus ReferrerActivity), so both
        // coexist. A lookup gets the definition of the scope it is made from, and the two may be
        // built by different bodies.
        val definition7 = BeanDefinition(qualifier3, InvoiceBalanceMapper::class, null, lambda30, Kind.Scoped, emptyList())
        val scopeDSL7 = ScopeDSL(qualifier3, module)
        val factory30 = ScopedInstanceFactory(definition7)
        scopeDSL7.module.indexPrimaryType(factory30)
        KoinDefinition(scopeDSL7.module, factory30)
        module.scopes.add(qualifier3)
        // Unit is the only result; every effect is a write into the passed Module.
        return Unit
    }

    /**
     * Follows the same pattern for repositories and sockets. It writes 9 root singletons, then 12
     * activity scopes that hold 23 scoped definitions and one factory definition. The cast on the
     * argument throws before anything is written. A failure later leaves the module partly filled,
     * because nothing here undoes earlier writes.
     */
    private fun registerRepositoryModule(o: Any?): Any? {
        val module = o as Module
        val module1 = RepositoryModule
        val lambda = MapperModuleLambda6(14)
        val companion = ScopeRegistry
        val rootScopeQualifier = companion.rootScopeQualifier
        val kind = Kind.Singleton
        val list = emptyList<KClass<*>>()
        val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, SessionRepository::class, null, lambda, kind, list), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory)
        }
        KoinDefinition(module, factory)
        // This root UserRepository is one of three UserRepository definitions in this method. The
        // other two are scoped under SelectSupportActivity and SimSellerActivity, each with its
        // own lambda.
        val lambda1 = MapperModuleLambda6(6)
        val rootScopeQualifier1 = companion.rootScopeQualifier
        val list1 = emptyList<KClass<*>>()
        val factory1 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier1, UserRepository::class, null, lambda1, kind, list1), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory1)
        }
        KoinDefinition(module, factory1)
        val lambda2 = MapperModuleLambda6(18)
        val rootScopeQualifier2 = companion.rootScopeQualifier
        val list2 = emptyList<KClass<*>>()
        val factory2 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier2, TrackerRepository::class, null, lambda2, kind, list2), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory2)
        }
        KoinDefinition(module, factory2)
        val lambda3 = MapperModuleLambda6(22)
        val rootScopeQualifier3 = companion.rootScopeQualifier
        val list3 = emptyList<KClass<*>>()
        val factory3 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier3, CommonRepository::class, null, lambda3, kind, list3), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory3)
        }
        KoinDefinition(module, factory3)
        val lambda4 = MapperModuleLambda6(23)
        val rootScopeQualifier4 = companion.rootScopeQualifier
        val list4 = emptyList<KClass<*>>()
        val factory4 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, SearchAddressRepository::class, null, lambda4, kind, list4), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory4)
        }
        KoinDefinition(module, factory4)
        // CardRepository is bound twice at root, told apart only by CARD_QUALIFIER and
        // SERVICE_QUALIFIER. A root lookup must name one of them, because an unqualified request
        // matches neither key. Unqualified CardRepository definitions exist only inside the
        // EsimActivity, IdentificationActivity and SellerOfRepresenterIdentificationActivity
        // scopes.
        val qualifier = RepositoryModule.CARD_QUALIFIER
        val lambda5 = MapperModuleLambda6(24)
        val rootScopeQualifier5 = companion.rootScopeQualifier
        val list5 = emptyList<KClass<*>>()
        val factory5 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier5, CardRepository::class, qualifier, lambda5, kind, list5), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory5)
        }
        KoinDefinition(module, factory5)
        // SERVICE_QUALIFIER is read from RepositoryModule. Changing its value changes the key, so
        // every lookup that names it has to use the same constant.
        val qualifier1 = RepositoryModule.SERVICE_QUALIFIER
        val lambda6 = MapperModuleLambda6(26)
        val rootScopeQualifier6 = companion.rootScopeQualifier
        val list6 = emptyList<KClass<*>>()
        val factory6 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier6, CardRepository::class, qualifier1, lambda6, kind, list6), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory6)
        }
        KoinDefinition(module, factory6)
        val lambda7 = MapperModuleLambda6(27)
        val rootScopeQualifier7 = companion.rootScopeQualifier
        val list7 = emptyList<KClass<*>>()
        val factory7 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier7, SocketProvider::class, null, lambda7, kind, list7), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory7)
        }
        KoinDefinition(module, factory7)
        val lambda8 = MapperModuleLambda6(28)
        val rootScopeQualifier8 = companion.rootScopeQualifier
        val list8 = emptyList<KClass<*>>()
        val factory8 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier8, ReferrerRepository::class, null, lambda8, kind, list8), module)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(factory8)
        }
        KoinDefinition(module, factory8)
        // Scoped definitions here take their scope from scopeDSL.scopeQualifier. That is the
        // TypeQualifier just passed to ScopeDSL, so the keys match the style in
        // registerMapperModule, which passes the qualifier directly.
        val qualifier2 = TypeQualifier(BalanceActivity::class)
        val scopeDSL = ScopeDSL(qualifier2, module)
        val lambda9 = MapperModuleLambda6(29)
        // kind1 (Kind.Scoped) is reused for every scoped definition below. The one exception is
        // IChatSocket, which uses kind2.
        val kind1 = Kind.Scoped
        val definition = BeanDefinition(scopeDSL.scopeQualifier, BalanceRepository::class, null, lambda9, kind1, emptyList())
        val factory9 = ScopedInstanceFactory(definition)
        scopeDSL.module.indexPrimaryType(factory9)
        KoinDefinition(scopeDSL.module, factory9)
        // BalanceActivity is also declared as a scope by registerMapperModule and by branch 17.
        // The scopes set holds one entry per qualifier within a module, so repeats within one
        // module do no harm.
        module.scopes.add(qualifier2)
        val qualifier3 = TypeQualifier(MnpActivity::class)
        val scopeDSL1 = ScopeDSL(qualifier3, module)
        val lambda10 = MapperModuleLambda6(25)
        val definition1 = BeanDefinition(scopeDSL1.scopeQualifier, MnpRepository::class, null, lambda10, kind1, emptyList())
        val factory10 = ScopedInstanceFactory(definition1)
        scopeDSL1.module.indexPrimaryType(factory10)
        KoinDefinition(scopeDSL1.module, factory10)
        module.scopes.add(qualifier3)
        // IStepSocket is bound once in each of seven activity scopes: SimActivity,
        // SimSellerActivity, EsimActivity, KeyActivity, NetworkActivity, IdentificationActivity
        // and SellerOfRepresenterIdentificationActivity. Each binding has its own lambda, and no
        // branch here binds it at root.
        val qualifier4 = TypeQualifier(SimActivity::class)
        val scopeDSL2 = ScopeDSL(qualifier4, module)
        // ResourceModuleLambda1 ids 1 to 7 build the definitions for SimActivity,
        // SelectSupportActivity and the first SimSellerActivity entry. Ids 0 and 8 to 11 of the
        // same class feed TextResource in branch 23, so only the id decides what each instance
        // builds.
        val lambda11 = ResourceModuleLambda1(1)
        val definition2 = BeanDefinition(scopeDSL2.scopeQualifier, IStepSocket::class, null, lambda11, kind1, emptyList())
        val factory11 = ScopedInstanceFactory(definition2)
        scopeDSL2.module.indexPrimaryType(factory11)
        KoinDefinition(scopeDSL2.module, factory11)
        module.scopes.add(qualifier4)
        // The SelectSupportActivity scope is the largest here. It takes one factory and four
        // scoped definitions, and it is declared after all five are written.
        val qualifier5 = TypeQualifier(SelectSupportActivity::class)
        val scopeDSL3 = ScopeDSL(qualifier5, module)
        val lambda12 = ResourceModuleLambda1(2)
        val module2 = scopeDSL3.module
        // IChatSocket is Kind.Factory, unlike its scoped siblings. Each lookup from a
        // SelectSupportActivity scope builds a new socket and none is cached. For that reason it
        // goes through registerFactory rather than ScopedInstanceFactory.
        val kind2 = Kind.Factory
        val list12 = emptyList<KClass<*>>()
        // The factory is written into module2, which is scopeDSL3.module and so the Module passed
        // in. It is keyed under the SelectSupportActivity scope qualifier, so a lookup outside
        // that scope does not find it.
        val factory12 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, IChatSocket::class, null, lambda12, kind2, list12), module2)
        KoinDefinition(module2, factory12)
        val lambda13 = ResourceModuleLambda1(3)
        val definition3 = BeanDefinition(scopeDSL3.scopeQualifier, AccountRepository::class, null, lambda13, kind1, emptyList())
        val factory13 = ScopedInstanceFactory(definition3)
        scopeDSL3.module.indexPrimaryType(factory13)
        KoinDefinition(scopeDSL3.module, factory13)
        val lambda14 = ResourceModuleLambda1(4)
        val definition4 = BeanDefinition(scopeDSL3.scopeQualifier, SupportRepository::class, null, lambda14, kind1, emptyList())
        val factory14 = ScopedInstanceFactory(definition4)
        scopeDSL3.module.indexPrimaryType(factory14)
        KoinDefinition(scopeDSL3.module, factory14)
        val lambda15 = ResourceModuleLambda1(5)
        val definition5 = BeanDefinition(scopeDSL3.scopeQualifier, FaqRepository::class, null, lambda15, kind1, emptyList())
        val factory15 = ScopedInstanceFactory(definition5)
        scopeDSL3.module.indexPrimaryType(factory15)
        KoinDefinition(scopeDSL3.module, factory15)
        val lambda16 = ResourceModuleLambda1(6)
        // Inside a SelectSupportActivity scope, this UserRepository is found before the root
        // singleton, because a scope checks its own keys before falling back to the root. A lookup
        // from any other scope still gets the root one.
        val definition6 = BeanDefinition(scopeDSL3.scopeQualifier, UserRepository::class, null, lambda16, kind1, emptyList())
        val factory16 = ScopedInstanceFactory(definition6)
        scopeDSL3.module.indexPrimaryType(factory16)
        KoinDefinition(scopeDSL3.module, factory16)
        module.scopes.add(qualifier5)
        // SimSellerActivity pairs its IStepSocket with a scoped UserRepository built by
        // MapperModuleLambda6(4), unlike the other step-socket scopes.
        val qualifier6 = TypeQualifier(SimSellerActivity::class)
        val scopeDSL4 = ScopeDSL(qualifier6, module)
        val lambda17 = ResourceModuleLambda1(7)
        val definition7 = BeanDefinition(scopeDSL4.scopeQualifier, IStepSocket::class, null, lambda17, kind1, emptyList())
        val factory17 = ScopedInstanceFactory(definition7)
        scopeDSL4.module.indexPrimaryType(factory17)
        KoinDefinition(scopeDSL4.module, factory17)
        val lambda18 = MapperModuleLambda6(4)
        val definition8 = BeanDefinition(scopeDSL4.scopeQualifier, UserRepository::class, null, lambda18, kind1, emptyList())
        val factory18 = ScopedInstanceFactory(definition8)
        scopeDSL4.module.indexPrimaryType(factory18)
        KoinDefinition(scopeDSL4.module, factory18)
        module.scopes.add(qualifier6)
        // EsimActivity pairs IStepSocket with an unqualified scoped CardRepository. A lookup from
        // this scope therefore resolves CardRepository without naming either root qualifier.
        val qualifier7 = TypeQualifier(EsimActivity::class)
        val scopeDSL5 = ScopeDSL(qualifier7, module)
        val lambda19 = MapperModuleLambda6(5)
        val definition9 = BeanDefinition(scopeDSL5.scopeQualifier, IStepSocket::class, null, lambda19, kind1, emptyList())
        val factory19 = ScopedInstanceFactory(definition9)
        scopeDSL5.module.indexPrimaryType(factory19)
        KoinDefinition(scopeDSL5.module, factory19)
        val lambda20 = MapperModuleLambda6(7)
        val definition10 = BeanDefinition(scopeDSL5.scopeQualifier, CardRepository::class, null, lambda20, kind1, emptyList())
        val factory20 = ScopedInstanceFactory(definition10)
        scopeDSL5.module.indexPrimaryType(factory20)
        KoinDefinition(scopeDSL5.module, factory20)
        module.scopes.add(qualifier7)
        // KeyActivity pairs IStepSocket with ServiceRepository.
        val qualifier8 = TypeQualifier(KeyActivity::class)
        val scopeDSL6 = ScopeDSL(qualifier8, module)
        val lambda21 = MapperModuleLambda6(8)
        val definition11 = BeanDefinition(scopeDSL6.scopeQualifier, IStepSocket::class, null, lambda21, kind1, emptyList())
        val factory21 = ScopedInstanceFactory(definition11)
        scopeDSL6.module.indexPrimaryType(factory21)
        KoinDefinition(scopeDSL6.module, factory21)
        val lambda22 = MapperModuleLambda6(9)
        // ServiceRepository is bound only in scopes, never at root: KeyActivity, NetworkActivity,
        // IdentificationActivity and SellerOfRepresenterIdentificationActivity. Each of the four
        // uses its own lambda id.
        val definition12 = BeanDefinition(scopeDSL6.scopeQualifier, ServiceRepository::class, null, lambda22, kind1, emptyList())
        val factory22 = ScopedInstanceFactory(definition12)
        scopeDSL6.module.indexPrimaryType(factory22)
        KoinDefinition(scopeDSL6.module, factory22)
        module.scopes.add(qualifier8)
        val qualifier9 = TypeQualifier(NetworkActivity::class)
        val scopeDSL7 = ScopeDSL(qualifier9, module)
        val lambda23 = MapperModuleLambda6(10)
        val definition13 = BeanDefinition(scopeDSL7.scopeQualifier, IStepSocket::class, null, lambda23, kind1, emptyList())
        val factory23 = ScopedInstanceFactory(definition13)
        scopeDSL7.module.indexPrimaryType(factory23)
        KoinDefinition(scopeDSL7.module, factory23)
        val lambda24 = MapperModuleLambda6(11)
        val definition14 = BeanDefinition(scopeDSL7.scopeQualifier, ServiceRepository::class, null, lambda24, kind1, emptyList())
        val factory24 = ScopedInstanceFactory(definition14)
        scopeDSL7.module.indexPrimaryType(factory24)
        KoinDefinition(scopeDSL7.module, factory24)
        module.scopes.add(qualifier9)
        // IdentificationActivity and SellerOfRepresenterIdentificationActivity each get the same
        // three types: IStepSocket, CardRepository and ServiceRepository. They use different ids,
        // 12, 13 and 15 for the first and 16, 17 and 19 for the second. Ids 14 and 18 go to the
        // root SessionRepository and TrackerRepository.
        val qualifier10 = TypeQualifier(IdentificationActivity::class)
        val scopeDSL8 = ScopeDSL(qualifier10, module)
        val lambda25 = MapperModuleLambda6(12)
        val definition15 = BeanDefinition(scopeDSL8.scopeQualifier, IStepSocket::class, null, lambda25, kind1, emptyList())
        val factory25 = ScopedInstanceFactory(definition15)
        scopeDSL8.module.indexPrimaryType(factory25)
        KoinDefinition(scopeDSL8.module, factory25)
        val lambda26 = MapperModuleLambda6(13)
        val definition16 = BeanDefinition(scopeDSL8.scopeQualifier, CardRepository::class, null, lambda26, kind1, emptyList())
        val factory26 = ScopedInstanceFactory(definition16)
        scopeDSL8.module.indexPrimaryType(factory26)
        KoinDefinition(scopeDSL8.module, factory26)
        val lambda27 = MapperModuleLambda6(15)
        val definition17 = BeanDefinition(scopeDSL8.scopeQualifier, ServiceRepository::class, null, lambda27, kind1, emptyList())
        val factory27 = ScopedInstanceFactory(definition17)
        scopeDSL8.module.indexPrimaryType(factory27)
        KoinDefinition(scopeDSL8.module, factory27)
        module.scopes.add(qualifier10)
        val qualifier11 = TypeQualifier(SellerOfRepresenterIdentificationActivity::class)
        val scopeDSL9 = ScopeDSL(qualifier11, module)
        val lambda28 = MapperModuleLambda6(16)
        val definition18 = BeanDefinition(scopeDSL9.scopeQualifier, IStepSocket::class, null, lambda28, kind1, emptyList())
        val factory28 = ScopedInstanceFactory(definition18)
        scopeDSL9.module.indexPrimaryType(factory28)
        KoinDefinition(scopeDSL9.module, factory28)
        val lambda29 = MapperModuleLambda6(17)
        val definition19 = BeanDefinition(scopeDSL9.scopeQualifier, CardRepository::class, null, lambda29, kind1, emptyList())
        val factory29 = ScopedInstanceFactory(definition19)
        scopeDSL9.module.indexPrimaryType(factory29)
        KoinDefinition(scopeDSL9.module, factory29)
        val lambda30 = MapperModuleLambda6(19)
        val definition20 = BeanDefinition(scopeDSL9.scopeQualifier, ServiceRepository::class, null, lambda30, kind1, emptyList())
        val factory30 = ScopedInstanceFactory(definition20)
        scopeDSL9.module.indexPrimaryType(factory30)
        KoinDefinition(scopeDSL9.module, factory30)
        module.scopes.add(qualifier11)
        // SalePointActivity gets a single scoped SalePointRepository.
        val qualifier12 = TypeQualifier(SalePointActivity::class)
        val scopeDSL10 = ScopeDSL(qualifier12, module)
        val lambda31 = MapperModuleLambda6(20)
        val definition21 = BeanDefinition(scopeDSL10.scopeQualifier, SalePointRepository::class, null, lambda31, kind1, emptyList())
        val factory31 = ScopedInstanceFactory(definition21)
        scopeDSL10.module.indexPrimaryType(factory31)
        KoinDefinition(scopeDSL10.module, factory31)
        module.scopes.add(qualifier12)
        // BalanceRepository is bound a second time, here under ReferrerActivity with id 21,
        // alongside the BalanceActivity one with id 29. Their keys differ only by scope qualifier,
        // so both coexist.
        val qualifier13 = TypeQualifier(ReferrerActivity::class)
        val scopeDSL11 = ScopeDSL(qualifier13, module)
        val lambda32 = MapperModuleLambda6(21)
        val definition22 = BeanDefinition(scopeDSL11.scopeQualifier, BalanceRepository::class, null, lambda32, kind1, emptyList())
        val factory32 = ScopedInstanceFactory(definition22)
        scopeDSL11.module.indexPrimaryType(factory32)
        KoinDefinition(scopeDSL11.module, factory32)
        module.scopes.add(qualifier13)
        return Unit
    }

    /**
     * Dispatches on classId with one when expression. Branches 0 to 14, 26 and 27 produce a value,
     * while the module branches exit through explicit returns of Unit. Each branch casts its
     * argument first, so a wrong type throws ClassCastException. Only branches 3 and 5 accept
     * null.
     */
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            // True only for the hyphen-minus character. Any other Char, such as an en dash, gives
            // false, and a non-Char argument throws. Branch 10 repeats the same test.
            0 -> (o as Char) == '-'
            // Returns a new iterator on each call. For a sequence that can be iterated only once,
            // asking again on the same sequence throws IllegalStateException.
            1 -> (o as Sequence<*>).iterator()
            // Iterator over any Iterable, such as a List or Set. An empty collection gives an
            // iterator whose hasNext is false at once.
            2 -> (o as Iterable<*>).iterator()
            // Identity: returns the argument unchanged, null included, without a cast.
            3 -> o
            // Unwraps an IndexedValue and drops the index, so IndexedValue(3, 'x') gives 'x'. The
            // value may itself be null.
            4 -> (o as IndexedValue<*>).value
            // Null test without a cast, so every argument is accepted. Null gives true and
            // anything else gives false.
            5 -> o == null
            // A cast only, with no conversion. A CharSequence that is not a String, such as a
            // StringBuilder, throws here, whereas branches 7 to 9 convert it.
            6 -> o as String
            // Branches 7, 8 and 9 are identical. Each turns any CharSequence into a String, so
            // StringBuilder("ab") gives "ab", and a String comes back as itself.
            7 -> (o as CharSequence).toString()
            8 -> (o as CharSequence).toString()
            9 -> (o as CharSequence).toString()
            10 -> (o as Char) == '-'
            // Matches 'T' and 't' and nothing else. For example, 'x' and ' ' give false.
            11 -> {
                val charValue = o as Char
                charValue == 'T' || charValue == 't'
            }
            // Branches 12 and 13 both test for a colon.
            12 -> (o as Char) == ':'
            13 -> (o as Char) == ':'
            // An ASCII digit test. ':' is the character right after '9', so the half-open range
            // from '0' to ':' covers exactly '0' to '9'. '5' gives true, while '/' (just below
            // '0') and ':' give false. Digits from other scripts also give false.
            14 -> {
                val charValue = o as Char
                '0' <= charValue && charValue < ':'
            }
            // Writes six root singletons: the tracker AnalyticsManager, ReferrerUrlProvider,
            // AndroidIdProvider and three AppIdProvider definitions. The lambda variable is
            // reassigned between definitions. Each BeanDefinition receives the object the variable
            // holds at that moment, so later reassignments do not change earlier definitions.
            15 -> {
                val module = o as Module
                var lambda = ApiModuleLambda2(5)
                val companion = ScopeRegistry
                val rootScopeQualifier = companion.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, AnalyticsManager::class, null, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                lambda = ApiModuleLambda2(6)
                val rootScopeQualifier1 = companion.rootScopeQualifier
                var list1 = emptyList<KClass<*>>()
                val factory1 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier1, ReferrerUrlProvider::class, null, lambda, kind, list1), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory1)
                }
                KoinDefinition(module, factory1)
                lambda = ApiModuleLambda2(7)
                val rootScopeQualifier2 = companion.rootScopeQualifier
                val list2 = emptyList<KClass<*>>()
                val factory2 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier2, AndroidIdProvider::class, null, lambda, kind, list2), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory2)
                }
                KoinDefinition(module, factory2)
                // The three AppIdProvider definitions share a type and scope and differ only by
                // their named string qualifier. Each must be requested with its exact name. A
                // misspelled name matches none of them, and so does an unqualified request.
                val qualifier = named("Adjust")
                lambda = ApiModuleLambda2(8)
                val rootScopeQualifier3 = companion.rootScopeQualifier
                val list3 = emptyList<KClass<*>>()
                val factory3 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier3, AppIdProvider::class, qualifier, lambda, kind, list3), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory3)
                }
                KoinDefinition(module, factory3)
                val qualifier1 = named("Yandex")
                lambda = ApiModuleLambda2(9)
                // rootScopeQualifier4 and list4 are reused for the next definition. Both are
                // assigned again before that use, so the last AppIdProvider also gets the root
                // qualifier and an empty list.
                var rootScopeQualifier4 = companion.rootScopeQualifier
                var list4 = emptyList<KClass<*>>()
                val factory4 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, AppIdProvider::class, qualifier1, lambda, kind, list4), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory4)
                }
                KoinDefinition(module, factory4)
                val qualifier2 = named("DevToDev")
                lambda = ApiModuleLambda2(10)
                rootScopeQualifier4 = companion.rootScopeQualifier
                list4 = emptyList<KClass<*>>()
                val factory5 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, AppIdProvider::class, qualifier2, lambda, kind, list4), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory5)
                }
                KoinDefinition(module, factory5)
                return Unit
            }
            16 -> {
                val module = o as Module
                var lambda = ApiModuleLambda2(11)
                val companion = ScopeRegistry
                val rootScopeQualifier = companion.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                // This AnalyticsManager is the one in the ru.obmetra.idabonent.data.analytics
                // package, a different class from the tracker AnalyticsManager in branch 15. The
                // two root singletons therefore do not share a key.
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, ru.obmetra.idabonent.data.analytics.AnalyticsManager::class, null, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                return Unit
            }
            // Writes 8 unqualified root API singletons, using ids 0 and 12 to 18. Scoped APIs
            // follow, spread over six activity scopes. Id 11 is not used here because branch 16
            // takes it.
            17 -> {
                val module = o as Module
                var lambda = ApiModuleLambda2(0)
                val companion = ScopeRegistry
                val rootScopeQualifier = companion.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, SessionApi::class, null, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                lambda = ApiModuleLambda2(12)
                val rootScopeQualifier1 = companion.rootScopeQualifier
                val list1 = emptyList<KClass<*>>()
                val factory1 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier1, TrackerApi::class, null, lambda, kind, list1), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory1)
                }
                KoinDefinition(module, factory1)
                lambda = ApiModuleLambda2(13)
                val rootScopeQualifier2 = companion.rootScopeQualifier
                val list2 = emptyList<KClass<*>>()
                val factory2 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier2, CommonApi::class, null, lambda, kind, list2), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory2)
                }
                KoinDefinition(module, factory2)
                lambda = ApiModuleLambda2(14)
                val rootScopeQualifier3 = companion.rootScopeQualifier
                val list3 = emptyList<KClass<*>>()
                val factory3 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier3, RepresenterApi::class, null, lambda, kind, list3), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory3)
                }
                KoinDefinition(module, factory3)
                lambda = ApiModuleLambda2(15)
                val rootScopeQualifier4 = companion.rootScopeQualifier
                val list4 = emptyList<KClass<*>>()
                val factory4 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, DaDataApi::class, null, lambda, kind, list4), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory4)
                }
                KoinDefinition(module, factory4)
                lambda = ApiModuleLambda2(16)
                val rootScopeQualifier5 = companion.rootScopeQualifier
                val list5 = emptyList<KClass<*>>()
                val factory5 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier5, SimApi::class, null, lambda, kind, list5), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory5)
                }
                KoinDefinition(module, factory5)
                lambda = ApiModuleLambda2(17)
                val rootScopeQualifier6 = companion.rootScopeQualifier
                val list6 = emptyList<KClass<*>>()
                val factory6 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier6, ServiceApi::class, null, lambda, kind, list6), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory6)
                }
                KoinDefinition(module, factory6)
                lambda = ApiModuleLambda2(18)
                val rootScopeQualifier7 = companion.rootScopeQualifier
                var list7 = emptyList<KClass<*>>()
                val factory7 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier7, ReferrerApi::class, null, lambda, kind, list7), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory7)
                }
                KoinDefinition(module, factory7)
                val lambda2 = ApiModuleLambda2(19)
                // From here on, each API is Kind.Scoped. BalanceApi is bound under BalanceActivity
                // here and again under ReferrerActivity with id 27. The keys differ by scope, so
                // the two never clash.
                val qualifier = TypeQualifier(BalanceActivity::class)
                val definition = BeanDefinition(qualifier, BalanceApi::class, null, lambda2, Kind.Scoped, emptyList())
                val scopeDSL = ScopeDSL(qualifier, module)
                val factory8 = ScopedInstanceFactory(definition)
                scopeDSL.module.indexPrimaryType(factory8)
                KoinDefinition(scopeDSL.module, factory8)
                module.scopes.add(qualifier)
                val lambda3 = ApiModuleLambda2(20)
                // SellerApi is bound only in the SimSellerActivity scope, so a lookup from any
                // other scope does not find it.
                val qualifier1 = TypeQualifier(SimSellerActivity::class)
                val definition1 = BeanDefinition(qualifier1, SellerApi::class, null, lambda3, Kind.Scoped, emptyList())
                val scopeDSL1 = ScopeDSL(qualifier1, module)
                val factory9 = ScopedInstanceFactory(definition1)
                scopeDSL1.module.indexPrimaryType(factory9)
                KoinDefinition(scopeDSL1.module, factory9)
                module.scopes.add(qualifier1)
                val lambda4 = ApiModuleLambda2(21)
                val qualifier2 = TypeQualifier(MnpActivity::class)
                val definition2 = BeanDefinition(qualifier2, MnpApi::class, null, lambda4, Kind.Scoped, emptyList())
                val scopeDSL2 = ScopeDSL(qualifier2, module)
                val factory10 = ScopedInstanceFactory(definition2)
                scopeDSL2.module.indexPrimaryType(factory10)
                KoinDefinition(scopeDSL2.module, factory10)
                module.scopes.add(qualifier2)
                val lambda5 = ApiModuleLambda2(22)
                // SelectSupportActivity takes four APIs. Each gets a new ScopeDSL over the same
                // qualifier3, and the scope is declared once after the fourth.
                val qualifier3 = TypeQualifier(SelectSupportActivity::class)
                val definition3 = BeanDefinition(qualifier3, AccountApi::class, null, lambda5, Kind.Scoped, emptyList())
                val scopeDSL3 = ScopeDSL(qualifier3, module)
                val factory11 = ScopedInstanceFactory(definition3)
                scopeDSL3.module.indexPrimaryType(factory11)
                KoinDefinition(scopeDSL3.module, factory11)
                val lambda6 = ApiModuleLambda2(23)
                val definition4 = BeanDefinition(qualifier3, SupportApi::class, null, lambda6, Kind.Scoped, emptyList())
                val scopeDSL4 = ScopeDSL(qualifier3, module)
                val factory12 = ScopedInstanceFactory(definition4)
                scopeDSL4.module.indexPrimaryType(factory12)
                KoinDefinition(scopeDSL4.module, factory12)
                val lambda7 = ApiModuleLambda2(24)
                val definition5 = BeanDefinition(qualifier3, FaqApi::class, null, lambda7, Kind.Scoped, emptyList())
                val scopeDSL5 = ScopeDSL(qualifier3, module)
                val factory13 = ScopedInstanceFactory(definition5)
                scopeDSL5.module.indexPrimaryType(factory13)
                KoinDefinition(scopeDSL5.module, factory13)
                val lambda8 = ApiModuleLambda2(25)
                // RepresenterApi now has three definitions: the root singleton, this one in the
                // SelectSupportActivity scope, and one in the SalePointActivity scope. A lookup
                // from either of those scopes gets that scope's own instance. A lookup from
                // elsewhere falls back to the root singleton.
                val definition6 = BeanDefinition(qualifier3, RepresenterApi::class, null, lambda8, Kind.Scoped, emptyList())
                val scopeDSL6 = ScopeDSL(qualifier3, module)
                val factory14 = ScopedInstanceFactory(definition6)
                scopeDSL6.module.indexPrimaryType(factory14)
                KoinDefinition(scopeDSL6.module, factory14)
                module.scopes.add(qualifier3)
                val lambda9 = ApiModuleLambda2(26)
                val qualifier4 = TypeQualifier(SalePointActivity::class)
                val definition7 = BeanDefinition(qualifier4, RepresenterApi::class, null, lambda9, Kind.Scoped, emptyList())
                val scopeDSL7 = ScopeDSL(qualifier4, module)
                val factory15 = ScopedInstanceFactory(definition7)
                scopeDSL7.module.indexPrimaryType(factory15)
                KoinDefinition(scopeDSL7.module, factory15)
                module.scopes.add(qualifier4)
                val lambda10 = ApiModuleLambda2(27)
                val qualifier5 = TypeQualifier(ReferrerActivity::class)
                val definition8 = BeanDefinition(qualifier5, BalanceApi::class, null, lambda10, Kind.Scoped, emptyList())
                val scopeDSL8 = ScopeDSL(qualifier5, module)
                val factory16 = ScopedInstanceFactory(definition8)
                scopeDSL8.module.indexPrimaryType(factory16)
                KoinDefinition(scopeDSL8.module, factory16)
                module.scopes.add(qualifier5)
                return Unit
            }
            // Binds one unqualified root Retrofit singleton built by ApiModuleLambda2(28).
            18 -> {
                val module = o as Module
                val module1 = ClientModule
                val lambda = ApiModuleLambda2(28)
                // Reads rootScopeQualifier directly rather than through a local companion, and
                // gets the same value the other branches use.
                val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, Retrofit::class, null, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                return Unit
            }
            // Writes two root Retrofit singletons that differ only by qualifier. The unqualified
            // one has the same type, qualifier and scope as the one in branch 18, so loading both
            // branches into one module puts two definitions on one key. The one under
            // ClientModule.DADATA_QUALIFIER is found only when that qualifier is named.
            19 -> {
                val module = o as Module
                val module1 = ClientModule
                val lambda = ApiModuleLambda2(29)
                val companion = ScopeRegistry
                val rootScopeQualifier = companion.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, Retrofit::class, null, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                val qualifier = ClientModule.DADATA_QUALIFIER
                val lambda2 = ClientModuleLambda4(0)
                val rootScopeQualifier1 = companion.rootScopeQualifier
                val list1 = emptyList<KClass<*>>()
                val factory1 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier1, Retrofit::class, qualifier, lambda2, kind, list1), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory1)
                }
                KoinDefinition(module, factory1)
                return Unit
            }
            // Declares fragments as Kind.Factory in nine activity scopes. Each lookup builds a new
            // fragment, and no instance is cached per scope. Fragment classes repeat across scopes
            // with their own lambdas. For example, StepRegistrationAcceptFragment is bound in
            // seven scopes, so the body that builds it depends on the scope the lookup is made
            // from.
            20 -> {
                val module = o as Module
                val qualifier = TypeQualifier(MainActivity::class)
                val scopeDSL = ScopeDSL(qualifier, module)
                val lambda = ClientModuleLambda4(11)
                // module1 is scopeDSL.module, the Module passed in. The locals module1 to module31
                // below all refer to that same object, so every factory lands in one module.
                val module1 = scopeDSL.module
                val kind = Kind.Factory
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL.scopeQualifier, MainFragment::class, null, lambda, kind, list), module1)
                KoinDefinition(module1, factory)
                // Each scope qualifier is added to module.scopes after that scope's factories are
                // written. The same order repeats for all nine scopes.
                module.scopes.add(qualifier)
                val qualifier1 = TypeQualifier(SimActivity::class)
                val scopeDSL1 = ScopeDSL(qualifier1, module)
                // StepTariffFragment is bound in four scopes: SimActivity, SimSellerActivity,
                // KeyActivity and NetworkActivity. Each binding uses a different lambda, here
                // ClientModuleLambda4(3).
                val lambda1 = ClientModuleLambda4(3)
                val module2 = scopeDSL1.module
                val list1 = emptyList<KClass<*>>()
                val factory1 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL1.scopeQualifier, StepTariffFragment::class, null, lambda1, kind, list1), module2)
                KoinDefinition(module2, factory1)
                val lambda2 = ClientModuleLambda4(15)
                val module3 = scopeDSL1.module
                val list2 = emptyList<KClass<*>>()
                val factory2 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL1.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda2, kind, list2), module3)
                KoinDefinition(module3, factory2)
                val lambda3 = ClientModuleLambda4(18)
                val module4 = scopeDSL1.module
                val list3 = emptyList<KClass<*>>()
                val factory3 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL1.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda3, kind, list3), module4)
                KoinDefinition(module4, factory3)
                val lambda4 = ClientModuleLambda4(19)
                val module5 = scopeDSL1.module
                val list4 = emptyList<KClass<*>>()
                val factory4 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL1.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda4, kind, list4), module5)
                KoinDefinition(module5, factory4)
                module.scopes.add(qualifier1)
                // SimSellerActivity mirrors SimActivity's four fragment types, but every lambda id
                // differs (20, 21, 23 and 24 against 3, 15, 18 and 19).
                val qualifier2 = TypeQualifier(SimSellerActivity::class)
                val scopeDSL2 = ScopeDSL(qualifier2, module)
                val lambda5 = ClientModuleLambda4(20)
                val module6 = scopeDSL2.module
                val list5 = emptyList<KClass<*>>()
                val factory5 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL2.scopeQualifier, StepTariffFragment::class, null, lambda5, kind, list5), module6)
                KoinDefinition(module6, factory5)
                val lambda6 = ClientModuleLambda4(21)
                val module7 = scopeDSL2.module
                val list6 = emptyList<KClass<*>>()
                val factory6 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL2.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda6, kind, list6), module7)
                KoinDefinition(module7, factory6)
                val lambda7 = ClientModuleLambda4(23)
                val module8 = scopeDSL2.module
                val list7 = emptyList<KClass<*>>()
                val factory7 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL2.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda7, kind, list7), module8)
                KoinDefinition(module8, factory7)
                val lambda8 = ClientModuleLambda4(24)
                val module9 = scopeDSL2.module
                val list8 = emptyList<KClass<*>>()
                val factory8 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL2.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda8, kind, list8), module9)
                KoinDefinition(module9, factory8)
                module.scopes.add(qualifier2)
                // EsimActivity uses TariffListEsimFragment where the other flows use
                // StepTariffFragment. It also takes StepEmailOrPhoneFragment, giving five
                // factories.
                val qualifier3 = TypeQualifier(EsimActivity::class)
                val scopeDSL3 = ScopeDSL(qualifier3, module)
                val lambda9 = ClientModuleLambda4(25)
                val module10 = scopeDSL3.module
                val list9 = emptyList<KClass<*>>()
                val factory9 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, TariffListEsimFragment::class, null, lambda9, kind, list9), module10)
                KoinDefinition(module10, factory9)
                val lambda10 = ClientModuleLambda4(22)
                val module11 = scopeDSL3.module
                val list10 = emptyList<KClass<*>>()
                val factory10 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda10, kind, list10), module11)
                KoinDefinition(module11, factory10)
                val lambda11 = ClientModuleLambda4(26)
                val module12 = scopeDSL3.module
                val list11 = emptyList<KClass<*>>()
                val factory11 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, StepEmailOrPhoneFragment::class, null, lambda11, kind, list11), module12)
                KoinDefinition(module12, factory11)
                val lambda12 = ClientModuleLambda4(27)
                val module13 = scopeDSL3.module
                val list12 = emptyList<KClass<*>>()
                val factory12 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda12, kind, list12), module13)
                KoinDefinition(module13, factory12)
                val lambda13 = ClientModuleLambda4(28)
                val module14 = scopeDSL3.module
                val list13 = emptyList<KClass<*>>()
                val factory13 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL3.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda13, kind, list13), module14)
                KoinDefinition(module14, factory13)
                module.scopes.add(qualifier3)
                val qualifier4 = TypeQualifier(KeyActivity::class)
                val scopeDSL4 = ScopeDSL(qualifier4, module)
                val lambda14 = ClientModuleLambda4(29)
                val module15 = scopeDSL4.module
                val list14 = emptyList<KClass<*>>()
                val factory14 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL4.scopeQualifier, StepTariffFragment::class, null, lambda14, kind, list14), module15)
                KoinDefinition(module15, factory14)
                // KeyActivity's last three fragments come from MapperModuleLambda1 ids 1 to 3,
                // which are the ids registerMapperModule leaves unused. The bound classes here are
                // fragments, so those bodies must build fragments for the lookups to succeed.
                val lambda15 = MapperModuleLambda1(1)
                val module16 = scopeDSL4.module
                val list15 = emptyList<KClass<*>>()
                val factory15 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL4.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda15, kind, list15), module16)
                KoinDefinition(module16, factory15)
                val lambda16 = MapperModuleLambda1(2)
                val module17 = scopeDSL4.module
                val list16 = emptyList<KClass<*>>()
                val factory16 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL4.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda16, kind, list16), module17)
                KoinDefinition(module17, factory16)
                val lambda17 = MapperModuleLambda1(3)
                val module18 = scopeDSL4.module
                val list17 = emptyList<KClass<*>>()
                val factory17 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL4.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda17, kind, list17), module18)
                KoinDefinition(module18, factory17)
                module.scopes.add(qualifier4)
                // NetworkActivity uses ClientModuleLambda4 ids 1, 2, 4 and 5. Id 3 goes to
                // SimActivity's StepTariffFragment, and id 0 goes to the qualified Retrofit in
                // branch 19.
                val qualifier5 = TypeQualifier(NetworkActivity::class)
                val scopeDSL5 = ScopeDSL(qualifier5, module)
                val lambda18 = ClientModuleLambda4(1)
                val module19 = scopeDSL5.module
                val list18 = emptyList<KClass<*>>()
                val factory18 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL5.scopeQualifier, StepTariffFragment::class, null, lambda18, kind, list18), module19)
                KoinDefinition(module19, factory18)
                val lambda19 = ClientModuleLambda4(2)
                val module20 = scopeDSL5.module
                val list19 = emptyList<KClass<*>>()
                val factory19 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL5.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda19, kind, list19), module20)
                KoinDefinition(module20, factory19)
                val lambda20 = ClientModuleLambda4(4)
                val module21 = scopeDSL5.module
                val list20 = emptyList<KClass<*>>()
                val factory20 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL5.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda20, kind, list20), module21)
                KoinDefinition(module21, factory20)
                val lambda21 = ClientModuleLambda4(5)
                val module22 = scopeDSL5.module
                val list21 = emptyList<KClass<*>>()
                val factory21 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL5.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda21, kind, list21), module22)
                KoinDefinition(module22, factory21)
                module.scopes.add(qualifier5)
                // IdentificationActivity is the only scope with StepCompanyFragment, and it has no
                // tariff fragment.
                val qualifier6 = TypeQualifier(IdentificationActivity::class)
                val scopeDSL6 = ScopeDSL(qualifier6, module)
                val lambda22 = ClientModuleLambda4(6)
                val module23 = scopeDSL6.module
                val list22 = emptyList<KClass<*>>()
                val factory22 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL6.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda22, kind, list22), module23)
                KoinDefinition(module23, factory22)
                val lambda23 = ClientModuleLambda4(7)
                val module24 = scopeDSL6.module
                val list23 = emptyList<KClass<*>>()
                val factory23 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL6.scopeQualifier, StepCompanyFragment::class, null, lambda23, kind, list23), module24)
                KoinDefinition(module24, factory23)
                val lambda24 = ClientModuleLambda4(8)
                val module25 = scopeDSL6.module
                val list24 = emptyList<KClass<*>>()
                val factory24 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL6.scopeQualifier, StepEmailOrPhoneFragment::class, null, lambda24, kind, list24), module25)
                KoinDefinition(module25, factory24)
                val lambda25 = ClientModuleLambda4(9)
                val module26 = scopeDSL6.module
                val list25 = emptyList<KClass<*>>()
                val factory25 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL6.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda25, kind, list25), module26)
                KoinDefinition(module26, factory25)
                val lambda26 = ClientModuleLambda4(10)
                val module27 = scopeDSL6.module
                val list26 = emptyList<KClass<*>>()
                val factory26 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL6.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda26, kind, list26), module27)
                KoinDefinition(module27, factory26)
                module.scopes.add(qualifier6)
                // SellerOfRepresenterIdentificationActivity has the same fragment set as
                // IdentificationActivity except for StepCompanyFragment, with ids 12 to 14 and 16.
                val qualifier7 = TypeQualifier(SellerOfRepresenterIdentificationActivity::class)
                val scopeDSL7 = ScopeDSL(qualifier7, module)
                val lambda27 = ClientModuleLambda4(12)
                val module28 = scopeDSL7.module
                val list27 = emptyList<KClass<*>>()
                val factory27 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL7.scopeQualifier, StepRegistrationAcceptFragment::class, null, lambda27, kind, list27), module28)
                KoinDefinition(module28, factory27)
                val lambda28 = ClientModuleLambda4(13)
                val module29 = scopeDSL7.module
                val list28 = emptyList<KClass<*>>()
                val factory28 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL7.scopeQualifier, StepEmailOrPhoneFragment::class, null, lambda28, kind, list28), module29)
                KoinDefinition(module29, factory28)
                val lambda29 = ClientModuleLambda4(14)
                val module30 = scopeDSL7.module
                val list29 = emptyList<KClass<*>>()
                val factory29 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL7.scopeQualifier, StepPreviewScanDocFragment::class, null, lambda29, kind, list29), module30)
                KoinDefinition(module30, factory29)
                val lambda30 = ClientModuleLambda4(16)
                val module31 = scopeDSL7.module
                val list30 = emptyList<KClass<*>>()
                val factory30 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL7.scopeQualifier, StepDescriptionPhotoDocumentFragment::class, null, lambda30, kind, list30), module31)
                KoinDefinition(module31, factory30)
                module.scopes.add(qualifier7)
                // ReferrerActivity gets a single fragment factory.
                val qualifier8 = TypeQualifier(ReferrerActivity::class)
                val scopeDSL8 = ScopeDSL(qualifier8, module)
                val lambda31 = ClientModuleLambda4(17)
                val module32 = scopeDSL8.module
                val list31 = emptyList<KClass<*>>()
                val factory31 = FlowKtOutline0.registerFactory(BeanDefinition(scopeDSL8.scopeQualifier, ReferrerProgramFragment::class, null, lambda31, kind, list31), module32)
                KoinDefinition(module32, factory31)
                module.scopes.add(qualifier8)
                return Unit
            }
            21 -> return registerMapperModule(o)
            22 -> return registerRepositoryModule(o)
            // Writes five root TextResource singletons, one for each qualifier taken from
            // ResourceModule: CARD, KEY, NET, IDENT and PARTNER_SELLER. Type and scope are shared,
            // so only the qualifier keeps the keys apart. A TextResource request must name one of
            // them, and another definition of this type would need a qualifier not already in this
            // list.
            23 -> {
                val module = o as Module
                val module1 = ResourceModule
                val lambda = ResourceModuleLambda1(0)
                val qualifier = ResourceModule.CARD_QUALIFIER
                val companion = ScopeRegistry
                val rootScopeQualifier = companion.rootScopeQualifier
                val kind = Kind.Singleton
                val list = emptyList<KClass<*>>()
                val factory = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier, TextResource::class, qualifier, lambda, kind, list), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                val lambda2 = ResourceModuleLambda1(8)
                // KEY_QUALIFIER pairs with ResourceModuleLambda1(8). The ids here (0 and 8 to 11)
                // do not overlap ids 1 to 7, which registerRepositoryModule uses.
                val qualifier2 = ResourceModule.KEY_QUALIFIER
                val rootScopeQualifier2 = companion.rootScopeQualifier
                val list2 = emptyList<KClass<*>>()
                val factory2 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier2, TextResource::class, qualifier2, lambda2, kind, list2), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory2)
                }
                KoinDefinition(module, factory2)
                val lambda3 = ResourceModuleLambda1(9)
                val qualifier3 = ResourceModule.NET_QUALIFIER
                val rootScopeQualifier3 = companion.rootScopeQualifier
                val list3 = emptyList<KClass<*>>()
                val factory3 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier3, TextResource::class, qualifier3, lambda3, kind, list3), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory3)
                }
                KoinDefinition(module, factory3)
                val lambda4 = ResourceModuleLambda1(10)
                val qualifier4 = ResourceModule.IDENT_QUALIFIER
                val rootScopeQualifier4 = companion.rootScopeQualifier
                val list4 = emptyList<KClass<*>>()
                val factory4 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier4, TextResource::class, qualifier4, lambda4, kind, list4), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory4)
                }
                KoinDefinition(module, factory4)
                val lambda5 = ResourceModuleLambda1(11)
                val qualifier5 = ResourceModule.PARTNER_SELLER_QUALIFIER
                val rootScopeQualifier5 = companion.rootScopeQualifier
                val list5 = emptyList<KClass<*>>()
                val factory5 = FlowKtOutline0.registerSingle(BeanDefinition(rootScopeQualifier5, TextResource::class, qualifier5, lambda5, kind, list5), module)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory5)
                }
                KoinDefinition(module, factory5)
                return Unit
            }
            // The cast to Module happens here, so a wrong argument throws before UseCaseModule is
            // called.
            24 -> return UseCaseModule.getLambda308(o as Module)
            // Same as above: the cast comes before the call, and the result of registerViewModels
            // is returned as is.
            25 -> return ViewModelModule.registerViewModels(o as Module)
            // Builds a FieldOutModel by looking up field.name with FieldDocumentModel.typeByLabel.
            // The result is null whenever that lookup returns null, so callers must handle a null
            // return. The text is passed through unchanged, empty strings included, and branch 27
            // tests for those.
            26 -> {
                val field = o as FieldInModel
                val documentModel = FieldDocumentModel.typeByLabel(field.name)
                return if (documentModel != null) FieldOutModel(documentModel, field.text) else null
            }
            // True when the text has at least one character. "" gives false, while " " (one space)
            // gives true, because no trimming is done.
            27 -> (o as FieldOutModel).text.length > 0
            // Accepts only a Boolean, so null or any other type throws. It returns Unit, and the
            // value has no effect on the result.
            28 -> {
                val `it` = o as Boolean
                return Unit
            }
            else -> {
                val `it` = o as List<*>
                return Unit
            }
        }
    }
}
