/*
 * Lists one category's channels live from Firestore. onCreate builds FirestoreRecyclerOptions for
 * tvchannels, filtered by the "key" extra and ordered by cid, and hands them to TvAdapter. onStart
 * and onStop start and stop its listening, so rows update only while the screen is visible.
 */
package ma.live.alkaicertv

import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestore

import ma.live.alkaicertv.adapters.TvAdapter
import ma.live.alkaicertv.models.ChannelsModel
import ma.live.alkaicertv.utils.RtlActivity

/**
 * The channels of one category: extra "key" is the category matched against ChannelsModel.cat,
 * extra "name" the title.
 */
class TvActivity : RtlActivity() {

    private lateinit var mAdapter: TvAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = intent.getStringExtra("name")

        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(this)
        val query = FirebaseFirestore.getInstance().collection("tvchannels")
            .whereEqualTo("cat", intent.getStringExtra("key"))
            .orderBy("cid")
        val options = FirestoreRecyclerOptions.Builder<ChannelsModel>()
            .setQuery(query, ChannelsModel::class.java)
            .build()
        mAdapter = TvAdapter(options, findViewById<ProgressBar>(R.id.progress))
        recycler.adapter = mAdapter
    }

    override fun onStart() {
        super.onStart()
        // Relies on onCreate having set mAdapter. The stopListening in onStop is its pair.
        mAdapter.startListening()
    }

    override fun onStop() {
        super.onStop()
        mAdapter.stopListening()
    }
}
