/*
 * Routes an incoming launch to one activation screen and closes itself without showing any UI.
 * SimActivity wins when its isExist flag is set, then EsimActivity, otherwise MainActivity.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity

@ExperimentalCoroutinesApi
@FlowPreview
class EsiaKeyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when {
            SimActivity.isExist -> {
                val intent = Intent(this, SimActivity::class.java)
                // Only the SimActivity branch adds this extra, so that screen can tell this launch
                // apart from others.
                intent.putExtra("isIntentFromEsia", true)
                startActivity(intent)
            }
            EsimActivity.isExist -> {
                val intent = Intent(this, EsimActivity::class.java)
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP removes any activities stacked above an existing MainActivity in the
                // task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }

        // Finishing inside onCreate keeps this pass-through activity off the back stack in all
        // three branches.
        finish()
    }
}
