// Stand-in for the navigation-ui-ktx extensions: a small local replacement written for this
// project, not the vendor's code. They delegate to the real NavigationUI class of navigation-ui.

package androidx.navigation.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Keeps the action bar title and up button in step with [navController]. The default
 * configuration treats only the graph's start destination as top level.
 */
fun AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
) {
    NavigationUI.setupActionBarWithNavController(this, navController, configuration)
}

/** Navigates when a menu item is selected and checks the item of the current destination. */
fun BottomNavigationView.setupWithNavController(navController: NavController) {
    NavigationUI.setupWithNavController(this, navController)
}
