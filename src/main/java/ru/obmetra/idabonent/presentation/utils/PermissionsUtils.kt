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

    /**
     * From Android 10 (API 29) only the camera is requested. Older versions also need both
     * external storage permissions.
     */
    fun getCameraAndStoragePermissions(): List<Permission> {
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

    fun getCameraPermission(): List<Permission> = listOf(Permissions.Camera)

    fun getReadContactPermission(): List<Permission> = listOf(Permissions.ReadContacts)

    fun getCoarseLocationPermission(): List<Permission> = listOf(Permissions.CoarseLocation)

    fun getPostNotificationsPermission(): List<Permission> =
        listOf(Permissions.PostNotifications)

    /**
     * The default action opens this app's system settings page, where a denied permission can be
     * granted by hand.
     */
    fun Fragment.showDeniedDialog(
        message: String, actionDenied: () -> Unit = {
            // By default opens the system settings screen of the app
            requireActivity().let { context ->
                context.startActivity(
                    settingDetailForApp(context).apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        // This assignment replaces all flags set so far rather than adding to
                        // them.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }
        }
    ) = showRationalPermissionDialog(
        text = message,
        btnActionText = getString(R.string.permission_action_settings),
        action = actionDenied
    )

    /**
     * A null action is passed through unchanged to the dialog.
     */
    fun Fragment.showRationaleDialog(message: String, actionRationale: (() -> Unit)? = null) {
        showRationalPermissionDialog(
            text = message, btnActionText = getString(R.string.go_continue), action = actionRationale
        )
    }

    /**
     * ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI naming the app, here the caller's
     * own package.
     */
    fun settingDetailForApp(context: Context): Intent =
        Intent(
            ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context.packageName}")
        )
}
