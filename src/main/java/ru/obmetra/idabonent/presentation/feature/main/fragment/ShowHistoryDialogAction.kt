/*
 * Wraps the arguments for an activation history dialog into a no-argument callback. Each invoke
 * logs AnalyticsEvent.StartGetESim first, then calls showHistoryDialog with the stored text
 * resource, model and both click actions; those actions are only passed on, not run here.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.utils.extensions.showHistoryDialog

class ShowHistoryDialogAction(
    private val fragment: MainFragment,
    private val resource: TextResource,
    private val model: ActivationModel,
    private val onHistoryClickAction: () -> Unit,
    private val onMainClickAction: (ActivationModel) -> Unit,
) : () -> Any? {

    override fun invoke() {
        fragment.analyticsManager.logEvent(
            event = AnalyticsEvent.StartGetESim
        )
        fragment.showHistoryDialog(resource, model, onHistoryClickAction, onMainClickAction)
    }
}
