/*
 * Non-cancellable error dialog with a title, a description and one accept button. It fills its
 * views through view binding rather than lazy lookups.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.DialogErrorWithDescriptionLayoutBinding

class ErrorWithDescriptionDialog(
    context: Context,
    private val messageTitle: String,
    private val messageDescription: String,
    private val acceptButtonText: String? = null,
    private val acceptActionClick: (() -> Unit)? = null
) : Dialog(context, R.style.BaseDialogTheme){

    private lateinit var binding: DialogErrorWithDescriptionLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is only assigned here, so touching it before onCreate would throw.
        binding = DialogErrorWithDescriptionLayoutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(false)

        binding.tvDialogMessageTitle.text = messageTitle
        binding.tvDialogMessageDescription.text = messageDescription

        // A null label leaves the button with the text from the layout.
        if (null != acceptButtonText) {
            binding.mbAllow.text = acceptButtonText
        }
        binding.mbAllow.setOnClickListener{

            // The callback runs before dismiss, so the dialog is still showing while it executes.
            if(null != acceptActionClick)
                acceptActionClick.invoke()
            dismiss()
        }
    }
}
