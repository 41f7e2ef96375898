/*
 * Backs a support menu entry made of an icon, an optional title and a count badge. Children are
 * looked up lazily by id on first use, so they must already be inflated. The title's initial
 * visibility comes from a boolean resource, which callers can override later. Taps on any part of
 * the row go to the listener passed to onClickActionSupport.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.color

class ItemMenuSupportView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val titleTextView by lazy { findViewById<TextView>(R.id.item_menu_title_view) }
    private val iconImageView by lazy { findViewById<ImageView>(R.id.item_menu_icon_view) }
    private val badgeTextView by lazy { findViewById<TextView>(R.id.item_menu_badge_view) }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The boolean resource can differ per configuration, so the title's default visibility
        // follows resource qualifiers.
        titleTextView.isVisible = resources.getBoolean(R.bool.is_full_support)
    }

    fun checkAndSetBadgeCount(count: Int) {
        // Only zero hides the badge; any other value, including a negative one, is shown as its
        // number.
        when {
            count == 0 -> {
                badgeTextView.isVisible = false
            }
            else -> {
                badgeTextView.text = count.toString()
                badgeTextView.isVisible = true
            }
        }
    }

    fun showTitleSupport(isVisible: Boolean) {
        titleTextView.isVisible = isVisible
    }

    fun onClickActionSupport(listener: OnClickListener?) {
        setOnClickListener(listener)
    }

    /**
     * Expects a color resource id, not a color value: the title gets the resolved color, and the
     * icon's drawable receives the same id through the color extension.
     */
    fun setColor(@ColorRes color: Int) {
        titleTextView.setTextColor(ContextCompat.getColor(context, color))
        iconImageView.drawable.color(context, color)
    }
}
