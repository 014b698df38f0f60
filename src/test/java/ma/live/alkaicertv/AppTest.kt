package ma.live.alkaicertv

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared setup: a Firestore data file and a Remote Config settings file written per test, and a
 * signing certificate of the tests' own (never the app's expected one).
 */
abstract class AppTest {

    val context: android.app.Application = RuntimeEnvironment.getApplication()
    val today: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
    val nowSeconds = System.currentTimeMillis() / 1000

    fun channel(name: String, cid: String, cat: String, common: Any = "false") = JSONObject()
        .put("name", name).put("cid", cid).put("cat", cat).put("common", common)
        .put("server1", "http://s1/$name").put("uag1", "ua1-$name").put("sv_name1", "S1")
        .put("server2", "http://s2/$name").put("uag2", "ua2-$name").put("sv_name2", "S2")

    fun data(): JSONObject = JSONObject()
        .put("tvchannels", JSONObject()
            .put("c1", channel("Alpha Sport", "01", "sport", "true"))
            .put("c2", channel("Beta News", "02", "news"))
            .put("c3", channel("Gamma Sport", "03", "sport", true))
            .put("c4", channel("No Cid", "", "sport").apply { remove("cid") }))
        .put("tvcategories", JSONObject()
            .put("k1", JSONObject().put("name", "Sport").put("key", "sport").put("cid", "1"))
            .put("k2", JSONObject().put("name", "News").put("key", "news").put("cid", "2")))
        .put("tvmovies", JSONObject()
            .put("m1", JSONObject().put("name", "Film A").put("cid", "1").put("url", "http://m/a").put("userAgent", ""))
            .put("m2", JSONObject().put("name", "Film B").put("cid", "2").put("url", "http://m/b").put("userAgent", "web"))
            .put("m3", JSONObject().put("name", "Film C").put("cid", "3").put("url", "http://m/c").put("userAgent", "vlc")))
        .put("tvmatches", JSONObject().put("all", JSONObject().put("__collections",
            JSONObject().put(today, JSONObject()
                .put("a", match("Later", 3600, 7200))
                .put("b", match("Soon", 600, 6000))
                .put("c", match("Live", -600, 3600))
                .put("d", match("Over", -7200, -600))))))

    fun match(team: String, start: Long, end: Long) = JSONObject().put("team_name1", team)
        .put("team_name2", "X").put("startTime", "${nowSeconds + start}")
        .put("endTime", "${nowSeconds + end}").put("server1", "http://match/$team")

    /** Writes the Firestore data file that the next getInstance() reads. */
    fun store(json: JSONObject) {
        val dataFile = File.createTempFile("firestore", ".json").apply { deleteOnExit(); writeText(json.toString()) }
        System.setProperty("firestore.data", dataFile.path)
        FirebaseFirestore.reset()
    }

    /** Writes the Remote Config settings file, as properties lines. */
    fun config(vararg lines: String) {
        val file = File.createTempFile("remote", ".properties").apply { deleteOnExit(); writeText(lines.joinToString("\n")) }
        System.setProperty("remoteconfig.file", file.path)
        FirebaseRemoteConfig.reset()
    }

    @Before
    fun setUpStores() {
        store(data())
        config()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .signatures = arrayOf(Signature("0102030405060708"))
        // The default night mode is static: start each test from the light mode that the app's
        // unset flags give, so that no screen recreates itself while it is launched.
        ReflectionHelpers.setStaticField(AppCompatDelegate::class.java, "sDefaultNightMode",
            AppCompatDelegate.MODE_NIGHT_NO)
    }

    fun installPackage(name: String) = shadowOf(context.packageManager)
        .installPackage(PackageInfo().apply { packageName = name })

    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * With "vpn" on and no consent yet, polls for a few seconds: the consent screen opens once,
     * and the poller thread ends when the activity is destroyed.
     */
    fun <T : Activity> vpnConsentAskedOnceUntilDestroyed(type: Class<T>) {
        val consent = android.content.Intent("android.net.vpn.consent")
        ShadowVpnService.setPrepareResult(consent)
        config("vpn=on")
        val controller = launch(type)
        Thread.sleep(2500)
        idle()
        val started = generateSequence { shadowOf(controller.get()).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.action == consent.action })
        val pollers = Thread.getAllStackTraces().keys.filter { it.javaClass.name.startsWith(type.name + "$") }
        assertEquals(1, pollers.size)
        controller.pause().stop().destroy()
        pollers.forEach { it.join(3000) }
        assertTrue(pollers.none { it.isAlive })
    }

    /** Lays the list out at a phone's size and returns the text of each row's given view. */
    fun RecyclerView.rows(textId: Int = R.id.channels_name): List<String> {
        idle()
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    fun RecyclerView.clickRow(index: Int) {
        rows()
        (getChildAt(index) as ViewGroup).let { it.findViewById<View>(R.id.channels_card) ?: it }.performClick()
    }
}
