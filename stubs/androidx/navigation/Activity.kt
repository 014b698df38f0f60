// Stand-in for the navigation-runtime-ktx extension: a small local replacement written for this
// project, not the vendor's code. It delegates to the real Navigation class of navigation-runtime.

package androidx.navigation

import android.app.Activity
import androidx.annotation.IdRes

/** The NavController of the NavHost with id [viewId] in this activity. */
fun Activity.findNavController(@IdRes viewId: Int): NavController =
    Navigation.findNavController(this, viewId)
