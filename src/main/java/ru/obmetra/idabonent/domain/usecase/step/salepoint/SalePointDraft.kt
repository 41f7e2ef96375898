/*
 * Holds the sale point work in progress in one integer-keyed map, with typed properties reading
 * and writing fixed keys. The barcode set is created when the draft is built. remainingSimScenario
 * reads as false until it is set.
 */
package ru.obmetra.idabonent.domain.usecase.step.salepoint

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.model.representer.ScheduleModel

/**
 * The map is public, so writes made straight into it are what the typed getters later read.
 * linkedMapOf keeps the order of insertion.
 */
internal class SalePointDraft(

    val data: MutableMap<Int, Any?> = linkedMapOf()

) {

    // region PROPERTIES

    var barcodes: MutableSet<SalePointBarcodeModel>

        get() = (data[KEY_BARCODES] as MutableSet<SalePointBarcodeModel>)

        set(value) = let { data[KEY_BARCODES] = value }

    // region : daysPoint

    var daysPoint: ScheduleModel?

        get() = (data[KEY_DAYS_POINT] as? ScheduleModel)

        set(value) = let { data[KEY_DAYS_POINT] = value }

    // endregion

    // region : remainingSimScenario

    var remainingSimScenario: Boolean

        get() = (data[KEY_REMAINING_SIM_SCENARIO] as? Boolean) ?: false

        set(value) = let { data[KEY_REMAINING_SIM_SCENARIO] = value }

    // endregion

    // region : salePoint

    var salePoint: SalePointModel?

        get() = (data[KEY_SALE_POINT] as? SalePointModel)

        set(value) {
            // Assigning null is ignored, so the previously stored point stays in place.
            value?.let { data[KEY_SALE_POINT] = it }
        }

    // endregion

    // endregion

    // region CONSTRUCTOR

    init {
        // The barcodes getter uses a hard cast, so this seed keeps it from failing on a new draft.
        // It also replaces any barcode entry already in a map passed to the constructor.
        data[KEY_BARCODES] = linkedSetOf<SalePointBarcodeModel>()
    }

    // endregion

    fun clearBarcodes() =
        barcodes.clear()

    /**
     * Each property needs its own key here. Reusing a number would make two properties overwrite
     * each other.
     */
    companion object {
        private const val KEY_SALE_POINT = 0
        private const val KEY_DAYS_POINT = 1
        private const val KEY_BARCODES = 2
        private const val KEY_REMAINING_SIM_SCENARIO = 3
    }
}
