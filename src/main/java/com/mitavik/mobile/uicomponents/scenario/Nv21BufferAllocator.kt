/*
 * Hands out direct buffers of the requested size from the scenario's byte buffer pool.
 */
package com.mitavik.mobile.uicomponents.scenario

import java.nio.ByteBuffer

private class Nv21BufferAllocator(private val scenario: DataCaptureScenario) : (Int) -> ByteBuffer {
    override fun invoke(size: Int): ByteBuffer {
        return scenario.byteBufferPool.acquireDirect(size)
    }
}
