/*
 * Handles a GetCountriesAction by calling fetchCountries; none of the action's own fields are
 * read.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction

internal fun EditorDataViewModel.onGetCountriesAction(action: EditorAction.GetCountriesAction) = fetchCountries()
