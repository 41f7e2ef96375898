/*
 * Extension helpers for the presentation layer: they cast and check activities, resolve drawables
 * and shapes, turn throwables into text, open links or the app store, and run a one-shot
 * vibration. Link opening goes through startActivityWithUri, and each caller decides what to do
 * when no app handles the intent: openBrowser shows a toast, and openMarket retries with a web
 * link.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import java.io.PrintWriter
import java.io.StringWriter
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.manager.LocationManager
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.utils.DimensionUtils

/* Получение активити как базовой реализации */
fun FragmentActivity.asBase(): BaseActivity {
    // Unchecked cast: any FragmentActivity that is not a BaseActivity makes this throw
    // ClassCastException.
    return this as BaseActivity
}

/* Проверка включена ли геолокация на устройстве */
fun FragmentActivity.checkEnabledLocationStatus(context: Context, acceptAction: () -> Unit) {
    // The block waits until the activity is resumed and is suspended while it is not, so the
    // dialog only appears on a resumed screen.
    lifecycleScope.launchWhenResumed {
        // When location is on, nothing happens; otherwise acceptAction becomes the dialog's accept
        // handler.
        if (!LocationManager.isLocationEnabled(applicationContext)) {
            val permissionRational = context.getString(R.string.permission_location_enable)
            this@checkEnabledLocationStatus.showRationalPermissionDialog(
                permissionRational,
                acceptActionClick = acceptAction
            )
        }
    }
}

/* Получение #Drawable по #DrawableRes */
fun Context.drawableByRes(@DrawableRes idRes: Int): Drawable {
    // The non-null assertion turns an unresolvable resource into a NullPointerException instead of
    // a null result.
    return AppCompatResources.getDrawable(this, idRes)!!
}

/* Форма со скруглёнными углами, как у превью изображения в чате */
fun Context.createRoundedShape(): ShapeAppearanceModel {
    // The 8 dp radius is converted to pixels for this context and then applied to all four
    // corners.
    val radius = DimensionUtils.dpToPx(ROUNDED_SHAPE_RADIUS_DP, this).toFloat()
    return ShapeAppearanceModel.builder()
        .setAllCorners(CornerFamily.ROUNDED, radius)
        .build()
}

private const val ROUNDED_SHAPE_RADIUS_DP = 8

/* Преобразование #Throwable в stacktrace строку */
fun Throwable.getStackTraceString(): String {
    val errors = StringWriter()
    printStackTrace(PrintWriter(errors))
    return errors.toString()
}

/* Открыть ссылку во внешнем приложении, при отсутствии подходящего приложения показать сообщение */
fun View.openBrowser(url: String) {
    try {
        startActivityWithUri(context, url)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            context,
            R.string.error_activity_not_found,
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun startActivityWithUri(context: Context, uri: String) {
    // The intent names no target, so the system picks a handler, and ActivityNotFoundException
    // reaches the caller when there is none.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    context.startActivity(intent)
}

/* Открыть маркет приложений */
fun Context.openMarket(name: String) {
    try {
        // The first attempt uses the store-app URI prefix; if no app accepts it, the catch block
        // retries with the web link prefix.
        startActivityWithUri(this, getString(R.string.uri_to_details_in_market) + name)
    } catch (e: ActivityNotFoundException) {
        // For names containing this marker, the fixed app id from resources is appended instead of
        // the name.
        if (name.contains(".huawei")) {
            startActivityWithUri(
                this,
                getString(R.string.link_to_details_in_market) + getString(R.string.huawei_app_id)
            )
        } else {
            startActivityWithUri(this, getString(R.string.link_to_details_in_market) + name)
        }
    }
}

/* Вибрация устройства */
fun Context.vibrate(duration: Long) {
    // API 31 and above use the default vibrator from VibratorManager; older versions use the
    // deprecated Vibrator service, and both take the duration in milliseconds.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager =
            getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        val vibrationEffect = VibrationEffect.createOneShot(
            duration,
            VibrationEffect.DEFAULT_AMPLITUDE
        )
        vibratorManager.defaultVibrator.vibrate(vibrationEffect)
    } else {
        @Suppress("DEPRECATION")
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        @Suppress("DEPRECATION")
        vibrator.vibrate(duration)
    }
}
