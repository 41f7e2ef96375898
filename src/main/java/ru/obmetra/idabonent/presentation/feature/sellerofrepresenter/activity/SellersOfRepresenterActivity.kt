/*
 * Hosts the seller-of-representer navigation graph and handles up-navigation; fragments are
 * created through the activity's Koin scope.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

@ExperimentalCoroutinesApi
@FlowPreview
class SellersOfRepresenterActivity :
    BaseActivity(R.layout.activity_sellers_of_representer_point_host_view) {
    // Init
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.seller_of_representer_host_fragment) as NavHostFragment
    }
    private val navController: NavController by lazy { navHostFragment.navController }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Koin fragment factory is installed before super.onCreate because that call restores
        // any saved fragments, which would otherwise be created without it.
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the nav controller has nothing to pop, up-navigation falls back to a back press and
        // reports false.
        return if (navController.navigateUp()) true
        else {
            onBackPressed()
            false
        }
    }
}
