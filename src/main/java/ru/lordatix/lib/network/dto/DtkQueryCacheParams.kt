/*
 * Holds three optional callbacks over a value of type T, all null by default.
 */
package ru.lordatix.lib.network.dto

data class DtkQueryCacheParams<T>(
	var loadingCondition: ((T) -> Boolean)? = null,
	var saveDataAction: ((T) -> Unit)? = null,
	var loadDataAction: (() -> T)? = null
)
