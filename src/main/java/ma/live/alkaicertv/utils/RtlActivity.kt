package ma.live.alkaicertv.utils

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: an AppCompatActivity whose window is laid out right-to-left.
 */
open class RtlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
    }
}
