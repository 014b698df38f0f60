/*
 * Checks what MainActivity does as it starts, each test from the fresh files and own certificate
 * that AppTest sets up. It covers the signing check, the update and listed-package dialogs driven
 * by Remote Config, night mode from preferences, the ad banner, VPN consent and both options-menu
 * entries. Where a test compares two settings, the first launch must show no dialog before the
 * second settings file is written.
 */
package ma.live.alkaicertv

import android.app.AlertDialog
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess

/** MainActivity as the app starts: checks, dialogs, banner, night mode and options menu. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    /**
     * Null when no dialog has been shown during this test.
     */
    private fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()
        ?.let { shadowOf(it).message?.toString() }

    @Test
    fun certificateOfItsOwnFinishesAndAsksToKillTheProcess() {
        val activity = launch(MainActivity::class.java).get()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        // The activity still subscribes to the ALL topic even though the signing check fails.
        assertTrue("ALL" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun updateDialogShowsOnlyForAnotherAnnouncedVersion() {
        // Announcing 1.0 is expected to show nothing, which holds only while the installed
        // versionName equals "1.0".
        config("is_update=true", "version=1.0", "update_url=http://update")
        launch(MainActivity::class.java).pause().stop().destroy()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // A different announced version brings the update dialog with its title and download
        // button.
        config("is_update=true", "version=2.0", "update_url=http://update")
        launch(MainActivity::class.java)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("إصدار جديد", shadowOf(dialog).title)
        assertTrue(dialog.isShowing)
        assertEquals("تحميل", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun listedPackageShowsItsDialogUnlessAppsIsOff() {
        installPackage("com.topjohnwu.magisk")
        // The app lists this package, and "apps=off" skips that check.
        config("apps=off")
        launch(MainActivity::class.java).pause().stop().destroy()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Empty settings leave "apps" unset, so the check runs and names the package.
        config()
        launch(MainActivity::class.java)
        assertEquals("يرجى حذف التطبيق Magisk Manager - لإستخدام هذا التطبيق", dialogMessage())
    }

    @Test
    fun nightModeFollowsStoredFlag() {
        context.getSharedPreferences("AppSettingsPrefs", 0).edit().putBoolean("NightMode", false).commit()
        // Only created: the mode change recreates the activity, which setup() can't follow.
        org.robolectric.Robolectric.buildActivity(MainActivity::class.java).create()
        // A stored NightMode of false switches the default to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun loadedBannerShowsTextViewAndATapHidesTheAds() {
        val activity = launch(MainActivity::class.java).get()
        val text = activity.findViewById<TextView>(R.id.textView)
        assertEquals(View.VISIBLE, text.visibility)
        // One child in adView means the banner was added.
        assertEquals(1, activity.findViewById<android.view.ViewGroup>(R.id.adView).childCount)
        text.performClick()
        // Tapping the text hides the whole myads container, not just the banner.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.myads).visibility)
    }

    @Test
    fun vpnOnAsksForConsentOnceUntilDestroyed() = vpnConsentAskedOnceUntilDestroyed(MainActivity::class.java)

    @Test
    fun optionsMenuOpensMenuAndSearch() {
        val activity = launch(MainActivity::class.java).get()
        // Each click starts one intent, and reading nextStartedActivity after each click keeps the
        // two apart.
        shadowOf(activity).clickMenuItem(R.id.action_menu)
        assertEquals(MenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        shadowOf(activity).clickMenuItem(R.id.action_search)
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
