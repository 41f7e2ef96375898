package ru.lordatix.lib.architecture.mvi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Base implementation for View models having own MVI
 * @param A action Base action for view model
 * @param S state Base state for view model
 *
 * Keep in mind!!!
 *
 * Now, share state provide by observableState and be able to change it by dispatch
 */
@ExperimentalCoroutinesApi
@FlowPreview
abstract class DtkBaseViewModel<A : DtkBaseAction, S : DtkBaseState> : ViewModel() {
    /**
     * Unlimited capacity means send never suspends, so dispatch never waits on bind.
     */
    private val channelActions = Channel<A>(Channel.UNLIMITED)
    val stateLiveData = MutableLiveData<S>()
    val observableState: LiveData<S> = DtkSingleMediatorLiveData<S>().apply{
        // Forwarding through setValue marks each new state as pending for the single observer.
        addSource(stateLiveData, Observer {
            value = it
        })
    }

    init {
        viewModelScope.launch {
            // Only this one consumer calls bind, so bind calls never overlap.
            channelActions.consumeEach { event ->
                bind(event)
            }
        }
    }

    fun dispatch(action: A) {
        viewModelScope.launch { channelActions.send(action) }
    }

    abstract fun bind(action: A)

    override fun onCleared() {
        // Ends the consumeEach loop; actions still buffered are never bound.
        channelActions.cancel()
    }

}
