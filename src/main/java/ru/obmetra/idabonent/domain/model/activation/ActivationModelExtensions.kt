/*
 * Internal extension predicates that classify an ActivationModel's service progress.
 */
package ru.obmetra.idabonent.domain.model.activation

import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel

/**
 * Both flags on service must hold, so a final state without a decline reason is not reported as
 * declined.
 */
internal fun ActivationModel.isDeclined(): Boolean = (service.inFinalState && service.hasDeclineReason)

/**
 * True only for these three constants; any other typeServiceState value counts as not final.
 */
internal fun ActivationModel.isServiceStateFinal(): Boolean = typeServiceState == ServiceStateModel.STATE_COMPLETE
        || typeServiceState == ServiceStateModel.STATE_CONFIRMED
        || typeServiceState == ServiceStateModel.STATE_DECLINE
