/*
 * Binds one language row: it shows the short and full names and then shows either a lock view or a
 * check box, depending on the item's locked flag. For rows that are enabled and not locked, a
 * check change asks OnLanguageCheckedListener whether to accept it and flips the box back if the
 * answer is false. A click anywhere on the row toggles the box.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.setVisible

internal class LanguageViewHolder(
    private val view: View,
    private val listener: OnLanguageCheckedListener
) : RecyclerView.ViewHolder(view) {

    private val shortNameTextView = view.findViewById<TextView>(R.id.uic_dc_language_short_name)
    private val fullNameTextView = view.findViewById<TextView>(R.id.uic_dc_language_full_name)
    private val checkBox = view.findViewById<CheckBox>(R.id.uic_dc_language_check_box)
    private val lockedView = view.findViewById<View>(R.id.uic_dc_language_locked)

    fun bind(item: LanguageViewHolderItem.LanguageItem) {
        // Listeners are cleared before any state is set, so a recycled holder's old listener
        // doesn't fire for this item when isChecked changes below.
        checkBox.setOnCheckedChangeListener(null)
        view.setOnClickListener(null)
        shortNameTextView.text = item.shortName
        fullNameTextView.text = item.fullName
        // The short name is activated when the item is locked or checked, so a locked but
        // unchecked row still shows it activated.
        shortNameTextView.isActivated = item.isLocked || item.isChecked
        if (item.isLocked) {
            lockedView.setVisible(true)
            checkBox.setVisible(false)
            checkBox.setOnCheckedChangeListener(null)
        } else {
            lockedView.setVisible(false)
            checkBox.setVisible(true)
            checkBox.isChecked = item.isChecked
        }
        // Only rows that are enabled and not locked get listeners again. All other rows keep the
        // nulls set at the top, so neither a row click nor a check change reaches the listener.
        if (item.isEnabled && !item.isLocked) {
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // Revert the check state when the listener rejects the change
                    if (!listener.onLanguageChecked(item.language, isChecked)) {
                        // Detached before reverting, so the revert doesn't call onLanguageChecked
                        // again. It is attached again right after the revert.
                        checkBox.setOnCheckedChangeListener(null)
                        checkBox.isChecked = !isChecked
                        checkBox.setOnCheckedChangeListener(this)
                    }
                }
            })
            // Toggling goes through the check listener above, so a row click is accepted or
            // reverted just like a tap on the box.
            view.setOnClickListener { checkBox.toggle() }
        }
        shortNameTextView.isEnabled = item.isEnabled
        fullNameTextView.isEnabled = item.isEnabled
        checkBox.isEnabled = item.isEnabled
    }
}
