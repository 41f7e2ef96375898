/*
 * Base for activities with a fixed layout resource and a Koin scope, which routes the base context
 * through ViewPump.
 */
package ru.obmetra.idabonent.presentation.base.activity

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.LayoutRes

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import org.koin.androidx.scope.ScopeActivity

@SuppressLint("Registered")
abstract class BaseActivity(@LayoutRes idResLayout: Int) : ScopeActivity(idResLayout) {

    override fun attachBaseContext(newBase: Context) {
        // Wrapping before super means every resource and inflater lookup in the activity goes
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground rebuilds the options menu.
        invalidateOptionsMenu()
    }
}
