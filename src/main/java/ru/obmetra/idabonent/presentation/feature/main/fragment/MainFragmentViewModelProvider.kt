package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.ViewModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment

private class MainFragmentViewModelProvider(private val thisViewModel: BaseFragment) : () -> ViewModel {
    /**
     * requireActivity throws when the fragment is detached. The cast fails unless the host
     * activity extends BaseActivity.
     */
    override fun invoke(): ViewModel = (thisViewModel.requireActivity() as BaseActivity).scope.get<MainViewModel>()
}
