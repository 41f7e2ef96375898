/*
 * Contract that picks a RecordingRule for each ActivationViewState, so recording behaviour can
 * vary with the current activation state.
 */
package ru.obmetra.idabonent.domain.contract.recording

import ru.obmetra.idabonent.domain.model.recording.RecordingRule
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState

interface RecordingPolicy {
    fun ruleFor(state: ActivationViewState): RecordingRule
}
