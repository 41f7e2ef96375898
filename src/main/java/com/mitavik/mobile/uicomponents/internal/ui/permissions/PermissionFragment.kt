package com.mitavik.mobile.uicomponents.internal.ui.permissions

/**
 * A headless fragment that asks for permissions on behalf of a view.
 */
internal interface PermissionFragment {
    fun dispatchRequestPermissionsWhenFragmentReady(permissions: Array<String>, requestCode: Int)

    fun setPermissionChecker(checker: ViewPermissionCheckerImpl)
}
