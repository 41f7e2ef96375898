package ru.lordatix.lib.network

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@InternalCoroutinesApi
fun <T> Flow<T>.toLiveData(): MutableLiveData<T> {
    return object : MutableLiveData<T>() {
        private var job: Job? = null

        override fun onActive() {
            // Collection runs only while the live data has active observers, and postValue hands values to the main thread.
            job = CoroutineScope(Dispatchers.IO).launch {
                this@toLiveData.collect {
                    postValue(it)
                }
            }
        }

        override fun onInactive() {
            job?.cancel()
            job = null
        }
    }
}
