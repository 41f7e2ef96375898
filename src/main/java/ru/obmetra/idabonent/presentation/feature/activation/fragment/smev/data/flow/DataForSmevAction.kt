/*
 * Has a single action, which carries a DataForSmevParam to be sent.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class DataForSmevAction : DtkBaseAction {
    class SendDataForSmevAction(val dataForSmev: DataForSmevParam) : DataForSmevAction()
}
