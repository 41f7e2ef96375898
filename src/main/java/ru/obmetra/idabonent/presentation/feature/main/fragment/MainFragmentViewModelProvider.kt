/*
 * Supplies MainViewModel from the host activity's Koin scope rather than the fragment's.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.ViewModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment

private class MainFragmentViewModelProvider(private val fragment: BaseFragment) : () -> ViewModel {
    /**
     * requireActivity throws while the fragment is detached, and the cast fails unless the host is
     * a BaseActivity.
     */
    override fun invoke(): ViewModel = (fragment.requireActivity() as BaseActivity).scope.get<MainViewModel>()
}
