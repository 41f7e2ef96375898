/*
 * Base for non-cancellable dialogs that share one layout. onCreate sets that layout and then calls
 * updateContentData, so each subclass fills in the icon, message, action and reject views.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import ru.obmetra.idabonent.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialogTheme) {

    protected val iconImageView: ImageView by lazy { findViewById(R.id.dialog_image_view) }
    protected val messageTextView: TextView by lazy { findViewById(R.id.dialog_message) }
    protected val actionButtonTextView: TextView by lazy { findViewById(R.id.dialog_button_close) }
    protected val actionRejectButtonTextView : TextView by lazy { findViewById(R.id.dialog_button_reject)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_base_layout)
        setCancelable(false)

        // This must follow setContentView, because the lazy views can only be found in the layout
        // set just above.
        updateContentData()
    }

    /**
     * Последнее, что следует сделать при создании [onCreate] — установить данные, которые будут показаны в диалоговом окне.
     */
    protected abstract fun updateContentData()

}
