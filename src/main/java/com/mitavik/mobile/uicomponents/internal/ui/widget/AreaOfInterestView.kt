/*
 * A custom View that dims everything outside a rectangular area of interest and lets the user
 * resize that rectangle by dragging one of its corners. A setter called before the view has a size
 * only stores an AreaOfInterest description; onSizeChanged later turns it into a rect and reports
 * it through Listener.onDelayedAreaCalculated. Every rect, whether computed from a description or
 * changed by touch, is passed through normalizeAreaOfInterest to enforce a minimum size and the
 * move margins, except in setMaximumAreaOfInterest. When a corner is dragged, the opposite corner
 * is mirrored through the view centre, so the area stays centred. Rects given to the listener or
 * to callers are shifted by the view's x and y into parent coordinates.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.isZeroSize
import com.mitavik.mobile.uicomponents.internal.utils.SdkVersionUtils

import kotlin.math.min

/**
 * Draws dim around area of interest. Processes area editing.
 */
internal class AreaOfInterestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Identifies which corner of areaOfInterestRect the active pointer grabbed on ACTION_DOWN; the
     * move logic branches on it.
     */
    private enum class Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Description of the wanted area, kept until the view has a size. AspectRatio holds
     * width/height ratios for each device orientation, and Oriented holds a concrete rect size
     * plus the configuration orientation it was measured in.
     */
    sealed class AreaOfInterest {
        object Maximum : AreaOfInterest()
        class AspectRatio(val portrait: Float, val landscape: Float) : AreaOfInterest()
        class Oriented(
            val width: Int,
            val height: Int,
            val shouldInvert: Boolean,
            val orientation: Int,
        ) : AreaOfInterest()
    }

    interface Listener {
        /**
         * Called when area of interest was calculated after some delay.
         */
        fun onDelayedAreaCalculated(areaOfInterest: AreaOfInterest?, areaOfInterestRect: Rect)

        /** Called when manual calculation of area of interest was started. */
        fun onChangeStarted()

        /**
         * Called while manual calculation of area of interest.
         *
         * @param areaOfInterest Area of interest rect.
         */
        fun onChanged(areaOfInterest: Rect)

        /**
         * Called when manual calculation was ended.
         */
        fun onChangeEnded()
    }

    /**
     * True when the area's width and height should be swapped on rotation. calculateAreaOfInterest
     * derives it from the ratios, the Oriented path copies it, and both Maximum paths force it to
     * true.
     */
    var shouldInvert: Boolean = false
        private set
    /**
     * Area in this view's own coordinates, and null until a setter or onSizeChanged computes it.
     * While it is null, onDraw draws nothing and onTouchEvent consumes nothing.
     */
    private var areaOfInterestRect: Rect? = null
    /**
     * Set only by the zero-size branches of the setters and by calculateAreaOfInterestOriented, so
     * it can be stale relative to areaOfInterestRect after a setter runs on a sized view.
     */
    var areaOfInterest: AreaOfInterest? = null
        private set

    private val fillColor: Int
    /**
     * Half the side of the square hit box around a touch point used to find a corner.
     */
    private val touchAreaRadius: Int
    private val areaMinSize: Int
    /**
     * Insets from the view edges that normalizeAreaOfInterest clamps the rect into, and that the
     * snap-to-full logic on ACTION_UP expands the rect to.
     */
    private val areaMoveMargin = Rect()

    private var listener: Listener? = null
    private var touchEnabled = true

    /**
     * Id of the pointer whose movement drives the resize; it survives other pointers going up and
     * is reset when the gesture ends.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Position used as the base for the next move delta; it is updated after every ACTION_MOVE, so
     * each delta covers one event.
     */
    private val lastDragPoint = PointF()
    private val currentPoint = PointF()
    private val deltaPoint = Point()
    private val deltaRect = Rect()
    private val touchRect = Rect()
    private var activeCorner: Corner? = null

    /**
     * Half the height of each band in which system gestures are excluded around the area's top and
     * bottom edges.
     */
    private val quarterGestureExclusionHeight: Int
    private val topGestureExclusionRect = Rect()
    private val bottomGestureExclusionRect = Rect()
    /**
     * Reused on every draw rather than allocated, because onDraw runs often.
     */
    private val gestureExclusionRects = ArrayList<Rect>()

    init {
        fillColor = ContextCompat.getColor(context, R.color.uic_dc_area_of_interest_fill)
        touchAreaRadius = resources.getDimensionPixelSize(R.dimen.uic_dc_area_of_interest_stroke_touch_radius)
        areaMinSize = resources.getDimensionPixelSize(R.dimen.uic_dc_area_of_interest_stroke_min_size)
        val approxCardsViewContainerHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            192F,
            resources.displayMetrics
        ).toInt()
        // With integer division, at density 2.0 this gives 384 px / 4 = 96 px, so each exclusion
        // band is 192 px tall.
        quarterGestureExclusionHeight = approxCardsViewContainerHeight / 4
    }

    override fun onDraw(canvas: Canvas) {
        areaOfInterestRect?.let { rect ->
            if (SdkVersionUtils.hasAndroidQ()) {
                // The list is cleared first, so only the two current bands are sent and the list
                // does not grow on each frame.
                gestureExclusionRects.clear()
                // Exclude system gestures near the top and bottom edges of the area of interest
                topGestureExclusionRect.set(
                    0,
                    rect.top - quarterGestureExclusionHeight,
                    width,
                    rect.top + quarterGestureExclusionHeight
                )
                gestureExclusionRects += topGestureExclusionRect
                bottomGestureExclusionRect.set(
                    0,
                    rect.bottom - quarterGestureExclusionHeight,
                    width,
                    rect.bottom + quarterGestureExclusionHeight
                )
                gestureExclusionRects += bottomGestureExclusionRect
                // Assigning systemGestureExclusionRects needs Android Q, which is why this block
                // sits behind the version check. Both bands span the full view width.
                this.systemGestureExclusionRects = gestureExclusionRects
            }

            // Clipping with DIFFERENCE makes drawColor fill only the outside of the rect, so the
            // area itself stays undimmed.
            canvas.clipRect(rect, Region.Op.DIFFERENCE)
            canvas.drawColor(fillColor)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // While isZeroSize holds, nothing is computed and any stored description waits for a later
        // size change.
        if (isZeroSize()) return

        // areaOfInterest is not cleared after conversion, so every later size change recomputes
        // the rect from the same description and discards any manual resize.
        areaOfInterest?.let { area ->
            val rect = when (area) {
                is AreaOfInterest.Oriented -> calculateAreaOfInterestFromOriented(area)
                // Unlike setMaximumAreaOfInterest, this rect is still normalized below, so here it
                // is pulled inside the margins.
                AreaOfInterest.Maximum -> {
                    shouldInvert = true
                    Rect(0, 0, width, height)
                }
                is AreaOfInterest.AspectRatio -> calculateAreaOfInterest(area.portrait, area.landscape)
            }
            normalizeAreaOfInterest(rect)
            areaOfInterestRect = rect

            listener?.onDelayedAreaCalculated(area, getUiAreaOfInterestInternal(rect))

        } ?: run {
            // With no description, the listener gets the largest rect inside the margins, but
            // areaOfInterestRect itself is left as it was and may stay null.
            listener?.onDelayedAreaCalculated(areaOfInterest, getUiAreaOfInterestMax())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when there is no rect or touch is disabled lets the events pass to views
        // underneath.
        if (areaOfInterestRect != null && touchEnabled) {
            val action = event.actionMasked
            val dragPoint = lastDragPoint
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    val pointerIndex = event.actionIndex
                    val rect = areaOfInterestRect
                    dragPoint.x = event.getX(pointerIndex)
                    dragPoint.y = event.getY(pointerIndex)
                    activePointerId = event.getPointerId(pointerIndex)
                    // The hit box spans touchAreaRadius on each side of the touch. Example: radius
                    // 40, touch at (100,200) gives box (60,160)-(140,240), which contains a
                    // top-left corner at (80,180). When the rect is small enough that several
                    // corners fall inside, the first match in this order wins.
                    activeCorner = if (rect != null) {
                        val size = touchAreaRadius
                        val touchX = dragPoint.x.toInt()
                        val touchY = dragPoint.y.toInt()
                        touchRect.left = touchX - size
                        touchRect.right = touchX + size
                        touchRect.top = touchY - size
                        touchRect.bottom = touchY + size
                        when {
                            touchRect.contains(rect.left, rect.top) -> Corner.TOP_LEFT
                            touchRect.contains(rect.right, rect.top) -> Corner.TOP_RIGHT
                            touchRect.contains(rect.left, rect.bottom) -> Corner.BOTTOM_LEFT
                            touchRect.contains(rect.right, rect.bottom) -> Corner.BOTTOM_RIGHT
                            else -> null
                        }
                    } else {
                        null
                    }
                    if (activeCorner != null) {
                        listener?.onChangeStarted()
                    }
                    // Returning false on ACTION_DOWN leaves the gesture unconsumed, so the rest of
                    // it is not delivered to this view and no resize starts.
                    if (activeCorner == null) {
                        return false
                    }
                }
                // When the tracked pointer lifts, tracking moves to the other of the first two
                // pointers. dragPoint is reset to that pointer's position so the next delta does
                // not jump.
                MotionEvent.ACTION_POINTER_UP -> {
                    val pointerIndex = event.actionIndex
                    val pointerId = event.getPointerId(pointerIndex)
                    if (pointerId == activePointerId) {
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        dragPoint.x = event.getX(newPointerIndex)
                        dragPoint.y = event.getY(newPointerIndex)
                        activePointerId = event.getPointerId(newPointerIndex)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    currentPoint.x = event.getX(pointerIndex)
                    currentPoint.y = event.getY(pointerIndex)
                    val currentY = currentPoint.y
                    areaOfInterestRect?.let { rect ->
                        deltaPoint.x = (currentPoint.x - dragPoint.x).toInt()
                        deltaPoint.y = (currentY - dragPoint.y).toInt()
                        // Skip resizing when the pointer moves back inside the area
                        run resize@{
                            // Skips the whole step, on both axes, when the pointer is still inside
                            // the rect relative to the dragged corner yet moving outward, so the
                            // rect only grows once the finger reaches that edge. Example: top-left
                            // corner with left=100 and pointer moving from x=110 to x=105 gives
                            // dx=-5 and 105>100, so nothing changes. The delta is still consumed
                            // because dragPoint is updated below.
                            when (activeCorner) {
                                Corner.TOP_LEFT -> {
                                    if ((currentPoint.x > rect.left && deltaPoint.x < 0)
                                        || (currentPoint.y > rect.top && deltaPoint.y < 0)
                                    ) {
                                        return@resize
                                    }
                                }
                                Corner.TOP_RIGHT -> {
                                    if ((currentPoint.x < rect.right && deltaPoint.x > 0)
                                        || (currentPoint.y > rect.top && deltaPoint.y < 0)
                                    ) {
                                        return@resize
                                    }
                                }
                                Corner.BOTTOM_LEFT -> {
                                    if ((currentPoint.x > rect.left && deltaPoint.x < 0)
                                        || (currentPoint.y < rect.bottom && deltaPoint.y > 0)
                                    ) {
                                        return@resize
                                    }
                                }
                                Corner.BOTTOM_RIGHT -> {
                                    if ((currentPoint.x < rect.right && deltaPoint.x > 0)
                                        || (currentPoint.y < rect.bottom && deltaPoint.y > 0)
                                    ) {
                                        return@resize
                                    }
                                }
                                else -> Unit
                            }

                            // The dragged corner moves by the delta and the opposite corner is
                            // mirrored through the view centre. Example: width 1000, left moving
                            // from 100 to 80 sets right to 920.
                            when (activeCorner) {
                                Corner.TOP_LEFT -> {
                                    rect.left += deltaPoint.x
                                    rect.top += deltaPoint.y
                                    val (right, bottom) = mirror(rect.left, rect.top)
                                    rect.right = right
                                    rect.bottom = bottom
                                }
                                Corner.TOP_RIGHT -> {
                                    rect.right += deltaPoint.x
                                    rect.top += deltaPoint.y
                                    val (left, bottom) = mirror(rect.right, rect.top)
                                    rect.left = left
                                    rect.bottom = bottom
                                }
                                Corner.BOTTOM_LEFT -> {
                                    rect.left += deltaPoint.x
                                    rect.bottom += deltaPoint.y
                                    val (right, top) = mirror(rect.left, rect.bottom)
                                    rect.right = right
                                    rect.top = top
                                }
                                Corner.BOTTOM_RIGHT -> {
                                    rect.right += deltaPoint.x
                                    rect.bottom += deltaPoint.y
                                    val (left, top) = mirror(rect.right, rect.bottom)
                                    rect.left = left
                                    rect.top = top
                                }
                                else -> Unit
                            }
                            rect.left += deltaRect.left
                            rect.top += deltaRect.top
                            rect.right += deltaRect.right
                            rect.bottom += deltaRect.bottom
                        }

                        // Runs even when the resize was skipped, so the rect is always held to the
                        // minimum size and the margins before the listener sees it.
                        normalizeAreaOfInterest(rect)
                        listener?.onChanged(getUiAreaOfInterestInternal(rect))
                    }
                    invalidate()

                    // Updating the base after every event, skipped or not, keeps each delta to the
                    // motion since the previous event.
                    dragPoint.x = currentPoint.x
                    dragPoint.y = currentPoint.y
                }
                // On release or cancel, a rect whose left or top edge lies within 5% of the view
                // size from the margin is expanded to the full span between margins on that axis.
                // Example: width 1000, margin 0, left 40 < 50 gives left 0 and right 1000. Only
                // left and top are tested, which is enough while the rect stays centred.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    var fullCordsChanged = false
                    areaOfInterestRect?.let { rect ->
                        if (rect.left - areaMoveMargin.left < width * 0.05F) {
                            rect.left = areaMoveMargin.left
                            rect.right = width - areaMoveMargin.right
                            fullCordsChanged = true
                        }
                        if (rect.top - areaMoveMargin.top < height * 0.05F) {
                            rect.top = areaMoveMargin.top
                            rect.bottom = height - areaMoveMargin.bottom
                            fullCordsChanged = true
                        }
                        if (fullCordsChanged) {
                            normalizeAreaOfInterest(rect)
                            listener?.onDelayedAreaCalculated(
                                areaOfInterest,
                                getUiAreaOfInterestInternal(rect)
                            )
                            invalidate()
                        }
                    }
                    // Resetting the id means a stale pointer is never looked up on the next
                    // gesture. onChangeEnded fires whether or not the rect snapped.
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                    listener?.onChangeEnded()
                }
                else -> return false
            }
            // Every action handled above is reported as consumed.
            return true
        } else {
            return false
        }
    }

    /**
     * Builds oriented area of interest from the current area rect and stores it.
     */
    fun calculateAreaOfInterestOriented(): AreaOfInterest.Oriented? {
        // Without a rect there is nothing to describe. On a zero-size view, areaOfInterest is
        // overwritten with null.
        val rect = areaOfInterestRect ?: return null
        val oriented = if (!isZeroSize()) {
            AreaOfInterest.Oriented(
                rect.width(),
                rect.height(),
                shouldInvert,
                resources.configuration.orientation
            )
        } else {
            null
        }
        // The stored orientation lets calculateAreaOfInterestFromOriented swap width and height if
        // the device has rotated before the next size change.
        areaOfInterest = oriented
        return oriented
    }

    /**
     * Gets actual UI area of interest which area in coordinates of parent view.
     */
    fun getUiAreaOfInterest(): Rect? {
        // Returns a new rect in parent coordinates, so callers cannot change the internal rect
        // through it.
        return areaOfInterestRect?.let { getUiAreaOfInterestInternal(it) }
    }

    private fun getUiAreaOfInterestInternal(rect: Rect): Rect {
        // x and y include any translation, so the result follows where the view is actually drawn
        // in its parent.
        val translateX = x.toInt()
        val translateY = y.toInt()
        return Rect(
            rect.left + translateX,
            rect.top + translateY,
            rect.right + translateX,
            rect.bottom + translateY
        )
    }

    /**
     * Largest area allowed inside the move margins, in parent coordinates.
     */
    private fun getUiAreaOfInterestMax(): Rect {
        areaMoveMargin.let { margin ->
            return getUiAreaOfInterestInternal(Rect(
                margin.left,
                margin.top,
                width - margin.right,
                height - margin.bottom
            ))
        }
    }

    /**
     * Fits a rect of the selected width/height ratio into the view at full width or full height,
     * centred. Example: view 1080x1920, ratio 0.75 gives height 1440 < 1920 and rect
     * (0,240,1080,1680); ratio 0.5 gives 2160 ≥ 1920, so the rect is (60,0,1020,1920).
     */
    private fun calculateAreaOfInterest(portrait: Float, landscape: Float): Rect {
        shouldInvert = portrait > 1 && landscape < 1 || portrait < 1 && landscape > 1
        val deviceOrientation = resources.configuration.orientation
        // Any orientation other than portrait, including undefined, uses the landscape ratio.
        val cameraAspectRatio = if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) portrait else landscape
        val rect: Rect
        val fullWidthRectHeight = (width / cameraAspectRatio).toInt()
        if (fullWidthRectHeight < height) {
            val rectHeight = fullWidthRectHeight
            val rectVertOffset = (height - rectHeight) / 2
            rect = Rect(0, rectVertOffset, width, height - rectVertOffset)
        } else {
            val rectHeight = height
            val rectWidth = (rectHeight * cameraAspectRatio).toInt()
            val rectHorizOffset = (width - rectWidth) / 2
            rect = Rect(rectHorizOffset, 0, width - rectHorizOffset, height)
        }
        return rect
    }

    /**
     * Calculate initial area of interest by oriented camera size.
     */
    private fun calculateAreaOfInterestFromOriented(aoi: AreaOfInterest.Oriented): Rect {
        // Centres a rect of the stored size in the view. Example: a 600x900 area stored in
        // portrait, with shouldInvert, is swapped to 900x600 in landscape; in a 1920x1080
        // container that gives (510,240,1410,840).
        shouldInvert = aoi.shouldInvert

        val deviceOrientation = resources.configuration.orientation

        val containerWidth = width
        val containerHeight = height

        // The swapped size is not clamped to the container, so offsets can go negative here; both
        // callers rely on normalizeAreaOfInterest to pull the rect back inside.
        val (previewWidth, previewHeight) = if (aoi.shouldInvert && aoi.orientation != deviceOrientation) {
            // Invert
            aoi.height to aoi.width
        } else {
            // Shrink area
            min(containerWidth, aoi.width) to min(containerHeight, aoi.height)
        }

        // Integer halving can make the result one pixel smaller than the preview when the
        // difference is odd.
        val rectHorizOffset = (containerWidth - previewWidth) / 2
        val rectVertOffset = (containerHeight - previewHeight) / 2

        return Rect(
            rectHorizOffset,
            rectVertOffset,
            containerWidth - rectHorizOffset,
            containerHeight - rectVertOffset
        )
    }

    /**
     * Limits area of interest in this view according to settings of this view.
     *
     * @param rect Calculated area of interest rect.
     */
    private fun normalizeAreaOfInterest(rect: Rect) {
        // A rect narrower or shorter than areaMinSize is replaced by one of exactly that size
        // centred in the view, dropping its old position. Example: width 1000, min 200, rect width
        // 150 gives left 400 and right 600. Clamping to the margins runs afterwards.
        val rectWidth = rect.right - rect.left
        if (rectWidth < areaMinSize) {
            rect.left = (width - areaMinSize) / 2
            rect.right = rect.left + areaMinSize
        }

        val rectHeight = rect.bottom - rect.top
        if (rectHeight < areaMinSize) {
            rect.top = (height - areaMinSize) / 2
            rect.bottom = rect.top + areaMinSize
        }

        if (rect.left < areaMoveMargin.left) {
            rect.left = areaMoveMargin.left
        }
        val maxRight = width - areaMoveMargin.right
        if (rect.right > maxRight) {
            rect.right = maxRight
        }
        if (rect.top < areaMoveMargin.top) {
            rect.top = areaMoveMargin.top
        }
        val maxBottom = height - areaMoveMargin.bottom
        if (rect.bottom > maxBottom) {
            rect.bottom = maxBottom
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * On a sized view the rect is computed at once, but areaOfInterest is left unchanged and the
     * listener is not notified.
     */
    fun setAreaOfInterest(aspectRatioPortrait: Float, aspectRatioLandscape: Float) {
        if (isZeroSize()) {
            areaOfInterest = AreaOfInterest.AspectRatio(aspectRatioPortrait, aspectRatioLandscape)
            return
        }

        val rect = calculateAreaOfInterest(aspectRatioPortrait, aspectRatioLandscape)
        normalizeAreaOfInterest(rect)
        areaOfInterestRect = rect
        invalidate() // To redraw view
    }

    /**
     * Same flow as the aspect-ratio setter, with the rect sized from the stored dimensions instead
     * of a ratio.
     */
    fun setAreaOfInterestOriented(areaOriented: AreaOfInterest.Oriented) {
        if (isZeroSize()) {
            areaOfInterest = areaOriented
            return
        }

        val rect = calculateAreaOfInterestFromOriented(areaOriented)
        normalizeAreaOfInterest(rect)
        areaOfInterestRect = rect
        invalidate() // To redraw view
    }

    fun setMaximumAreaOfInterest() {
        if (isZeroSize()) {
            areaOfInterest = AreaOfInterest.Maximum
            return
        }

        // Matches the Maximum branch in onSizeChanged, which also forces shouldInvert to true.
        shouldInvert = true
        // Unlike the other setters, this one does not normalize.
        areaOfInterestRect = Rect(0, 0, width, height)
        invalidate() // To redraw view
    }

    /**
     * Only gates onTouchEvent; the dimming and gesture exclusion are still drawn.
     */
    fun setEnabledState(isEnabled: Boolean) {
        touchEnabled = isEnabled
    }

    /**
     * Reflects a point through the view centre. Example: width 1000, height 2000 maps (100,300) to
     * (900,1700).
     */
    private fun mirror(x: Int, y: Int) = (width - x) to (height - y)
}
