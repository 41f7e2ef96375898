/*
 * Declares the only action this step accepts, which marks the step complete.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

internal sealed class GosKeyPrepareDocsAction : DtkBaseAction {
    object CompleteStepAction : GosKeyPrepareDocsAction()
}
