/*
 * Checks MainActivity's home tab against the data that AppTest writes before each test. It covers
 * the cid-ordered channel list, the common row, both progress bars hiding whether or not data
 * arrives, and the blocking dialog on a rooted device.
 */
package ma.live.alkaicertv

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun homeTabListsChannelsByCidAndTheCommonRow() {
        val activity = launch(MainActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val common = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // "No Cid" has no cid, so orderBy leaves it out.
        assertEquals(listOf("Alpha Sport", "Beta News", "Gamma Sport"), list.rows())
        // "common" must be the string "true": the boolean true of Gamma Sport does not match.
        assertEquals(listOf("Alpha Sport"), common.rows())
        // Both bars hide once the queries have answered, even when rows are shown.
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress1).visibility)
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress).visibility)
    }

    @Test
    fun progressBarsHideWhenNothingComes() {
        // A data file with no collections at all, so every list gets zero rows.
        store(JSONObject())
        val activity = launch(MainActivity::class.java).get()
        assertEquals(emptyList<String>(), activity.findViewById<RecyclerView>(R.id.recyclerView).rows())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress1).visibility)
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress).visibility)
    }

    @Test
    fun rootedDeviceWithRootOnGetsTheBlockingDialogAndNoList() {
        // RootBeer counts a device with this package installed as rooted. "apps=off" keeps
        // StartTest's listed-package dialog away, so the latest dialog is the root one.
        installPackage("com.topjohnwu.magisk")
        config("apps=off", "root=on")
        val activity = launch(MainActivity::class.java).get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Your device is rooted. you can not use this app into rooted device.", shadowOf(dialog).message)
        // The adapter never started listening, so no rows appear.
        assertEquals(emptyList<String>(), activity.findViewById<RecyclerView>(R.id.recyclerView).rows())
    }
}
