/*
 * Immutable editor screen state; each transition returns a copy that clears isIdle and sets the
 * loading flag, leaving unnamed fields as before.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.presentation.feature.editor.model.EditorDataModel

data class EditorViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val model: List<EditorDataModel>? = null,
    val errorMessage: String? = null,
) : DtkBaseState {

    fun loadingState(): EditorViewState = copy(
        isIdle = false,
        isLoadingState = true
    )

    fun successState(model: List<EditorDataModel>): EditorViewState = copy(
        isIdle = false,
        isLoadingState = false,
        model = model
    )

    /**
     * The previous model is kept, so after a failed reload the state holds both the last list and
     * the message.
     */
    fun errorState(message: String): EditorViewState = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )
}
