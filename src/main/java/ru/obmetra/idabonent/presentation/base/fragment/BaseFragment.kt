/*
 * A base fragment that adds a help menu item with a support badge, keeps the badge count in step
 * with stored prefs and local broadcasts, and turns on edge-to-edge drawing with a light status
 * bar. The menu provider is added in onViewCreated, bound to the view lifecycle at RESUMED, and
 * removed in onDestroyView. onResume refreshes the badge from BadgeSupportPreferencesUtils and
 * registers the receiver; onPause unregisters it, so broadcast updates arrive only while the
 * fragment is resumed. Subclasses supply the badge view through badgeView().
 */
package ru.obmetra.idabonent.presentation.base.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.receiver.CountMessageReceiver
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.utils.extensions.registerLocalReceiver
import ru.obmetra.idabonent.presentation.utils.extensions.unregisterLocalReceiver
import ru.obmetra.idabonent.presentation.utils.preferences.BadgeSupportPreferencesUtils

open class BaseFragment(@LayoutRes layoutResId: Int) : Fragment(layoutResId), MenuProvider {
    /**
     * Each count the receiver gets is passed to updateCounterMenu.
     */
    private val counterReceiver = CountMessageReceiver().apply {
        doOnReceive { counter -> updateCounterMenu(counter) }
    }

    /**
     * With the default null, updateCounterMenu does nothing.
     */
    open fun badgeView(): View? = null

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_help, menu)
        val itemHelp = menu.findItem(R.id.item_menu_help)
        // Requires the help item's action view to be an ItemMenuSupportView, or the cast throws.
        val support = itemHelp.actionView as ItemMenuSupportView
        support.onClickActionSupport {
            findNavController().navigate(R.id.action_dashboardFragment_to_supportFragment)
        }
        support.checkAndSetBadgeCount(BadgeSupportPreferencesUtils.get(context = requireContext()))
    }

    /**
     * Returns false so item selection is left to other handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean = false

    override fun onDestroyView() {
        requireActivity().removeMenuProvider(this)
        super.onDestroyView()
    }

    override fun onPause() {
        requireContext().unregisterLocalReceiver(localReceiver = counterReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reads the stored count first, since broadcasts sent while the fragment was paused were
        // missed.
        val count = BadgeSupportPreferencesUtils.get(context = requireContext())
        updateCounterMenu(count)
        requireContext().registerLocalReceiver(
            localReceiver = counterReceiver,
            intentFilter = counterReceiver.filter
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The help menu is shown only while the view lifecycle is at least RESUMED.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Content draws behind the system bars from here on.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        updateSystemUiForEdgeToEdge(isLight = true)
    }

    /**
     * Example: count 0 hides the badge; count 5 shows it and sets its text to "5" if it is a
     * TextView. A non-TextView badge is only shown.
     */
    fun updateCounterMenu(count: Int) {
        val badgeSupport = badgeView() ?: return
        badgeSupport.isVisible = run {
            when (count != 0) {
                true  -> {
                    if (badgeSupport is TextView) badgeSupport.text = count.toString()
                    true
                }

                false -> false
            }
        }
    }

    /**
     * true asks for dark status bar icons that stay readable on a light background.
     */
    fun updateSystemUiForEdgeToEdge(isLight: Boolean) {
        val window = requireActivity().window
        val insets = WindowCompat.getInsetsController(window, window.decorView)
        insets.isAppearanceLightStatusBars = isLight
    }
}
