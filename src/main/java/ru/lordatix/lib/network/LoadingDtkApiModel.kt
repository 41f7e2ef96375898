/*
 * One shared loading state, usable as a DtkApiModel of any type.
 */
package ru.lordatix.lib.network

object LoadingDtkApiModel : DtkApiModel<Nothing>()
