/*
 * Wraps a DataCaptureScenario as a function reference to its onDataCaptureEvent, so each event
 * passed to invoke reaches that scenario.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureEvent
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The receiver must be a DataCaptureScenario, because invoke casts it and throws
 * ClassCastException for any other receiver.
 */
private class DataCallbackReference(arity: Int, receiver: Any?) : (DataCaptureEvent) -> Any?,
        FunctionReference(arity, receiver) {
    override fun invoke(event: DataCaptureEvent) {
        (receiver as DataCaptureScenario).onDataCaptureEvent(event)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DataCaptureScenario::class.java)
    }

    override val name: String get() {
        return "onDataCaptureEvent"
    }

    /**
     * In the JVM descriptor, the single parameter is a DataCaptureEvent and the trailing V marks a
     * void return.
     */
    override fun getSignature(): String {
        return "onDataCaptureEvent(Lcom/mitavik/mobile/uicomponents/internal/scenario/data/DataCaptureEvent;)V"
    }
}
