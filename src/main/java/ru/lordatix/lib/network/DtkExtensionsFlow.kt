package ru.lordatix.lib.network

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@InternalCoroutinesApi
fun <T> Flow<T>.toLiveData(): MutableLiveData<T> {
    val data = MutableLiveData<T>()
    // This scope is tied to no lifecycle, and postValue hands values to the main thread.
    CoroutineScope(Dispatchers.IO).launch {
        this@toLiveData.collect {
            data.postValue(it)
        }
    }
    return data
}
