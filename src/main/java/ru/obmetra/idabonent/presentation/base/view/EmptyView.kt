/*
 * Shows an empty-state block whose title and message come from XML attributes. The constructor
 * inflates the child layout into this view and reads the two strings; onFinishInflate then applies
 * them together with the layout settings. A missing attribute yields null, which leaves that text
 * view blank.
 */
package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import ru.obmetra.idabonent.R

class EmptyView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The vals title and message are assigned here, before onFinishInflate can read them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.empty_view, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView)
        title = typedArray.getString(R.styleable.EmptyView_emptyTitle)
        message = typedArray.getString(R.styleable.EmptyView_emptyMessage)
        typedArray.recycle()

    }

    private val title: String?
    private val message: String?

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL

        val sidePadding = context.resources.getDimensionPixelSize(R.dimen.empty_view_margin)

        // Only the left and right padding are replaced from the dimension; the top and bottom
        // padding set in XML are kept.
        setPadding(sidePadding, paddingTop, sidePadding, paddingBottom)
        findViewById<TextView>(R.id.empty_title_view).text = title
        findViewById<TextView>(R.id.empty_message_view).text = message
    }

}
