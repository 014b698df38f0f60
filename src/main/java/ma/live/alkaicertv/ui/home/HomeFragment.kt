package ma.live.alkaicertv.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.scottyab.rootbeer.RootBeer
import ma.live.alkaicertv.R
import ma.live.alkaicertv.adapters.ChannelAdapter
import ma.live.alkaicertv.adapters.ChannelsAdapter
import ma.live.alkaicertv.models.ChannelsModel

class HomeFragment : Fragment() {

	private lateinit var homeViewModel: HomeViewModel
	private lateinit var mAdapter: ChannelsAdapter
	private lateinit var mAdapter1: ChannelAdapter
	private lateinit var mRecycler: RecyclerView
	private lateinit var mRecycler1: RecyclerView
	private lateinit var mRefer: CollectionReference
	private lateinit var mDatabase: FirebaseFirestore
	private lateinit var ref: CollectionReference

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		homeViewModel =
				ViewModelProvider(this).get(HomeViewModel::class.java)
		val root = inflater.inflate(R.layout.fragment_home, container, false)
		// Both adapters must be assigned here, because onStart and onStop call them without
		// checking.
		initData(root)
		initData2(root)
		return root

	}
	private fun initData(root: View){
		val progress = root.findViewById<ProgressBar>(R.id.progress1)
		mRecycler1 = root.findViewById(R.id.recyclerView)
		mRecycler1.setHasFixedSize(false)
		mRecycler1.isNestedScrollingEnabled = false
		val layoutmanager = LinearLayoutManager(requireContext().applicationContext)
		mRecycler1.layoutManager = layoutmanager
		val database1 = FirebaseFirestore.getInstance()
		ref = database1.collection("tvchannels")
		// Vertical list limited to the first 10 channels by "cid".
		val mQuery = ref.orderBy("cid").limit(10)
		val options = FirestoreRecyclerOptions.Builder<ChannelsModel>()
				.setQuery(mQuery, ChannelsModel::class.java ).build()
		mAdapter1 = ChannelAdapter(options, progress)
		mRecycler1.adapter = mAdapter1
	}
	private fun initData2(root:View) {
		val progress = root.findViewById<ProgressBar>(R.id.progress)
		mRecycler = root.findViewById(R.id.recyclerview)
		mRecycler.setHasFixedSize(false)
		mRecycler.isNestedScrollingEnabled = false
		val layoutmanager = LinearLayoutManager(requireContext().applicationContext, LinearLayoutManager.HORIZONTAL, false)
		mRecycler.layoutManager = layoutmanager
		mDatabase = FirebaseFirestore.getInstance()
		mRefer = mDatabase.collection("tvchannels")
		// Matches "common" against the string "true", so documents storing a boolean are excluded.
		// Filtering on one field while ordering by another needs a composite Firestore index.
		val mQuery = mRefer.whereEqualTo("common", "true").orderBy("cid")
		val options = FirestoreRecyclerOptions.Builder<ChannelsModel>()
				.setQuery(mQuery, ChannelsModel::class.java ).build()
		mAdapter = ChannelsAdapter(options, progress)
		mRecycler.adapter = mAdapter
	}

	override fun onStart() {
		super.onStart()
		val mRemoteConfig = FirebaseRemoteConfig.getInstance()
		val r = mRemoteConfig.getString("root")
		// The root check runs only when the Remote Config value is exactly "on". Any other value
		// starts both lists directly.
		if (r == "on") {
			val rootBeer = RootBeer(context)
			// On a rooted device the adapters are never started. The dialog cannot be cancelled,
			// so its only exit is the button, which ends the process.
			if (rootBeer.isRooted) {
				AlertDialog.Builder(context)
						.setMessage("Your device is rooted. you can not use this app into rooted device.")
						.setCancelable(false)
						.setPositiveButton("ok") { _, _ ->
							System.exit(0)
							// Reached only if System.exit returns, so the handler never continues.
							throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
						}.show()
			}else{
				mAdapter.startListening()
				mAdapter1.startListening()
			}
		}else{
			mAdapter.startListening()
			mAdapter1.startListening()
		}

	}
	override fun onStop() {
		super.onStop()
		val mRemoteConfig = FirebaseRemoteConfig.getInstance()
		val r = mRemoteConfig.getString("root")
		// Mirrors onStart, so the adapters are stopped on exactly the paths where they were
		// started.
		if (r == "on") {
			val rootBeer = RootBeer(context)
			if (rootBeer.isRooted) {
				AlertDialog.Builder(context)
						.setMessage("Your device is rooted. you can not use this app into rooted device.")
						.setCancelable(false)
						.setPositiveButton("ok") { _, _ ->
							System.exit(0)
							throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
						}.show()
			}else{
				mAdapter.stopListening()
				mAdapter1.stopListening()
			}
		}else{
			mAdapter.stopListening()
			mAdapter1.stopListening()
		}

	}
}
