/*
 * Robolectric tests that open MainActivity, pick a bottom-navigation tab and check the rows shown
 * in its RecyclerView. Tapping a row does not start the next screen; the tests read the intent
 * recorded by Robolectric and launch the target activity themselves. The categories test follows a
 * tap into TvActivity, and the movies test follows one into PlayerWeb. The matches test checks the
 * labels and the day and date fields.
 */
package ma.live.alkaicertv

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ma.live.alkaicertv.player.PlayerActivity
import ma.live.alkaicertv.player.PlayerWeb
import ma.live.alkaicertv.utils.AutoFitGridLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The categories, movies and matches tabs, reached through the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class TabsTest : AppTest() {

    /**
     * Sets the selected item directly, then calls idle() so queued main-looper work runs before
     * the caller reads the list.
     */
    private fun openTab(tab: Int): MainActivity {
        val activity = launch(MainActivity::class.java).get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = tab
        idle()
        return activity
    }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun categoryTapOpensTvActivityWithOnlyItsChannels() {
        val main = openTab(R.id.navigation_category)
        assertEquals(listOf("Sport", "News"), main.list().rows())
        main.list().clickRow(0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TvActivity::class.java.name, intent.component?.className)
        // The recorded intent is launched by hand so TvActivity receives the same extras the tap
        // produced.
        val tv = launch(TvActivity::class.java, intent).get()
        assertEquals("Sport", tv.title)
        assertEquals(listOf("Alpha Sport", "Gamma Sport"), tv.findViewById<RecyclerView>(R.id.recyclerView).rows())
    }

    /**
     * Each call consumes the next recorded intent, so every click must be paired with exactly one
     * read.
     */
    private fun movieIntent(main: MainActivity, row: Int): Intent {
        main.list().clickRow(row)
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun moviesGridOpensWebOrAppPlayerByUserAgent() {
        val main = openTab(R.id.navigation_movie)
        assertEquals(listOf("Film A", "Film B", "Film C"), main.list().rows())
        // 1080 px wide, 280 px columns.
        assertEquals(3, (main.list().layoutManager as AutoFitGridLayoutManager).spanCount)
        movieIntent(main, 0).let {
            assertEquals(PlayerActivity::class.java.name, it.component?.className)
            assertEquals("app", it.getStringExtra("uag1"))
            assertEquals("http://m/a", it.dataString)
        }
        movieIntent(main, 2).let { assertEquals("vlc", it.getStringExtra("uag1")) }
        // Rows 0 and 2 open PlayerActivity, and row 1 opens PlayerWeb, which is launched to check
        // the URL its WebView loaded.
        val web = movieIntent(main, 1)
        assertEquals(PlayerWeb::class.java.name, web.component?.className)
        val player = launch(PlayerWeb::class.java, web).get()
        assertEquals("http://m/b", shadowOf(player.findViewById<android.webkit.WebView>(R.id.web)).lastLoadedUrl)
    }

    @Test
    fun matchesAreLabelledFromTheClock() {
        val main = openTab(R.id.navigation_matches)
        assertEquals(listOf("Over", "Live", "Soon", "Later"), main.list().rows(R.id.team1))
        assertEquals(listOf("انتهت المباراة", "مباشر", "تبدأ قريبًا", "لم تبدأ"), main.list().rows(R.id.status))
        val days = listOf("الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // Sunday-first list.
        assertEquals(days[Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1], main.findViewById<TextView>(R.id.week).text)
        assertEquals(today, main.findViewById<TextView>(R.id.date).text)
    }
}
