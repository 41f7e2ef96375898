/*
 * A transition that records a view's rotation before and after a scene change and animates from
 * one value to the other.
 */
package ru.obmetra.idabonent.presentation.base.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * Transition that animates a change of a view's rotation.
 */
class Rotate : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    /**
     * Both phases store the value under the same key, so createAnimator can read start and end for
     * one view.
     */
    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[PROP_ROTATION] = transitionValues.view.rotation
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // A view that exists in only one of the scenes has no pair of values and is not animated.
        if (startValues == null || endValues == null) return null
        val view = endValues.view
        val startRotation = startValues.values[PROP_ROTATION] as Float
        val endRotation = endValues.values[PROP_ROTATION] as Float
        if (startRotation == endRotation) return null
        // When the animator is made, the view already shows its end rotation, so it is set back to
        // the start first. For 0f to 180f, the first frame would otherwise jump to 180.
        view.rotation = startRotation
        return ObjectAnimator.ofFloat(view, View.ROTATION, startRotation, endRotation)
    }

    private companion object {
        const val PROP_ROTATION = "ru.obmetra.idabonent:rotate:rotation"
    }
}
