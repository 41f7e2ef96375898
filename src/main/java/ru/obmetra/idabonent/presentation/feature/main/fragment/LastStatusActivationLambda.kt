/*
 * Wraps the view model's last-activation-status fetch as a suspend function value taking that
 * action.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

internal class LastStatusActivationLambda(private val model: MainViewModel) : suspend (MainAction.LoadLastActivationStatusAction) -> Any {
    /**
     * Nothing in the action is read; it only triggers the fetch, whose result is returned as Any.
     */
    override suspend fun invoke(action: MainAction.LoadLastActivationStatusAction): Any = model.fetchLastActivationStatus()
}
