/*
 * Helpers for view bindings: reading a string through the binding's own context, and binding
 * holders for activities and fragments. The fragment holder hands the work to
 * FragmentViewBindingDelegate.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode
import ru.obmetra.idabonent.presentation.base.delegate.FragmentViewBindingDelegate

fun ViewBinding.stringBy(@StringRes idRes: Int): String = root.context.getString(idRes)

inline fun <reified T : ViewBinding> AppCompatActivity.viewBinding(
    noinline bindingInflater: (LayoutInflater) -> T
) = lazy(LazyThreadSafetyMode.NONE) {
    bindingInflater.invoke(layoutInflater)
}

fun < T : ViewBinding > Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(this, viewBindingFactory)
