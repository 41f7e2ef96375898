/*
 * Base for non-cancellable permission dialogs. onCreate sets the permission layout and then calls
 * updateContentData, so subclasses can fill the caption and the allow and disallow views.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import ru.obmetra.idabonent.R

abstract class BasePermissionDialog(
    context: Context
): Dialog(context, R.style.BaseDialogTheme) {

    protected val messageTextView: TextView by lazy { findViewById(R.id.dialog_base_permission_caption) }
    protected val actionAllowButton: TextView by lazy { findViewById(R.id.dialog_base_permission_action_allow) }
    protected val actionDisallowButton: TextView by lazy { findViewById(R.id.dialog_base_permission_action_disallow) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_base_permission_layout)
        setCancelable(false)

        // This is called last so that the lazy views resolve against the layout set above.
        updateContentData()
    }

    /**
     * Последнее, что следует установить при создании [onCreate] — установить данные, которые будут отображаться в диалоговом окне.
     */
    protected abstract fun updateContentData()

}
