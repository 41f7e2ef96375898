/*
 * A base DialogFragment with no title and a shared theme, shown as a full-width sheet at the
 * bottom of the screen that an outside tap does not close. Window size and gravity are set in
 * onResume, when the dialog and its window exist. showSafe() guards against showing the same
 * dialog twice.
 */
package ru.obmetra.idabonent.presentation.base.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ru.obmetra.idabonent.R

open class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragmentTheme)
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            window?.let { window ->
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setGravity(Gravity.BOTTOM)
                window.attributes = params
            }
        }
    }

    /**
     * Shows only if this instance is not added and the manager holds no fragment with the same
     * tag; an IllegalArgumentException from show() is swallowed.
     */
    fun showSafe(manager: FragmentManager, tag: String) {
        val existingFragment = manager.fragments.find { tag == it.tag }
        try {
            if (!isAdded && existingFragment == null) show(manager, tag)
        } catch (_: IllegalArgumentException) {
        }
    }
}
