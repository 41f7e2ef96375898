/*
 * Caches one binding per fragment view. The fragment's own lifecycle starts and stops the watch
 * for view lifecycle owners, and each owner's destruction clears the cache that getValue fills.
 */
package ru.obmetra.idabonent.presentation.base.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on first access and drops the binding when the view lifecycle is
 * destroyed, so a binding never outlives its view.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Runs for each new view lifecycle owner, including a view recreated after a
            // back-stack return. The null owner posted when a view goes away is skipped.
            val viewLifecycleOwnerLiveDataObserver = Observer<LifecycleOwner?> { owner ->
                owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        binding = null
                    }
                })
            }

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever outlives the single view lifecycles, so it is removed in
                // onDestroy below to avoid staying registered after the fragment ends.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerLiveDataObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerLiveDataObserver)
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }

        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // viewLifecycleOwner itself throws when there is no view. With a view, this check fails
        // only in DESTROYED, the one state below INITIALIZED.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }

        // Cached until the view lifecycle's onDestroy clears it, so repeated reads on one view
        // return the same binding.
        return viewBindingFactory(thisRef.requireView()).also { binding = it }
    }
}
