package ma.live.alkaicertv

import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/**
 * Starts the app under Robolectric, its host: MainActivity with the Firestore data file and the
 * Remote Config settings file given as arguments, then each tab, search and the menu screen,
 * printing what each shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The run has a certificate of its own, so the app's signing check fails as on any build
        // not signed with its author's key: the activity finishes and asks for its process to end.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .signatures = arrayOf(Signature("0a0b0c0d"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        println("Signing check: finishing=${main.isFinishing}, process kill requested=${ShadowProcess.wasKilled(android.os.Process.myPid())}")
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        println("== Home: channels ==")
        rows(main.findViewById(R.id.recyclerView)).forEach { println("  $it") }
        println("== Home: common row ==")
        rows(main.findViewById(R.id.recyclerview)).forEach { println("  $it") }
        for ((tab, title) in listOf(R.id.navigation_category to "Categories",
            R.id.navigation_movie to "Movies", R.id.navigation_matches to "Matches")) {
            nav.selectedItemId = tab
            idle()
            println("== $title ==")
            if (tab == R.id.navigation_matches) {
                println("  ${main.findViewById<TextView>(R.id.week).text} ${main.findViewById<TextView>(R.id.date).text}")
            }
            rows(main.findViewById(R.id.recyclerView)).forEach { println("  $it") }
        }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        idle()
        search.findViewById<EditText>(R.id.search).setText("sport")
        println("== Search \"${search.findViewById<EditText>(R.id.search).text}\" ==")
        rows(search.findViewById(R.id.recyclerView)).forEach { println("  $it") }
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        println("== Menu screen == switch1=${menu.findViewById<TextView>(R.id.switch1).text}, " +
            "switch2=${menu.findViewById<TextView>(R.id.switch2).text}")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays a list out and returns the texts shown in each row. */
    private fun rows(list: RecyclerView): List<String> {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("firestore.data", args.getOrElse(0) { "example/data.json" })
            System.setProperty("remoteconfig.file", args.getOrElse(1) { "example/settings.properties" })
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
