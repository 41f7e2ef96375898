/*
 * A parcelable field of a sale point form. Each field has a fixed label, type and required flag.
 * Its text value, schedule entries, file, status id and sale point id can be changed in place. The
 * status starts as the id of TypePointModel.OPEN.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model

import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.domain.model.representer.TypePointModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel

/**
 * Parcelize builds the Parcelable code from the constructor properties, so any property added
 * there is carried across parcels.
 */
@Parcelize
class PointFieldModel(
    val label: String,
    var value: String = "",
    val type: TypeDataModel,
    var schedule: List<ScheduleFieldModel>? = null,
    var status: Int = TypePointModel.OPEN.id,
    var salesPointId: Int? = null,
    var file: File? = null,
    val isRequired: Boolean = true,
    val addPlusCode: Boolean = false
) : Parcelable {

    /**
     * The kinds of field. The type property is a val, so a field's kind never changes after it is
     * built.
     */
    enum class TypeDataModel {
        NAME,
        PHONE,
        EMAIL,
        NAME_POINT,
        ADDRESS_POINT,
        SCHEDULE_POINT,
        IMAGE_POINT,
        CODE_POINT,
        STATUS_POINT
    }
}
