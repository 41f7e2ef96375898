/*
 * Adds a 60-second inactivity timeout, run on a main-looper Handler, to a data capture scenario.
 * setListener wraps the listener in CallbackDecorator so that each captured result re-arms the
 * timer. start applies settings, starts capture and arms the timer. If no result arrives in time,
 * handleMessage stops capture and reports an Exception to the callback.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.capture

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario

import ru.obmetra.idabonent.presentation.base.delegate.weak

class CustomDataCaptureScenario(
    scenario: DataCaptureScenario
) : Handler(Looper.getMainLooper()) {

    companion object {
        private const val MESSAGE_EXPIRED = 810
        private const val MESSAGE_DELAY: Long = 60 * 1000
    }

    var callback: CallbackDecorator? = null

    /**
     * Every use goes through ?., so when this is null those scenario calls are skipped, but the
     * timer is still armed and fires.
     */
    private val scenario by weak(scenario)

    override fun handleMessage(message: Message) {
        if (message.what == MESSAGE_EXPIRED) {
            val delegate = callback
            stop()
            delegate?.onError(Exception())
        }
    }

    fun setListener(listener: DataCaptureScenario.Callback?) {
        callback = listener?.let { CallbackDecorator(it, this) }
        scenario?.setCallback(callback)
    }

    fun start(pattern: String) {
        scenario?.dataCaptureSettings?.run {
            setProfile(pattern)
            // A failure while setting the area of interest or applying settings is only printed,
            // and capture still starts with the profile already set.
            try {
                areaOfInterest = DataCaptureScenario.AreaOfInterest.withAspectRatio(1 / 1.12f)
                checkAndApply()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        scenario?.start()

        sendEmptyMessageDelayed(MESSAGE_EXPIRED, MESSAGE_DELAY)
    }

    class CallbackDecorator(
        private val callback: DataCaptureScenario.Callback,
        private val scenario: CustomDataCaptureScenario
    ) : DataCaptureScenario.Callback {
        override fun onDataCaptured(result: DataCaptureScenario.Result) {
            scenario?.run {
                // Removes every pending timeout before re-arming, so expiry falls 60000 ms after
                // the latest result.
                removeMessages(MESSAGE_EXPIRED)
                sendEmptyMessageDelayed(MESSAGE_EXPIRED, MESSAGE_DELAY)
            }
            callback?.onDataCaptured(result)
        }

        override fun onError(exception: Exception) {
            callback?.onError(exception)
        }
    }

    fun stop() {
        scenario?.stop()
        removeMessages(MESSAGE_EXPIRED)
    }

    fun restart(pattern: String) {
        stop()
        start(pattern)
    }
}
