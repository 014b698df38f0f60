package ma.live.alkaicertv

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun homeTabListsChannelsByCidAndTheCommonRow() {
        val activity = launch(MainActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val common = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf("Alpha Sport", "Beta News", "Gamma Sport"), list.rows())
        // "common" must be the string "true": the boolean true of Gamma Sport does not match.
        assertEquals(listOf("Alpha Sport"), common.rows())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress1).visibility)
    }
}
