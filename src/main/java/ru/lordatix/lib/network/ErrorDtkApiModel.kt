/*
 * Failure result that carries the exception and fits any DtkApiModel<T>.
 */
package ru.lordatix.lib.network

class ErrorDtkApiModel(val exception: Exception) : DtkApiModel<Nothing>()
