/*
 * Declares one singleton Permission for each Android manifest permission the app works with, to be
 * put into permission lists.
 */
package ru.obmetra.idabonent.presentation.base.permission

import android.Manifest.permission as permissionManifest

/*
* Перечисление присутвующих в рамках приложения разрешений
*/
object Permissions {

    /**
     * Each nested object is a single shared instance, so its isGranted flag is seen by every list
     * that holds it.
     */
    object Camera : Permission(permissionManifest.CAMERA)

    object CoarseLocation : Permission(permissionManifest.ACCESS_COARSE_LOCATION)

    object ReadContacts : Permission(permissionManifest.READ_CONTACTS)

    object WriteExternalStorage : Permission(permissionManifest.WRITE_EXTERNAL_STORAGE)

    object ReadExternalStorage : Permission(permissionManifest.READ_EXTERNAL_STORAGE)

    object PostNotifications : Permission(permissionManifest.POST_NOTIFICATIONS)
}
