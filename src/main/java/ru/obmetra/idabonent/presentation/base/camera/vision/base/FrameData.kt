package ru.obmetra.idabonent.presentation.base.camera.vision.base

import android.graphics.Bitmap

/**
 * Данные с - [bitmap] - кадра изображения и результат - [data] - его сканирования
 */
class FrameData<T>(
    val data: List<T> = emptyList(),
    val bitmap: Bitmap? = null,
)
