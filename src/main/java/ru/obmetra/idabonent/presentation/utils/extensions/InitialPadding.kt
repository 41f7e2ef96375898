/*
 * Holds four integer padding values, one for each side.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

data class InitialPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
