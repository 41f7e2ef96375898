/*
 * Extension functions for Android views: visibility, margins and padding driven by system-bar
 * insets, text and drawable styling, RecyclerView scrolling, touch handling and a looping
 * scanner-line animation. The inset helpers record the view's starting margins or padding once,
 * then add the system-bar insets to those values on every insets dispatch. The click and text
 * helpers wrap listeners in callbackFlow, and the debounced click variant collects its flow in the
 * scope that lifecycle() picks. It also draws text into placeholder bitmaps and turns CameraX
 * ImageProxy frames into rotated, optionally mirrored bitmaps by way of JPEG.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.Px
import androidx.annotation.StyleRes
import androidx.camera.core.ImageProxy
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.ByteArrayOutputStream

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.R

@SuppressLint("ClickableViewAccessibility")
fun HorizontalScrollView.delegateClickTo(parentClickable: View) {
    // Чтобы родитель не пытался обработать клики сам
    isClickable = true
    isFocusable = false
    isFocusableInTouchMode = false

    // Настраиваем детектор жестов (нажатий), который будет вызывать клик на parentClickable
    val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        // Fires on ACTION_UP only when the touch did not move past the touch slop, so a drag that
        // scrolls the strip does not count as a click.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Передаём клик в parentClickable
            parentClickable.performClick()
            return true
        }
    })
    // Передаем события нажатия в GestureDetector
    setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
}

fun RecyclerView.addOnScrollToLast() {
    // Reacts only when the list's bottom edge moves up, for example when a keyboard opens. If
    // bottom goes from 1800 to 1100, the content scrolls by 700 px so the items that were at the
    // bottom stay in view.
    addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom < oldBottom) {
            // Posted so the scroll runs after the current layout pass, not inside it.
            this.post { this.smoothScrollBy(0, oldBottom - bottom) }
        }
    }
}

/**
 * Resets a field that fillTextView filled: white text, no compound drawables, and the
 * R.string.width_dash text.
 */
fun TextView.clearText() {
    this.setColorText(R.color.white)
    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    this.text = resources.getString(R.string.width_dash)
}

fun Context.createPlaceholderBitmap(
    msg: CharSequence,
    @Px widthPx: Int = resources.displayMetrics.widthPixels,
    @Px heightPx: Int = resources.displayMetrics.heightPixels,
    @FloatRange(
        from = 8.0,
        to = 96.0
    ) textSizeSp: Float = 24f,  // Размер текста (sp)
    horizPaddingDp: Int = 20,                     // Отступ слева/справа (dp)
    @ColorInt textColor: Int = Color.YELLOW,
    @ColorInt bgColor: Int = Color.BLACK,
    typeface: Typeface = Typeface.MONOSPACE
): Bitmap {
    // ARGB_8888 gives 4 bytes per pixel, so a 1080×2400 default bitmap uses about 10 MB.
    val out = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    canvas.drawColor(bgColor)

    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        // Converts sp to px with scaledDensity, so the user's font scale applies. For example, 24
        // sp at scaledDensity 2.0 gives 48 px.
        textSize = textSizeSp * resources.displayMetrics.scaledDensity
        this.typeface = typeface
    }

    val horizontalPaddingPx =
        (horizPaddingDp * resources.displayMetrics.density).roundToInt()

    // The text wraps inside this width. At density 2.0, 20 dp of padding is 40 px, so a 1080 px
    // bitmap leaves 1000 px for text.
    val innerWidth = widthPx - 2 * horizontalPaddingPx

    val layout = StaticLayout.Builder
        .obtain(msg, 0, msg.length, paint, innerWidth)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .build()

    // Центрирование текста по ширине и высоте
    val x = (widthPx - layout.width) / 2f
    // StaticLayout reports the width it was built with, so x equals the horizontal padding and
    // ALIGN_CENTER centres each line. When the text is taller than the bitmap, y goes negative and
    // the text is cut off at the top and bottom.
    val y = (heightPx - layout.height) / 2f

    // save/restore undo the translate. The canvas is local, so this matters only if more drawing
    // is added after the text.
    canvas.save()
    canvas.translate(x, y)
    layout.draw(canvas)
    canvas.restore()

    return out
}


