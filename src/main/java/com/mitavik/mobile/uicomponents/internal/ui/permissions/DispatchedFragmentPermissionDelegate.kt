/*
 * Either sends a permission request immediately or, if the host is not yet added, holds it until
 * onAttach; incoming results go to the checker if one is set.
 */
package com.mitavik.mobile.uicomponents.internal.ui.permissions

/**
 * Defers a permission request until the fragment is added.
 */
internal class DispatchedFragmentPermissionDelegate(
    private val requestPermissions: (Array<String>, Int) -> Unit,
    private val isAdded: () -> Boolean
) {
    private var hasDispatchedPermissionRequest = false
    private var permissions = emptyArray<String>()
    private var requestCode = 0

    private var checker: ViewPermissionCheckerImpl? = null

    fun setChecker(checker: ViewPermissionCheckerImpl) {
        this.checker = checker
    }

    fun dispatchRequestPermissionsWhenReady(permissions: Array<String>, requestCode: Int) {
        if (isAdded()) {
            requestPermissions(permissions, requestCode)
        } else {
            // Only one request is held: a second call before attach overwrites the first one's
            // permissions and code.
            hasDispatchedPermissionRequest = true
            this.permissions = permissions
            this.requestCode = requestCode
        }
    }

    fun onAttach() {
        if (hasDispatchedPermissionRequest) {
            // Cleared before sending so that a later reattach does not repeat the request.
            hasDispatchedPermissionRequest = false
            requestPermissions(permissions, requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        checker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
