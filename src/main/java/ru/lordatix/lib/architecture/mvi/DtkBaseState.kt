package ru.lordatix.lib.architecture.mvi

/**
 * Marker for the states a [DtkBaseViewModel] publishes through observableState.
 */
interface DtkBaseState {

    /**
     * The state as text for logs.
     */
    fun obfuscatedString(): String = toString()
}
