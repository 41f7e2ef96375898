package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.Observer

/**
 * Forwards each observed value unchanged to the wrapped action.
 */
class MainFragmentValueObserver(
    private val action: MainFragmentValueAction,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        action.invoke(value)
    }
}
