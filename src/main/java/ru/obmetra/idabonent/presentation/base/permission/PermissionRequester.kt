package ru.obmetra.idabonent.presentation.base.permission

/**
 * Each request() call passes the same info object to the manager.
 */
class PermissionRequester(val info: PermissionInformation) {

    /**
     * Запуск процесса запроса разрешений у пользователя
     */
    fun request() = info.permissionManager.requestPermission(info)
}
