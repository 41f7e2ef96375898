/*
 * Supplies the permission lists that screens request, plus two dialogs shown around a request. One
 * is a rationale dialog with a continue button. The other is a denied dialog whose button by
 * default opens the app's system settings page. Both dialogs pass to showRationalPermissionDialog
 * and differ only in button text and action.
 */
package ru.obmetra.idabonent.presentation.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.fragment.app.Fragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.permission.Permission
import ru.obmetra.idabonent.presentation.base.permission.Permissions
import ru.obmetra.idabonent.presentation.utils.extensions.showRationalPermissionDialog

@Suppress("unused")
object PermissionsUtils {

    val cameraAndStoragePermissions: List<Permission> get() {
        // From Android 10 (API 29, Q) up, only the camera is listed. Below that, read and write
        // external storage are added, so an API 28 device gets three entries. Being a getter, this
        // builds a fresh list on each access.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(
                Permissions.Camera
            )
        } else {
            listOf(
                Permissions.Camera,
                Permissions.ReadExternalStorage,
                Permissions.WriteExternalStorage
            )
        }
        return permissions
    }

    val cameraPermission: List<Permission> get() = listOf(Permissions.Camera)

    val readContactPermission: List<Permission> get() = listOf(Permissions.ReadContacts)

    val coarseLocationPermission: List<Permission> get() = listOf(Permissions.CoarseLocation)

    val postNotificationsPermission: List<Permission> get() =
        listOf(Permissions.PostNotifications)

    /**
     * The default action calls requireActivity when it runs, which throws IllegalStateException if
     * the fragment is detached by then.
     */
    fun Fragment.showDeniedDialog(
        message: String, actionDenied: () -> Unit = {
            // By default opens the system settings screen of the app
            requireActivity().let { context ->
                context.startActivity(
                    settingDetailForApp(context).apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        // Assigning flags replaces any set earlier rather than adding to them;
                        // NEW_TASK starts settings as its own task.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }
        }
    ) = showRationalPermissionDialog(
        message = message,
        acceptButtonText = getString(R.string.permission_action_settings),
        acceptActionClick = actionDenied
    )

    fun Fragment.showRationaleDialog(message: String, actionRationale: (() -> Unit)? = null) {
        showRationalPermissionDialog(
            message = message, acceptButtonText = getString(R.string.go_continue), acceptActionClick = actionRationale
        )
    }

    /** The same dialog for callers that pass the fragment as the first argument. */
    @JvmName("showDeniedDialogFor")
    fun showDeniedDialog(fragment: Fragment, message: String, actionDenied: (() -> Unit)? = null) =
        if (actionDenied != null) fragment.showDeniedDialog(message, actionDenied) else fragment.showDeniedDialog(message)

    /** The same dialog for callers that pass the fragment as the first argument. */
    @JvmName("showRationaleDialogFor")
    fun showRationaleDialog(fragment: Fragment, message: String, onRequest: (() -> Unit)? = null) =
        fragment.showRationaleDialog(message, onRequest)

    /**
     * The package: URI names this app, so settings opens straight on its details page.
     */
    fun settingDetailForApp(context: Context): Intent =
        Intent(
            ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context.packageName}")
        )
}
