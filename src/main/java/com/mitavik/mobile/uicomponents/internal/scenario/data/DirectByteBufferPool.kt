package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.util.SparseArray
import androidx.annotation.IntRange
import androidx.core.util.Pools
import java.nio.ByteBuffer
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

/**
 * Pools of direct byte buffers binded to their capacity.
 *
 * @property maxPoolSize max buffers number in pool binded to one buffer capacity
 */
class DirectByteBufferPool(@IntRange(from = 1) val maxPoolSize: Int) {
    private val lock = ReentrantReadWriteLock()
    private val pools = SparseArray<Pools.Pool<ByteBuffer>>()

    /**
     * Acquires a direct byte buffer binded to it's capacity.
     */
    fun acquireDirect(@IntRange(from = 0) capacity: Int): ByteBuffer {
        val pool = getPool(capacity)
        // An empty pool yields a freshly allocated direct buffer of exactly capacity bytes.
        return pool.acquire() ?: ByteBuffer.allocateDirect(capacity)
    }

    /**
     * Get a pool containing buffers binded to given capacity.
     */
    fun getPool(capacity: Int): Pools.Pool<ByteBuffer> {
        // creates the pool for the given capacity if it does not exist yet
        return lock.write {
            // The pool is created lazily under the write lock, so two threads asking for a new
            // capacity share one pool.
            if (pools.indexOfKey(capacity) < 0) {
                pools.put(capacity, Pools.SynchronizedPool<ByteBuffer>(maxPoolSize))
            }
            pools.get(capacity)
        }
    }

    /**
     * Release direct byte buffer.
     */
    fun release(byteBuffer: ByteBuffer): Boolean {
        val pool = getPool(byteBuffer.capacity())
        // Clearing resets position and limit so the next acquirer sees the full capacity. The
        // contents are not zeroed.
        byteBuffer.clear()
        // Returns false once the pool already holds maxPoolSize buffers, and the buffer is not
        // kept.
        return pool.release(byteBuffer)
    }
}
