/*
 * Standalone helpers with no shared state: list rotation, a closing helper for AutoCloseable,
 * weak-reference dereferencing, a when-exhaustiveness marker, bit-flag arithmetic on Int, and a
 * fixed membership test on Language.
 */
package com.mitavik.mobile.uicomponents.internal.utils

import com.mitavik.mobile.rtr.Language

import java.lang.ref.WeakReference

/**
 * Element i comes from index (size + i - count) % size. Example: [a,b,c] with count 1 gives
 * [c,a,b]. An empty list never runs the lambda. The index stays non-negative only for count from 0
 * to size.
 */
internal fun <T> List<T>.shiftRight(count: Int = 1): List<T> {
    return List(size) { i -> this[(size + (i - count)) % size] }
}

/**
 * If the block fails and close() then fails too, the close error is attached to the original as
 * suppressed. A null receiver is never closed.
 */
internal inline fun <T : AutoCloseable?, R> T.use(runBlock: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return runBlock(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        when {
            this == null -> {
            }
            // An error while closing after a successful run is thrown to the caller
            exception == null -> close()
            else -> try {
                close()
            } catch (closeException: Throwable) {
                exception.addSuppressed(closeException)
            }
        }
    }
}

/**
 * Throws IllegalStateException once the referent has been garbage collected; otherwise runs block
 * on it.
 */
internal inline fun <T, R> wrap(ref: WeakReference<T>, block: T.() -> R): R {
    val referred = ref.get() ?: throw IllegalStateException("Scenario has been disposed")
    return referred.block()
}

/**
 * Returns the receiver unchanged. Reading it on a when makes the when an expression, so the
 * compiler requires every branch.
 */
internal val <T> T.exhaustive: T
    get() = this

/**
 * Parses as (this and flag) == flag, so every bit of flag must be set. Example: 6.hasFlag(2) is
 * true and 6.hasFlag(3) is false. A flag of 0 always gives true.
 */
internal fun Int.hasFlag(flag: Int): Boolean {
    return this and flag == flag
}

internal fun Int.addFlag(flag: Int): Int {
    return this or flag
}

internal fun Int.clearFlag(flag: Int): Int {
    return this and flag.inv()
}

/**
 * True for exactly the 14 languages listed; every other value gives false.
 */
internal fun Language.isNew(): Boolean {
    return when (this) {
        Language.Bashkir,
        Language.Arabic,
        Language.ArmenianEastern,
        Language.ArmenianWestern,
        Language.AzerbaijanianCyrillic,
        Language.AzerbaijanianLatin,
        Language.Kazakh,
        Language.Kyrgyz,
        Language.Yiddish,
        Language.Hebrew,
        Language.SerbianLatin,
        Language.Thai,
        Language.Vietnamese,
        Language.Zulu -> true
        else -> false
    }
}
