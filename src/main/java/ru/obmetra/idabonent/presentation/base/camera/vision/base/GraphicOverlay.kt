package ru.obmetra.idabonent.presentation.base.camera.vision.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import kotlin.math.max
import kotlin.math.min
import ru.obmetra.idabonent.presentation.base.delegate.weak

/**
 * Репрезентативный View с:
 *  - [GraphicOverlay.Graphic] - частью составного View;
 *  - изменениями связанными с масштабом камеры и её ориентацией;
 *
 * @property lock - объект синхронизации;
 * @property graphics - внутренние составные части View;
 * @property scaleFactor - фактор измерения масштаба;
 * @property postScaleWidthOffset - смещение ширины от левого угла;
 * @property postScaleHeightOffset - смещение высоты от верхнего угла;
 * @property isFrontMode - активна ли фронт кама;
 * @property previewWidth - ширина камеры в промежутке изменения;
 * @property previewHeight - длинна камеры в промежутке изменения;
 * @property isNeedUpdate - флаг необходимости переинициализировать состояние View;
 * @property transformationMatrix - матрица трансформации графических составляющих;
 * @property translateX(x) - трансформированная координата X текущей настройки View;
 * @property translateY(y) - трансформированная координата Y текущей настройки View;
 */
class GraphicOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val lock = Any()

    private val transformationMatrix = Matrix()

    private var scaleFactor = 1.0f
    private var postScaleWidthOffset = 0f
    private var postScaleHeightOffset = 0f

    var isFrontMode: Boolean = false

    private val graphics: ArrayList<Graphic> = ArrayList()

    private var previewWidth = 0
    private var previewHeight = 0

    private var isNeedUpdate = true

    /**
     * Базовый класс для объекта в View
     *
     * @property context - текущий контекст View;
     * @property overlay - родитель внутрнних элементов View;
     *
     * @see abstract fun draw(canvas: Canvas) - обновить изображение View;
     */
    abstract class Graphic(overlay: GraphicOverlay) {

        val context: Context = overlay.context
        /**
         * Held weakly, so a graphic does not keep its overlay alive.
         */
        val overlay by weak(overlay)

        abstract fun draw(canvas: Canvas)
    }

    /** Получить состояние на подотчётность */
    fun all(): List<Graphic> = graphics

    /** Добавить графическое состояние View */
    fun add(graphic: Graphic) {
        synchronized(lock) {
            graphics.add(graphic)
        }
    }

    /** Очистить графическое состояние View */
    fun clear() {
        synchronized(lock) {
            graphics.clear()
        }
        // postInvalidate lets clear be called from a non-UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The same lock as add and clear, so the list cannot change while it is drawn.
        synchronized(lock) {
            updateTransformationIfNeeded()
            graphics.forEach { graphic ->
                graphic.draw(canvas)
            }
        }
    }

    /** Установить состояние View */
    fun setInfo(size: Size) {
        // In portrait the given size is swapped so the preview's width runs along the view's width
        // before aspect ratios are compared.
        val isPortraitMode = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        with(size) {
            if (isPortraitMode) {
                previewWidth = height
                previewHeight = width
            } else {
                previewWidth = width
                previewHeight = height
            }
        }
        isNeedUpdate = true
    }

    /** Обновить трансформированные данные View */
    private fun updateTransformationIfNeeded() {
        // Skips until setInfo has set a positive preview size, so the ratios below never divide by
        // zero; once computed, the values stay until isNeedUpdate is set again.
        if (!isNeedUpdate || previewWidth <= 0 || previewHeight <= 0) return

        val viewAspectRatio = width.toFloat() / height
        val imageAspectRatio = previewWidth.toFloat() / previewHeight
        postScaleWidthOffset = 0f
        postScaleHeightOffset = 0f
        when {
            // Fill and crop: the side that overflows is centred. Example: a 1080x1920 view and a
            // 480x640 preview give scale 1920/640 = 3, a scaled width of 1440 and (1440 - 1080) /
            // 2 = 180 px cut from each side.
            viewAspectRatio > imageAspectRatio -> {
                scaleFactor = width.toFloat() / previewWidth
                postScaleHeightOffset = ((width / imageAspectRatio) - height) / 2
            }
            else -> {
                scaleFactor = height.toFloat() / previewHeight
                postScaleWidthOffset = ((height * imageAspectRatio) - width) / 2
            }
        }

        with(transformationMatrix) {
            reset()
            setScale(scaleFactor, scaleFactor)
            postTranslate(-postScaleWidthOffset, -postScaleHeightOffset)
            if (isFrontMode) {
                postScale(-1f, 1f, (width / 2f), (height / 2f))
            }
        }

        isNeedUpdate = false
    }

    /** Получить и обновить состояние View по X */
    fun translateX(x: Float) = (x * scaleFactor - postScaleWidthOffset)
        .let { offset -> if (isFrontMode) width - offset else offset }

    /** Получить и обновить состояние View по Y */
    fun translateY(y: Float) = y * scaleFactor - postScaleHeightOffset

    /** Получить и обновить состояние View по Rect*/
    fun translateRect(rect: Rect): RectF {
        val rectF = RectF(rect)

        val left = translateX(rectF.left)
        val right = translateX(rectF.right)
        // Mirroring can put left past right, so min and max keep left <= right.
        rectF.left = min(left, right)
        rectF.top = translateY(rectF.top)
        rectF.right = max(left, right)
        rectF.bottom = translateY(rectF.bottom)

        return rectF
    }
}
