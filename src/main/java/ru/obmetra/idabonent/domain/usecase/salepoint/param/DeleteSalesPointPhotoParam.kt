/*
 * Names which photo of which sale point to delete, by both ids.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint.param

data class DeleteSalesPointPhotoParam(
    val salesPointId: Int,
    val photoId: Int,
)
