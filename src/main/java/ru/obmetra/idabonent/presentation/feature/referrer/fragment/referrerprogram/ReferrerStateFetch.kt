/*
 * Turns a GetReferrerState action into a referrer-state fetch on the view model.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramAction

class ReferrerStateFetch(
    private val viewModel: ReferrerProgramViewModel,
) {
    /**
     * The action's contents are never read.
     */
    suspend operator fun invoke(action: ReferrerProgramAction.GetReferrerState) =
        viewModel.fetchReferrerState()
}
