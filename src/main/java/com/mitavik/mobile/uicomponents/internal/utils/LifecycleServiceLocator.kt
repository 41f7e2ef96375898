/*
 * Holds dependency instances grouped under named scopes and tells registered listeners when all
 * their required classes are present or one is removed. A scope must be opened before
 * addDependency can use it. closeScope drops every instance added under it. Each listener's
 * ListenerInfo stores its required classes and an availability flag. Because of this flag,
 * onDependenciesAvailable and onDependenciesMustBeReleased alternate for each listener and are
 * never sent twice in a row.
 */
package com.mitavik.mobile.uicomponents.internal.utils

import androidx.annotation.MainThread

@MainThread
internal class LifecycleServiceLocator {

    private val listenerToInfoMap = mutableMapOf<Listener, ListenerInfo>()

    /**
     * Instances are keyed by class alone, so a class added under two scopes has one instance, and
     * closing either scope removes it.
     */
    private val scopeToDependenciesMap = mutableMapOf<String, MutableSet<Class<*>>>()

    private val dependencyToInstanceMap = mutableMapOf<Class<*>, Any>()

    /**
     * Reopening an existing scope keeps the classes already recorded for it.
     */
    fun openScope(scope: String) {
        if (!scopeToDependenciesMap.containsKey(scope)) {
            scopeToDependenciesMap[scope] = mutableSetOf()
        }
    }

    /**
     * An unknown scope is a no-op. Listeners that lose a required class have their flag reset, so
     * a later addDependency can notify them again.
     */
    fun closeScope(scope: String) {
        val dependencies = scopeToDependenciesMap[scope] ?: return
        dependencies.forEach(dependencyToInstanceMap::remove)
        scopeToDependenciesMap.remove(scope)
        listenerToInfoMap.keys.forEach { listener ->
            val info = listenerToInfoMap.getValue(listener)
            if (info.isDependenciesAvailable && !isDependenciesAvailable(info.dependencies)) {
                info.isDependenciesAvailable = false
                listener.onDependenciesMustBeReleased()
            }
        }
    }

    /**
     * Throws IllegalStateException when the scope is not open. A new instance replaces any earlier
     * one for the same class, and every listener is rechecked.
     */
    fun <T> addDependency(dependency: Class<T>, instance: T, scope: String) {
        scopeToDependenciesMap[scope]?.add(dependency) ?: error("Scope isn't opened")
        dependencyToInstanceMap[dependency] = instance as Any
        listenerToInfoMap.keys.forEach(::checkDependenciesAvailable)
    }

    private fun checkDependenciesAvailable(listener: Listener) {
        val info = listenerToInfoMap.getValue(listener)
        // Listeners already marked available are skipped, so replacing an instance does not notify
        // them a second time.
        if (!info.isDependenciesAvailable) {
            val currentDependencies = info.dependencies
            if (isDependenciesAvailable(currentDependencies)) {
                info.isDependenciesAvailable = true
                // getValue cannot fail here because every class was just confirmed present.
                val instances = currentDependencies.associate { cls -> cls to dependencyToInstanceMap.getValue(cls) }
                listener.onDependenciesAvailable(DependencyInstances(instances))
            }
        }
    }

    /**
     * An empty set gives true, so a listener needing nothing is notified as soon as it registers.
     */
    private fun isDependenciesAvailable(dependencyTypes: Set<Class<*>>): Boolean {
        dependencyTypes.forEach { if (!dependencyToInstanceMap.containsKey(it)) return false }
        return true
    }

    /**
     * Registering the same listener again replaces its info with a cleared flag, without a release
     * callback, so it may be notified again.
     */
    fun registerListener(listener: Listener, requiredDependencies: Set<Class<*>>) {
        listenerToInfoMap[listener] = ListenerInfo(requiredDependencies)
        checkDependenciesAvailable(listener)
    }

    /**
     * The release callback is sent only if the listener had been told its dependencies were
     * available.
     */
    fun unregisterListener(listener: Listener) {
        val info = listenerToInfoMap[listener]
        if (info != null && info.isDependenciesAvailable) {
            listener.onDependenciesMustBeReleased()
        }
        listenerToInfoMap.remove(listener)
    }

    private class ListenerInfo(val dependencies: Set<Class<*>>) {
        var isDependenciesAvailable = false
    }

    interface Listener {
        fun onDependenciesAvailable(dependencyInstances: DependencyInstances)
        fun onDependenciesMustBeReleased()
    }

}
