/*
 * Wraps the ViewPager PagerAdapter in a holder-recycling scheme, with ViewHolder objects serving
 * as the pager's item keys. Destroyed pages are unbound and pushed into a pool. instantiateItem
 * takes a holder from that pool before asking the subclass to create a new one, then binds it to
 * the position.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import java.util.LinkedList

internal abstract class RecyclerPagerAdapter<ViewType : View, ViewHolderType : RecyclerPagerAdapter.ViewHolder<ViewType>> : PagerAdapter() {

    /**
     * Unbounded FIFO pool. Holders stay here for the adapter's lifetime and can be reused at any
     * position, so onUnbindViewHolder must leave them ready for rebinding.
     */
    private val freeItems = LinkedList<Any>()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        @Suppress("UNCHECKED_CAST")
        item as ViewHolderType

        container.removeView(item.itemView)
        onUnbindViewHolder(item, position)
        freeItems.add(item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        @Suppress("UNCHECKED_CAST")
        val item = (freeItems.poll() ?: onCreateViewHolder(container)) as ViewHolderType
        container.addView(item.itemView)
        onBindViewHolder(item, position)
        return item
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (item as ViewHolder<out View>).itemView === view
    }

    protected abstract fun onCreateViewHolder(parent: ViewGroup): ViewHolderType

    protected abstract fun onBindViewHolder(viewHolder: ViewHolderType, position: Int)

    protected abstract fun onUnbindViewHolder(viewHolder: ViewHolderType, position: Int)

    internal abstract class ViewHolder<out ViewType : View>(val itemView: ViewType)
}
