/*
 * Wraps Navigation component calls with guards. These skip navigation when the action cannot be
 * resolved, when the target is already shown, or when the fragment is detached. A separate helper
 * swaps the graph to set a new start destination.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController

fun NavController.navigateSafe(directions: NavDirections) {
    this.navigateSafe(directions, null)
}

/**
 * Does nothing when the action is found neither on the current destination nor on the graph. It
 * also does nothing when the current destination is already the action's target, so a repeated
 * call after a successful one is ignored.
 */
fun NavController.navigateSafe(directions: NavDirections, extras: FragmentNavigator.Extras?) {
    val currentDest = this.currentDestination
    val navAction = currentDest?.getAction(directions.actionId) ?: this.graph.getAction(directions.actionId)
    if (navAction != null) {
        val dest = this.currentDestination
        if (dest != null && dest.id == navAction.destinationId) return
        if (extras != null) this.navigate(directions, extras) else this.navigate(directions)
    }
}

fun Fragment.navigateUpSafe() {
    // Skips the call when the fragment is not added.
    if (this.isAdded) findNavController().navigateUp()
}

fun NavController.updateStartDestination(
    @NavigationRes idResNavigation: Int,
    @IdRes idResDestination: Int,
    args: Bundle? = null
) {
    // A fresh graph is inflated because the start destination is set before the graph is
    // installed. setGraph then shows that start destination with args.
    val graph: NavGraph = this.navInflater.inflate(idResNavigation)
    graph.setStartDestination(idResDestination)
    this.setGraph(graph, args)
}
