/*
 * Builds the rows for the sale point screens: a seven-day schedule, and the ordered field lists
 * for the add and detail forms. buildScheduleModel makes one ScheduleFieldModel per day from
 * fetchWeekDays through fetchScheduleModel. It gives every row the 10:00 to 20:00 hours from
 * fetchTime. It then marks working days either from saved DayPointModel entries or from a
 * Monday-to-Friday default. buildAddingModel and buildDetailModel each embed that schedule as one
 * PointFieldModel, filtered to working days, among fixed-order fields whose labels come from
 * string resources.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment

import android.content.Context
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel
import ru.obmetra.idabonent.presentation.utils.extensions.dateEEEEFormat
import ru.obmetra.idabonent.presentation.utils.extensions.dateEFormat
import ru.obmetra.idabonent.presentation.utils.extensions.fetchWeekDays

object SalePointUtils {

    /**
     * A null points list means no saved schedule and selects the Monday-to-Friday default. An
     * empty list takes this first branch instead, so no row matches and none is marked as working
     * here.
     */
    fun buildScheduleModel(points: List<DayPointModel>? = null): List<ScheduleFieldModel> {
        val result = mutableListOf<ScheduleFieldModel>()

        if (points != null) {
            // Every row gets these same two Date instances as its default hours until a matched
            // point replaces them.
            val startTime = fetchTime(10)
            val endTime = fetchTime(20)
            val weeks = Calendar.getInstance().fetchWeekDays()

            weeks.forEach {
                val day = it.toInt()
                val dayModel = fetchScheduleModel(startTime, endTime, day)
                result.add(dayModel)
            }

            // associateBy keeps the last entry when two points share a type, so a duplicate day
            // overrides the earlier one.
            val pointsMap = points.associateBy { it.type }

            result.forEach {
                // Row types come from the Locale.ENGLISH weekday text, so they are uppercased to
                // match the keys of pointsMap. A row with no matching point keeps the default
                // hours and its isWork value unchanged.
                pointsMap[it.type.uppercase()]?.let { day ->
                    it.name = it.name
                    it.type = day.type
                    it.startTime = day.startTime
                    it.endTime = day.endTime
                    it.isWork = true
                }
            }
        } else {
            val startTime = fetchTime(10)
            val endTime = fetchTime(20)
            val weeks = Calendar.getInstance().fetchWeekDays()

            weeks.forEach {
                val day = it.toInt()
                val dayModel = fetchScheduleModel(startTime, endTime, day)
                result.add(dayModel)
            }

            // Without saved points, Monday to Friday work by default: weeks starts with Monday (2),
            // so each DAY_OF_WEEK value in 2..6 marks the row at position value - 2 in result.
            weeks.forEach {
                when (val day = it.toInt()) {
                    in 2..6 -> result[day - 2].isWork = true
                }
            }
        }

        return result
    }

    /**
     * clear() drops the current date and time, so only the given hour with zero minutes and
     * seconds is set, on the calendar's base date in the default time zone. For example,
     * fetchTime(10) gives 10:00 and fetchTime(20) gives 20:00, and only the time of day carries
     * meaning here.
     */
    fun fetchTime(hour: Int): Date {
        val calendar: Calendar = Calendar.getInstance().apply {
            clear()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
        }
        return calendar.time
    }

    fun fetchScheduleModel(
        startTime: Date,
        endTime: Date,
        day: Int,
    ): ScheduleFieldModel {
        // After clear(), setting only DAY_OF_WEEK resolves to a date with that weekday near the
        // calendar's base date. That date serves only to produce the row's display name and its
        // English type text.
        val calendar: Calendar = Calendar.getInstance().apply {
            clear()
            set(Calendar.DAY_OF_WEEK, day)
        }

        return ScheduleFieldModel(
            name = calendar.time.dateEFormat(),
            type = calendar.time.dateEEEEFormat(Locale.ENGLISH),
            startTime = startTime,
            endTime = endTime
        )
    }

    /**
     * Returns the empty form for a new sale point. Because buildScheduleModel gets no points, its
     * schedule row holds the default Monday-to-Friday rows, and the isWork == true filter also
     * drops any row whose flag is null.
     */
    fun buildAddingModel(context: Context): List<PointFieldModel> {
        val list = mutableListOf<PointFieldModel>()

        list.add(
            PointFieldModel(
                context.getString(R.string.point_representer_name),
                type = PointFieldModel.TypeDataModel.NAME
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_representer_phone),
                type = PointFieldModel.TypeDataModel.PHONE
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_representer_email),
                type = PointFieldModel.TypeDataModel.EMAIL
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_name),
                type = PointFieldModel.TypeDataModel.NAME_POINT
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_address),
                type = PointFieldModel.TypeDataModel.ADDRESS_POINT
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_schedule_title),
                type = PointFieldModel.TypeDataModel.SCHEDULE_POINT,
                schedule = buildScheduleModel().filter { it.isWork == true }
            )
        )
        // The image field passes its arguments by position, so they must stay in PointFieldModel's
        // constructor order.
        list.add(
            PointFieldModel(
                context.getString(R.string.point_image),
                "",
                PointFieldModel.TypeDataModel.IMAGE_POINT,
                null,
                0,
                null,
                null,
                false
            )
        )

        return list
    }

    /**
     * Fills the form from a saved point. Unlike the adding form, it has no representer name row
     * but adds code and status rows.
     */
    fun buildDetailModel(context: Context, model: SalePointModel): List<PointFieldModel> {
        val list = mutableListOf<PointFieldModel>()

        list.add(
            PointFieldModel(
                context.getString(R.string.point_representer_phone),
                value = model.phone,
                type = PointFieldModel.TypeDataModel.PHONE
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_representer_email),
                value = model.email,
                type = PointFieldModel.TypeDataModel.EMAIL
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_name),
                value = model.title,
                type = PointFieldModel.TypeDataModel.NAME_POINT
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_code),
                value = model.code,
                type = PointFieldModel.TypeDataModel.CODE_POINT
            )
        )
        list.add(
            PointFieldModel(
                context.getString(R.string.point_address),
                value = model.address,
                type = PointFieldModel.TypeDataModel.ADDRESS_POINT
            )
        )
        // Only this row carries salesPointId. Its schedule keeps the rows flagged as working,
        // which includes every day matched by a saved point, or the Monday-to-Friday default when
        // model.schedule is null.
        list.add(
            PointFieldModel(
                context.getString(R.string.point_schedule_title),
                salesPointId = model.id,
                type = PointFieldModel.TypeDataModel.SCHEDULE_POINT,
                schedule = buildScheduleModel(model.schedule).filter { it.isWork == true }
            )
        )
        // status carries the state's id, while value shows the state's name.
        list.add(
            PointFieldModel(
                context.getString(R.string.point_status),
                value = model.nameState,
                type = PointFieldModel.TypeDataModel.STATUS_POINT,
                status = model.typeState.id
            )
        )

        return list
    }
}
