package ru.obmetra.idabonent.main

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.AppConfigurationInitializer
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragment
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class MainScreenTest : StartedTest() {

    private fun View.shows(id: Int) = findViewById<View>(id).isShown

    /** Issue 2.9 and job 1: the start shows MainFragment, made by Koin, with the tiles the backend's variables enable. */
    @Test
    fun startShowsTheTilesTheBackendEnables() {
        backend.state().config().with("variables").put("eSIMActivationsEnabled", false)
        val activity = launchMain()
        val root = activity.window.decorView
        waitUntil { root.shows(R.id.main_sim_action_view) }

        // MainFragment takes constructor arguments: only Koin's fragment factory can make it
        assertTrue(activity.shownFragment() is MainFragment)
        assertFalse(root.shows(R.id.main_esim_action_view))
        assertTrue(root.shows(R.id.main_key_action_view))
        // the first open created the session with a signed request (the backend refuses a wrong sign)
        val session = backend.state().lastSession()
        assertEquals(session.token, SessionPreferencesUtils.getSessionToken(activity))
        assertEquals(450, session.partnerId)
    }

    /** Job 1: a later open with a saved older version updates the session instead of creating one. */
    @Test
    fun laterOpenUpdatesTheSession() {
        launchMain().also { a -> waitUntil { a.window.decorView.shows(R.id.main_sim_action_view) } }
        app.getSharedPreferences("SESSION_PREFERENCES", 0).edit().putString("SESSION_VERSION_APP", "3.28.0").commit()
        val again = launchMain()
        waitUntil { backend.state().lastRequest("PUT", "/app-session") != null && again.window.decorView.shows(R.id.main_sim_action_view) }
        assertEquals(1, backend.state().sessions().size)
        assertEquals("3.29.568", SessionPreferencesUtils.getSessionVersionCode(app))
    }

    /** Job 1: a backend error on the first open shows the retry dialog (and no agent's or representer's tiles); retry repeats the call. */
    @Test
    fun errorShowsRetryAndRetryRepeatsTheCall() {
        val partners = backend.state().config().withArray("partners")
        val saved = partners.deepCopy()
        partners.removeAll()
        val activity = launchMain()
        waitUntil { shownDialog()?.findText(activity.getString(R.string.retry)) != null }
        assertTrue(backend.state().sessions().isEmpty())
        assertTrue(listOf(R.id.main_sim_seller_action_view, R.id.main_marketplace_action_view, R.id.main_sellers_of_representer_action_view).none { activity.window.decorView.shows(it) })

        partners.addAll(saved)
        shownDialog()!!.clickText(activity.getString(R.string.retry))
        waitUntil { activity.window.decorView.shows(R.id.main_sim_action_view) }
        assertEquals(2, backend.state().requests("/app-session").count { it.method == "POST" })
    }

    /** Job 1: a backend that asks for a newer app (426) on the session update shows the update prompt; closing it ends the app. */
    @Test
    fun outdatedAppIsAskedToUpdate() {
        openedMain()
        app.getSharedPreferences("SESSION_PREFERENCES", 0).edit().putString("SESSION_VERSION_APP", "3.28.0").commit()
        backend.state().config().with("settings").put("minAppVersionCode", Int.MAX_VALUE)
        val activity = launchMain()
        waitUntil { shownDialog()?.findText(activity.getString(R.string.update)) != null }
        shownDialog()!!.clickText(activity.getString(R.string.close))
        assertTrue(activity.isFinishing)
    }

    /** Job 1: with the backend's version control on, an app already at the current version is not asked to update. */
    @Test
    fun appAtTheCurrentVersionIsNotAskedToUpdate() {
        backend.state().config().with("appVersion").put("appVersionControl", true)
        AppConfigurationInitializer().create(app) // the start reads the partner's settings again, now with version control on
        val activity = openedMain()
        assertNull(shownDialog()?.findText(activity.getString(R.string.app_update_available)))
    }
}
