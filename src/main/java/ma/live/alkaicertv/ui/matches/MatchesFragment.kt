/*
 * Shows today's TV matches from Firestore, sorted by start time, under a header with the current
 * date and weekday name. onCreateView fills the header and then calls initData, which builds a
 * query on the subcollection named after today's date under tvmatches/all and hands it to
 * MatchesAdapter along with the progress bar. The adapter is created in onCreateView, so onStart
 * and onStop can later start and stop its listening. When the remote "root" flag is "on" and
 * RootBeer reports a rooted device, both hooks show a non-cancelable dialog whose button ends the
 * process, and the adapter is left alone.
 */
package ma.live.alkaicertv.ui.matches

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.scottyab.rootbeer.RootBeer
import ma.live.alkaicertv.R
import ma.live.alkaicertv.adapters.MatchesAdapter
import ma.live.alkaicertv.models.MatchesModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.system.exitProcess

class MatchesFragment : Fragment() {

    private lateinit var matchesViewModel: MatchesViewModel
    /**
     * Assigned in initData during onCreateView; onStart and onStop use it without a check, which
     * works because onCreateView runs before onStart.
     */
    private lateinit var mAdapter: MatchesAdapter
    private lateinit var mRecycler: RecyclerView
    private lateinit var mDatabase: FirebaseFirestore
    /**
     * Points at today's match subcollection; set in initData.
     */
    private lateinit var ref: CollectionReference


    @SuppressLint("CutPasteId", "SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        matchesViewModel =
            ViewModelProvider(this).get(MatchesViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_matches, container, false)
        val weekname: TextView = root.findViewById(R.id.week)
        val dateView: TextView = root.findViewById(R.id.date)
        // This displayed date uses the device's default locale, unlike the collection name built
        // in the today property.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The pattern gives a four-digit year, a two-digit month and a two-digit day, joined by
        // hyphens.
        val calendar = Calendar.getInstance()
        dateView.text = dateFormat.format(calendar.time)
        val c1 = Calendar.getInstance()
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the seven branches cover
        // every value it can return.
        val dayOfWeek = c1[Calendar.DAY_OF_WEEK]
        when (dayOfWeek) {
            1 -> weekname.text = "الأحد"
            2 -> weekname.text = "الاثنين"
            3 -> weekname.text = "الثلاثاء"
            4 -> weekname.text = "الأربعاء"
            5 -> weekname.text = "الخميس"
            6 -> weekname.text = "الجمعة"
            7 -> weekname.text = "السبت"
        }
        // The header is filled first; the list setup then builds the adapter that onStart needs.
        initData(root)
        return root
    }

    private fun initData(root: View) {
        mDatabase = FirebaseFirestore.getInstance()
        val progressBar: ProgressBar = root.findViewById(R.id.progress)
        mRecycler = root.findViewById(R.id.recyclerView)
        // Tells RecyclerView that adapter changes never change its own size, so updates to items
        // don't force it to lay itself out again.
        mRecycler.setHasFixedSize(true)
        mRecycler.layoutManager = LinearLayoutManager(context)
        val database = FirebaseFirestore.getInstance()
        // Each day's matches sit in their own subcollection named by the date string, so only
        // documents stored under the current date are listed; a date with no documents gives an
        // empty list.
        ref = database.collection("tvmatches").document("all")
            .collection(today)
        // Sorts ascending by startTime; Firestore leaves out any document that lacks the ordered
        // field.
        val query: Query = ref.orderBy("startTime")
        val options = FirestoreRecyclerOptions.Builder<MatchesModel>()
            .setQuery(query, MatchesModel::class.java)
            .build()
        mAdapter = MatchesAdapter(options, progressBar)
        mRecycler.adapter = mAdapter
    }

    /**
     * Recomputed on every read; the fixed locale keeps the collection name from changing with the
     * device's language settings.
     */
    private val today: String
        get() {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            c.add(Calendar.DATE, 0)
            return df.format(c.time)
        }

    // When the remote flag "root" is "on", rooted devices get a blocking dialog instead of the list
    override fun onStart() {
        super.onStart()
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val root = mFirebaseRemoteConfig.getString("root")
        if (root == "on") {
            val rootBeer = RootBeer(context)
            if (rootBeer.isRooted) {

                // Not cancelable, so only the button closes the dialog, and it ends the process;
                // the adapter never starts listening on this path, so no matches load.
                AlertDialog.Builder(context).setMessage("Your device is rooted. you can not use this app into rooted device.")
                    .setCancelable(false)
                    .setPositiveButton(
                        "ok"
                    ) { _, _ ->
                        exitProcess(0)
                    }.show()
            } else {
                // Starts the Firestore listener that fills the list and keeps it updated.
                mAdapter.startListening()
            }
        } else {
            mAdapter.startListening()
        }
    }

    /**
     * Repeats the flag and root check from onStart; on the normal path it removes the listener so
     * updates stop arriving while the fragment is stopped.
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
                // Pairs with the startListening call made on the same path in onStart.
                mAdapter.stopListening()
            }
        } else {
            mAdapter.stopListening()
        }
    }
}
