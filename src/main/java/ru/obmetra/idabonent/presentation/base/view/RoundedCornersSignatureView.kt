/*
 * Wraps a signature pad in a frame clipped to a rounded rectangle with a white fill and a thin
 * grey border. The pad is created in code from the same attributes and is the only child.
 * onSizeChanged rebuilds the rounded path from the size minus padding, and both draw passes clip
 * to that path. doFile renders the signature to a PNG through savePng and hands the result to a
 * callback, waiting for layout first if needed. setOnValidDrawListener reports whether anything
 * has been drawn.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.github.gcacace.signaturepad.views.SignaturePad
import java.io.File
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.savePng

class RoundedCornersSignatureView : FrameLayout {

    companion object {
        private const val DEFAULT_ROUND_CORNERS = 5f
    }

    private val density: Float by lazy { resources.displayMetrics.density }
    private val cornerRadius: Float by lazy { DEFAULT_ROUND_CORNERS * context.resources.displayMetrics.density }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Without this the framework may skip draw() for the frame and call only dispatchDraw,
        // losing the custom background and border.
        setWillNotDraw(false)

        signatureDrawView = SignaturePad(context, attrs).also {
            // Saving is disabled for the pad, so its own state is not kept by the view state
            // mechanism.
            it.isSaveEnabled = false
            addView(it)
        }
    }

    /**
     * This null initializer runs before the constructor body, so the pad assigned there is not
     * overwritten.
     */
    private var signatureDrawView: SignaturePad? = null
    private var backgroundPaint: Paint
    private var borderPaint: Paint
    private val borderPath = Path()
    private val rect = RectF()

    init {

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.white)
        }

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f * density
            color = ContextCompat.getColor(context, R.color.grey_F2)
        }
    }


    /**
     * The stroke is centred on the same path used for clipping, so only its inner half is visible;
     * the border is drawn after the children so it lies above the strokes.
     */
    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(borderPath)
        try {
            canvas.drawPaint(backgroundPaint)
            super.draw(canvas)
            canvas.drawPath(borderPath, borderPaint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(borderPath)
        try {
            canvas.drawPaint(backgroundPaint)
            super.dispatchDraw(canvas)
            canvas.drawPath(borderPath, borderPaint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * The corner radius is 5 dp, e.g. 10 px at density 2, applied to the rectangle inside the
     * padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val left = paddingLeft
        val top = paddingTop
        val right = width - paddingRight
        val bottom = height - paddingBottom
        rect.left = left.toFloat()
        rect.top = top.toFloat()
        rect.right = right.toFloat()
        rect.bottom = bottom.toFloat()

        borderPath.reset()

        borderPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        borderPath.close()
    }

    fun clear() = signatureDrawView?.clear()

    fun doFile(fileAction: ((File?) -> Unit)) {
        // With no pad, the callback is never invoked.
        val rendered = signatureDrawView ?: return

        val localListener = object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing the listener first makes the callback run only for the first layout
                // change.
                v.removeOnLayoutChangeListener(this)
                fileAction.invoke((v as SignaturePad).getTransparentSignatureBitmap(true)?.savePng(context))
            }
        }

        // The bitmap can only be taken once the pad has been laid out
        when {
            // A pending or missing layout means the pad has no final size yet, so the bitmap is
            // taken after the next layout instead; a null bitmap reaches the callback as null.
            rendered.isLayoutRequested || !ViewCompat.isLaidOut(rendered) -> rendered.addOnLayoutChangeListener(localListener)
            else -> fileAction.invoke(rendered.getTransparentSignatureBitmap(true)?.savePng(context))
        }

    }

    /**
     * Reports true when a stroke starts and false after clearing; onSigned is ignored. Any
     * previously set signed listener on the pad is replaced.
     */
    fun setOnValidDrawListener(validDrawAction: ((Boolean) -> Unit)) {
        signatureDrawView?.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                validDrawAction.invoke(true)
            }

            override fun onSigned() {
                // nothing action
            }

            override fun onClear() {
                validDrawAction.invoke(false)
            }
        })
    }

}
