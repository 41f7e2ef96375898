/*
 * Shows a text bubble in a PopupWindow next to an anchor view, placed above or below it, and
 * closes it when the bubble is tapped, when the user touches outside it, or when the anchor leaves
 * its window. show() inflates the bubble and builds the popup. It then positions the popup at once
 * if the anchor already has geometry, or after the anchor's next layout pass. Placement measures
 * the bubble against the root view and converts both margins with toPx before offsetting from the
 * anchor. dismiss() closes and forgets the popup, and the dismiss listener unhooks the detach
 * watcher from the anchor.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.ViewCompat

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.toPx

internal class TooltipPopup(
    private val anchor: View,
    private val text: CharSequence,
    private val verticalGravity: Int = Gravity.NO_GRAVITY,
    private val marginStart: Int = 0,
    private val marginVertical: Int = 0
) {
    /**
     * Null before show() and after dismiss(), so repeated dismiss() calls do nothing.
     */
    private var popup: PopupWindow? = null

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }

    fun show() {
        val view = LayoutInflater.from(anchor.context).inflate(
            R.layout.tooltip_view, null, false
        )
        view.findViewById<TextView>(R.id.tooltipText).apply {
            text = this@TooltipPopup.text
        }
        // The focusable flag, the transparent background and isOutsideTouchable together let a
        // touch outside the bubble close the popup.
        popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
        // anchor может ещё не иметь геометрии, тогда
        // addOnLayoutChangeListener
        val showAsDropDown = {
            val root = anchor.rootView
            view.measure(
                View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.AT_MOST),

                View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST)
            )
            val height = view.measuredHeight

            val marginStart  = marginStart.toPx
            val marginVertical = marginVertical.toPx
            val shouldShowAbove = when (verticalGravity) {
                // TOP and BOTTOM force the side; any other gravity picks it from the free space
                // above the anchor.
                Gravity.TOP     -> true
                Gravity.BOTTOM  -> false
                else -> {
                    val location = IntArray(2).apply {
                        anchor.getLocationOnScreen(this)
                    }
                    // Example: anchor at screen y 300 with root paddingTop 50 leaves 250 px; a 120
                    // px bubble plus a 16 px margin needs 136, so it goes above.
                    val locationY = location[1]
                    val rootPaddingTop = root.paddingTop
                    val visibleYPos = locationY - rootPaddingTop
                    // When above, y is -(anchor height + bubble height + margin), which lifts the
                    // bubble from the anchor's bottom edge to above its top; otherwise it sits one
                    // margin below the anchor.
                    visibleYPos > height + marginVertical
                }
            }
            val y = if (shouldShowAbove) -(anchor.height + height + marginVertical) else marginVertical
            popup?.showAsDropDown(
                anchor,
                marginStart,
                y,
                Gravity.START
            )
        }
        // Shows immediately only if the anchor is laid out with no pending layout; otherwise it
        // waits for one layout change.
        if (ViewCompat.isLaidOut(anchor) && !anchor.isLayoutRequested) showAsDropDown()
        else anchor.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, b: Int,
                ol: Int, ot: Int, or: Int, ob: Int
            ) {
                // Removed first so the popup is shown once, not on every later layout.
                v.removeOnLayoutChangeListener(this)
                showAsDropDown()
            }
        })
        // Tapping the bubble itself closes it.
        view.setOnClickListener { dismiss() }
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) { dismiss() }
        }
        // Keeps the anchor from holding the detach listener after the popup is gone.
        popup?.setOnDismissListener { anchor.removeOnAttachStateChangeListener(listener) }
        // The detach watcher is installed now if the anchor is attached, or else once the anchor
        // is first attached.
        if (ViewCompat.isAttachedToWindow(anchor)) {
            anchor.addOnAttachStateChangeListener(listener)
            return
        }
        anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                anchor.addOnAttachStateChangeListener(listener)
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
