/*
 * AndroidX fragment host for runtime permission requests; it relays requests, attach events and
 * results to DispatchedFragmentPermissionDelegate and, unlike the platform variant, requests
 * without an API-level check.
 */
package com.mitavik.mobile.uicomponents.internal.ui.permissions

import android.content.Context
import androidx.fragment.app.Fragment

internal class SupportPermissionFragment : Fragment(), PermissionFragment {

    private val delegate =
        DispatchedFragmentPermissionDelegate(
            requestPermissions = { permissions, requestCode ->
                requestPermissions(permissions, requestCode)
            },
            isAdded = { isAdded }
                                            )

    override fun dispatchRequestPermissionsWhenFragmentReady(permissions: Array<String>, requestCode: Int) {
        delegate.dispatchRequestPermissionsWhenReady(permissions, requestCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Called after super so that a request queued before the fragment was added is sent now.
        delegate.onAttach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwarded unchanged; dropped if setPermissionChecker was never called.
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun setPermissionChecker(checker: ViewPermissionCheckerImpl) {
        delegate.setChecker(checker)
    }

}
