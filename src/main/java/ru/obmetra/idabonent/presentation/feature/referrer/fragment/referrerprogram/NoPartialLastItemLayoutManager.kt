/*
 * Lays out a linear list and, after each layout pass, removes the last child if it is only partly
 * visible. It also reports that vertical scrolling is impossible, so the list shows only whole
 * items that fit.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NoPartialLastItemLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)

        // Убираем последний элемент, если он виден не полностью
        if (childCount > 0) {
            // The two positions differ when the last item is clipped. For example, if items 0 to 4
            // are laid out and item 4 is cut off, the calls return 4 and 3.
            if (findLastVisibleItemPosition() != findLastCompletelyVisibleItemPosition()) {
                getChildAt(childCount - 1)?.let { child ->
                    removeAndRecycleView(child, recycler)
                }
            }
        }
    }

    /**
     * With no vertical scrolling, the removed last item cannot be dragged back into view.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
