/*
 * Drawable helpers: tinting with a colour resource, and drawing a vector drawable into a
 * fixed-size bitmap wrapped as a BitmapDrawable.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.color(context: Context, @ColorRes colorIdRes: Int) {
    val darkDrawables = DrawableCompat.wrap(this)
    val darkColor = context.color(colorIdRes)
    // mutate gives the drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    DrawableCompat.setTintList(darkDrawables.mutate(), ColorStateList.valueOf(darkColor))
}

fun Drawable.to24dp(context: Context): Drawable {
    val dp = 100.toDp
    // Only vector drawables are accepted; any other type fails this cast with ClassCastException.
    this as VectorDrawable
    val bitmap = Bitmap.createBitmap(dp, dp, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return BitmapDrawable(context.resources, bitmap)
}

fun Context.color(@ColorRes colorIdRes: Int) = ContextCompat.getColor(this, colorIdRes)
