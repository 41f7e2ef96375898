package ru.obmetra.idabonent.presentation.base.camera.vision.face.delegate

import android.graphics.Bitmap
import android.graphics.Rect

import com.google.mlkit.vision.face.Face

import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanningDelegate
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceEyesState
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceEyesStateMachine
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.face.addFaceGraphic
import ru.obmetra.idabonent.presentation.base.delegate.weak

// Распознавание лица с проверкой моргания по вероятности открытых глаз
class FaceVerifyScanningDelegate(overlay: GraphicOverlay?, private val machine: FaceEyesStateMachine) : BaseScanningDelegate<Face>() {

    // Слабая ссылка на оверлей
    private val overlay by weak(overlay)

    override fun handle(data: Face, bitmap: Bitmap?): Bitmap? {
        // The overlay is held weakly. Once it is collected, every frame returns null and the
        // machine is left unchanged.
        val graphicOverlay = overlay ?: return null
        val graphic = graphicOverlay.all()
            .firstOrNull { it is FaceGraphic } as? FaceGraphic // Первый элемент, который соответствует заданному предикату, или 'null', если элемент не найден
            ?: return null // Если null - не рисуем
        graphicOverlay.addFaceGraphic(graphic)

        // Оригинальный прямоугольник обнаружения лица Google ML Kit
        val originalBox = data.boundingBox

        // Отступы сверху и снизу
        val extraTop = (originalBox.height() * 0.2f).toInt()
        // For a box 100 px tall, top moves up 20 and bottom down 15, giving 135 px.
        val extraBottom = (originalBox.height() * 0.15f).toInt()

        val faceBox = Rect(originalBox)
        faceBox.top -= extraTop    // Расширяем вверх
        faceBox.bottom += extraBottom // Расширяем вниз (подбородок)

        /*
         * Ограничиваем faceBox рамками самого bitmap, если он есть
         */
        val finalBox = bitmap?.let {
            val bmpWidth = it.width
            val bmpHeight = it.height

            // The padded box is clamped to the bitmap. If nothing valid remains, the unpadded box
            // is used instead.
            val safeBox = Rect(
                faceBox.left.coerceAtLeast(0),
                faceBox.top.coerceAtLeast(0),
                faceBox.right.coerceAtMost(bmpWidth),
                faceBox.bottom.coerceAtMost(bmpHeight)
            )

            // Если по какой-то причине прямоугольник стал невалидным (например, лицо за пределами кадра)
            if (safeBox.width() <= 0 || safeBox.height() <= 0) originalBox else safeBox
        } ?: faceBox
        val faceRect = graphicOverlay.translateRect(finalBox) // Перевод в координаты оверлея

        val isEntrySoft = graphic.isEntrySoft(faceRect)

        if (isEntrySoft && graphic.isNotZoomed(faceRect)) {
            val leftEyeProbability = data.leftEyeOpenProbability
            val rightEyeProbability = data.rightEyeOpenProbability

            // If either eye has no probability, 0 is fed, the same as fully closed eyes.
            val avgProbability = if (leftEyeProbability == null || rightEyeProbability == null) {
                EMPTY_PROBABILITY
            } else {
                (leftEyeProbability + rightEyeProbability) / 2
            }

            machine.change(avgProbability)

            // Only FinishVerify yields a crop, cut by finalBox in bitmap coordinates, not the
            // overlay-space faceRect.
            return if (machine.getState() is FaceEyesState.FinishVerify) {
                // Проверка пройдена — вырезаем лицо из кадра
                createBitmap(finalBox, bitmap)
            } else {
                null
            }
        } else {
            // A face outside the guide or too close resets the machine, so the blink sequence must
            // restart.
            machine.initState(FaceEyesState.Idle)
        }

        return null
    }

    private companion object {
        const val EMPTY_PROBABILITY = 0f
    }
}
