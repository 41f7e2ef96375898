/*
 * Runs the capture library's scenarios in a Robolectric activity on a shadow camera. TestEngine
 * answers each frame, counts its starts and gives back the fields and text orientation each test
 * sets. startCamera builds the capture view and keeps both it and its camera in fields. show and
 * holdInView feed frames through that camera, so startCamera must run before them. Each wait
 * advances the main looper's clock, because the paused choreographer draws only as the clock
 * moves. Other tests call the crop presenter, the gesture detector and the recognition result
 * classes directly.
 */
package ru.obmetra.idabonent.sdk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.mitavik.mobile.ocr4.layout.MocrBcrComponent
import com.mitavik.mobile.ocr4.layout.MocrBcrComponentType
import com.mitavik.mobile.ocr4.layout.MocrBcrField
import com.mitavik.mobile.ocr4.layout.MocrCharacter
import com.mitavik.mobile.ocr4.layout.MocrTextBlock
import com.mitavik.mobile.ocr4.layout.MocrTextLine
import com.mitavik.mobile.ocr4.layout.MocrWordInfo
import com.mitavik.mobile.ocr4.layout.MocrWordVariant
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryRotation
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.DefaultPageStorage
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.Page
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page.CropPresenter
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page.CropView
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.crop.EnhancedGestureDetector
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import ru.obmetra.idabonent.AppTest
import java.io.File
import java.io.IOException
import java.time.Duration

