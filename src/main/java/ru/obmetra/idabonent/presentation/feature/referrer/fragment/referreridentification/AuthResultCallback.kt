package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.presentation.feature.referrer.activity.ReferrerActivity

/**
 * Result of the referrer sign-in (AuthorizationActivity): once signed in, the sheet closes and the
 * referrer program opens. A cancelled sign-in leaves the sheet as it is.
 */
@FlowPreview
@ExperimentalCoroutinesApi
internal class AuthResultCallback(private val fragment: ReferrerIdentificationFragment) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.startActivity(Intent(fragment.requireContext(), ReferrerActivity::class.java))
            fragment.dismiss()
        }
    }
}
