/*
 * Immutable state of the face step. Each transition clears the awaiting flag once a result
 * arrives, attaching either a representer model or an error message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

data class FaceViewState(
    val isIdle: Boolean = false,
    val isAwaitingUploadFaceState: Boolean = false,
    val model: RepresenterModel? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    fun awaitingUploadFaceState() = this.copy(
        isIdle = false,
        isAwaitingUploadFaceState = true
    )

    fun successForRepresenterState(model: RepresenterModel) = this.copy(
        isIdle = false,
        isAwaitingUploadFaceState = false,
        model = model
    )

    /**
     * Differs from the representer case only in storing no model; a model from an earlier state is
     * kept.
     */
    fun successForActivationState() = this.copy(
        isIdle = false,
        isAwaitingUploadFaceState = false
    )

    /**
     * model is left untouched, and since no success transition clears errorMessage, it persists
     * into later states.
     */
    fun errorConfirmationFaceState(errorMessage: String) = this.copy(
        isIdle = false,
        isAwaitingUploadFaceState = false,
        errorMessage = errorMessage
    )
}
