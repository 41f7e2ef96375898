/*
 * Outcomes the reducer folds into view state: loading started, data list arrived, or an error
 * message.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment.flow

import ru.obmetra.idabonent.presentation.feature.editor.model.EditorDataModel

sealed class EditorChange {
    object LoadingChange : EditorChange()
    class SuccessChange(val model: List<EditorDataModel>) : EditorChange()
    class ErrorChange(val message: String) : EditorChange()
}
