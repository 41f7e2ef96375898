package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.Observer

/**
 * Forwards each observed value unchanged to the wrapped lambda.
 */
class MainFragmentLambda1(
    private val lambda: MainFragmentLambda0,
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        lambda.invoke(it)
    }
}