/**
 * Works only with MarginLayoutParams. Other layout params, or none, give starting margins of 0.
 */
fun View.doOnApplyWindowInsetsMargin(actionApply: (View, Insets, InitialPadding) -> Unit) {

    // The margins are captured once, at call time, so each insets dispatch adds insets to the
    // original values and does not pile up on earlier results.
    val initialPadding = InitialPadding(
        this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.leftMargin } ?: 0,
        this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.topMargin } ?: 0,
        this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.rightMargin } ?: 0,
        this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.bottomMargin } ?: 0
    )

    // A view holds one OnApplyWindowInsetsListener, so this replaces any earlier one, including
    // one set by doOnApplyWindowInsetsPadding on the same view.
    setOnApplyWindowInsetsListener { view, windowInsets ->
        val insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.systemBars())
        actionApply(view, insets, initialPadding)
        // The insets are returned unconsumed, so child views still receive them.
        windowInsets
    }

    // requestApplyInsets has no effect before the view is attached, so the request waits for the
    // first attach. The listener removes itself after that, so the request runs once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
        )
    }
}

/**
 * Same flow as doOnApplyWindowInsetsMargin, but it records the view's padding instead of its
 * margins.
 */
fun View.doOnApplyWindowInsetsPadding(actionApply: (View, Insets, InitialPadding) -> Unit) {

    val initialPadding = InitialPadding(
        this.paddingLeft,
        this.paddingTop,
        this.paddingRight,
        this.paddingBottom
    )

    setOnApplyWindowInsetsListener { view, windowInsets ->
        val insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.systemBars())
        actionApply(view, insets, initialPadding)
        windowInsets
    }

    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            }
        )
    }
}

fun PreviewView.enableScreenRecordingVisibility() {
    // COMPATIBLE makes PreviewView render through a TextureView rather than a SurfaceView.
    this.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
}

/**
 * drawable is a background resource ID. The clear icon goes in the right-hand compound slot.
 */
fun TextView.fillTextView(barcode: String, drawable: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        ContextCompat.getDrawable(this.context, R.drawable.ic_clear),
        null
    )

    this.setBackgroundResource(drawable)
    this.setColorText(R.color.black)
    this.text = barcode
}

val Int.toDp: Int get() {
    // Uses the system density and truncates toward zero. At density 2.75, 100.toDp gives 36.
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

val Int.toPx: Int get() {
    // Also truncates. At density 2.75, 10.toPx is 27.5, which becomes 27.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun View.gone() {
    // GONE also removes the view from layout, unlike INVISIBLE, which keeps its space.
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Передаёт в action CoroutineScope для lifecycle view.
 * Если View прикреплен, используем findViewTreeLifecycleOwner().lifecycleScope.
 * Если еще не прикреплен, ставим action в очередь OnAttachStateChangeListener.
 * Если lifecycleOwner не найден, используется CoroutineScope(Dispatchers.Main).
 */
fun View.lifecycle(action: (scope: CoroutineScope) -> Unit) {
    if (ViewCompat.isAttachedToWindow(this)) {
        val owner = this.findViewTreeLifecycleOwner()
        // lifecycleScope is cancelled when the owner is destroyed, so work launched in it stops
        // then. The Dispatchers.Main fallback scope is tied to no lifecycle.
        owner?.lifecycleScope?.let { scope ->
            action(scope)
        } ?: run {
            // Если lifecycleOwner не нашли:
            action(CoroutineScope(Dispatchers.Main))
        }
    } else {
        // View не прикреплён к окну, ставим callback в очередь
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Один раз вызвали — можно сразу убрать слушатель
                v.removeOnAttachStateChangeListener(this)

                val owner = v.findViewTreeLifecycleOwner()
                if (owner != null) {
                    action(owner.lifecycleScope)
                } else {
                    // lifecycleOwner не найден, fallback
                    action(CoroutineScope(Dispatchers.Main))
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }
        addOnAttachStateChangeListener(listener)
    }
}

fun ImageView.loadFromUrl(url: String?) {
    // Glide ties the request to this view, so a newer load into the same view replaces the older
    // one.
    Glide.with(this).load(url).into(this)
}

fun View.makeDraggable() {
    // dX and dY are shared by every event through this listener and are reset on each ACTION_DOWN.
    var dX = 0f
    var dY = 0f

    setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Получаем разницу между координатами события и View
                dX = view.x - event.rawX
                // Example: view.x 100 and rawX 150 give dX -50. When the finger moves to rawX 300,
                // the view goes to x 250, so the grab point stays under the finger.
                dY = view.y - event.rawY
                // Every action returns true, so the view consumes all touches and its own
                // onTouchEvent, including click handling, never runs.
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Перемещаем View
                view.animate()
                    .x(event.rawX + dX)
                    .y(event.rawY + dY)
                    .setDuration(0)
                    .start()
                true
            }
            else -> true
        }
    }
}

