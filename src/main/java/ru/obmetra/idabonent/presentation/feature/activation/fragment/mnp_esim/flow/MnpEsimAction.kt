package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

/**
 * The only action, sent after MNP success or on skip.
 */
sealed class MnpEsimAction : DtkBaseAction {
    object SendCompletedStepAction : MnpEsimAction()
}
