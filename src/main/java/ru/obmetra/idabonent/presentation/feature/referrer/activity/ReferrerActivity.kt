/*
 * Hosts the referrer navigation graph and routes the toolbar Up action through it, falling back to
 * back handling when the graph has nothing left to pop.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.activity

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import org.koin.androidx.fragment.android.setupKoinFragmentFactory

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

class ReferrerActivity : BaseActivity(R.layout.activity_referrer_host_view) {

	override fun onCreate(savedInstanceState: Bundle?) {
		// The fragment factory must be installed before super.onCreate, because that call can
		// restore fragments that the factory has to create.
		setupKoinFragmentFactory(scope)
		super.onCreate(savedInstanceState)
	}

	private val navHostFragment by lazy {
		supportFragmentManager.findFragmentById(R.id.referrer_host_fragment) as NavHostFragment
	}

	private val navController by lazy {
		navHostFragment.navController
	}

	override fun onSupportNavigateUp(): Boolean {
		return if (navController.navigateUp()) {
			true
		} else {
			onBackPressed()
			false
		}
	}
}
