/*
 * Debug helper that decodes a selfie file and shows it in an alert dialog with retake and send
 * buttons. Whichever button is pressed, its callback gets the same file before the dialog is
 * dismissed.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Диалог предпросмотра селфи
 */
internal fun Fragment.showFacePreviewDialogDebug(
    file: File,
    onRetake: (File) -> Unit,
    onSend: (File) -> Unit
): Dialog? {
    // requireContext throws if the fragment is not attached, so call this only while it is.
    val context = requireContext()
    val img = ImageView(context).apply {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_CENTER
        // Decodes at full size on the calling thread; if the file cannot be decoded this is null
        // and the view stays empty.
        val bmp = BitmapFactory.decodeFile(file.absolutePath)
        setImageBitmap(bmp)
        // Values are raw pixels, not dp.
        setPadding(24, 24, 24, 24)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // The dialog is shown before it is returned, so the caller gets an already visible dialog it
    // may dismiss itself.
    return AlertDialog.Builder(context)
        .setView(img)
        .setNegativeButton("Повторить") { d, _ -> onRetake(file);  d.dismiss() }
        .setPositiveButton("Отправить") { d, _ -> onSend(file);    d.dismiss() }
        .create()
        .apply { show() }
}
