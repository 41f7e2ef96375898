/*
 * Hosts the companies navigation graph and, on creation, links its own Koin scope to a scope that
 * the caller names. intentForResult packs the current company id as navigation arguments, along
 * with the scope id and type as extras. onCreate reads those extras back, so the activity has to
 * be started with that intent. Up navigation goes through the NavController and falls back to a
 * back press.
 */
package ru.obmetra.idabonent.presentation.feature.companies.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.error.NoScopeDefFoundException
import org.koin.core.qualifier.named
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

internal class CompaniesActivity : BaseActivity(R.layout.activity_companies_host_view) {

    companion object {
        const val EXTRA_RESULT = "EXTRA_RESULT_REGION"

        fun intentForResult(
            context: Context,
            idScope: String,
            typeScope: String,
            idCurrentCompany: Int?
        ): Intent {
            return Intent(context, CompaniesActivity::class.java).apply {
                val args = CompaniesActivityArgs.Builder()
                    .setIdCurrentCompany(idCurrentCompany ?: 0)
                    .build()
                putExtras(args.toBundle())
                // These keys have to match the ones that onCreate reads.
                putExtra("EXTRA_ID_SCOPE", idScope)
                putExtra("EXTRA_TYPE_SCOPE", typeScope)
            }
        }
    }

    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.companies_host_fragment) as NavHostFragment
    }

    val navController by lazy { navHostFragment.navController }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Link to the caller's Koin scope; close the screen if that scope is not defined
        try {
            // Both extras are required, because a missing one throws NullPointerException and the
            // catch below only handles NoScopeDefFoundException.
            val idScope = intent.getStringExtra("EXTRA_ID_SCOPE")!!
            val typeScope = intent.getStringExtra("EXTRA_TYPE_SCOPE")!!
            scope.linkTo(
                getKoin().getOrCreateScope(idScope, named(typeScope))
            )
        } catch (e: NoScopeDefFoundException) {
            finish()
        }
    }

    /**
     * Returns true when the NavController went up a destination. Otherwise it hands off to
     * onBackPressed and returns false.
     */
    override fun onSupportNavigateUp() = if (navController.navigateUp()) true else {
        onBackPressed()
        false
    }

}
