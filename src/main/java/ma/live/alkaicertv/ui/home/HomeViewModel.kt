/*
 * Empty view model that HomeFragment obtains but never reads.
 */
package ma.live.alkaicertv.ui.home

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

}
