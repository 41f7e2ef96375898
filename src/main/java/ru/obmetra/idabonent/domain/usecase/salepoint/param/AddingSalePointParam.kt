/*
 * Bundles the input for adding a sale point: contacts, code, title, owner, address, an optional
 * photo file and a DayPointModel schedule.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint.param

import java.io.File
import ru.obmetra.idabonent.domain.model.representer.DayPointModel

class AddingSalePointParam(
    val phone: String,
    val code: String,
    val email: String,
    val title: String,
    val ownerName: String,
    val address: String,
    val photoFile: File?,
    val schedule: List<DayPointModel>,
)
