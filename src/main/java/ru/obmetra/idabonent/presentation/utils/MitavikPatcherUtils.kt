/*
 * Recolors the scanning frame drawn inside a CaptureView. It waits for two layout passes in a row:
 * one on the CaptureView to find the scenario container, then one on that container to find the
 * boundary view. It then builds BoundaryViewSettings through their non-public constructor by
 * reflection and applies them. Exceptions in the reflective step are only logged, so the frame
 * then keeps its previous color.
 */
package ru.obmetra.idabonent.presentation.utils

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.annotation.ColorRes

import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.BoundaryView
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.BoundaryViewSettings

import ru.obmetra.idabonent.R

object MitavikPatcherUtils {
    /**
     * Обновляет цвет границ рамки сканирования CaptureView
     *
     * @param captureView View с активированным сценарием
     * @param colorRes ресурс цвета (например, R.color.purple_500)
     */
    fun applyBoundaryColor(captureView: CaptureView, @ColorRes colorRes: Int) {
        val outerListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first makes the listener run once instead of on every later
                // layout.
                captureView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val scenarioContainer = captureView.findViewById<FrameLayout>(R.id.uic_scenario_container)

                // The container's children may not be laid out yet, so a second one-shot listener
                // waits for the container's own layout.
                scenarioContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        scenarioContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val boundaryView = scenarioContainer.findViewById<View>(R.id.uic_image_capture_boundary_view)
                        //fixme подумать как покрасивее сделать
                        try {
                            // 1. Создаём настройки с нужным цветом через конструктор с рефлексией (так как он приватный)
                            val colorFrom = colorRes
                            // Builds the settings from the colour resource id exactly as passed
                            // in, with null insets.
                            val settings = BoundaryViewSettings::class.java
                                .getDeclaredConstructor(Int::class.java, WindowInsets::class.java)
                                .apply { isAccessible = true }
                                .newInstance(colorFrom, null)

                            // 2. Вызываем updateSettings
                            (boundaryView as BoundaryView).updateSettings(settings)
                            // Forces a redraw so the new settings show without waiting for another
                            // layout.
                            boundaryView.invalidate()

                        } catch (e: Exception) {
                            Log.e("MITAVIK_PATCH", "Не удалось обновить цвет: ${e.message}", e)
                        }
                    }
                })
            }
        }

        // Only registers the listener; nothing changes until the CaptureView's next layout pass.
        captureView.viewTreeObserver.addOnGlobalLayoutListener(outerListener)
    }
}
