/*
 * Successful result that wraps the data of type T returned by the call.
 */
package ru.lordatix.lib.network

class SuccessDtkApiModel<out T>(val data: T) : DtkApiModel<T>()
