package kotlinx.coroutines.selects

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.coroutineContext

/**
 * Repeatedly performs a select over the clauses registered by [builder]
 * while the selected clause returns `true`.
 *
 * @param builder the builder in which the possible select clauses are registered.
 */
@ExperimentalCoroutinesApi
public suspend fun whileSelect(
    builder: SelectBuilder<Boolean>.() -> Unit
) {
    do {
        // Each round builds a fresh select with newly registered clauses; the loop stops when the
        // chosen clause returns false.
        val selectImplementation = SelectImplementation<Boolean>(coroutineContext)
        selectImplementation.builder()
    } while (selectImplementation.doSelect())
}
