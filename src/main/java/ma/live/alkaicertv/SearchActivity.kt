/*
 * Finds channels for a typed text. onCreate attaches an empty SearchAdapter to the list, watches
 * the search field, and loads the tvchannels collection once. filter() is the only place that
 * builds the shown list. It runs from both the text watcher and the load's success listener, so
 * whichever comes last decides what is shown. Text typed before the load arrives is matched
 * against an empty list until then.
 */
package ma.live.alkaicertv

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FirebaseFirestore

import ma.live.alkaicertv.adapters.SearchAdapter
import ma.live.alkaicertv.models.ChannelsModel
import ma.live.alkaicertv.utils.RtlActivity

/**
 * Finds channels by name: the typed text is matched, ignoring case, inside each channel's name.
 * An empty text shows none.
 */
class SearchActivity : RtlActivity() {

    /**
     * Stays empty until the Firestore load succeeds. There is no failure listener, so after a
     * failed load every search shows no rows.
     */
    private var channels: List<ChannelsModel> = emptyList()
    private lateinit var mAdapter: SearchAdapter
    private lateinit var search: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = SearchAdapter(this, emptyList(), findViewById<ProgressBar>(R.id.progress))
        recycler.adapter = mAdapter

        search = findViewById(R.id.search)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter()
        })

        FirebaseFirestore.getInstance().collection("tvchannels").get()
            .addOnSuccessListener { snapshot ->
                channels = snapshot.documents.mapNotNull { it.toObject(ChannelsModel::class.java) }
                // Runs again so that text typed while the load was pending is matched against the
                // channels now present.
                filter()
            }
    }

    private fun filter() {
        // Trimmed, so a field of only spaces counts as empty. " sport " matches "Alpha Sport" and
        // "Gamma Sport".
        val text = search.text.toString().trim()
        mAdapter.nameList = if (text.isEmpty()) emptyList()
        else channels.filter { it.name?.contains(text, ignoreCase = true) == true }
        mAdapter.notifyDataSetChanged()
    }
}
