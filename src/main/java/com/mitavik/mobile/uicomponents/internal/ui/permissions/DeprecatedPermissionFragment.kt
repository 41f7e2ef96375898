/*
 * Platform-fragment host for runtime permission requests, handing queueing and result routing to
 * DispatchedFragmentPermissionDelegate.
 */
package com.mitavik.mobile.uicomponents.internal.ui.permissions

import android.app.Fragment
import android.content.Context
import com.mitavik.mobile.uicomponents.internal.utils.SdkVersionUtils

@Suppress("DEPRECATION")
internal class DeprecatedPermissionFragment : Fragment(), PermissionFragment {

    private val delegate =
        DispatchedFragmentPermissionDelegate(
            requestPermissions = { permissions, requestCode ->
                if (SdkVersionUtils.hasMarshmallow()) {
                    // Requests only when SdkVersionUtils.hasMarshmallow() is true; otherwise
                    // nothing is requested and no result reaches the checker.
                    requestPermissions(permissions, requestCode)
                }
            },
            isAdded = { isAdded }
                                            )

    override fun dispatchRequestPermissionsWhenFragmentReady(permissions: Array<String>, requestCode: Int) {
        delegate.dispatchRequestPermissionsWhenReady(permissions, requestCode)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs after super and replays a request that was queued while the fragment was not yet
        // added.
        delegate.onAttach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Results arrive only after a checker is set; the delegate drops results that come earlier.
     */
    override fun setPermissionChecker(checker: ViewPermissionCheckerImpl) {
        delegate.setChecker(checker)
    }

}
