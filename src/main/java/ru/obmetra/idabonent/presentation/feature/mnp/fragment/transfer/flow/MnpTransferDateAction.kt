/*
 * Declares the only action of the transfer date screen, which wraps the date parameter as an MVI
 * base action.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpTransferDateParam

/**
 * Actions для экрана одобрения даты переноса
 */
sealed class MnpTransferDateAction : DtkBaseAction {
    data class TransferDateAction(val param: MnpTransferDateParam) : MnpTransferDateAction()
}
