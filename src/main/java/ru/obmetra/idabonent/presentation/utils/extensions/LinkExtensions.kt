package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragment
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragmentDeferredAction

/** Opens [url] in an app that handles it; a toast tells when there is none. */
fun Context.navigateToUrlAction(url: String) {
    try {
        startActivityWithUri(this, url)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.error_activity_not_found, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Bottom sheet with the payment link of [model]; a tap on it hands the link to [onClickAction] and
 * closes the sheet. Without a link the tile's own click body runs (MainFragmentDeferredAction case 0:
 * the in-app balance top-up).
 */
fun View.showModalBottomSheet(
    model: FeatureModel.PaymentLinkFeatureModel?,
    onClickAction: (String) -> Unit
) {
    val link = model?.link
    if (link.isNullOrEmpty()) return MainFragmentDeferredAction(model, this, FragmentManager.findFragment<MainFragment>(this), 0).invoke()
    val dialog = BottomSheetDialog(context)
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
    val linkView = TextView(context).apply {
        text = link
        setPadding(padding, padding, padding, padding)
        setOnClickListener {
            dialog.dismiss()
            onClickAction(link)
        }
    }
    dialog.setContentView(linkView)
    dialog.show()
}
