package com.mitavik.mobile.uicomponents.internal.ui.navigation

/**
 * Something on screen that handles the back press first (see [BackListener]).
 */
internal interface BackHandler {
    /**
     * @return true if the back press was handled.
     */
    fun backHandled(): Boolean
}
