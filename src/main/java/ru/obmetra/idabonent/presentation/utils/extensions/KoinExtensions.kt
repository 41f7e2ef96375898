/*
 * Gives activities, fragments and dialog fragments lazy ViewModel delegates that resolve from the
 * hosting BaseActivity's Koin scope. Nothing is resolved until the property is first read. For the
 * fragment variants that first read must happen while the fragment is attached to a BaseActivity.
 * Otherwise requireActivity or the cast throws.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment

inline fun <reified T : ViewModel> BaseActivity.viewModel(): Lazy<T> = lazy {
    scope.get<T>()
}

/**
 * Forwards the optional parameters factory to Koin with a null qualifier. The parameters are
 * evaluated when the ViewModel is first read, not when the delegate is declared.
 */
inline fun <reified T : ViewModel> BaseFragment.viewModelWithParams(
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy {
    (requireActivity() as BaseActivity).scope.get<T>(null, parameters)
}

inline fun <reified T : ViewModel> BaseFragment.viewModel(): Lazy<T> = lazy {
    (requireActivity() as BaseActivity).scope.get<T>()
}

inline fun <reified T : ViewModel> DialogFragment.viewModel(): Lazy<T> = lazy {
    (requireActivity() as BaseActivity).scope.get<T>()
}
