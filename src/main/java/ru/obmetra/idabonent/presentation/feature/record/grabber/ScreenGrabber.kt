package ru.obmetra.idabonent.presentation.feature.record.grabber

import android.graphics.Bitmap

/**
 * Контракт стратегии захвата изображения в [Bitmap].
 *
 * Интерфейс позволяет инкапсулировать разные способы получения кадра
 * (например, через PixelCopy или через View.draw).
 */
interface ScreenGrabber {

    /**
     * Захватывает текущую картинку в [outBitmap].
     *
     * @param outBitmap Битмап-приёмник. Реализация НЕ владеет им (не освобождает).
     * @return true — кадр успешно скопирован; false — при ошибке.
     */
    suspend fun grabInto(outBitmap: Bitmap): Boolean
}
