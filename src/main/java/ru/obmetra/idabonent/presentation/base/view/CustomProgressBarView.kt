/*
 * Draws a square ring-shaped progress indicator: a faint full circle, a coloured arc sweeping
 * clockwise from the top, and the progress value as a centred percentage. The color and
 * strokeWidth setters push their values into the three paints, so those paints must exist before
 * either setter runs. onMeasure and onSizeChanged both fit the drawing oval inside the smaller
 * side. onDraw reads that oval on every frame. progress can be set directly, or animated through
 * its reflective setter by setProgressWithAnimation.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.DimenRes
import androidx.annotation.Keep
import ru.obmetra.idabonent.R
import kotlin.math.roundToInt

class CustomProgressBarView : View {

    companion object {
        /**
         * Degrees in a full turn, so a progress equal to max draws a closed ring.
         */
        private const val MAX_ANGLE = 360
        private const val FACTOR_ALPHA = 0.3f
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers and the init block run before this body, so the paints exist and the
     * setters called here can update them; each attribute falls back to the property's current
     * default.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.CustomProgressBarView, 0, 0).apply {
            strokeWidth = getDimension(R.styleable.CustomProgressBarView_cpb_strokeWidth, strokeWidth)
            progress = getFloat(R.styleable.CustomProgressBarView_cpbProgress, progress)
            color = getColor(R.styleable.CustomProgressBarView_cpb_color, color)
            min = getInt(R.styleable.CustomProgressBarView_cpb_min, min)
            max = getInt(R.styleable.CustomProgressBarView_cpb_max, max)
            recycle()
        }

        setTextSize(R.dimen.cpb_font_size_text_percent)
        color = color
        strokeWidth = strokeWidth
    }

    /**
     * Lazy so the init block, which runs after this declaration, can load the font when building
     * textPaint.
     */
    private val regularTypeface by lazy { resources.getFont(R.font.roboto_regular) }

    // Set through reflection by the "progress" animator
    var progress = 0f
        @Keep
        set(value) {
            field = value
            invalidate()
        }

    private val textPaint: TextPaint
    private val backgroundPaint: Paint
    private val foregroundPaint: Paint

    var min = 0
    var max = 100
    var color = Color.BLUE
        set(value) {
            field = value
            // The track keeps the hue at 30% of the alpha, e.g. opaque blue becomes alpha 77 while
            // the arc and text stay fully opaque.
            backgroundPaint.color = adjustAlpha(value, FACTOR_ALPHA)
            foregroundPaint.color = value
            textPaint.color = value
            invalidate()
        }
    var strokeWidth = 4f
        set(value) {
            field = value
            backgroundPaint.strokeWidth = value
            foregroundPaint.strokeWidth = value
            // A relayout is needed because the oval is inset by half the stroke width during
            // measurement.
            requestLayout()
        }

    var textSize = 0f
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12 o'clock.
     */
    private val startAngle = -90
    private val areaRectF = RectF()

    init {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = adjustAlpha(this@CustomProgressBarView.color, FACTOR_ALPHA)
            style = Paint.Style.STROKE
            strokeWidth = this@CustomProgressBarView.strokeWidth
        }

        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@CustomProgressBarView.color
            style = Paint.Style.STROKE
            strokeWidth = this@CustomProgressBarView.strokeWidth
        }

        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@CustomProgressBarView.color
            style = Paint.Style.FILL_AND_STROKE
            textAlign = Paint.Align.CENTER
            typeface = regularTypeface
        }
    }

    /**
     * Scales only the alpha channel and rounds it: alpha 255 with factor 0.3 gives 76.5, which
     * rounds to 77; RGB is unchanged.
     */
    fun adjustAlpha(color: Int, factor: Float): Int {
        val alpha = (Color.alpha(color) * factor).roundToInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    override fun onDraw(canvas: Canvas) {
        // Paint background
        canvas.drawOval(areaRectF, backgroundPaint)

        // Paint progress
        val progress = ((MAX_ANGLE.toFloat() * this.progress) / (max)).toFloat()
        // The sweep from the previous line is 360 × progress / max, e.g. progress 25 with max 100
        // gives a 90° arc.
        canvas.drawArc(areaRectF, startAngle.toFloat(), progress, false, foregroundPaint)

        val textSize = textSize
        textPaint.textSize = textSize
        // Zero decimals with a literal percent sign, so progress 42.6 is shown as "43%"; the raw
        // value is printed, not a ratio to max.
        val textInfoConvert = String.format("%.0f%%", this.progress)
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // enough to centre the glyphs vertically.
        canvas.drawText(
            textInfoConvert,
            canvas.width / 2f,
            canvas.height / 2f - (textPaint.descent() + textPaint.ascent()) / 2,
            textPaint
        )
    }

    /**
     * Forces a square of the smaller offered side, e.g. 300×200 measures as 200×200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h: Int = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val w: Int = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        val size = w.coerceAtMost(h)

        setMeasuredDimension(size, size)

        // Insetting by half the stroke keeps the whole stroke inside the view: size 200 with
        // stroke 4 gives an oval from 2 to 198.
        val margin = (strokeWidth / 2f)

        areaRectF.left = margin
        areaRectF.top = margin
        areaRectF.right = size.toFloat() - margin
        areaRectF.bottom = size.toFloat() - margin
    }

    /**
     * Rebuilds the same inset oval from the final size, using the smaller of w and h.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val min = w.coerceAtMost(h)
        val margin = (strokeWidth / 2f)

        areaRectF.left = margin
        areaRectF.top = margin
        areaRectF.right = min.toFloat() - margin
        areaRectF.bottom = min.toFloat() - margin
    }

    fun setProgressWithAnimation(progress: Float) {
        // Animates from the current progress to the target over 1.5 s with deceleration, calling
        // the progress setter on each frame.
        val anim = ObjectAnimator.ofFloat(this, "progress", progress)
        anim.duration = 1500
        anim.interpolator = DecelerateInterpolator()
        anim.start()
    }

    fun setTextSize(@DimenRes idRes: Int) {
        // Stores the dimension in pixels and redraws; assigning textSize directly does not trigger
        // a redraw.
        textSize = resources.getDimension(idRes)
        invalidate()
    }
}
