/*
 * Draws a promo badge: a rounded filled strip, a promo icon with a blurred glow behind it, the
 * promo code text centred over the icon and the description text to the right of the icon.
 * setPromocode stores both strings and requests layout. onMeasure then measures the texts and
 * sizes the view from the icon's intrinsic size, the margins and the description width.
 * onSizeChanged turns the drawable into a bitmap and an alpha-only copy for the glow. onDraw uses
 * those bitmaps and the measured promo code bounds, so it needs onSizeChanged and onMeasure to
 * have run first.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.drawableByRes

class PromocodeTariffView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // region Layout
    private val density: Float by lazy { resources.displayMetrics.density }

    /**
     * Inset applied on both vertical sides: it shrinks the background strip in onDraw and pads the
     * measured height in onMeasure.
     */
    private val marginShadowBitmap: Float by lazy { 5f * density }

    /**
     * Used horizontally: half of it is the icon's left offset, and two of it are added to the
     * measured width.
     */
    private val marginTopBottomBitmap: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
    }

    private val marginTopBottomBackground: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.start_end_margin)
    }
    // endregion

    // region Text
    private val textSize: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        )
    }
    // endregion

    // region Style
    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.color(R.color.alto)
            style = Paint.Style.FILL
        }
    }

    private val shadowPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.color(R.color.salem_20_percent)
            style = Paint.Style.FILL
            // OUTER blurs only outside the shape's edge, so the glow shows around the icon without
            // tinting the icon itself.
            maskFilter = BlurMaskFilter(10f * density, BlurMaskFilter.Blur.OUTER)
        }
    }

    private val backgroundPath = Path()

    // region Drawables
    private val drawable: Drawable = context.drawableByRes(R.drawable.ic_promocode)
    // endregion

    // region Bitmaps
    private var bitmap: Bitmap? = null
    private var bitmapShadow: Bitmap? = null
    // endregion

    private val backgroundRoundCorners = FloatArray(8)
    // endregion

    // region Text
    // region Promocode
    private val textPromocodePaint: TextPaint
    private val textPromocodeBounds = Rect()
    private val textPromocodeOffset: Float
    private var textPromocode = ""
    // endregion

    // region Description
    private val textDescriptionPaint: TextPaint
    private val textDescriptionBounds = Rect()
    private val textDescriptionOffset: Float
    private var textDescription = ""
    // endregion
    // endregion

    init {
        // Software rendering is needed because BlurMaskFilter is not supported by
        // hardware-accelerated drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // addRoundRect reads eight values as x/y radius pairs for the four corners, so every
        // corner gets a 5dp radius.
        val backgroundCornerRadius = 5f * density
        backgroundRoundCorners[0] = backgroundCornerRadius
        backgroundRoundCorners[1] = backgroundCornerRadius
        backgroundRoundCorners[2] = backgroundCornerRadius
        backgroundRoundCorners[3] = backgroundCornerRadius
        backgroundRoundCorners[4] = backgroundCornerRadius
        backgroundRoundCorners[5] = backgroundCornerRadius
        backgroundRoundCorners[6] = backgroundCornerRadius
        backgroundRoundCorners[7] = backgroundCornerRadius

        textPromocodePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.color_primary)
            textSize = this@PromocodeTariffView.textSize
        }
        // Baseline shift from the vertical centre that puts the text's middle at centreY; with
        // ascent -9 and descent 3 it is 12/2 - 3 = 3, so the text spans centreY-6 to centreY+6.
        textPromocodeOffset = ((textPromocodePaint.descent() - textPromocodePaint.ascent()) / 2f) - textPromocodePaint.descent()

        textDescriptionPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = this@PromocodeTariffView.textSize
        }
        textDescriptionOffset = ((textDescriptionPaint.descent() - textDescriptionPaint.ascent()) / 2f) - textDescriptionPaint.descent()
    }

    private fun createDrawableBitmap(): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // The bitmap is sized to the drawable's intrinsic size, and the drawable is drawn into it
        // at full size.
        val bitmap = createBitmap(width, height)

        val canvas = Canvas(bitmap)
        drawable.bounds = Rect(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerY = height / 2f
        val bitmapHeightOffset = bitmap!!.height / 2f

        // Draw background
        with(canvas) {
            // The strip is height minus marginTopBottomBackground, centred, then trimmed by
            // marginShadowBitmap at the top and bottom; with height 60, margin 16 and inset 10 it
            // runs from 18 to 42.
            val rectTop = centerY - (height - marginTopBottomBackground) / 2f + marginShadowBitmap
            val rectBottom = centerY + (height - marginTopBottomBackground) / 2f - marginShadowBitmap
            backgroundPath.reset()
            backgroundPath.addRoundRect(0f, rectTop, width.toFloat(), rectBottom, backgroundRoundCorners, Path.Direction.CW)
            drawPath(backgroundPath, backgroundPaint)
        }

        // Draw bitmap
        with(canvas) {
            // The alpha-only shadow bitmap is drawn in shadowPaint's colour and blurred outward,
            // and it is drawn before the icon so the icon sits on top at the same position.
            drawBitmap(bitmapShadow!!, marginTopBottomBitmap / 2f, centerY - bitmapHeightOffset, shadowPaint)
            drawBitmap(bitmap!!, marginTopBottomBitmap / 2f, centerY - bitmapHeightOffset, null)
        }

        // Draw promocode
        with(canvas) {
            // Centres the text over the icon: this equals m/2 + w/2 - tw/2. With m=16, w=40 and
            // tw=20 it gives 18, so the text's centre is at 28, the icon's centre.
            val promocodeX =
                bitmap!!.width / 2f - (textPromocodeBounds.width() - marginTopBottomBitmap) / 2f
            val promocodeY = centerY + textPromocodeOffset
            drawText(textPromocode, promocodeX, promocodeY, textPromocodePaint)
        }

        // Draw description
        with(canvas) {
            // The icon ends at m/2 + w, so the description starts half a margin after the icon.
            val descriptionX = marginTopBottomBitmap + bitmap!!.width.toFloat()
            val descriptionY = centerY + textDescriptionOffset
            drawText(textDescription, descriptionX, descriptionY, textDescriptionPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The bounds are stored in fields because onDraw reuses textPromocodeBounds from the last
        // measure pass.
        textDescriptionPaint.getTextBounds(
            textDescription,
            0,
            textDescription.length,
            textDescriptionBounds
        )
        textPromocodePaint.getTextBounds(
            textPromocode,
            0,
            textPromocode.length,
            textPromocodeBounds
        )

        // The height ignores text size, so it is the icon height plus the shadow inset at the top
        // and bottom.
        val measureWidth = marginTopBottomBitmap * 2 + drawable.intrinsicWidth + textDescriptionBounds.width()
        val measureHeight = drawable.intrinsicHeight + marginShadowBitmap.toInt() * 2
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Both bitmaps are rebuilt on every size change, and the shadow is derived from the fresh
        // icon bitmap.
        bitmap = createDrawableBitmap()
        bitmapShadow = bitmap?.extractAlpha()
    }

    // region Public methods
    fun setPromocode(textPromocode: String, textDescription: String) {
        this.textPromocode = textPromocode
        this.textDescription = textDescription
        // requestLayout reruns onMeasure, so the new texts are measured before they are next
        // drawn.
        requestLayout()
    }
    // endregion
}
