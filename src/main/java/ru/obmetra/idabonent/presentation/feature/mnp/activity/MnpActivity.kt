/*
 * Hosts the number-transfer navigation graph. The host fragment is looked up lazily, its
 * NavController handles up-navigation, and the companion builds the Intent that opens this screen.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.activity

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

/**
 * Активити навигации для работы с флоу по переносу номеров
 *
 */
class MnpActivity : BaseActivity(R.layout.activity_mnp_host_view) {

    /**
     * Resolved on first access, not at construction. The cast throws if mnp_host_fragment is
     * missing or is not a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.mnp_host_fragment) as NavHostFragment
    }

    private val navController: NavController by lazy {
        navHostFragment.navController
    }

    /**
     * When the graph has no earlier destination, it falls back to back-press handling and returns
     * false.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) return true
        onBackPressed()
        return false
    }

    companion object {
        fun intentForResult(context: Context) = Intent(context, MnpActivity::class.java)
    }
}
