/*
 * Base for activation screens that host a navigation graph and turn view-model state into fragment
 * navigation. On create it installs the Koin fragment factory from an activity-retained scope,
 * then passes each observed ActivationViewState to the subclass's onNavigateFragment.
 * checkStartActivation chooses between starting and resuming an activation and sets isContinue,
 * which navAction reads once to replace the graph's start destination. Back and up presses go
 * through the visible child fragment. Destroying the activity unsubscribes the socket keyed by the
 * stored hash.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base

import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.scope.activityRetainedScope
import org.koin.core.scope.Scope

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationAction
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.utils.extensions.updateStartDestination
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
abstract class ActivationActivity<V : ActivationViewModel>(@LayoutRes layoutHostResId: Int) : BaseActivity(layoutHostResId) {
    abstract val controller: V
    abstract val viewHostResId: Int

    @get:NavigationRes
    abstract val navigationResId: Int

    override val scope: Scope by activityRetainedScope()

    /**
     * Set true only by checkStartActivation when resuming; the next navAction call consumes it.
     */
    var isContinue = false

    abstract fun isEnabledBackPressFragment(fragment: Fragment): Boolean
    abstract fun onNavigateFragment(state: ActivationViewState)


    abstract fun onHandleBackPressFragment(fragment: Fragment): Boolean

    /**
     * Assumes the view at viewHostResId holds a NavHostFragment; any other fragment, or none,
     * makes the cast throw on first access.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(viewHostResId) as NavHostFragment
    }

    val navController by lazy {
        navHostFragment.navController
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, because fragments restored from saved
        // state are created there.
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)

        controller.observableState.observe(this) {
            onNavigateFragment(it)
        }
    }

    override fun onDestroy() {
        val webSocketHashKey = SessionPreferencesUtils.getWebSocketHashKey(this)
        controller.unsubscribeSocket(webSocketHashKey)
        super.onDestroy()
    }

    /**
     * After a resume the first destination replaces the graph's start destination once; every
     * later destination is pushed.
     */
    val navAction: (Int) -> Unit = {
        if (isContinue) {
            isContinue = false
            navController.updateStartDestination(navigationResId, it)
        } else {
            navController.navigate(it)
        }
    }

    fun checkStartActivation(activation: ActivationModel?) {
        if (activation != null) {
            isContinue = true
            controller.dispatch(
                ActivationAction.ContinueActivationAction(
                    model = activation
                )
            )
        } else {
            isContinue = false
            controller.dispatch(ActivationAction.StartActivationAction)
        }
    }

    fun checkVisibleScreen(): Boolean {
        val fragments = navHostFragment.childFragmentManager.fragments
        // Takes the first visible child; with none visible the method returns false and does not
        // finish.
        val currentFragment = fragments.firstOrNull { it != null && it.isVisible }

        return currentFragment?.run {
            if (isEnabledBackPressFragment(this)) {
                onHandleBackPressFragment(this)
            } else {
                // A fragment that opts out of back handling closes the whole activity.
                finish()
                false
            }
        } ?: false
    }

    fun obtainNavigateUp(): Boolean {
        return if (navController.navigateUp()) {
            true
        } else {
            finish()
            false
        }
    }

    override fun onBackPressed() {
        // super is not called, so the default back behaviour never runs and checkVisibleScreen
        // decides everything.
        checkVisibleScreen()
    }

    override fun onSupportNavigateUp(): Boolean {
        return checkVisibleScreen()
    }
}
