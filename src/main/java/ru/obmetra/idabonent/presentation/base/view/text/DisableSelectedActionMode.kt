package ru.obmetra.idabonent.presentation.base.view.text

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Selection callback that refuses to start, so no copy/paste menu appears on the text.
 */
class DisableSelectedActionMode : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) = Unit
}
