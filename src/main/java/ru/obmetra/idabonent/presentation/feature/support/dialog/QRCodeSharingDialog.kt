/*
 * Dialog that shows an image loaded from a URL and lets the user either close it or share that
 * same URL as plain text through the system chooser. onCreate does all the setup: the transparent
 * window background, the inflated layout, the image load and both click handlers.
 */
package ru.obmetra.idabonent.presentation.feature.support.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.DialogQrCodeSharingViewBinding
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl

class QRCodeSharingDialog(
    val activity: FragmentActivity, private val url: String
) : Dialog(activity, R.style.BaseDialogTheme) {

    /**
     * Assigned in onCreate, so reading it before the dialog is created throws.
     */
    private lateinit var binding: DialogQrCodeSharingViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = DialogQrCodeSharingViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.sharingImageView.loadFromUrl(url)

        binding.sharingCloseView.setOnClickListener { dismiss() }
        // Shares the URL string as text, not the image itself.
        binding.sharingActionView.setOnClickListener {
            ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setChooserTitle(R.string.chat_sharing_qr_code)
                .setText(url)
                .startChooser()
        }
    }

}
