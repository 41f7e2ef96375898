/*
 * Hosts the tariff navigation graph in an activity whose Koin scope is linked to a parent scope
 * named by two intent extras. Callers build the launching intent with intentForResult, which packs
 * region, current tariff and an optional selected tariff into TariffActivityArgs and adds the
 * scope id and scope type. onCreate reads these back: it links the scope first, then restores the
 * args. When a tariff was passed, the graph starts on the detail screen with that tariff as its
 * argument.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.error.NoScopeDefFoundException
import org.koin.core.qualifier.named
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.utils.extensions.updateStartDestination

class TariffActivity :
    BaseActivity(R.layout.activity_tariff_host_view) {

    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.tariff_host_fragment) as NavHostFragment
    }
    private val navController by lazy { navHostFragment.navController }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val idScope =
                intent.getStringExtra("EXTRA_ID_SCOPE").orEmpty()
            val typeScope =
                intent.getStringExtra("EXTRA_TYPE_SCOPE")
                    .orEmpty()
            // Runs before super.onCreate, so the link is in place before the base class and hosted
            // fragments are created. If no scope definition matches the type name, finish() is
            // called, but creation still goes on below.
            scope.linkTo(getKoin().getOrCreateScope(idScope, named(typeScope)))
        } catch (e: NoScopeDefFoundException) {
            finish()
        }
        super.onCreate(savedInstanceState)

        // Relies on the extras that intentForResult always puts; launching without any extras
        // throws here.
        val bundleArgs = intent.extras!!
        val tariffArgs = TariffActivityArgs.fromBundle(bundleArgs)
        tariffArgs.tariff?.let { safeTariff ->
            val tariffDetailArgs = bundleOf(
                "tariff" to safeTariff,
            )
            navController.updateStartDestination(
                R.navigation.tariff_navigation,
                R.id.tariff_detail_fragment,
                tariffDetailArgs,
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the graph has no screen left to pop, this falls back to onBackPressed and reports
        // false.
        if (navController.navigateUp()) {
            return true
        }
        onBackPressed()
        return false
    }

    companion object {

        const val EXTRA_RESULT = "EXTRA_RESULT_TARIFF"

        fun intentForResult(
            context: Context,
            idScope: String,
            typeScope: String,
            idRegion: Int? = null,
            idCurrentTariff: Int? = null,
            tariff: SelectTariffModel? = null,
        ): Intent {
            val activityClass = TariffActivity::class.java
            val intent = Intent(context, activityClass)
            // A null region or current tariff is stored as 0 in the args.
            val bundle = TariffActivityArgs.Builder()
                .setIdRegion(idRegion ?: 0)
                .setIdCurrentTariff(idCurrentTariff ?: 0)
                .setTariff(tariff)
                .build()
                .toBundle()
            intent.putExtras(bundle)
            intent.putExtra("EXTRA_ID_SCOPE", idScope)
            intent.putExtra("EXTRA_TYPE_SCOPE", typeScope)
            return intent
        }
    }
}
