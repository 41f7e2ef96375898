package com.mitavik.mobile.uicomponents.internal.ui.permissions

import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mitavik.mobile.uicomponents.internal.ui.tryGetActivityFromViewContext
import java.lang.ref.WeakReference

internal class ViewPermissionCheckerImpl(
    private val view: View
) : PermissionChecker {

    /**
     * Held weakly, so a collected listener silently drops results.
     */
    private var listenerWeakRef: WeakReference<PermissionChecker.PermissionListener>? = null

    /**
     * The fragment this checker added last, kept because its add only runs later.
     */
    private var addedFragment: PermissionFragment? = null

    override fun setListener(listenerWeakRef: WeakReference<PermissionChecker.PermissionListener>?) {
        this.listenerWeakRef = listenerWeakRef
    }

    override fun checkPermission(permission: String): Int = checkNotNull(view.context) {
        "View is not attached to context"
    }.let { context -> ContextCompat.checkSelfPermission(context, permission) }

    override fun requestPermissions(permissions: Array<String>, requestCode: Int) {

        val activity = tryGetActivityFromViewContext(view.context)

        if (activity == null) {
            // Without an activity nothing can be asked, so every permission is reported as -1
            // through the normal result path and the listener still hears back.
            onRequestPermissionsResult(requestCode, permissions, IntArray(permissions.size) { -1 })
            return
        }

        // A plain Activity has no support fragment manager, so the framework fragment type is used
        // instead.
        val fragmentActivity = activity as? FragmentActivity

        // An existing fragment is reused by tag, so repeated requests never add a second one.
        // Committing with state loss allows adding after state is saved. The commit is
        // asynchronous, so the request waits for the fragment to be ready; until it has run the
        // tag lookup misses the fragment, and addedFragment is reused instead.
        if (fragmentActivity == null) {
            (activity.fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? DeprecatedPermissionFragment
                    ?: addedFragment as? DeprecatedPermissionFragment
                    ?: DeprecatedPermissionFragment().also {
                        addedFragment = it
                        activity.fragmentManager
                            .beginTransaction()
                            .add(it, FRAGMENT_TAG)
                            .commitAllowingStateLoss()
                    })
                .also { fragment -> fragment.setPermissionChecker(this) }
                .dispatchRequestPermissionsWhenFragmentReady(permissions, requestCode)
        } else {
            (fragmentActivity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? SupportPermissionFragment
                    ?: addedFragment as? SupportPermissionFragment
                    ?: SupportPermissionFragment().also {
                        addedFragment = it
                        fragmentActivity.supportFragmentManager
                            .beginTransaction()
                            .add(it, FRAGMENT_TAG)
                            .commitAllowingStateLoss()
                    })
                .also { fragment -> fragment.setPermissionChecker(this) }
                .dispatchRequestPermissionsWhenFragmentReady(permissions, requestCode)
        }
    }

    /**
     * False when no activity can be found.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean =
        tryGetActivityFromViewContext(view.context)?.let { activity ->
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            )
        }
            ?: false

    /**
     * Forwards permission results to the listener, if it is still alive.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Null if no listener was set or it was collected; the result is then false.
        val listener = listenerWeakRef?.get()
        return listener?.onRequestPermissionsResult(requestCode, permissions, grantResults) ?: false
    }

    companion object {
        private const val FRAGMENT_TAG = "VIEW_PERMISSION_CHECKER_FRAGMENT_TAG"
    }
}
