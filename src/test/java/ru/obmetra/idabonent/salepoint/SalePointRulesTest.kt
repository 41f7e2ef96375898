/*
 * Checks the sale point flow's rules with no screen at all. SalePointScenario maps each step's
 * output to the next step. SalePointStepInteractor keeps one draft across steps: the point, the
 * basket of SIM barcodes, the remaining-SIM flag and the schedule. completeStep writes that draft
 * and getDataForStep reads it, so the draft test must drain each completeStep flow with toList
 * before reading the next step's data. SalePointUtils.buildScheduleModel turns saved days into
 * seven rows, and the last test compares those rows as plain lists.
 */
package ru.obmetra.idabonent.salepoint

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointScenario
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepInteractor
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.SalePointUtils
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMFormat
import ru.obmetra.idabonent.presentation.utils.extensions.timeHHMMParse

/** The sale point step machine's routes and draft, and the schedule's rows. */
class SalePointRulesTest {
    /**
     * One scenario instance answers every route in the table below, one call per output.
     */
    private val scenario = SalePointScenario()

    @Test
    fun scenarioRoutesEveryStepOutput() {
        // The flags pin the priority order. isAdding wins over isDetail. For a detail output,
        // isSchedule wins over isScan, isScan over isPhotoReport, and isPhotoReport over
        // isRemainingSim. Outputs with no flag set lead to NONE. The keys must differ as values,
        // since two equal outputs would collapse into one map entry and leave a route untested.
        val routes = mapOf(
            SalePointOutData.PointListOutData(isAdding = true, isDetail = true) to SalePointStep.POINT_ADD,
            SalePointOutData.PointListOutData(isDetail = true) to SalePointStep.POINT_DETAIL,
            SalePointOutData.PointListOutData() to SalePointStep.NONE,
            SalePointOutData.PointAddingOutData() to SalePointStep.POINT_VERIFICATION,
            SalePointOutData.PointVerificationOutData to SalePointStep.POINT_LIST,
            SalePointOutData.PointAddingScheduleOutData() to SalePointStep.POINT_SCHEDULE,
            SalePointOutData.PointDetailOutData(isSchedule = true, isScan = true) to SalePointStep.POINT_SCHEDULE,
            SalePointOutData.PointDetailOutData(isScan = true, isPhotoReport = true) to SalePointStep.POINT_SCAN,
            SalePointOutData.PointDetailOutData(isPhotoReport = true, isRemainingSim = true) to SalePointStep.POINT_PHOTO_REPORT_LIST,
            SalePointOutData.PointDetailOutData(isRemainingSim = true) to SalePointStep.POINT_REMAINING_SIM,
            SalePointOutData.PointDetailOutData() to SalePointStep.NONE,
            SalePointOutData.PointScanOutData(isRemainingSim = true) to SalePointStep.POINT_REMAINING_SIM,
            SalePointOutData.PointScanOutData() to SalePointStep.POINT_SHIPMENT,
            SalePointOutData.PointShipmentOutData to SalePointStep.POINT_FINISH,
            SalePointOutData.PointRemainingOutData(barcodes = emptySet()) to SalePointStep.POINT_SCAN,
            SalePointOutData.PointPhotoReportListOutData() to SalePointStep.POINT_PHOTO_REPORT,
        )
        // The output's class name is the assertion message, so a failing route names the output
        // that went wrong.
        routes.forEach { (out, step) -> assertEquals(out.javaClass.simpleName, step, scenario.reactOnStepCompletion(out)) }
    }

