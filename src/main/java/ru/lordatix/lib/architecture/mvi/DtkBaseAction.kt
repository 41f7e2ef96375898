package ru.lordatix.lib.architecture.mvi

/**
 * Marker for the actions a [DtkBaseViewModel] receives through dispatch.
 */
interface DtkBaseAction
