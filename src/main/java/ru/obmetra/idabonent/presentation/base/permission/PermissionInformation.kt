package ru.obmetra.idabonent.presentation.base.permission

import androidx.lifecycle.LifecycleOwner

/**
 * Данные, определяющие поведение для запрошенных разрешений: разрешения для проверки, а также
 * три коллбеки для каждого сценария работы с разрешением, в зависимости от его ответа:
 * - onRationale  -> сработает в случае, если требуется объяснение важности выдачи разрешения
 * - onGranted    -> сработает когда пользователь предоставит разрешение
 * - onDenied     -> сработает когда пользователь отклонит запрошенное разрешение
 */
open class PermissionInformation(
    val listPermission: List<Permission>,
    val permissionManager: PermissionManager
) {
    var granted: (() -> Unit)? = null
        private set
    var denied: (() -> Unit)? = null
        private set
    var rationale: ((() -> Unit) -> Unit)? = null
        private set

    /**
     * Shares the same permission list and manager and copies the callbacks set so far; callbacks
     * set later on either object do not reach the other.
     */
    constructor(info: PermissionInformation) :
            this(info.listPermission, info.permissionManager) {
        this.granted = info.granted
        this.denied = info.denied
        this.rationale = info.rationale
    }

    fun clearCallbacks() {
        this.granted = null
        this.denied = null
        this.rationale = null
    }

    fun onGranted(action: () -> Unit): PermissionInformation {
        this.granted = action
        return this
    }

    fun onDenied(action: () -> Unit): PermissionInformation {
        this.denied = action
        return this
    }

    fun onRationale(action: (() -> Unit) -> Unit): PermissionInformation {
        this.rationale = action
        return this
    }

    /**
     * Выстановка всех коллбеков для работы с моделью данных
     *
     * @param onGranted сработает когда пользователь предоставит разрешение
     * @param onDenied сработает когда пользователь отклонит запрошенное разрешение
     * @param onRationale сработает в случае, если требуется объяснение важности выдачи разрешения
     */
    fun setCallbackActions(
        onGranted: (() -> Unit)? = null,
        onDenied: (() -> Unit)? = null,
        onRationale: ((() -> Unit) -> Unit)? = null
    ): PermissionInformation {
        // Every argument is assigned, so an omitted callback clears a previously set one instead
        // of keeping it.
        this.granted = onGranted
        this.denied = onDenied
        this.rationale = onRationale

        return this
    }

    /**
     * Подписка на запрос разрешений и возвращение их обратно. Возвращается
     * [PermissionRequester] для запуска запроса доступа
     */
    fun subscribe(lifecycleOwner: LifecycleOwner): PermissionRequester {
        // Callbacks must be set before this call because the wrapper copies them now; the wrapper,
        // not this object, is subscribed and handed to the requester.
        return LifecycleAwareInformation(this, lifecycleOwner).let { deleg ->
            PermissionRequester(deleg).also {
                deleg.permissionManager.subscribe(deleg)
            }
        }
    }
}
