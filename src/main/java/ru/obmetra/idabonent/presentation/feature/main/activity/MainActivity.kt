/*
 * Hosts the app's navigation graph. When an intent arrives at launch or later, and its extras mark
 * a chat message, it navigates from the main screen to support and flags that support was opened
 * from a push.
 */
package ru.obmetra.idabonent.presentation.feature.main.activity

import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import org.koin.androidx.fragment.android.setupKoinFragmentFactory

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragmentDirections
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe

class MainActivity : BaseActivity(R.layout.activity_main_host_view) {

    companion object {
        const val EVENT_KEY = "event"
        const val CHAT_MESSAGE = "CHAT_MESSAGE"
    }

    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment
    }
    private val navController by lazy { navHostFragment.navController }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that fragments restored from saved state are also built
        // through the Koin factory.
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
        intent?.let { handleChatIntent(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see these extras instead of the
        // launch intent's extras.
        setIntent(intent)
        intent?.let { handleChatIntent(it) }
    }

    // Opens the support screen when launched from a chat push notification
    fun handleChatIntent(intent: Intent) {
        val data = intent.extras
        // Only the CHAT_MESSAGE event is acted on; missing extras or any other value leave
        // navigation unchanged.
        when (data?.getString(EVENT_KEY)) {
            CHAT_MESSAGE -> {
                val action = MainFragmentDirections.actionMainToSupport()
                action.setIsFromPush(true)
                navController.navigateSafe(action)
            }
        }
    }
}