/** The capture SDK's scenarios on a camera's frames, with the engine test double (the data capture: DocumentScanTest). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureScenariosTest : AppTest() {
    /**
     * A new engine is made for each test. Tests set its fields, sure and textOrientation before
     * the frames that need them.
     */
    private val engine = TestEngine()
    /**
     * Both fields are set only by startCamera; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var captureView: CaptureView
    private lateinit var camera: Camera

    /**
     * Camera 0 is registered as back-facing, and the camera and internet permissions are granted
     * before any scenario starts.
     */
    @Before
    fun backCamera() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.INTERNET,
        )
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // the tips' animations would keep the main looper busy: frames are drawn only as the test's clock goes on
        ShadowChoreographer.setPaused(true)
    }

    /** Shows the capture view with [scenario] and starts its camera, as a screen does. */
    private fun startCamera(scenario: BaseCaptureScenario) {
        // A plain AppCompatActivity hosts the capture view, as a screen would.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        captureView = CaptureView(activity)
        activity.setContentView(captureView)
        captureView.setCaptureScenario(scenario)
        captureView.startCamera()
        // The preview is shown only once the view awaits it, and the camera is taken from the view
        // after that.
        waitFor { captureView.awaitsPreview }
        captureView.showPreview()
        camera = captureView.camera
    }

    /**
     * Hands the camera one frame for the engine, showing the document at the given rectangle or no
     * document when it is null, then lets the views update.
     */
    private fun show(document: Rect?) {
        camera.show(engine, document)
        frames()
    }

    /** The main looper runs on as the clock goes on for a few frames (the views are laid out and drawn). */
    private fun frames() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Every check of the condition first moves the clock by those 60 ms.
     */
    private fun waitFor(done: () -> Boolean) = waitUntil { frames(); done() }

    /** The tip the capture view shows once it has faded in. */
    private fun tip() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)).let { shownTexts(captureView.findViewById(R.id.uic_tip_text_view)).joinToString() }

    /**
     * frames runs between the held frames, so the views keep up while the document stays still.
     */
    private fun holdInView(document: Rect) = camera.holdInView(engine, document, ::frames)

    private fun string(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    @Test
    fun imageCaptureWaitsForAWholeDocumentInFocus() {
        val scenario = ImageCaptureScenario(engine)
        var captured: ImageCaptureScenario.Result? = null
        scenario.setCallback(object : ImageCaptureScenario.Callback {
            override fun onImageCaptured(result: ImageCaptureScenario.Result) { captured = result }
            override fun onError(exception: Exception) = throw exception
        })
        startCamera(scenario)
        scenario.start()
        waitFor { engine.starts == 1 }
        // Within the 640 by 480 frame, whole spans 512 by 384 pixels, while small spans only 90 by
        // 90 and gets the move-closer tip.
        val whole = Rect(64, 48, 576, 432)
        val small = Rect(10, 10, 100, 100)
        show(null)
        assertEquals(string(R.string.uic_ics_looking_for_document_tip), tip())
        show(small)
        assertEquals(string(R.string.uic_ics_move_closer_tip), tip())
        // focus is asked for on the third frame in a row that shows the whole document
        show(whole); show(whole); show(small); show(whole); show(whole)
        assertFalse(shadowOf(camera).hasRequestedAutoFocus())
        show(whole)
        assertTrue(shadowOf(camera).hasRequestedAutoFocus())
        assertEquals(string(R.string.uic_ics_dont_move_tip), tip())
        // the engine's result waits for the focus
        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        engine.sure = true
        show(whole)
        waitFor { captured != null }
        // The boundary is the four corners of the whole rectangle. The captured bitmap keeps the
        // frame's full 640 by 480 size.
        assertEquals(corners(whole), captured!!.documentBoundary!!.toList())
        assertEquals(Point(640, 480), captured!!.originalBitmap.run { Point(width, height) })
    }

    @Test
    fun multiPageCaptureKeepsEachDocumentCropped() {
        val scenario = MultiPageImageCaptureScenario.Builder(engine, ApplicationProvider.getApplicationContext<android.content.Context>())
            .setRequiredPageCount(2)
            .setShouldShowPageViewer(false)
            .build()
        startCamera(scenario)
        scenario.start()
        val first = Rect(64, 48, 576, 432)
        val second = Rect(100, 40, 500, 440)
        // The result is taken before any page exists and is read live as pages are saved.
        val result = scenario.getResult()
        waitFor { engine.starts == 1 }
        holdInView(first)
        // capture goes on for the next page once the first is saved
        waitFor { engine.starts == 2 }
        holdInView(second)
        waitFor { result.getPages().mapNotNull { result.loadBoundary(it) }.size == 2 }
        // Boundaries come back in capture order, and each saved image is cropped to its rectangle:
        // 512 by 384, then 400 by 400.
        assertEquals(listOf(first, second).map { corners(it) }, result.getPages().map { result.loadBoundary(it)!!.toList() })
        assertEquals(listOf(first, second).map { Point(it.width(), it.height()) },
            result.getPages().map { page -> result.loadImage(page)!!.run { Point(width, height) } })
    }

    /**
     * Data capture on a picture picked from the gallery (the screen stops its camera while the gallery is open), turned
     * [turns] quarters on its crop screen and accepted there.
     */
    private fun pickAndRecognise(turns: Int): DataCaptureScenario.Result {
        val scenario = DataCaptureScenario(engine)
        var captured: DataCaptureScenario.Result? = null
        scenario.setCallback(object : DataCaptureScenario.Callback {
            override fun onDataCaptured(result: DataCaptureScenario.Result) { captured = result }
            override fun onError(exception: Exception) = throw exception
        })
        // The MRZ profile is set and applied before the scenario starts.
        scenario.dataCaptureSettings.run { setProfile("MRZ"); checkAndApply() }
        startCamera(scenario)
        scenario.start()
        waitFor { engine.starts == 1 }
        val picture = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "picked.png")
        // A blank 640 by 480 PNG in the cache stands in the gallery's picture.
        picture.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        captureView.findViewById<View>(R.id.uic_dc_gallery).performClick()
        frames()
        val activity = captureView.context as AppCompatActivity
        // The gallery is the activity started for a result by the gallery button.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        captureView.stopCamera()
        // The picture's URI comes back while the camera is stopped; the camera then starts again
        // and shows its preview, as on returning to the screen.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        captureView.startCamera()
        waitFor { captureView.awaitsPreview }
        captureView.showPreview()
        val screen = captureView.rootView
        waitFor { screen.findViewById<View>(R.id.uic_crop_accept)?.isShown == true }
        // Each tap of the rotate button turns the picture a quarter.
        repeat(turns) { screen.findViewById<View>(R.id.uic_crop_rotate).performClick() }
        screen.findViewById<View>(R.id.uic_crop_accept).performClick()
        waitFor { captured != null }
        return captured!!
    }

    /** The fields on a picture picked from the gallery are read once its crop screen is accepted. */
    @Test
    fun pickedPictureIsRecognised() {
        // The engine reports the field Number_MRZ with text 123, and the result must carry exactly
        // that text.
        engine.fields = mapOf("Number_MRZ" to "123")
        assertEquals(listOf("123"), pickAndRecognise(turns = 0).dataFields.map { it.text })
    }

    /** A picked picture turned a quarter on its crop screen, whose text is found turned with it, is read in that orientation. */
    @Test
    fun pickedPictureTurnedOnItsCropScreenIsReadTurned() {
        engine.fields = mapOf("Number_MRZ" to "123")
        // The text is reported as turned 90 degrees, matching the one quarter turn on the crop
        // screen.
        engine.textOrientation = 90
        assertEquals(listOf("123"), pickAndRecognise(turns = 1).dataFields.map { it.text })
    }

    /** A page saved from the preview: a failed save says why and leaves the preview, whose page is then saved on accept. */
    @Test
    fun previewedPageIsSavedOnAcceptAfterAFailedSave() {
        // Every page operation goes to disk storage except store, which throws while full is true.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val disk = DefaultPageStorage(context)
        var full = true
        val storage = object : MultiPageImageCaptureScenario.PageStorage by disk {
            override fun store(pageId: String, key: String, data: ByteArray?) =
                if (full) throw IOException("No space left on device") else disk.store(pageId, key, data)
        }
        val scenario = MultiPageImageCaptureScenario.Builder(engine, storage)
            .setRequiredPageCount(2)
            .setShowPreviewEnabled(true)
            .build()
        startCamera(scenario)
        scenario.start()
        waitFor { engine.starts == 1 }
        holdInView(Rect(64, 48, 576, 432))
        val screen = captureView.rootView
        waitFor { screen.findViewById<View>(R.id.uic_crop_accept)?.isShown == true }
        screen.findViewById<View>(R.id.uic_crop_accept).performClick()
        // Once the progress bar hides, the failed save has ended; its exception message is the
        // crop screen's tip.
        waitFor { !screen.findViewById<View>(R.id.uic_crop_progress_bar).isShown }
        assertEquals("No space left on device", shownTexts(screen.findViewById(R.id.uic_crop_tip)).joinToString())
        full = false
        // With full off, accepting again saves the page, and an image can then be loaded for it.
        screen.findViewById<View>(R.id.uic_crop_accept).performClick()
        waitFor { scenario.getResult().run { getPages().any { loadImage(it) != null } } }
    }

    /** A page turned on its crop screen before its image has loaded: the boundary is shown turned with the image. */
    @Test
    fun pageTurnedBeforeItsImageArrivesShowsItsBoundaryTurned() {
        // The view records only the last boundary it is asked to show; every other call does
        // nothing.
        var shown: DocumentBoundaryData? = null
        val view = object : CropView {
            override fun showImage(image: Bitmap) = Unit
            override fun showBoundary(documentBoundaryData: DocumentBoundaryData) { shown = documentBoundaryData }
            override fun showProgress(shouldShow: Boolean) = Unit
            override fun showRotation(rotation: Int) = Unit
            override fun setCropButtonsEnabled(isFullEnabled: Boolean, isAutoEnabled: Boolean) = Unit
            override fun applyWindowInsets(insets: WindowInsets) = Unit
            override fun applyStringsFromXmlSettings(settings: XmlUISettings) = Unit
            override fun close() = Unit
        }
        val size = ImmutableSize(640, 480)
        val boundary = corners(Rect(64, 48, 576, 432)).map { ImmutablePoint(it.x, it.y) }
        val presenter = CropPresenter(view, "page")
        // The page's boundary and size reach the presenter before its image does.
        presenter.onPageLoaded(Page("page", boundary, DocumentBoundaryData(boundary, size), ImageCaptureScenario.DocumentSize.ANY, 0, 0))
        // The turn is requested while the image is still loading.
        presenter.rotate90()
        presenter.onLoaded("page", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), ImageEditor(engine))
        // The boundary shown after the load must equal the original turned clockwise together with
        // its size.
        assertEquals(DocumentBoundaryRotation.rotateClockwiseWithSize(DocumentBoundaryData(boundary, size)), shown)
    }

    /** The crop view's gesture ends once when the finger leaves it in a fling. */
    @Test
    fun flingEndsTheGestureOnce() {
        // onUp records each up event's action, so a second end of the gesture would show up as a
        // second entry.
        val ups = mutableListOf<Int>()
        val detector = EnhancedGestureDetector(ApplicationProvider.getApplicationContext(), object : EnhancedGestureDetector.OnGestureListener {
            override fun onScrollBegin(event: MotionEvent) = true
            override fun onScroll(downEvent: MotionEvent, moveEvent: MotionEvent, upEvent: MotionEvent, x: Float, y: Float) = true
            override fun onUp(event: MotionEvent) { ups += event.action }
            override fun onDoubleTap(e: MotionEvent) = false
            override fun onDown(e: MotionEvent) = true
        })
        val view = View(ApplicationProvider.getApplicationContext())
        val start = SystemClock.uptimeMillis()
        // Four events, 10 ms apart, move 100 pixels each, and the finger lifts while still moving
        // fast.
        for ((time, action, x) in listOf(Triple(0, MotionEvent.ACTION_DOWN, 100f), Triple(10, MotionEvent.ACTION_MOVE, 200f),
                Triple(20, MotionEvent.ACTION_MOVE, 300f), Triple(30, MotionEvent.ACTION_UP, 400f))) {
            detector.onTouch(view, MotionEvent.obtain(start, start + time, action, x, 100f, 0))
        }
        assertEquals(listOf(MotionEvent.ACTION_UP), ups)
    }

    /** A copied business card field is edited alone: its components and characters are its own. */
    @Test
    fun copiedBusinessCardFieldIsEditedAlone() {
        // The character's quadrangle starts at (0,0), and the field's component 0 starts with the
        // first component type.
        val character = MocrCharacter('A', 10, Rect(0, 0, 8, 10), arrayOf(Point(0, 0), Point(8, 0), Point(8, 10), Point(0, 10)), 0)
        val field = MocrBcrField().apply {
            addTextLine(MocrTextLine().apply { addCharacter(character) })
            setBcrComponent(0, MocrBcrComponent())
        }
        val copy = field.clone() as MocrBcrField
        // Only the copy's component type and the copy's character corners are changed; the
        // original's are checked as unchanged.
        copy.components[0].setType(MocrBcrComponentType.values()[1])
        copy.textLines[0].characters.first().setQuadrangle(1, 1, 9, 1, 9, 11, 1, 11)
        assertEquals(MocrBcrComponentType.values()[0], field.components[0].type)
        assertEquals(Point(0, 0), character.quadrangle[0])
    }

    /** The text of a recognised block or business card field is its lines' text, whatever word info the lines carry. */
    @Test
    fun recognisedTextLeavesWordInfoOut() {
        // The line carries both characters and a word variant with the same text, so any repeat of
        // AB would show in the result.
        val line = MocrTextLine().apply {
            "AB".forEach { addCharacter(MocrCharacter(it, 10, Rect(), emptyArray<Point>(), 0)) }
            addWordInfo(MocrWordInfo().apply { addWordVariant(MocrWordVariant("AB", MocrWordVariant.WordVariantType.ORIGINAL)) })
        }
        // A block's text ends each line with a newline; a business card field's text has no
        // trailing newline.
        assertEquals("AB\n", MocrTextBlock().apply { addTextLine(line) }.text)
        assertEquals("AB", MocrBcrField().apply { addTextLine(line) }.text)
    }
}
