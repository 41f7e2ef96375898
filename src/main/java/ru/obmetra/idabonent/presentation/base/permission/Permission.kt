/*
 * Pairs an Android permission name with a mutable granted flag, which starts false.
 */
package ru.obmetra.idabonent.presentation.base.permission

open class Permission(
    val name: String,
    var isGranted: Boolean = false
)
