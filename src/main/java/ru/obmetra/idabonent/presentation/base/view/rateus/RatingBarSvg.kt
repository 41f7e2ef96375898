/*
 * A rating bar that rebuilds its progress drawable so each star image becomes a horizontally
 * repeating bitmap tile. tileify walks layer drawables recursively and clips the progress and
 * secondary progress layers so they reveal tiles from the left as the level changes. Drawables
 * that are not bitmaps are drawn into a bitmap first. The first bitmap it meets is kept as a
 * sample tile, which onMeasure uses to make the width one tile per star.
 */
package ru.obmetra.idabonent.presentation.base.view.rateus

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatRatingBar
import ru.obmetra.idabonent.R

class RatingBarSvg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr) {

    /**
     * Set by the first bitmap that tileify processes; while it is null, onMeasure keeps the
     * superclass size.
     */
    private var mSampleTile: Bitmap? = null

    init {
        // Runs during construction, so the sample tile exists before the first measure pass.
        setProgressDrawable(tileify(progressDrawable, false) as LayerDrawable)
    }

    /**
     * All eight outer corner radii are 5 pixels, with no inner cutout.
     */
    private fun getDrawableShape(): Shape =
        RoundRectShape(FloatArray(8) { 5F }, null, null)

    /**
     * @see android.widget.ProgressBar.onMeasure(Int, Int)
     */
    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mSampleTile?.let {
            val height: Int = measuredHeight
            // Width asks for tile width times numStars, clamped by the parent spec, and height
            // stays as measured; for example, a 24 px tile and 5 stars request 120 px.
            setMeasuredDimension(
                View.resolveSizeAndState(
                    it.width * numStars,
                    widthMeasureSpec,
                    0
                ), height
            )
        }
    }

    /**
     * Converts a drawable to a tiled version of itself. It will recursively
     * traverse layer drawables.
     */
    @SuppressLint("InlinedApi")
    fun tileify(drawable: Drawable, clip: Boolean): Drawable {
        if (drawable is LayerDrawable) {
            val background = drawable.numberOfLayers
            val outDrawables = arrayOfNulls<Drawable>(background)

            for (i in 0 until background) {
                val id = drawable.getId(i)
                val bitmapDrawable = drawable.getDrawable(i)
                // Only the progress layers are clipped; other layers, such as the background, stay
                // whole.
                if (id == android.R.id.progress || id == android.R.id.secondaryProgress) {
                    outDrawables[i] = tileify(bitmapDrawable, true)
                } else {
                    outDrawables[i] = tileify(bitmapDrawable, false)
                }
            }

            val layerDrawable = LayerDrawable(outDrawables)
            for (i in 0 until background) {
                // Copies the layer ids so ProgressBar can still find the progress layers by id.
                layerDrawable.setId(i, drawable.getId(i))
            }

            return layerDrawable
        } else if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (mSampleTile == null) {
                mSampleTile = bitmap
            }
            val shapeDrawable = ShapeDrawable(getDrawableShape())
            // REPEAT copies the star across the width, while CLAMP stretches the edge row
            // downward.
            val bitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            shapeDrawable.paint.shader = bitmapShader
            shapeDrawable.paint.colorFilter = drawable.paint.colorFilter
            return if (clip) {
                ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            } else {
                shapeDrawable
            }
        } else {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth + 6,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            return tileify(
                BitmapDrawable(
                    resources,
                    bitmap
                ), clip
            )
        }
    }

}
