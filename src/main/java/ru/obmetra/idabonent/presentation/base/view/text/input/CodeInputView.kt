/*
 * Draws a numeric code field as a row of rounded boxes, one per allowed digit, with each typed
 * digit centred in its own box. Each constructor sets the cell count first, then configurationView
 * limits input to digits, caps length at that count and adds a watcher, and initSettingsPaint sets
 * stroke and corners. Both must run after countAttr is set, because the length filter uses it.
 * Once the text fills every cell, the doFinishedEdit callback receives the code.
 */
package ru.obmetra.idabonent.presentation.base.view.text.input

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.text.DisableSelectedActionMode
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.showKeyboard

@Suppress("JoinDeclarationAndAssignment")
class CodeInputView : AppCompatEditText {

    companion object {
        @Deprecated("")
        private const val DEFAULT_COUNT_VALUE = 4

        @Deprecated("")
        private const val DEFAULT_ACCEPTED_VALUE = "1234567890"
    }

    /**
     * Number of cells, which is also the maximum text length and the length that fires
     * actionFinishedEdit.
     */
    private var countAttr = DEFAULT_COUNT_VALUE

    /**
     * Sizes below are dp values turned into pixels, e.g. at density 2 the gap is 6 px and the
     * padding 4 px.
     */
    private val density: Float by lazy {
        resources.displayMetrics.density
    }

    private val defaultSpace: Float by lazy { density * 3f }

    private val borderWidth: Float by lazy { density * 1f }

    private val paddingView: Int by lazy { (density * 2f).toInt() }

    private val cornerRadius: Float by lazy { density * 3f }

    private val paintBorder: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.grey_F2)
    }

    private val paintBackground: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.white)
    }

    /**
     * This is the view's own text paint, so the text appearance set in configurationView also
     * sizes the widths measured and drawn in onDraw.
     */
    private val paintText: TextPaint = paint.apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.black)
    }

    private var actionFinishedEdit: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        configurationView()
        initSettingsPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView)

        countAttr = array.getInteger(R.styleable.CodeInputView_countCode_cv, DEFAULT_COUNT_VALUE)
        array.recycle()

        configurationView()
        initSettingsPaint()
    }

    /**
     * defStyle goes only to the superclass; the cell count is read from the attributes without it,
     * defaulting to 4.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView)

        countAttr = array.getInteger(R.styleable.CodeInputView_countCode_cv, DEFAULT_COUNT_VALUE)
        array.recycle()

        configurationView()
        initSettingsPaint()
    }

    private fun configurationView() {
        this.apply {
            // Drops the stock EditText background, since onDraw paints its own cells.
            setBackgroundResource(0)
            setPadding(paddingView, paddingView, paddingView, paddingView)
            isCursorVisible = false
            isFocusable = true
            inputType = InputType.TYPE_CLASS_NUMBER
            keyListener = DigitsKeyListener.getInstance(DEFAULT_ACCEPTED_VALUE)
            setTextIsSelectable(false)
            // With at most countAttr characters, onDraw never has a digit without a cell.
            filters = arrayOf(InputFilter.LengthFilter(countAttr))
            TextViewCompat.setTextAppearance(this, R.style.TextView_Semibold_Black_22sp)
            customSelectionActionModeCallback = DisableSelectedActionMode()

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Fires on each change that leaves the text exactly full; with 4 cells,
                        // deleting a digit and typing it again fires it a second time.
                        if (it.length == countAttr) {
                            actionFinishedEdit?.invoke(it.toString())
                        }
                    }
                }
            })
        }
    }

    fun doFinishedEdit(actionFinishedEdit: ((String) -> Unit)) {
        this.actionFinishedEdit = actionFinishedEdit
    }

    /** Removes the error shown on the field. */
    fun clearError() {
        error = null
    }

    /** Empties the cells. */
    fun clear() {
        text?.clear()
    }

    private fun initSettingsPaint() {
        paintBorder.apply {
            strokeWidth = borderWidth
            pathEffect = CornerPathEffect(cornerRadius)
        }
        paintBackground.apply {
            pathEffect = CornerPathEffect(cornerRadius)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showKeyboard()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideKeyboard()
    }

    /**
     * super.onDraw is not called, so only the cells and digits painted here appear.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // E.g. width 200, padding 4 per side, 4 cells, gap 6: (192 - 18) / 4 = 43.5 px per cell.
        val widthView = width - paddingRight - paddingLeft
        // A negative spacing makes the gap between cells as wide as a cell itself
        val itemWidth =
            if (defaultSpace < 0f) ((widthView / (countAttr * 2 - 1)).toFloat()) else ((widthView - (defaultSpace * (countAttr - 1))) / countAttr)
        // x is an Int, so each step is truncated: 43.5 px cells with 6 px gaps advance by 49, not
        // 49.5.
        var x = paddingLeft

        val text = text

        text?.let {
            // Per-character widths used to centre each digit in its cell.
            val textWidths = FloatArray(it.length)
            paintText.getTextWidths(it, 0, it.length, textWidths)

            // All cells are drawn, empty or not, but none are drawn when text is null.
            repeat(countAttr) { position ->
                canvas.drawRect(
                    x.toFloat(), paddingTop.toFloat(),
                    x + itemWidth, (height - paddingBottom).toFloat(),
                    paintBackground
                )

                canvas.drawRect(
                    x.toFloat(), paddingTop.toFloat(),
                    x + itemWidth, (height - paddingBottom).toFloat(),
                    paintBorder
                )

                if (it.length > position) {
                    val backgroundHorizontalCenter = x + itemWidth.toFloat() / 2
                    // Centres glyphs vertically: ascent is negative, so with ascent -20, descent 5
                    // and height 60 the baseline is 30 + 7.5 = 37.5.
                    val baseline = height / 2f - (paintText.ascent() + paintText.descent()) / 2
                    canvas.drawText(
                        it,
                        position,
                        position + 1,
                        backgroundHorizontalCenter - textWidths[position] / 2,
                        baseline,
                        paintText
                    )
                }

                // Moves on by one cell plus the gap, or by two cell widths when the spacing is
                // negative.
                x += (if (defaultSpace < 0f) (itemWidth * 2) else (itemWidth + defaultSpace)).toInt()
            }
        }
    }
}
