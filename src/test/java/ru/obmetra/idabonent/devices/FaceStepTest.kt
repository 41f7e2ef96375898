/*
 * Checks that a blink in front of the camera makes the identification step upload a face photo
 * cropped around the face. Drawn frames from face() are queued with showToCamera, and the
 * identification screen is opened from its tile. The test then polls the stub backend until a
 * "photo" file arrives and checks its width-to-height ratio.
 */
package ru.obmetra.idabonent.devices

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.stub.backend.ServiceOrder
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

class FaceStepTest : DevicesTest() {
    /** A round face (skin-coloured) before a grey wall, its eyes open or shut. */
    private fun face(eyesOpen: Boolean) = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run {
            color = Color(90, 100, 120); fillRect(0, 0, 480, 640)
            color = Color(224, 172, 140); fillOval(80, 150, 320, 320)
            color = Color(20, 20, 20)
            val eyeHeight = if (eyesOpen) 24 else 3
            // Both eyes are centred on y = 270. Open, they are 24 high starting at 258; shut, they
            // are 3 high starting at 269, since 3 / 2 is 1 in integer division.
            for (x in listOf(165, 265)) fillOval(x, 270 - eyeHeight / 2, 50, eyeHeight)
        }
    }

    @Test
    fun blinkSendsFacePhoto() {
        // The frames go open, shut, shut, then open again, which is the blink the step is meant to
        // detect.
        showToCamera(face(true), face(false), face(false), face(true), face(true), face(true), front = true)
        val identification = openFromTile(R.id.main_ident_action_view, IdentificationActivity::class.java, R.id.history_continue_action_view) {
            identificationAt(ServiceOrder.PHONE_UPDATE)
        }
        waitFor { identification.draw(); backend.state().lastSession().service.files.containsKey("photo") }
        // In the check below, a 9 : 16 frame gives 9 * 100 / 16 = 56, which fails. A 1 : 1.35 box
        // gives 100 / 1.35 ≈ 74, which passes.
        val photo = ImageIO.read(backend.state().lastSession().service.files["photo"]!!.bytes.inputStream())
        // the round face's box with room above and below (about 1 : 1.35), not the upright frame (9 : 16)
        assertTrue("${photo.width} x ${photo.height}", photo.width * 100 / photo.height in 65..85)
    }
}
