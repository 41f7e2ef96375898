/*
 * Defines the closed set of editor requests: fetching countries, or filtering by name, Inn (with
 * optional type) or department.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class EditorAction : DtkBaseAction {
    object GetCountriesAction : EditorAction()
    class FilterNameAction(val query: String): EditorAction()
    class FilterInnAction(val query: String, val type: String?): EditorAction()
    class FilterDepartmentAction(val query: String): EditorAction()
}
