package ru.obmetra.idabonent.presentation.feature.main.fragment

/**
 * Повторный вход в checkRetryCreateSession при возобновлении, все аргументы пустые.
 */
internal suspend fun MainViewModel.checkRetryCreateSession() {
    // Three arguments select the other checkRetryCreateSession, so this never calls itself.
    checkRetryCreateSession(
        null,
        null,
        null,
    )
}
