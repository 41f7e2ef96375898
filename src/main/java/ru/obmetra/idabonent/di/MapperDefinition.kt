/*
 * Builds Koin instances by number: the constructor stores a classId, and each call to invoke runs
 * the when branch for that number and returns a new object typed as Any. Implementing
 * Function2<Scope, ParametersHolder, Any> gives it the shape of a Koin definition lambda, which
 * takes a Scope receiver plus a ParametersHolder. Most branches build a mapper that has no
 * dependencies. Branches 1 to 3 also pull a TextResource from the resolving scope, so they need
 * the qualified resource binding to be visible there.
 */
package ru.obmetra.idabonent.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.mapper.account.AccountCheckMapperImpl
import ru.obmetra.idabonent.domain.mapper.account.AccountConfirmMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.CodeCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.CompanyMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.DocumentTextMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.FeatureStateMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.FinishingTextMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.HistoryMapperImpl
import ru.obmetra.idabonent.domain.mapper.common.ScanBarcodeTypeMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectOperatorMapperImpl
import ru.obmetra.idabonent.domain.mapper.faq.CategoryMapperImpl
import ru.obmetra.idabonent.domain.mapper.mnp.MnpMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.CommissionMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.InvoiceBalanceMapperImpl
import ru.obmetra.idabonent.domain.mapper.referrer.ReferrerMapperImpl
import ru.obmetra.idabonent.domain.mapper.referrer.ReferrerTransactionsMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterDepartmentMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterInnMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.FilterNameMapperImpl
import ru.obmetra.idabonent.domain.mapper.search.SearchAddressMapperImpl
import ru.obmetra.idabonent.domain.mapper.session.ScopeSessionMapperImpl
import ru.obmetra.idabonent.domain.mapper.session.SessionMapperImpl
import ru.obmetra.idabonent.domain.mapper.support.MessageChatMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectRegionMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectTariffMapperImpl
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.StepDescriptionPhotoDocumentFragment

/**
 * Фабрика определений Koin; создаваемый объект выбирается по [classId].
 */
class MapperDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The holder is never read, so parameters passed to a Koin get call have no effect on the
     * result. Each call returns a fresh object; whether that object is reused depends on how the
     * definition is registered (single or scoped), not on anything here.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // classId is fixed at construction, so one MapperDefinition always produces the same
        // class. For example, MapperDefinition(14) yields a CategoryMapperImpl on every call.
        return when (classId) {
            0 -> CommissionMapperImpl()
            // Resolves TextResource under ResourceModule.KEY_QUALIFIER with no parameters. If no
            // definition of that type and qualifier is reachable from this scope, Koin throws
            // while the fragment is being built.
            1 -> StepRegistrationAcceptFragment(scope.get(TextResource::class, ResourceModule.KEY_QUALIFIER, null))
            2 -> StepPreviewScanDocFragment(scope.get(TextResource::class, ResourceModule.KEY_QUALIFIER, null))
            3 -> StepDescriptionPhotoDocumentFragment(
                scope.get(
                    TextResource::class,
                    ResourceModule.KEY_QUALIFIER,
                    null
                )
            )
            4 -> SelectTariffMapperImpl()
            5 -> SessionMapperImpl()
            6 -> CodeCountryMapperImpl()
            7 -> ScopeSessionMapperImpl()
            8 -> SelectRegionMapperImpl()
            9 -> ReferrerMapperImpl()
            10 -> InvoiceBalanceMapperImpl()
            11 -> MnpMapperImpl()
            12 -> AccountCheckMapperImpl()
            13 -> AccountConfirmMapperImpl()
            14 -> CategoryMapperImpl()
            15 -> MessageChatMapperImpl()
            16 -> ReferrerTransactionsMapperImpl()
            17 -> HistoryMapperImpl()
            // Builds the same class as branch 10. MapperModule uses 10 for the BalanceActivity
            // scope and 18 for the ReferrerActivity scope.
            18 -> InvoiceBalanceMapperImpl()
            19 -> DocumentTextMapperImpl()
            20 -> FinishingTextMapperImpl()
            21 -> FeatureStateMapperImpl()
            22 -> ScanBarcodeTypeMapperImpl()
            23 -> CompanyMapperImpl()
            24 -> FilterNameMapperImpl()
            25 -> SearchAddressMapperImpl()
            26 -> FilterDepartmentMapperImpl()
            27 -> FilterInnMapperImpl()
            // Any classId not matched above, including negatives and values over 28, falls to the
            // else branch and yields a SelectOperatorMapperImpl. A wrong number therefore does not
            // fail here; it quietly builds that mapper.
            28 -> SelectCountryMapperImpl()
            else -> SelectOperatorMapperImpl()
        }
    }
}
