/*
 * The kinds of page the viewer shows: a captured page, an uncaptured placeholder, or an add-pages
 * item.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

internal sealed class PageViewModel {
    class Captured(val pageId: String, val name: String?) : PageViewModel()
    class NotCaptured(val placeholder: String) : PageViewModel()
    class AddPages(val title: String) : PageViewModel()
}
