/*
 * Lists what the multi-page viewer presenter asks of its screen. It sets up the pager, shows
 * pages, page number and mode, and updates capture buttons, actions and tint. It also shows
 * progress, confirmation dialogs and the actions menu, and applies insets and XML strings.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import android.view.WindowInsets
import androidx.annotation.ColorRes
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureMode
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

/**
 * The page viewer (editor) of multi-page capture, as its presenter drives it.
 */
internal interface PageViewerView {
    /**
     * Receives the loader that pager pages take their images from; ViewHolderCallback puts loaded
     * images into page holders.
     */
    fun initPagerAdapter(imageLoader: ImageLoader)

    fun close()

    fun applyWindowInsets(insets: WindowInsets)

    fun applyStringsFromXmlSettings(settings: XmlUISettings)

    fun showMode(xmlUISettings: XmlUISettings, mode: CaptureMode)

    fun updateCaptureButtons(visibleTakePhoto: Boolean, visibleImportImage: Boolean)

    fun updateActions(isPerPageActionEnabled: Boolean, isAllPagesActionVisible: Boolean)

    fun updateTint(@ColorRes buttonColorRes: Int)

    fun showProgressView(showProgress: Boolean)

    fun showPages(pageViewModels: Array<PageViewModel>, currentPageIndex: Int, xmlUISettings: XmlUISettings)

    fun showDeletePageConfirmationDialog(xmlUISettings: XmlUISettings)

    fun showDeleteAllConfirmationDialog(xmlUISettings: XmlUISettings)

    /**
     * The two flags say which groups of menu actions are enabled: those for the shown page and
     * those for all pages.
     */
    fun showActionsPopupMenu(isPerPageActionsEnabled: Boolean, isAllPagesActionsEnabled: Boolean, xmlUISettings: XmlUISettings)

    fun showPageNumber(xmlUISettings: XmlUISettings, number: Int, count: Int)
}
