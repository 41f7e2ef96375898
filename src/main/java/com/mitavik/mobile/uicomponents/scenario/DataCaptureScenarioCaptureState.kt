/*
 * Holds a scenario's run state and capture phase behind one read-write lock; a new instance starts
 * as REQUESTED in IMAGE_CAPTURE.
 */
package com.mitavik.mobile.uicomponents.scenario

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class DataCaptureScenarioCaptureState {
    val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    @Volatile
    var state: DataCaptureScenarioCaptureStateState = DataCaptureScenarioCaptureStateState.REQUESTED
        get() = lock.read { field }
        set(value) {
            lock.write { field = value }
        }
    @Volatile
    var phase: DataCaptureScenarioCaptureStatePhase = DataCaptureScenarioCaptureStatePhase.IMAGE_CAPTURE
        get() = lock.read { field }
        set(value) {
            lock.write { field = value }
        }

    /**
     * Takes the write lock once around both assignments, so no other thread's locked read or write
     * runs between them. The nested setters take the same write lock again, which a reentrant lock
     * permits.
     */
    fun set(state: DataCaptureScenarioCaptureStateState, phase: DataCaptureScenarioCaptureStatePhase) {
        lock.write {
            this.state = state
            this.phase = phase
        }
    }
}