    @Test
    fun draftKeepsThePointAndItsBasketAcrossTheSteps() = runBlocking {
        // A new interactor is built here, so this test's draft is not shared with any other test.
        val steps = SalePointStepInteractor()
        val point = SalePointModel(id = 701, ownerName = "Петров Сергей")
        val sim = SalePointBarcodeModel("8970199000000000015", 1, "Мобильная связь")
        // Each call reads the scan data anew. single() fails unless the POINT_SCAN flow emits
        // exactly one item.
        suspend fun scan() = (steps.getDataForStep(SalePointStep.POINT_SCAN).toList().single() as SalePointStepData.PointScanData).inData

        // Choosing the point in the list, then asking for the scan from its detail, puts point 701
        // into the draft that the scan step reads.
        steps.completeStep(SalePointOutData.PointListOutData(isDetail = true, model = point)).toList()
        steps.completeStep(SalePointOutData.PointDetailOutData(isScan = true, point = point)).toList()
        assertEquals(701, scan().point?.id)
        assertFalse(scan().isRemainingSim)
        // the scan screen adds to the draft's live basket
        (scan().barcodes as MutableSet).add(sim)
        // first() takes only the first emission of the shipment step's flow.
        val shipment = (steps.getDataForStep(SalePointStep.POINT_SHIPMENT).first() as SalePointStepData.PointShipmentData).inData
        assertEquals(setOf(sim), shipment.barcodes)
        // the finish screen gets the shipped SIMs, and the basket is emptied for the next shipment
        val finish = (steps.getDataForStep(SalePointStep.POINT_FINISH).first() as SalePointStepData.PointFinishData).inData
        assertEquals(setOf(sim), finish.barcodes)
        assertTrue(scan().barcodes.isEmpty())

        // the remaining SIMs' scan starts from the checked SIMs, and the point's detail leaves that loop
        steps.completeStep(SalePointOutData.PointRemainingOutData(point, setOf(sim))).toList()
        assertTrue(scan().isRemainingSim)
        assertEquals(setOf(sim), scan().barcodes)
        // The !! makes the test fail at once if either time string does not parse.
        val schedule = ScheduleModel(701, listOf(DayPointModel("MONDAY", "09:00".timeHHMMParse()!!, "18:00".timeHHMMParse()!!)))
        // A detail output with isSchedule leaves the remaining loop. The flag goes off and the
        // basket empties, but the point (701) stays, and the schedule is handed to POINT_SCHEDULE
        // as its model.
        steps.completeStep(SalePointOutData.PointDetailOutData(isSchedule = true, schedule = schedule)).toList()
        assertFalse(scan().isRemainingSim)
        assertTrue(scan().barcodes.isEmpty())
        assertEquals(701, scan().point?.id)
        val edited = (steps.getDataForStep(SalePointStep.POINT_SCHEDULE).first() as SalePointStepData.PointScheduleData).inData
        assertEquals(schedule, edited.model)
    }

    /**
     * Rows for a point with no saved days differ from rows for a saved schedule in their working
     * flags, their times and how their type is written.
     */
    @Test
    fun scheduleRowsRunMondayToSundayWithTheWorkingDaysMarked() {
        // Each row is flattened to type, working flag, start and end as HH:MM, so a whole week
        // compares in one assertion.
        fun rows(points: List<DayPointModel>?) =
            SalePointUtils.buildScheduleModel(points).map { listOf(it.type, it.isWork, it.startTime.timeHHMMFormat(), it.endTime.timeHHMMFormat()) }
        // Rows the schedule does not hold carry these capitalised day names as their type.
        val week = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
        // a new point: Monday to Friday, 10 to 20
        assertEquals(week.map { listOf(it, it != "Saturday" && it != "Sunday", "10:00", "20:00") }, rows(null))
        // a saved schedule marks its days with their times, the others stay off
        val saturday = DayPointModel("SATURDAY", "09:00".timeHHMMParse()!!, "18:00".timeHHMMParse()!!)
        // Only Saturday works, at its saved 09:00 to 18:00, and keeps the model's upper-case type.
        // The other days are off but still show the default 10:00 to 20:00.
        assertEquals(week.map { if (it == "Saturday") listOf("SATURDAY", true, "09:00", "18:00") else listOf(it, false, "10:00", "20:00") }, rows(listOf(saturday)))
    }
}
