/*
 * Supplies a ViewPager with one page view per PageViewModel, using the RecyclerPagerAdapter base
 * to create, bind and unbind reusable holders. setPageViewModels stores a new model array and
 * calls notifyDataSetChanged, and getItemPosition then maps each live holder back to its model's
 * new index. Each holder registers itself as a selection listener when it is created, so
 * onPageSelectionChanged resets zoom on all of them. Taps on placeholder images for not-captured
 * and add-pages entries go through the shared imageClickListener to onPageClicked.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.widget.RecyclerPagerAdapter
import com.mitavik.mobile.uicomponents.internal.ui.widget.ZoomImageView
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

import java.lang.ref.WeakReference

/**
 * Adapter with pages. The position in the adapter determines position in the list of pages in the scenario.
 *
 * @property selectionListenerList List with listeners for selection change event.
 */
internal class PagesAdapter : RecyclerPagerAdapter<View, PagesAdapter.ViewHolder>() {

    /**
     * Listener for [onClick][View.OnClickListener.onClick] events from [imageView][R.id.uic_page_image_view]
     * of the corresponding list item.
     */
    private val imageClickListener = View.OnClickListener { onPageClicked?.invoke() }

    /**
     * Listener which will be called if user clicks on page that was not captured.
     */
    var onPageClicked: (() -> Unit)? = null
    /**
     * Holders are added here when created and never removed, so every holder this adapter has
     * created receives selection events, whether or not it is bound.
     */
    private val selectionListenerList = mutableListOf<PageSelectionChangedListener>()

    /**
     * List of models of the pages.
     */
    private var pageViewModels = arrayOf<PageViewModel>()

    /**
     * Image loader, [ImageLoader] that allows to load bitmaps asynchronously
     */
    var imageLoader: ImageLoader? = null

    /**
     * XML Settings data
     */
    private var xmlUISettings: XmlUISettings? = null

    /**
     * Zero until setPageViewModels is called, because the array starts empty.
     */
    override fun getCount() = pageViewModels.size

    /**
     * Called after notifyDataSetChanged. indexOf compares models by equals, and an unbound holder
     * has a null model, which gives -1. Example: replacing [A, B, C] with [B, C] moves B's holder
     * to 0 and returns POSITION_NONE for A's holder, so the pager drops that page.
     */
    override fun getItemPosition(item: Any): Int {
        val viewHolder = item as ViewHolder
        val pageData = viewHolder.pageViewModel
        val pageIndex = pageViewModels.indexOf(pageData)
        return if (pageIndex >= 0) pageIndex else PagerAdapter.POSITION_NONE
    }

    fun onPageSelectionChanged() {
        selectionListenerList.forEach { it.onPageSelectionChanged() }
    }

    /**
     * Stores the array reference rather than merging entries, then triggers getItemPosition for
     * each live page.
     */
    fun setPageViewModels(models: Array<PageViewModel>, xmlUISettings: XmlUISettings) {
        pageViewModels = models
        this.xmlUISettings = xmlUISettings
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Assumes the base adapter only passes positions below getCount.
        val pageModel = pageViewModels[position]
        viewHolder.bind(pageModel)
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // at inflation time.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.uic_list_item_page, null, false)
        return ViewHolder(v).apply { selectionListenerList.add(this) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.unbind()
    }

    internal interface PageSelectionChangedListener {
        fun onPageSelectionChanged()
    }

    /**
     * Inner so that bind can reach the adapter's imageLoader and imageClickListener.
     */
    internal inner class ViewHolder(itemView: View) : RecyclerPagerAdapter.ViewHolder<View>(itemView), PageSelectionChangedListener {
        private val imageView = itemView.findViewById<ZoomImageView>(R.id.uic_page_image_view)
        private val placeholderTextView = itemView.findViewById<TextView>(R.id.uic_page_placeholder_text_view)
        private val nameTextView = itemView.findViewById<TextView>(R.id.uic_page_name_text_view)

        /**
         * Current [PageViewModel]
         */
        var pageViewModel: PageViewModel? = null

        /**
         * The loader receives this only through a WeakReference, so this field keeps the callback
         * alive for as long as the holder lives.
         */
        private val callback = ViewHolderCallback(this@ViewHolder)

        /**
         * Captured pages request their bitmap from the loader and fill the item. Not-captured and
         * add-pages entries show the placeholder drawable at fixed dimensions and respond to taps.
         * Any other subtype only updates pageViewModel.
         */
        fun bind(newPageViewModel: PageViewModel) {
            pageViewModel = newPageViewModel
            val isCaptured = newPageViewModel is PageViewModel.Captured
            if (isCaptured) {
                val captured = newPageViewModel as PageViewModel.Captured
                // With no loader set, nothing is requested and the image stays as unbind left it.
                imageLoader?.load(captured.pageId, WeakReference(callback))
                imageView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                imageView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Removes any placeholder click listener left by an earlier bind of this reused
                // view.
                imageView.setOnClickListener(null)
                placeholderTextView.setVisible(false)
                nameTextView.text = captured.name
                nameTextView.setVisible(true)
            } else if (newPageViewModel is PageViewModel.NotCaptured) {
                imageView.setImageResource(R.drawable.uic_mpic_page_placeholder)
                imageView.layoutParams.width = imageView.resources.getDimensionPixelSize(R.dimen.uic_page_placeholder_width)
                imageView.layoutParams.height = imageView.resources.getDimensionPixelSize(R.dimen.uic_page_placeholder_height)
                imageView.setOnClickListener(imageClickListener)
                nameTextView.setVisible(false)
                placeholderTextView.text = newPageViewModel.placeholder
                placeholderTextView.setVisible(true)
            } else if (newPageViewModel is PageViewModel.AddPages) {
                imageView.setImageResource(R.drawable.uic_mpic_page_placeholder)
                imageView.layoutParams.width = imageView.resources.getDimensionPixelSize(R.dimen.uic_page_placeholder_width)
                imageView.layoutParams.height = imageView.resources.getDimensionPixelSize(R.dimen.uic_page_placeholder_height)
                imageView.setOnClickListener(imageClickListener)
                nameTextView.setVisible(false)
                placeholderTextView.text = newPageViewModel.title
                placeholderTextView.setVisible(true)
            }
        }

        override fun onPageSelectionChanged() {
            imageView.apply {
                // getHandler is null while the view is detached, so zoom is reset at once.
                // Otherwise the reset is posted with a 300 ms delay.
                if (handler == null) discardZoom()
                else handler.postDelayed({ discardZoom() }, 300)
            }
        }

        fun unbind() {
            imageView.setImageBitmap(null)
            // Clearing the model makes getItemPosition return POSITION_NONE for this holder.
            pageViewModel = null
        }
    }

    companion object
}
