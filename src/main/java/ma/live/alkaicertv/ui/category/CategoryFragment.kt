/*
 * Shows the categories from Firestore unless the remote "root" flag is on and the device is found
 * rooted. onCreateView builds the adapter on a cid-ordered query. onStart then either starts
 * listening or shows a dialog whose only button ends the process. The listening flag records which
 * path ran, so onStop stops only an adapter that was started.
 */
package ma.live.alkaicertv.ui.category

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.scottyab.rootbeer.RootBeer
import ma.live.alkaicertv.R
import ma.live.alkaicertv.adapters.CategoryAdapter
import ma.live.alkaicertv.models.CategoryModel
import kotlin.system.exitProcess

class CategoryFragment : Fragment() {

    private lateinit var mAdapter: CategoryAdapter
    private lateinit var mRecycler: RecyclerView
    /**
     * True only between an onStart that started the adapter and the next onStop.
     */
    private var listening = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_category, container, false)
        val progressBar: ProgressBar = root.findViewById(R.id.progress)
        mRecycler = root.findViewById(R.id.recyclerView)
        mRecycler.layoutManager = LinearLayoutManager(requireContext().applicationContext)
        // Sorted ascending by cid; documents without a cid field are left out of the query.
        val query = FirebaseFirestore.getInstance().collection("tvcategories").orderBy("cid")
        val options = FirestoreRecyclerOptions.Builder<CategoryModel>()
            .setQuery(query, CategoryModel::class.java)
            .build()
        mAdapter = CategoryAdapter(options, progressBar)
        mRecycler.adapter = mAdapter
        return root
    }

    // When the remote flag "root" is "on", rooted devices get a blocking dialog instead of the list
    override fun onStart() {
        super.onStart()
        // Only the exact string "on" turns the check on; any other value or an unset key lists the
        // categories even on a rooted device. The check runs again on every onStart.
        if (FirebaseRemoteConfig.getInstance().getString("root") == "on" && RootBeer(context).isRooted) {
            // The dialog cannot be cancelled, so its button, which exits the process, is the only
            // way past it.
            AlertDialog.Builder(context).setMessage("Your device is rooted. you can not use this app into rooted device.")
                .setCancelable(false)
                .setPositiveButton("ok") { _, _ -> exitProcess(0) }
                .show()
        } else {
            mAdapter.startListening()
            listening = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Skipped after the dialog path, where startListening was never called.
        if (listening) mAdapter.stopListening()
        listening = false
    }
}
