/*
 * Turns a scheme Predicate into a function reference whose invoke runs the predicate's test on the
 * given text.
 */
package com.mitavik.mobile.uicomponents.scenario

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The receiver must be a Predicate, because invoke casts it and throws ClassCastException for any
 * other receiver.
 */
private class SchemePredicateTestReference(arity: Int, receiver: Any?) : (String) -> Any?,
        FunctionReference(arity, receiver) {
    override fun invoke(text: String): Boolean {
        return (receiver as DataCaptureScenario.DataCaptureSettings.Scheme.Predicate).test(text)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DataCaptureScenario.DataCaptureSettings.Scheme.Predicate::class.java)
    }

    override val name: String get() {
        return "test"
    }

    /**
     * The Z in the descriptor marks the Boolean return.
     */
    override fun getSignature(): String {
        return "test(Ljava/lang/String;)Z"
    }
}
