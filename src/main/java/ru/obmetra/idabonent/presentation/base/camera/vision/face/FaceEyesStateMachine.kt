/*
 * Tracks a blink from eye-open probabilities: eyes must be seen open, then closed, then open on
 * two frames in a row to reach FinishVerify, which ignores all further input. FaceScanner resets
 * it to Idle on start.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face

import kotlin.math.roundToInt

class FaceEyesStateMachine {

    companion object {
        private const val DECIMAL_PLACES = 100f

        private const val AVERAGE_PROBABILITY = 0.7
    }

    private var currentState: FaceEyesState = FaceEyesState.Idle

    fun change(probability: Float) {
        // Rounds to two decimals. For example, 0.704 becomes 0.70, which is not above 0.7 and so
        // counts as closed.
        val rounded = (probability * DECIMAL_PLACES).roundToInt() / DECIMAL_PLACES

        when (currentState) {
            FaceEyesState.Idle -> {
                if (rounded > AVERAGE_PROBABILITY) {
                    currentState = FaceEyesState.OpenEyes
                }
            }

            FaceEyesState.OpenEyes -> {
                currentState = if (rounded > AVERAGE_PROBABILITY) FaceEyesState.OpenEyes else FaceEyesState.CloseEyes
            }

            FaceEyesState.CloseEyes -> {
                currentState = if (rounded > AVERAGE_PROBABILITY) FaceEyesState.AgainOpenEyes else FaceEyesState.CloseEyes
            }

            FaceEyesState.AgainOpenEyes -> {
                // A closed frame right after reopening sends the machine back to Idle, so the
                // whole sequence must be seen again.
                currentState = if (rounded > AVERAGE_PROBABILITY) FaceEyesState.FinishVerify else FaceEyesState.Idle
            }

            FaceEyesState.FinishVerify -> {}
        }
    }

    fun getState() = currentState

    fun initState(state: FaceEyesState) {
        this.currentState = state
    }
}
