/*
 * Lists the tvmovies Firestore collection, sorted by cid, in a grid. onCreateView inflates the
 * layout and calls initData, which sets up the grid, builds the query and attaches MoviesAdapter
 * with the progress bar. onStart and onStop then start and stop the adapter's listening. The
 * exception is when the remote "root" flag is "on" and RootBeer reports root: in that case a
 * non-cancelable dialog that exits the process is shown instead.
 */
package ma.live.alkaicertv.ui.movies

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.scottyab.rootbeer.RootBeer
import ma.live.alkaicertv.R
import ma.live.alkaicertv.adapters.MoviesAdapter
import ma.live.alkaicertv.models.MoviesModel
import ma.live.alkaicertv.utils.AutoFitGridLayoutManager
import kotlin.system.exitProcess

class MoviesFragment : Fragment() {

    private lateinit var moviesViewModel: MoviesViewModel
    /**
     * Assigned in initData from onCreateView; onStart and onStop depend on that order.
     */
    private lateinit var mAdapter: MoviesAdapter
    private lateinit var mRecycler: RecyclerView
    private lateinit var mDatabase: FirebaseFirestore
    private lateinit var mRefer: CollectionReference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        moviesViewModel =
            ViewModelProvider(this).get(MoviesViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_movies, container, false)
        initData(root)
        return root
    }

    private fun initData(root: View) {

        val progressBar: ProgressBar = root.findViewById(R.id.progress)
        mRecycler = root.findViewById(R.id.recyclerView)
        // Lets RecyclerView measure itself again when adapter contents change.
        mRecycler.setHasFixedSize(false)


        // Keeps the grid from taking part in nested scrolling with a scrolling parent.
        mRecycler.isNestedScrollingEnabled = false
        mRecycler.layoutManager = AutoFitGridLayoutManager(
            requireContext().applicationContext,
            280
        )

        mDatabase = FirebaseFirestore.getInstance()
        mRefer = mDatabase.collection("tvmovies")
        // Sorts ascending by cid; documents without a cid field are left out of the results.
        val query = mRefer.orderBy("cid")
        val options = FirestoreRecyclerOptions.Builder<MoviesModel>()
            .setQuery(query, MoviesModel::class.java)
            .build()
        mAdapter = MoviesAdapter(options, progressBar)
        mRecycler.adapter = mAdapter
    }

    // When the remote flag "root" is "on", rooted devices get a blocking dialog instead of the list
    override fun onStart() {
        super.onStart()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val root = mFirebaseRemoteConfig.getString("root")
        if (root == "on") {
            val rootBeer = RootBeer(context)
            if (rootBeer.isRooted) {

                // Only the button closes this dialog, and it exits the process; the movie list
                // never starts listening on this path.
                AlertDialog.Builder(context).setMessage("Your device is rooted. you can not use this app into rooted device.")
                    .setCancelable(false)
                    .setPositiveButton(
                        "ok"
                    ) { _, _ ->
                        exitProcess(0)
                    }.show()
            } else {
                // Starts the Firestore listener that fills and updates the grid.
                mAdapter.startListening()
            }
        } else {
            mAdapter.startListening()
        }
    }

    /**
     * Repeats the root check from onStart; on the normal path it removes the adapter's listener so
     * no updates arrive while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        super.onStart()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val root = mFirebaseRemoteConfig.getString("root")
        if (root == "on") {
            val rootBeer = RootBeer(context)
            if (rootBeer.isRooted) {

                AlertDialog.Builder(context).setMessage("Your device is rooted. you can not use this app into rooted device.")
                    .setCancelable(false)
                    .setPositiveButton(
                        "ok"
                    ) { _, _ ->
                        exitProcess(0)
                    }.show()
            } else {
                mAdapter.stopListening()
            }
        } else {
            mAdapter.stopListening()
        }
    }
}
