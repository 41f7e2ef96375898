/*
 * A card-style button that shows a title and either an icon or a progress indicator with a
 * description, and rearranges itself by width and state. Text, icon resource and caps flag are
 * read once from XML attributes in init, where the four children are also added to an inner
 * ConstraintLayout. On each relevant layout pass, onLayout compares the card's width with the
 * display width and picks a small or large layout. It also checks the enabled state, then restyles
 * the text and background and applies one of four lazily built ConstraintSets. Callers change the
 * state through setStateEnabled, which forces that rebuild on the next layout pass.
 */
package ru.obmetra.idabonent.presentation.feature.main.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.setPadding
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.google.android.material.card.MaterialCardView
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.CustomProgressBarView
import ru.obmetra.idabonent.presentation.utils.extensions.color

class MainFeatureButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The range of the view-width to display-width ratio that selects the large layouts in
         * onLayout; both ends are inclusive.
         */
        @Deprecated("Only for Kotlin")
        private const val MIN_LARGE_PERCENT_RESIZE = 0.6f

        @Deprecated("Only for Kotlin")
        private const val MAX_LARGE_PERCENT_RESIZE = 1.0f

        /**
         * Stroke width in dp; it is multiplied by density, so on a density of 3 the progress
         * stroke is 15 px.
         */
        @Deprecated("Only for Kotlin")
        private const val PROGRESS_STROKE_WIDTH = 5f

        /**
         * Sentinel meaning no icon was given; it is the default passed to getResourceId, and
         * onLayout skips setImageResource while it holds.
         */
        @Deprecated("Only for Kotlin")
        private const val EMPTY_RES_ID = -1
    }

    //region Attribute and state fields
    private val title: String

    private val description: String

    /**
     * Set only from the XML attribute in init, so the icon cannot be changed after construction.
     */
    private var idResIcon: Int = EMPTY_RES_ID

    /**
     * Selects the progress-and-description layouts when true and the icon layouts when false; it
     * is changed only through setStateEnabled.
     */
    private var isStateEnabled: Boolean = false
    //endregion

    //region Lazy fields
    private val rootLayout: ConstraintLayout by lazy {
        // clipToPadding is off so children placed near the edges are not cut off by the root
        // padding; the fixed height may later be replaced in onLayout.
        ConstraintLayout(context).apply {
            id = View.generateViewId()
            layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, mfbRootHeightSize)
            clipToPadding = false
            setPadding(mfbRootPaddingSize)
        }
    }

    private val progressView: CustomProgressBarView by lazy {
        // Starts at the small size; the state ConstraintSets override its width and height with
        // the small or large dimension.
        CustomProgressBarView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(mfbProgressSmallSize, mfbProgressSmallSize)
            color = context.color(R.color.color_mfb_text_inactive)
            strokeWidth = density * PROGRESS_STROKE_WIDTH
        }
    }

    private val iconView: ImageView by lazy {
        AppCompatImageView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(mfbIconSize, mfbIconSize)
        }
    }

    private val titleView: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            typeface = titleTypeface
        }
    }

    private val descriptionView: TextView by lazy {
        AppCompatTextView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            typeface = descTypeface
        }
    }

    /**
     * The font is loaded from the asset path held in a string resource, and lazy keeps it to one
     * load per view instance.
     */
    private val titleTypeface: Typeface by lazy {
        Typeface.createFromAsset(context.assets, context.getString(R.string.app_default_font_semibold))
    }

    private val descTypeface: Typeface by lazy {
        Typeface.createFromAsset(context.assets, context.getString(R.string.app_default_font_regular))
    }

    private val density: Float by lazy {
        resources.displayMetrics.density
    }

    /**
     * Read once and cached; onLayout divides the card's width by it to choose between the small
     * and large layouts.
     */
    private val widthDisplay: Int by lazy {
        resources.displayMetrics.widthPixels
    }

    private val marginStartEnd: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.start_end_margin)
    }

    private val marginTopBottom: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
    }

    private val mfbIconSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mfb_icon_size)
    }

    private val mfbProgressSmallSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mfb_progress_size_small)
    }

    private val mfbProgressLargeSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mfb_progress_size_large)
    }

    private val mfbRootHeightSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mfb_root_height_size)
    }

    private val mfbRootPaddingSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mfb_root_padding_size)
    }
    //endregion

    //region Layout styleable params
    private var isCapsText: Boolean = true
    //endregion

    //region Lazy constraint sets
    private val withSmallSet: ConstraintSet by lazy {
        // Icon layout for narrow cards: the icon sits at the top-start corner, the title sits
        // below it and spans the width, and the progress and description are hidden.
        ConstraintSet().apply {
            // Cloning copies the constraints of the children already in rootLayout, so every set
            // must be built after init adds them; being lazy, each is first built inside onLayout.
            clone(rootLayout)

            setVisibility(iconView.id, View.VISIBLE)
            setVisibility(progressView.id, View.GONE)
            setVisibility(descriptionView.id, View.GONE)

            connect(iconView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
            connect(iconView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            clear(iconView.id, ConstraintSet.END)
            clear(iconView.id, ConstraintSet.BOTTOM)

            connect(titleView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(titleView.id, ConstraintSet.TOP, iconView.id, ConstraintSet.BOTTOM)
            connect(titleView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)
            setMargin(titleView.id, ConstraintSet.START, 0)

            // A bias of 0 pins the title to the start side instead of centring it between the
            // start and end anchors.
            setHorizontalBias(titleView.id, 0f)
        }
    }

    /**
     * Icon layout for wide cards: the icon and title sit side by side on one row, and the title is
     * aligned to the icon's top and bottom.
     */
    private val withLargeSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(rootLayout)

            setVisibility(iconView.id, View.VISIBLE)
            setVisibility(progressView.id, View.GONE)
            setVisibility(descriptionView.id, View.GONE)

            connect(iconView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
            connect(iconView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(iconView.id, ConstraintSet.END, titleView.id, ConstraintSet.START)
            connect(iconView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)

            connect(titleView.id, ConstraintSet.START, iconView.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.TOP, iconView.id, ConstraintSet.TOP)
            connect(titleView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.BOTTOM, iconView.id, ConstraintSet.BOTTOM)

            // A packed chain keeps the icon and title together as one group centred across the
            // root, instead of spreading them to the edges.
            createHorizontalChain(
                rootLayout.id,
                ConstraintSet.LEFT,
                rootLayout.id,
                ConstraintSet.RIGHT,
                intArrayOf(iconView.id, titleView.id),
                floatArrayOf(1f, 1f),
                ConstraintSet.CHAIN_PACKED
            )

            // The only gap between the icon and the title is this start margin on the title.
            setMargin(titleView.id, ConstraintSet.START, marginStartEnd)
        }
    }

    /**
     * State layout for narrow cards: a small progress indicator sits at the top-start, the
     * description is vertically centred beside it, and the title sits below both.
     */
    private val withStateSmallSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(rootLayout)

            setVisibility(iconView.id, View.GONE)
            setVisibility(progressView.id, View.VISIBLE)
            setVisibility(descriptionView.id, View.VISIBLE)

            constrainHeight(progressView.id, mfbProgressSmallSize)
            constrainWidth(progressView.id, mfbProgressSmallSize)
            connect(progressView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
            connect(progressView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(progressView.id, ConstraintSet.END, descriptionView.id, ConstraintSet.START)
            clear(progressView.id, ConstraintSet.BOTTOM)

            connect(titleView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(titleView.id, ConstraintSet.TOP, progressView.id, ConstraintSet.BOTTOM)
            connect(titleView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)

            connect(descriptionView.id, ConstraintSet.TOP, progressView.id, ConstraintSet.TOP)
            connect(descriptionView.id, ConstraintSet.BOTTOM, progressView.id, ConstraintSet.BOTTOM)
            connect(descriptionView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            connect(descriptionView.id, ConstraintSet.START, progressView.id, ConstraintSet.END, marginTopBottom)
            // A width of 0 means match constraints, so the description fills the space between the
            // progress view's end plus the margin and the root's end.
            constrainWidth(descriptionView.id, 0)

            setHorizontalBias(titleView.id, 0f)
        }
    }

    /**
     * State layout for wide cards: a large progress indicator sits at the start, and the title and
     * description are stacked beside it.
     */
    private val withStateLargeSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(rootLayout)

            setVisibility(iconView.id, View.GONE)
            setVisibility(progressView.id, View.VISIBLE)
            setVisibility(descriptionView.id, View.VISIBLE)

            constrainHeight(progressView.id, mfbProgressLargeSize)
            constrainWidth(progressView.id, mfbProgressLargeSize)
            connect(progressView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
            connect(progressView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(progressView.id, ConstraintSet.END, titleView.id, ConstraintSet.START)
            connect(progressView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)

            connect(titleView.id, ConstraintSet.START, progressView.id, ConstraintSet.END)
            connect(titleView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)

            connect(descriptionView.id, ConstraintSet.START, titleView.id, ConstraintSet.START)
            connect(descriptionView.id, ConstraintSet.END, titleView.id, ConstraintSet.END, marginStartEnd)
            setHorizontalBias(descriptionView.id, 0f)
            constrainWidth(descriptionView.id, 0)

            // The title and description form a packed vertical chain between the progress view's
            // top and bottom, so the pair is centred against the indicator's height.
            createVerticalChain(
                progressView.id,
                ConstraintSet.TOP,
                progressView.id,
                ConstraintSet.BOTTOM,
                intArrayOf(titleView.id, descriptionView.id),
                floatArrayOf(1f, 1f),
                ConstraintSet.CHAIN_PACKED
            )

            // The progress view and title are packed horizontally as one centred group; the zero
            // weights do not stretch either view.
            createHorizontalChain(
                rootLayout.id,
                ConstraintSet.LEFT,
                rootLayout.id,
                ConstraintSet.RIGHT,
                intArrayOf(progressView.id, titleView.id),
                floatArrayOf(0f, 0f),
                ConstraintSet.CHAIN_PACKED
            )

            setMargin(titleView.id, ConstraintSet.BOTTOM, marginTopBottom)
            // A description start margin of 0 keeps it flush with the title start, which it is
            // constrained to.
            setMargin(descriptionView.id, ConstraintSet.START, 0)
        }
    }
    //endregion

    //region States fields
    private var isChangedState: Boolean = false
    //endregion

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The work is skipped unless the bounds changed or setStateEnabled asked for a rebuild, so
        // ordinary layout passes do not restyle the views.
        if (!changed && !isChangedState) return
        // The flag is cleared before the set is applied, so a later pass with unchanged bounds
        // returns early and does not rebuild again.
        isChangedState = false

        // For example, a 700 px card on a 1080 px display gives about 0.65 and takes the large
        // branch, while a 500 px card gives about 0.46 and takes the small branch.
        val actualWidthViewPercent = (right - left).toFloat() / widthDisplay
        if (actualWidthViewPercent in MIN_LARGE_PERCENT_RESIZE..MAX_LARGE_PERCENT_RESIZE) {
            if (isStateEnabled) {
                rootLayout.updateLayoutParams { height = mfbRootHeightSize }
                progressView.setTextSize(R.dimen.mfb_font_size_progress_large)
                titleView.updateTextStyle(R.color.color_mfb_text_inactive, R.dimen.mfb_large_font_size_title)
                descriptionView.updateTextStyle(R.color.grey_E8, R.dimen.mfb_font_size_desc_large)
                setCardBackgroundColor(context.color(R.color.color_mfb_text_active))

                withStateLargeSet.applyTo(rootLayout)
                // Padding is not part of a ConstraintSet, so the large state layout sets it here,
                // and every other branch resets it to 0 on the shared views.
                titleView.updatePadding(left = mfbRootPaddingSize)
                descriptionView.updatePadding(left = mfbRootPaddingSize)
            } else {
                // Only this branch lets the root wrap its content; the other three give it the
                // fixed root height.
                rootLayout.updateLayoutParams { height = ConstraintLayout.LayoutParams.WRAP_CONTENT }
                if (idResIcon != EMPTY_RES_ID) iconView.setImageResource(idResIcon)
                titleView.updateTextStyle(R.color.color_mfb_text_active, R.dimen.mfb_large_font_size_title)
                descriptionView.updateTextStyle(R.color.grey_E8, R.dimen.mfb_font_size_desc_large)
                setCardBackgroundColor(context.color(R.color.color_mfb_text_inactive))

                withLargeSet.applyTo(rootLayout)
                titleView.updatePadding(left = 0)
                descriptionView.updatePadding(left = 0)
            }
        } else {
            if (isStateEnabled) {
                rootLayout.updateLayoutParams { height = mfbRootHeightSize }
                progressView.setTextSize(R.dimen.mfb_font_size_progress_small)
                titleView.updateTextStyle(R.color.color_mfb_text_inactive, R.dimen.mfb_small_font_size_title)
                descriptionView.updateTextStyle(R.color.grey_E8, R.dimen.mfb_font_size_desc_small)
                setCardBackgroundColor(context.color(R.color.color_mfb_text_active))

                withStateSmallSet.applyTo(rootLayout)
                titleView.updatePadding(left = 0)
                descriptionView.updatePadding(left = 0)
            } else {
                rootLayout.updateLayoutParams { height = mfbRootHeightSize }
                if (idResIcon != EMPTY_RES_ID) iconView.setImageResource(idResIcon)
                titleView.updateTextStyle(R.color.color_mfb_text_active, R.dimen.mfb_small_font_size_title)
                descriptionView.updateTextStyle(R.color.grey_E8, R.dimen.mfb_font_size_desc_small)
                setCardBackgroundColor(context.color(R.color.color_mfb_text_inactive))

                withSmallSet.applyTo(rootLayout)
                titleView.updatePadding(left = 0)
                descriptionView.updatePadding(left = 0)
            }
        }
    }

    init {
        // These are plain ViewGroup params; a parent that adds the view may replace them with its
        // own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        radius = context.resources.getDimension(R.dimen.mfb_radius)
        cardElevation = 0f

        // The children must be in rootLayout before any ConstraintSet clones it, and their
        // generated ids are what the sets refer to.
        rootLayout.apply {
            addView(iconView)
            addView(progressView)
            addView(titleView)
            addView(descriptionView)
        }

        addView(rootLayout)

        // Indices into R.styleable.MainFeatureButtonView
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.MainFeatureButtonView, 0, 0)
        // A missing icon attribute leaves the EMPTY_RES_ID sentinel.
        idResIcon = array.getResourceId(1, idResIcon)
        // A missing attribute gives an empty string rather than null, so the title and description
        // are always non-null.
        title = array.getString(3).orEmpty()
        description = array.getString(0).orEmpty()

        isCapsText = array.getBoolean(2, true)
        // The typed array must be recycled once all values are read, and it must not be used after
        // this call.
        array.recycle()

        titleView.text = title
        titleView.isAllCaps = isCapsText
        descriptionView.text = description
    }

    fun isMainFeatureButtonEnabled(): Boolean = isStateEnabled

    /**
     * Задать значение Progress
     */
    fun setProgressValue(progress: Float) {
        progressView.setProgressWithAnimation(progress)
    }

    /**
     * Задать состояние кнопки и перестроить разметку
     */
    fun setStateEnabled(isStateEnabled: Boolean) {
        // isChangedState makes the next onLayout rebuild even when the card's bounds are
        // unchanged, and requestLayout triggers that pass.
        this.isStateEnabled = isStateEnabled
        isChangedState = true
        requestLayout()
    }

    private fun TextView.updateTextStyle(idColor: Int, idTextSize: Int) {
        setTextColor(context.color(idColor))
        // getDimension already returns pixels, so the size is set in px; setting it in the default
        // sp unit would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(idTextSize))
    }
}
