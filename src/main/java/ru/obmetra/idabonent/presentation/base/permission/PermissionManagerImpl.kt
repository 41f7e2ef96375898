/*
 * Runs Android runtime permission checks and requests for one fragment, which it holds through a
 * weak reference. subscribe registers a multiple-permission launcher and stores it, with its
 * callbacks, under the permission list. requestPermission later finds that launcher by an equal
 * list, so lists must match in content and order. Results reach the granted or denied callbacks,
 * and unbind releases every launcher.
 */
package ru.obmetra.idabonent.presentation.base.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.obmetra.idabonent.presentation.base.delegate.weak

class PermissionManagerImpl(fragment: Fragment) : PermissionManager {

    /**
     * While this is null, hasPermission returns false and subscribe registers nothing.
     */
    private val reference by weak(fragment)
    private val launchers = mutableMapOf<List<Permission>, ActivityResultLauncher<Array<String>>>()
    private val observers = mutableMapOf<List<Permission>, PermissionInformation>()

    override fun forPermission(typeList: List<Permission>): PermissionInformation {
        return PermissionInformation(typeList, this)
    }

    // Refreshes the granted flag of every permission in place before checking them all
    override fun hasPermission(permissions: List<Permission>): Boolean = reference?.run {
        permissions
            .map { it.apply { isGranted = (ContextCompat.checkSelfPermission(requireContext(), name) == PackageManager.PERMISSION_GRANTED) } }
            .ifEmpty { return@run true }
            .all { it.isGranted }
    } ?: false

    override fun requestPermission(permissionInformation: PermissionInformation) {
        val permissions = permissionInformation.listPermission
        // A later request with an equal list replaces the stored information.
        observers[permissions] = permissionInformation

        if (hasPermission(permissions)) {
            permissionInformation.granted?.invoke()
        } else {
            // With no subscribed launcher for this list, the returned runner does nothing.
            val runner = buildInternalRequester(permissions)
            // After an earlier refusal the rationale callback gets the request to run once the
            // user has read why the permission is needed.
            val rationale = permissionInformation.rationale
            val isRationale = reference?.let { refer -> permissions.any { refer.shouldShowRequestPermissionRationale(it.name) } } ?: false
            if (rationale != null && isRationale) rationale.invoke(runner) else runner.invoke()
        }
    }

    override fun subscribe(info: PermissionInformation) {
        reference?.let { refer ->
            refer.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), { granted ->
                if (granted.isNotEmpty() && granted.values.all { it }) info.granted?.invoke() else info.denied?.invoke()
            }).run {
                launchers[info.listPermission] = this
                observers[info.listPermission] = info
            }
        }
    }

    override fun unbind() {
        // Iterates a copy of the values, because the map is cleared right after.
        launchers.values.toList().forEach { it.unregister() }
        launchers.clear()
        observers.clear()
    }

    private fun buildInternalRequester(list: List<Permission>): () -> Unit {
        val array = list.map { it.name }.toTypedArray()
        // The launcher is looked up once, when the runner is built.
        val launcher = launchers[list]
        return { launcher?.launch(array) }
    }
}