fun View.marginBottomSystemWindowInsets() {
    // Example: a starting bottom margin of 16 and a 48 px navigation bar give 64. A later dispatch
    // with a 0 inset brings it back to 16.
    doOnApplyWindowInsetsMargin { view, insets, padding ->
        view.updateMargin(bottom = padding.bottom + insets.bottom)
    }
}

fun View.marginTopSystemWindowInsets() {
    doOnApplyWindowInsetsMargin { view, insets, padding ->
        view.updateMargin(top = padding.top + insets.top)
    }
}

@ExperimentalCoroutinesApi
fun View.onClicked(): Flow<Unit> = callbackFlow {
    // This replaces any click listener the view already had. trySend does not suspend, and it
    // drops the click if the flow's buffer is full.
    setOnClickListener {
        trySend(Unit)
    }

    awaitClose {
        // Runs when the collector is cancelled, which removes the listener this flow installed.
        setOnClickListener(null)
    }
}

@FlowPreview
@ExperimentalCoroutinesApi
fun View.onClickedDebounce(action: () -> Unit) {
    lifecycle { scope: CoroutineScope ->
        onClicked().debounce(300L).onEach {
            action()
        }.launchIn(scope)
    }
}

@ExperimentalCoroutinesApi
fun EditText.onTextChanged(): Flow<String> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Emits the whole current text after each edit, not the changed part.
            trySend("$s")
        }
    }

    this@onTextChanged.addTextChangedListener(watcher)

    awaitClose {
        this@onTextChanged.removeTextChangedListener(watcher)
    }
}

@FlowPreview
@ExperimentalCoroutinesApi
fun EditText.onTextChangedDebounce(): Flow<String> {
    // Emits only after typing pauses for 300 ms, with the latest text.
    return onTextChanged().debounce(300L)
}

fun View.paddingBottomSystemWindowInsets() {
    // Only the bottom padding is recomputed. The other sides keep whatever they hold when the
    // insets arrive.
    doOnApplyWindowInsetsPadding { view, insets, padding ->
        view.setPadding(
            view.paddingLeft, view.paddingTop,
            view.paddingRight, padding.bottom + insets.bottom
        )
    }
}

fun View.paddingTopSystemWindowInsets() {
    doOnApplyWindowInsetsPadding { view, insets, padding ->
        view.setPadding(
            view.paddingLeft, padding.top + insets.top,
            view.paddingRight, view.paddingBottom
        )
    }
}

fun RecyclerView.scrollTo(position: Int) {
    // Does nothing when no layout manager is set. The list jumps there without animation.
    this.layoutManager?.scrollToPosition(position)
}

fun RecyclerView.scrollToLast() {
    // With no adapter this does nothing. With an empty adapter it passes position -1.
    adapter?.let { adapter ->
        this.scrollTo(adapter.itemCount - 1)
    }
}

/**
 * Устанавливает цвет для всех ненулевых скомбинированных «ресурсных» картинок TextView,
 * используя универсальную extension-функцию color(res, context, idColor).
 */
fun TextView.setColorDrawables(@ColorRes colorResId: Int) {

    // Relative order is start, top, end, bottom. Empty slots are skipped.
    compoundDrawablesRelative.filterNotNull().takeIf(
        List<Drawable>::isNotEmpty
    )?.forEach { drawable ->
        drawable.color(context, colorResId)
    }
}

