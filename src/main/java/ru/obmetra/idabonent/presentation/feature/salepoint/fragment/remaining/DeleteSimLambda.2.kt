/*
 * Ignores its input value, removes the param's ICC id from the view model's shared checkedIccIds,
 * and then returns the view model's remaining-SIMs flow.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

// Unchecks the deleted SIM and reloads the remaining SIMs.
internal class DeleteSimLambda(private val model: PointRemainingViewModel, private val param: DeleteSimParam) :
    suspend (Any?) -> Flow<PointRemainingChange> {

    override suspend operator fun invoke(value: Any?): Flow<PointRemainingChange> {
        // This change to shared view-model state happens before the flow is requested, and it
        // occurs even if that flow is never collected.
        model.checkedIccIds.remove(param.iccId)

        return model.fetchRemainingSimsChange()
    }
}
