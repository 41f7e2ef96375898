package com.mitavik.mobile.uicomponents.internal.ui.permissions

import java.lang.ref.WeakReference

/**
 * Checks and requests runtime permissions for the capture view.
 */
internal interface PermissionChecker {
    interface PermissionListener {
        /**
         * @return true if the result was handled.
         */
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
    }

    fun setListener(listenerWeakRef: WeakReference<PermissionListener>?)

    fun checkPermission(permission: String): Int

    fun requestPermissions(permissions: Array<String>, requestCode: Int)

    fun shouldShowRequestPermissionRationale(permission: String): Boolean
}
