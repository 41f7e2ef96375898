/*
 * Hosts the address-search navigation graph inside a NavHostFragment and hands Up navigation to
 * its NavController. Callers start it with the intent from the companion object and read the
 * chosen address from the result under EXTRA_RESULT.
 */
package ru.obmetra.idabonent.presentation.feature.address.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

class SearchAddressActivity : BaseActivity(R.layout.activity_search_address_host_view) {

    /**
     * Lazy, so the fragment lookup waits until first use instead of running while the activity is
     * still being constructed.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.search_address_host_fragment)
                as NavHostFragment
    }

    private val navController by lazy {
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        }

        // Runs only when the graph has nothing to pop, leaving the back-press handling to decide
        // what happens next.
        onBackPressed()
        return false
    }

    companion object {
        /**
         * Result key that the search fragment uses to put the selected address into the returned
         * intent.
         */
        const val EXTRA_RESULT = "EXTRA_RESULT_ADDRESS"

        fun intentForResult(context: Context): Intent =
                Intent(context, SearchAddressActivity::class.java)
    }
}
