/*
 * Declares what a component must expose to start video recording for an activation step: a
 * recording policy, an optional recording manager and the activation in progress.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract

import ru.obmetra.idabonent.domain.contract.recording.RecordingPolicy
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.record.manager.RecordingManager

interface VideoRecordingHandler {
    var recordingManager: RecordingManager?
    val policy: RecordingPolicy
    var currentActivation: ActivationModel?
    fun startRecordingForStep(targetState: ActivationViewState)
}
