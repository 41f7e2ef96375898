/*
 * Folds one change into the current state via the matching EditorViewState transition; the
 * expression when must cover every sealed change subtype.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment.flow

class EditorReducer : (EditorViewState, EditorChange) -> EditorViewState {
    override fun invoke(state: EditorViewState, change: EditorChange): EditorViewState = when (change) {
        is EditorChange.LoadingChange -> state.loadingState()
        is EditorChange.SuccessChange -> state.successState(change.model)
        is EditorChange.ErrorChange -> state.errorState(change.message)
    }
}
