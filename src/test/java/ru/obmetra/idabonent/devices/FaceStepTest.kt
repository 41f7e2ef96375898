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
    /** A face (skin-coloured oval) before a grey wall, its eyes open or shut. */
    private fun face(eyesOpen: Boolean) = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run {
            color = Color(90, 100, 120); fillRect(0, 0, 480, 640)
            color = Color(224, 172, 140); fillOval(120, 150, 240, 320)
            color = Color(20, 20, 20)
            val eyeHeight = if (eyesOpen) 24 else 3
            for (x in listOf(165, 265)) fillOval(x, 270 - eyeHeight / 2, 50, eyeHeight)
        }
    }

    @Test
    fun blinkSendsFacePhoto() {
        showToCamera(face(true), face(false), face(false), face(true), face(true), face(true), front = true)
        val identification = openFromTile(R.id.main_ident_action_view, IdentificationActivity::class.java, R.id.history_continue_action_view) {
            identificationAt(ServiceOrder.PHONE_UPDATE)
        }
        waitFor { backend.state().lastSession().service.files.containsKey("photo") }
        val photo = ImageIO.read(backend.state().lastSession().service.files["photo"]!!.bytes.inputStream())
        // the face's box (with room above and below), not the whole frame
        assertTrue("${photo.width} x ${photo.height}", photo.width < photo.height && photo.width < 480 / 2 + 40)
        println(shownTexts(identification.window.decorView))
    }
}
