/*
 * Hosts the web screen in a navigation graph: the extras built by intentForResult from a url and a
 * BaseWebClientDelegate become the start destination's arguments when onCreate sets the graph. Up
 * navigation first pops the graph's own back stack and falls back to back-pressed handling once
 * there is nothing left to pop.
 */
package ru.obmetra.idabonent.presentation.feature.web.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate

class WebActivity : BaseActivity(R.layout.activity_web_host_view) {

	private val navHostFragment by lazy {
		// Resolved lazily, so it is only read after super.onCreate has inflated the layout that
		// holds this fragment.
		supportFragmentManager.findFragmentById(R.id.web_abonent_host_fragment) as NavHostFragment
	}

	private val navController by lazy {
		navHostFragment.navController
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The extras (WebActivityArgs: url, delegate) are the arguments of the graph's start destination.
		navController.setGraph(R.navigation.web_navigation, intent.extras)
	}

	override fun onSupportNavigateUp(): Boolean {
		return if(navController.navigateUp()) {
			true
		} else {
			onBackPressed()
			false
		}
	}

	companion object	{

        fun intentForResult(
            context: Context,
            url: String,
            delegate: BaseWebClientDelegate
        ) = Intent(
            context,
            WebActivity::class.java
        ).apply {
            val arg = WebActivityArgs.Builder(url, delegate).build().toBundle()
            putExtras(arg)
        }

	}

}
