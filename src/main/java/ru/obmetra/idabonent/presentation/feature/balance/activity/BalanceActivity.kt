/*
 * Hosts the balance flow in a navigation host fragment and routes the up action through that
 * fragment's navigation controller.
 */
package ru.obmetra.idabonent.presentation.feature.balance.activity

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

class BalanceActivity :
    BaseActivity(R.layout.activity_balance_host_view) {
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.payment_balance_host_fragment) as NavHostFragment
    }
    private val navController: NavController by lazy { navHostFragment.navController }

    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) return true
        // Reached only when the controller has nothing to pop, so the up action falls back to a
        // back press and returns false.
        onBackPressed()
        return false
    }
}
