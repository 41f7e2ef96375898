package ru.lordatix.lib.data.keyboard

/**
 * Keyboard state published by [DtkKeyboardStatusLiveData]; [height] is the covered height in
 * pixels (0 when closed).
 */
sealed class DtkKeyboardStatus(val height: Int) {
    class OPEN(height: Int) : DtkKeyboardStatus(height)
    class CLOSE(height: Int) : DtkKeyboardStatus(height)
}
