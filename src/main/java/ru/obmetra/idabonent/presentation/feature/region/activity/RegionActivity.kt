/*
 * Hosts the region-selection navigation graph and links its Koin scope to a scope named by the
 * caller. intentForResult packs the country and current region into navigation args, and the scope
 * id and type into extras. onCreate reads those extras back and links to that scope, closing the
 * screen if Koin has no scope definition for the given type. Up navigation goes through the nav
 * controller and falls back to a back press.
 */
package ru.obmetra.idabonent.presentation.feature.region.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.error.NoScopeDefFoundException
import org.koin.core.qualifier.named
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

class RegionActivity : BaseActivity(
    idResLayout = R.layout.activity_region_host_view
) {
    companion object {
        const val EXTRA_RESULT = "EXTRA_RESULT_REGION"

        fun intentForResult(
            context: Context,
            idScope: String,
            typeScope: String,
            idCountry: Int?,
            idCurrentRegion: Int = 0
        ): Intent {
            val intent = Intent(context, RegionActivity::class.java)
            val args = RegionActivityArgs.Builder()
                .setIdCurrentRegion(idCurrentRegion)
                .setIdCountry(idCountry ?: 0)
                .build()
                .toBundle()
            intent.putExtras(args)
            intent.putExtra("EXTRA_ID_SCOPE", idScope)
            intent.putExtra("EXTRA_TYPE_SCOPE", typeScope)
            return intent
        }
    }

    /**
     * Resolved on first use, so the host fragment must be in the layout by then; the cast throws
     * if it is not a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager
            .findFragmentById(R.id.region_host_fragment) as NavHostFragment
    }

    private val navController: NavController by lazy {
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Missing extras become empty strings, so getOrCreateScope always gets a non-null id
            // and qualifier.
            val idScope = intent.getStringExtra("EXTRA_ID_SCOPE") ?: ""
            val typeScope = intent.getStringExtra("EXTRA_TYPE_SCOPE") ?: ""
            scope.linkTo(getKoin().getOrCreateScope(idScope, named(typeScope)))
        } catch (e: NoScopeDefFoundException) {
            // Without a matching scope definition the screen cannot get its dependencies, so it
            // closes.
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        }
        // Reached only when the graph has nothing left to pop.
        onBackPressed()
        return false
    }

}
