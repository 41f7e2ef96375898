/*
 * Lists the intents the FAQ screen can send; only loading exists.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class FaqAction : DtkBaseAction {
    object LoadFaqAction : FaqAction()
}
