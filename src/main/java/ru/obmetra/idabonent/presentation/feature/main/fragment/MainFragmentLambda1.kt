package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.Observer

/**
 * Forwards each observed value unchanged to the wrapped lambda.
 */
class MainFragmentLambda1(
    private val lambda: MainFragmentValueAction,
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        lambda.invoke(it)
    }
}
