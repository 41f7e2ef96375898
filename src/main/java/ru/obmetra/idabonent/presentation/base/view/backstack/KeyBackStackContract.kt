package ru.obmetra.idabonent.presentation.base.view.backstack

/**
 * A step screen of the Key flow that decides what the back press does; true means it was handled.
 */
interface KeyBackStackContract {
    fun onBackPressed(): Boolean
}
