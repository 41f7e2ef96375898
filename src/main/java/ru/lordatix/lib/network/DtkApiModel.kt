/*
 * Sealed result type whose out T lets Nothing-typed states fit any T.
 */
package ru.lordatix.lib.network

sealed class DtkApiModel<out T>
