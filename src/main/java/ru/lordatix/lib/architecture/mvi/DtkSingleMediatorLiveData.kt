package ru.lordatix.lib.architecture.mvi

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicReference

/**
 * Be careful with this class!
 * This is a part of boilerplate to use the MVI for ViewModel
 */
class DtkSingleMediatorLiveData<T> : MediatorLiveData<T>() {
    /**
     * Set by every setValue and cleared on the first delivery, so each value reaches one observer
     * once, and a re-subscribing observer gets no stale value.
     */
    private val pendingStrategy = AtomicReference(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Notify only when a new value is pending
        super.observe(owner, Observer { t ->
            if (pendingStrategy.getAndSet(false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Must be set first, because super.setValue notifies active observers right away and they
        // read this flag.
        pendingStrategy.set(true)
        super.setValue(t)
    }

    companion object {
        private val TAG by lazy {
            DtkSingleMediatorLiveData::class.java.simpleName
        }
    }
}
