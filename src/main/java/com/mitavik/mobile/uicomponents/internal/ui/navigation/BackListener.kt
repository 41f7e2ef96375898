/*
 * Keeps at most one BackHandler and forwards back presses to it; onBackPressed returns false when
 * none is set or the handler declines.
 */
package com.mitavik.mobile.uicomponents.internal.ui.navigation

internal class BackListener {

    private var handler: BackHandler? = null

    fun set(handler: BackHandler) {
        this.handler = handler
    }

    fun remove(handler: BackHandler) {
        if (this.handler == handler) {
            this.handler = null
        }
    }

    fun onBackPressed(): Boolean {
        if (handler != null) {
            return handler?.backHandled() ?: false
        }
        return false
    }
}
