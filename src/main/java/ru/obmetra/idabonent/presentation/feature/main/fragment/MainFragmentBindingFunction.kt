/*
 * Binds an already inflated view to FragmentMainLayoutBinding, as a function object usable
 * wherever a (View) -> binding factory is expected.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.view.View

import ru.obmetra.idabonent.databinding.FragmentMainLayoutBinding

private object MainFragmentBindingFunction : (View) -> FragmentMainLayoutBinding {
    override fun invoke(view: View): FragmentMainLayoutBinding {
        return FragmentMainLayoutBinding.bind(view)
    }
}