fun TextView.setColorText(@ColorRes idRes: Int) {
    this.setTextColor(ContextCompat.getColor(context, idRes))
}

/** Установка максимально допустимого количества символов для [EditText] */
fun EditText.setMaxLength(maxLength: Int) {
    // Replaces every filter already on the field, not just an earlier length filter.
    this.filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

fun View.startScannerLineAnimation(frameHeight: Int, lineHeight: Int, durationMs: Long = 2000L) {
    // translationY is measured from the view's layout position, so the line moves relative to
    // where it was placed.
    val startY = frameHeight - lineHeight.toFloat()
    val endY = lineHeight.toFloat()

    val goDown = ObjectAnimator.ofFloat(this, "translationY", startY, endY).apply {
        duration = durationMs
        interpolator = AccelerateDecelerateInterpolator()
    }

    val goUp = ObjectAnimator.ofFloat(this, "translationY", endY, startY).apply {
        duration = durationMs
        interpolator = AccelerateDecelerateInterpolator()
    }

    // goUp runs first and moves from lineHeight to frameHeight - lineHeight, then goDown returns.
    // Restarting the set in onAnimationEnd makes it loop while the view is attached. Example:
    // frameHeight 600 and lineHeight 4 sweep translationY 4 → 596 → 4, and one lap takes 2 × durationMs.
    AnimatorSet().apply {
        playSequentially(goUp, goDown)
        addListener(object : AnimatorListenerAdapter() {
            // cancel() on an AnimatorSet also calls onAnimationEnd. This flag stops that end call
            // from restarting the loop after a cancel.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) animation.start()
            }
        })
        this@startScannerLineAnimation.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // On reattach the loop starts again unless it is already running.
                    if (!this@apply.isStarted) this@apply.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    this@apply.cancel()
                }
            }
        )
        // Starts at once, even if the view is not attached yet.
        start()
    }
}

fun TextView.textAppearanceCompat(@StyleRes idRes: Int) {
    TextViewCompat.setTextAppearance(this, idRes)
}

@SuppressLint("RestrictedApi")
fun ImageProxy.toBitmap(mirrorFront: Boolean = true): Bitmap {
    // 1) YUV → NV21
    val nv21 = ImageUtil.yuv_420_888toNv21(this)
    val yuvImage =
        android.graphics.YuvImage(nv21, android.graphics.ImageFormat.NV21, width, height, null)

    // 2) NV21 → JPEG
    val outStream = ByteArrayOutputStream().also { yuvImage.compressToJpeg(Rect(0, 0, width, height), 100, it) }
    val jpegBytes = outStream.toByteArray()

    // 3) JPEG → Bitmap
    var bmp = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)

    // 4) Поворот кадра в нужную ориентацию и зеркалирование
    val turn = imageInfo.rotationDegrees
    if (turn != 0 || mirrorFront) {
        val m = Matrix().apply {
            if (turn != 0) postRotate(turn.toFloat())
            // The flip comes after the rotation, so it mirrors left to right in the upright frame.
            // mirrorFront defaults to true, so callers must pass false to keep a frame unmirrored.
            if (mirrorFront) postScale(-1f, 1f, bmp.width / 2f, bmp.height / 2f)
        }
        // createBitmap moves the transformed bounds back to the origin, so the result is not
        // shifted off-canvas. filter = true smooths the resampling.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
    }
    return bmp
}

fun View.updateMargin(
    left: Int = this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.leftMargin } ?: 0,
    top: Int = this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.topMargin } ?: 0,
    right: Int = this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.rightMargin } ?: 0,
    bottom: Int = this.layoutParams?.let { (it as? ViewGroup.MarginLayoutParams)?.bottomMargin } ?: 0
) {
    // Requires MarginLayoutParams. Any other type throws ClassCastException. The defaults keep the
    // current values, so only the sides passed in change.
    val currentLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    currentLayoutParams.setMargins(left, top, right, bottom)
    // Assigning layoutParams again makes the view request a new layout with the new margins.
    this.layoutParams = currentLayoutParams
}

fun View.visible() {
    visibility = View.VISIBLE
}
