/*
 * Robolectric tests of how a session starts and ends: the splash's timed hand-off, PIN checks for
 * each role, the dashboard sending a logged-out user to login, logout, and the role defaulting to
 * viewer. The session is read back through the prefs helper, and the admin PIN can come from the
 * settings node in the database.
 */
package com.raltebex.app

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.raltebex.app.activities.LoginActivity
import com.raltebex.app.activities.MainActivity
import com.raltebex.app.activities.SplashActivity
import com.raltebex.app.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun splashStoresViewerSessionAndOpensDashboardAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At 1900 ms nothing has started yet; 100 ms more reaches the two-second mark, when the
        // dashboard opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        splash.opened(MainActivity::class.java)
        // The splash itself stored a logged-in viewer session.
        assertTrue(prefs.isLoggedIn)
        assertEquals("viewer", prefs.role)
        assertTrue(splash.isFinishing)
    }

    /**
     * Clears the preferences but not the database, so a PIN stored in the settings node stays in
     * force across later sign-ins.
     */
    private fun signIn(pin: String, button: Int): LoginActivity {
        prefs.clear()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etPin).setText(pin)
        login.findViewById<Button>(button).performClick()
        return login
    }

    /**
     * A refusal shows the given toast, stores no session, opens nothing and leaves the login
     * screen open.
     */
    private fun assertRefused(login: LoginActivity, message: String) {
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.isLoggedIn)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun signInChecksEachRolesPin() {
        // With no settings stored, the default admin PIN is accepted.
        signIn("1234", R.id.btnAdmin).opened(MainActivity::class.java)
        assertEquals("admin", prefs.role)
        assertTrue(prefs.isLoggedIn)
        assertRefused(signIn("0000", R.id.btnAdmin), "Incorrect Admin PIN")

        // The viewer button accepts an empty PIN; a wrong one is refused below.
        signIn("", R.id.btnViewer).opened(MainActivity::class.java)
        assertEquals("viewer", prefs.role)
        assertRefused(signIn("9999", R.id.btnViewer), "Incorrect Viewer PIN")

        // An admin PIN stored in the settings takes the default's place.
        db.getReference(Constants.DB_SETTINGS).child("admin_pin").setValue("4821")
        // Once a PIN is stored in the settings node, the default admin PIN no longer works.
        assertRefused(signIn("1234", R.id.btnAdmin), "Incorrect Admin PIN")
        signIn("4821", R.id.btnAdmin).opened(MainActivity::class.java)
        assertEquals("admin", prefs.role)
    }

    @Test
    fun loggedOutDashboardSendsToLogin() {
        // Built with no stored session, the dashboard opens login and finishes itself.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.opened(LoginActivity::class.java)
        assertTrue(main.isFinishing)
    }

    @Test
    fun logoutClearsPreferencesAndOpensLogin() {
        val main = dashboard("admin")
        // Runs the menu item through its id, without opening the overflow menu.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_logout, 0)
        assertFalse(prefs.isLoggedIn)
        // After logout the role reads as viewer again.
        assertEquals("viewer", prefs.role)
        main.opened(LoginActivity::class.java)
        assertTrue(main.isFinishing)
    }

    @Test
    fun roleFallsBackToViewerAndOnlyAdminIsAdmin() {
        assertEquals("viewer", prefs.role)
        assertFalse(prefs.isAdmin)
        // Only the exact lower-case "admin" counts as admin.
        prefs.role = "Admin"
        assertFalse(prefs.isAdmin)
        prefs.role = "admin"
        assertTrue(prefs.isAdmin)
    }
}
