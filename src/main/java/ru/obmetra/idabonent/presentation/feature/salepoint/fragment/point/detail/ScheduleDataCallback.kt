/*
 * Receives the schedule screen's fragment result, writes the returned list into the
 * PointFieldModel in place and refreshes that row in the owning fragment's adapter. classId
 * chooses how the fragment is cast: 0 means PointDetailFragment, and any other value means
 * PointAddingFragment, which also re-runs its validation.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import android.os.Bundle
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.PointAddingFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel

class ScheduleDataCallback(
    private val model: PointFieldModel,
    private val fragment: BaseFragment,
    private val index: Int,
    private val classId: Int
) : (String, Bundle) -> Unit {

    override fun invoke(field: String, bundle: Bundle) {
        // The cast is unchecked, and a missing key makes the non-null cast throw, so the sender
        // must put a list under this exact key.
        val scheduleModel = bundle["SCHEDULE_DATA_KEY"] as List<ScheduleFieldModel>
        when (classId) {
            0 -> {
                // If classId does not match the fragment's real type, this cast throws
                // ClassCastException.
                val fragmentUpdate = fragment as PointDetailFragment

                model.apply {
                    schedule = scheduleModel
                }
                // index is the row position captured when the listener was registered.
                fragmentUpdate.adapter.notifyItemChanged(index)
            }
            else -> {
                val fragmentAdding = fragment as PointAddingFragment

                model.apply {
                    schedule = scheduleModel
                }
                fragmentAdding.adapter.notifyItemChanged(index)
                // Runs after the schedule has been stored, so validation sees the new list.
                fragmentAdding.dispatchValidationAction()
            }
        }
    }
}
