package ru.obmetra.idabonent.presentation.base.permission

/**
 * Checks and requests runtime permissions for one screen.
 */
interface PermissionManager {
    /** Starts the description of a request for [typeList]. */
    fun forPermission(typeList: List<Permission>): PermissionInformation

    /** True when every permission of [permissions] is granted. */
    fun hasPermission(permissions: List<Permission>): Boolean

    /** Runs the request that [permissionInformation] describes. */
    fun requestPermission(permissionInformation: PermissionInformation)

    /** Registers [info] so its callbacks get the request result. */
    fun subscribe(info: PermissionInformation)

    /** Drops every registration. */
    fun unbind()
}
