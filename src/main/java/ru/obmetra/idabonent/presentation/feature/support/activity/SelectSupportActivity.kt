/*
 * Hosts the support navigation graph and, when started with the isFromPush argument, makes the
 * chat screen the graph's start destination. The companion's PendingIntent sets that flag and adds
 * the parent task stack, so opening it lands in chat with back navigation intact.
 */
package ru.obmetra.idabonent.presentation.feature.support.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.navigation.fragment.NavHostFragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.utils.extensions.updateStartDestination

class SelectSupportActivity : BaseActivity(R.layout.activity_select_support_host_view) {

    /**
     * Lazy, so the lookup waits for first access in onCreate; the cast throws if
     * support_host_fragment is missing or not a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.support_host_fragment) as NavHostFragment
    }

    private val navController by lazy {
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras yield null, which fails the == true check and keeps the graph's default
        // start destination.
        if (intent.extras?.let { SelectSupportActivityArgs.fromBundle(it).isFromPush } == true) {
            navController.updateStartDestination(
                R.navigation.support_navigation, R.id.chat_fragment
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (navController.navigateUp()) {
            return true
        }
        // When the controller has nothing left to pop, back handling decides whether the activity
        // finishes.
        onBackPressed()
        return false
    }

    companion object {

        fun getPendingIntent(context: Context): PendingIntent? {
            val builder = TaskStackBuilder.create(context)
            val intent =
                Intent(context, SelectSupportActivity::class.java).apply {
                    putExtras(
                        SelectSupportActivityArgs.Builder()
                            .setIsFromPush(true)
                            .build()
                            .toBundle()
                    )
                }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent and
            // refreshes its extras on each call.
            return builder.addNextIntentWithParentStack(intent)
                .getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        }
    }
}
