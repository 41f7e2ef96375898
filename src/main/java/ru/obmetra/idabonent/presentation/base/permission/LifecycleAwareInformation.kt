package ru.obmetra.idabonent.presentation.base.permission

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Observer, который отписывает объект [PermissionManager] от уведомлений о состояниях
 * разрешений как только [LifecycleOwner] (жизненный цикл, с которым связан текущий обсервер),
 * получил [Lifecycle.Event.ON_DESTROY]
 */
class LifecycleAwareInformation(
    val info: PermissionInformation,
    lifecycleOwner: LifecycleOwner
) : PermissionInformation(info), DefaultLifecycleObserver {

    var lifecycleOwner: LifecycleOwner? = lifecycleOwner

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Unbinds the manager on destroy, then detaches from and drops the owner, so this observer
     * runs once and keeps no reference to it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        info.permissionManager.unbind()
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
    }
}
