package ru.obmetra.idabonent.domain.usecase.salepoint.param

import java.io.File

/**
 * @param salesPointId id торговой точки
 * @param photoFile файл с изображением
 */
class SendPhotoReportParam(
    val salesPointId: Int,
    val photoFile: File?,
)
