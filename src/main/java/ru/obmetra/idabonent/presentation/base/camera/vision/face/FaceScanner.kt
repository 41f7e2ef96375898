/*
 * Runs ML Kit face detection on camera frames and turns each frame's faces into a FaceResult.
 * start builds a detector with all classifications enabled, which provides the eye-open
 * probabilities, and resets the optional state machine. detect sends frames to that detector, and
 * handler passes the faces and bitmap to a delegate that the factory picks from the overlay and
 * machine. stop closes the detector.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

import kotlinx.coroutines.ExperimentalCoroutinesApi

import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.base.FrameData
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay
import ru.obmetra.idabonent.presentation.base.camera.vision.face.delegate.FaceScanningDelegateFactory

@Suppress("MemberVisibilityCanBePrivate")
@ExperimentalCoroutinesApi
class FaceScanner(
    overlay: GraphicOverlay? = null,
    private val machine: FaceEyesStateMachine? = null,
) : BaseScanner<Face, FaceResult>() {

    /**
     * Chosen once at construction, so the overlay and machine it uses cannot change later.
     */
    private val delegate = FaceScanningDelegateFactory.get(overlay, machine)

    private var detector: FaceDetector? = null

    override fun detect(data: InputImage): Task<List<Face>> {
        // Before start has run, frames complete at once with an empty face list instead of
        // failing.
        return detector?.process(data) ?: Tasks.forResult(emptyList())
    }

    override fun start() {
        FaceDetectorOptions
            .Builder()
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .let {
                // Resets on each start so that a new session begins the blink check from the first
                // step.
                machine?.initState(FaceEyesState.Idle)
                detector = FaceDetection.getClient(it.build())
            }
    }

    override fun stop() {
        detector?.close()
    }

    override fun handler(data: FrameData<Face>): FaceResult {
        // The machine state is read only after the delegate has handled this frame, so any update
        // made during handling is included.
        return delegate.handle(data.data, data.bitmap)
            ?.let { FaceResult.SuccessResult(machine?.getState(), it) }
            ?: FaceResult.EmptyResult(machine?.getState())
    }

}
