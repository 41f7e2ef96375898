/*
 * Forwards each ImageCaptureEvent to the receiving DataCaptureScenario's onImageCaptureEvent. Its
 * reflection members name that method, its owner class and its descriptor.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureEvent
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The receiver must be a DataCaptureScenario, because invoke casts it and throws
 * ClassCastException for anything else.
 */
private class ImageCaptureEventReference(arity: Int, receiver: Any?) : (ImageCaptureEvent) -> Any?,
        FunctionReference(arity, receiver) {
    override fun invoke(event: ImageCaptureEvent) {
        (receiver as DataCaptureScenario).onImageCaptureEvent(event)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DataCaptureScenario::class.java)
    }

    override val name: String get() {
        return "onImageCaptureEvent"
    }

    /**
     * The descriptor reads as one ImageCaptureEvent parameter with a void return, marked V.
     */
    override fun getSignature(): String {
        return "onImageCaptureEvent(Lcom/mitavik/mobile/uicomponents/internal/scenario/image/ImageCaptureEvent;)V"
    }
}
