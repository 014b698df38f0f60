package ma.live.alkaicertv.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose span count is the RecyclerView's usable width divided by columnWidth (in pixels),
 * at least 1. It is worked out again whenever the width changes.
 */
class AutoFitGridLayoutManager(context: Context, private val columnWidth: Int) :
    GridLayoutManager(context, 1) {

    private var lastWidth = -1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val totalSpace = width - paddingRight - paddingLeft
        if (columnWidth > 0 && totalSpace > 0 && totalSpace != lastWidth) {
            spanCount = maxOf(1, totalSpace / columnWidth)
            lastWidth = totalSpace
        }
        super.onLayoutChildren(recycler, state)
    }
}
