/*
 * Shows tip text positioned vertically inside a band of its parent, bounded by a top limit and a
 * bottom inset held in limits. With no requested position, it centers in that band. moveTopToY
 * requests a top Y, which is applied at once if the view has a size, or otherwise stored and
 * applied from onSizeChanged. Each move refreshes the background, which depends on the text, the
 * showBackground flag, and whether the request fit the band.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.isNotZeroSize
import com.mitavik.mobile.uicomponents.internal.ui.isZeroSize

internal class DataTipView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Вертикальное положение TipView по центру области между ограничениями
     */
    private fun getDefaultPositionY(parent: View): Int {
        // Centers in the band from top to parentHeight minus bottom. With parent 1000, top 100,
        // bottom 200 and height 50: (1000+100-200-50)/2 = 425, so the view's middle sits at 450.
        val cameraRect = parent.height
        return (cameraRect + limits.top - limits.bottom - height) / 2
    }

    // область в которой допустимо перемещение TipView
    private val limits = Rect()

    private fun moveToY(integerY: Int?) {
        val parent = parent as View
        // Null means no request: the view goes to the centered spot and the flag is set to false.
        // A request is accepted only if the whole view fits between limits.top and parent.height
        // minus limits.bottom; otherwise the view falls back to the centered spot. The flag is
        // stored as true only for an accepted request.
        val valueY = if (integerY == null) {
            Pair(false, getDefaultPositionY(parent))
        } else {
            val inArea = limits.top <= integerY && integerY <= parent.height - limits.bottom - height
            Pair(inArea, if (inArea) integerY else getDefaultPositionY(parent))
        }
        isOutsideAreaOfInterest = valueY.first
        // Zero duration sets y immediately through the property animator.
        animate().y(valueY.second.toFloat()).setDuration(0).start()
        showBackgroundInternal()
    }

    fun moveTopToY(topY: Int) {
        isDefaultPositionEnabled = false
        // Adds the vertical margin before the fit check. Turning off centering makes later size
        // changes keep the requested spot.
        val correctedTopY = topY + tipMargin

        // moveToY needs the real height for the fit check, so while the view has zero size the
        // value waits in delayedSetPositionY.
        delayedSetPositionY = if (isNotZeroSize()) {
            moveToY(correctedTopY)
            null
        } else {
            correctedTopY
        }
    }

    fun setBottomLimit(limit: Int) {
        // limits.bottom is an inset from the parent's bottom edge, reduced by the margin.
        limits.bottom = limit - tipMargin
    }

    fun setTipText(tip: String, shouldHighlight: Boolean = false) {
        val colorResId = if (shouldHighlight) {
            R.color.uic_dc_accent_color
        } else {
            android.R.color.white
        }
        setTextColor(ContextCompat.getColor(context, colorResId))
        text = tip
    }

    fun setTopLimit(limit: Int) {
        limits.top = limit
    }

    fun showBackground(shouldShowBackground: Boolean) {
        this.shouldShowBackground = shouldShowBackground
        showBackgroundInternal()
    }

    private fun showBackgroundInternal() {
        // The background is dropped when showBackground(false) was called and the last request was
        // accepted, or when the text is empty. Otherwise the tip drawable is shown.
        if (!shouldShowBackground && isOutsideAreaOfInterest) {
            background = null
        } else {
            if (text.isNullOrEmpty()) {
                background = null
            } else {
                setBackgroundResource(R.drawable.uic_data_tip_view)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (isZeroSize()) {
            return
        }

        if (isDefaultPositionEnabled) {
            moveToY(getDefaultPositionY(parent as View))
        } else {
            // The pending value is not cleared here, so every later size change moves the view
            // back to it.
            delayedSetPositionY?.let {
                moveToY(it)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Keeps the background in step with the text; empty text drops it.
        showBackgroundInternal()
    }

    private val tipMargin: Int = resources.getDimensionPixelOffset(R.dimen.uic_dc_tip_view_vertical_margin)

    /**
     * Requested top Y, held until the view has a size.
     */
    private var delayedSetPositionY: Int? = null

    /**
     * Находится ли TipView в области показа данных
     */
    private var isOutsideAreaOfInterest = false

    private var shouldShowBackground = false

    private var isDefaultPositionEnabled = true
}
