package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import android.graphics.Bitmap
import android.widget.ImageView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import java.lang.ref.WeakReference

/**
 * Puts a loaded page image into the page holder that asked for it, if the holder still shows that
 * page. The holder is held weakly.
 */
internal class ViewHolderCallback(holder: PagesAdapter.ViewHolder) : ImageLoader.Callback {
    private val holderRef = WeakReference(holder)

    override fun onLoaded(pageId: String, image: Bitmap, imageEditor: ImageEditor) {
        val holder = holderRef.get() ?: return
        val model = holder.pageViewModel as? PageViewModel.Captured ?: return
        if (model.pageId == pageId) {
            holder.itemView.findViewById<ImageView>(R.id.uic_page_image_view).setImageBitmap(image)
        }
    }

    override fun onLoadFailed(pageId: String) {
        // The page keeps its empty image.
    }
}
