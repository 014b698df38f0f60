/*
 * Drives the secondary screens through their controls. It covers search opened from the main menu,
 * a tapped channel played in PlayerActivity with each server button, and MenuActivity's
 * certificate check, link cards, push and night switches and VPN consent. Values come from
 * AppTest's data and config files. An intent started by one activity is read back with
 * nextStartedActivity and launched by hand, since Robolectric does not start it.
 */
package ma.live.alkaicertv

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.VideoView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.messaging.FirebaseMessaging
import ma.live.alkaicertv.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.getField

/** Search, the player and the menu screen. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTest() {

    @Test
    fun searchFromTheMenuShowsMatchingChannels() {
        val main = launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.action_search)
        // Opens SearchActivity with the intent that the menu item started.
        val search = launch(SearchActivity::class.java, shadowOf(main).nextStartedActivity).get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        val field = search.findViewById<EditText>(R.id.search)
        // Upper case still matches both sport channels, since filter ignores case.
        field.setText("SPORT")
        assertEquals(listOf("Alpha Sport", "Gamma Sport"), list.rows())
        // Clearing the text empties the list rather than showing every channel.
        field.setText("")
        assertEquals(emptyList<String>(), list.rows())
    }

    /**
     * Reads the private URI and headers that setVideoURI stored, since VideoView has no getter for
     * them.
     */
    private fun VideoView.playing(): Pair<String, String?> =
        getField<Uri>(this, "mUri").toString() to getField<Map<String, String>>(this, "mHeaders")["User-Agent"]

    @Test
    fun tappedChannelPlaysItsServersWithTheirUserAgents() {
        val main = launch(MainActivity::class.java).get()
        // Row 1 is Beta News, in the cid order 01, 02, 03.
        main.findViewById<RecyclerView>(R.id.recyclerView).clickRow(1)
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", intent.action)
        val player = launch(PlayerActivity::class.java, intent).get()
        val video = player.findViewById<VideoView>(R.id.video)
        // The first stream is server1 with uag1 as its User-Agent.
        assertEquals("http://s1/Beta News" to "ua1-Beta News", video.playing())
        val servers = player.findViewById<LinearLayout>(R.id.servers)
        // Each channel sets only sv_name1 and sv_name2, so exactly two buttons.
        assertEquals(listOf("S1", "S2"), (0 until servers.childCount).map { (servers.getChildAt(it) as Button).text })
        // The button at index 1 is S2, which plays server2 with uag2.
        servers.getChildAt(1).performClick()
        assertEquals("http://s2/Beta News" to "ua2-Beta News", video.playing())
        // The interstitial loaded when the player opened and shows when it is left.
        player.onBackPressed()
        // Reads the ad's shown count through the private ads field and its interstitial.
        assertEquals(1, getField<InterstitialAd>(getField(player, "ads"), "mInterstitialAd").shownCount)
    }

    @Test
    fun menuCertificateCheckSwitchesAndCards() {
        // One link per card, checked pairwise below.
        config("iptv=http://iptv", "cccam=http://cccam", "youtube=http://yt", "site=http://site")
        val menu = launch(MenuActivity::class.java).get()
        // A certificate of the test's own: finished, notice shown, site opened, kill requested.
        assertTrue(menu.isFinishing)
        assertEquals("http://app-site.example", shadowOf(menu).nextStartedActivity.dataString)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("انت تسخدم النسخة غير الرسمية"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        for ((card, link) in listOf(R.id.channels_card to "http://iptv", R.id.channels_cardcmcam to "http://cccam",
            R.id.channels_cardytb to "http://yt", R.id.channels_cardcntc to "http://site")) {
            // The activity is already finishing, but its cards still answer clicks.
            menu.findViewById<android.view.View>(card).performClick()
            val opened = shadowOf(menu).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to link, opened.action to opened.dataString)
        }

        val push = menu.findViewById<Switch>(R.id.switch1)
        val prefs = menu.getSharedPreferences("SHARED_PREFS", 0)
        // The first click checks the switch, stores true and leaves the ALL topic, so checked
        // means push is off.
        push.performClick()
        assertFalse("ALL" in FirebaseMessaging.getInstance().topics)
        assertTrue(prefs.getBoolean("PREF_SWITCH_PUSH", false))
        // The second click undoes both the stored flag and the unsubscription.
        push.performClick()
        assertTrue("ALL" in FirebaseMessaging.getInstance().topics)
        assertFalse(prefs.getBoolean("PREF_SWITCH_PUSH", true))

        shadowOf(menu).clickMenuItem(R.id.action_search)
        assertEquals(SearchActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
    }

    @Test
    fun menuNightSwitchStoresTheModeItApplies() {
        // Only created: the switch recreates the activity, which setup() can't follow.
        val menu = Robolectric.buildActivity(MenuActivity::class.java).create().get()
        menu.findViewById<Switch>(R.id.switch2).performClick()
        // The stored flag and the applied mode run opposite: NightMode false goes with
        // MODE_NIGHT_YES, as in StartTest.
        assertFalse(menu.getSharedPreferences("AppSettingsPrefs", 0).getBoolean("NightMode", true))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The screen made again from the stored flag keeps the dark theme and the checked switch.
        val again = Robolectric.buildActivity(MenuActivity::class.java).create().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val switch2 = again.findViewById<Switch>(R.id.switch2)
        // A stored false flag shows the switch as checked.
        assertTrue(switch2.isChecked)
        switch2.performClick()
        // Clicking again stores true and brings back the light mode.
        assertTrue(again.getSharedPreferences("AppSettingsPrefs", 0).getBoolean("NightMode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun pushOptOutHoldsWhenTheMenuAndTheAppStartAgain() {
        // The state of a user who opted out earlier: flag stored as true and not subscribed to
        // ALL.
        val prefs = context.getSharedPreferences("SHARED_PREFS", 0)
        prefs.edit().putBoolean("PREF_SWITCH_PUSH", true).commit()
        FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL")
        val menu = launch(MenuActivity::class.java).get()
        assertTrue(menu.findViewById<Switch>(R.id.switch1).isChecked)
        assertTrue(prefs.getBoolean("PREF_SWITCH_PUSH", false))
        launch(MainActivity::class.java)
        // Starting MainActivity, which otherwise subscribes to ALL, must leave the opt-out in
        // place.
        assertFalse("ALL" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun menuVpnOnAsksForConsentOnceUntilDestroyed() = vpnConsentAskedOnceUntilDestroyed(MenuActivity::class.java)
}
