/*
 * Shows two lists of TV channels from the Firestore "tvchannels" collection: a vertical list of
 * the first ten documents by "cid", and a horizontal strip of the documents whose "common" field
 * equals the string "true". onCreateView inflates the layout and builds both adapters, each tied
 * to its own progress bar. onStart and onStop then start and stop the adapters' live listening.
 * When the remote config value "root" is "on" and the device is detected as rooted, the adapters
 * are left alone and a non-cancelable dialog ends the process instead.
 */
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
import kotlin.system.exitProcess

class HomeFragment : Fragment() {

	private lateinit var homeViewModel: HomeViewModel
	private lateinit var mCommonAdapter: ChannelsAdapter
	private lateinit var mChannelAdapter: ChannelAdapter
	private lateinit var mCommonRecycler: RecyclerView
	private lateinit var mChannelRecycler: RecyclerView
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
		// Both init calls must run here, before onStart, because onStart calls startListening on
		// the lateinit adapters they assign, and reading an unassigned lateinit property throws.
		initChannels(root)
		initCommon(root)
		return root

	}
	private fun initChannels(root: View){
		val progress = root.findViewById<ProgressBar>(R.id.progress1)
		mChannelRecycler = root.findViewById(R.id.recyclerView)
		mChannelRecycler.setHasFixedSize(false)
		mChannelRecycler.isNestedScrollingEnabled = false
		val layoutmanager = LinearLayoutManager(requireContext().applicationContext)
		mChannelRecycler.layoutManager = layoutmanager
		val database = FirebaseFirestore.getInstance()
		ref = database.collection("tvchannels")
		// Ordering by "cid" and limiting to 10 means only the ten documents with the lowest cid
		// values appear in this list.
		val mQuery = ref.orderBy("cid").limit(10)
		val options = FirestoreRecyclerOptions.Builder<ChannelsModel>()
				.setQuery(mQuery, ChannelsModel::class.java ).build()
		mChannelAdapter = ChannelAdapter(options, progress)
		mChannelRecycler.adapter = mChannelAdapter
	}
	private fun initCommon(root:View) {
		val progress = root.findViewById<ProgressBar>(R.id.progress)
		mCommonRecycler = root.findViewById(R.id.recyclerview)
		mCommonRecycler.setHasFixedSize(false)
		mCommonRecycler.isNestedScrollingEnabled = false
		// Horizontal and not reversed, so the common channels scroll sideways in cid order.
		val layoutmanager = LinearLayoutManager(requireContext().applicationContext, LinearLayoutManager.HORIZONTAL, false)
		mCommonRecycler.layoutManager = layoutmanager
		mDatabase = FirebaseFirestore.getInstance()
		mRefer = mDatabase.collection("tvchannels")
		// The match is on the string "true", so documents that store a boolean true in "common"
		// are not included.
		val mQuery = mRefer.whereEqualTo("common", "true").orderBy("cid")
		val options = FirestoreRecyclerOptions.Builder<ChannelsModel>()
				.setQuery(mQuery, ChannelsModel::class.java ).build()
		mCommonAdapter = ChannelsAdapter(options, progress)
		mCommonRecycler.adapter = mCommonAdapter
	}

	override fun onStart() {
		super.onStart()
		val mRemoteConfig = FirebaseRemoteConfig.getInstance()
		// Only the exact value "on" turns the root check on, and any other value goes straight to
		// starting both adapters.
		val root = mRemoteConfig.getString("root")
		if (root == "on") {
			val rootBeer = RootBeer(context)
			if (rootBeer.isRooted) {
				AlertDialog.Builder(context)
						.setMessage("Your device is rooted. you can not use this app into rooted device.")
						.setCancelable(false)
						.setPositiveButton("ok") { _, _ ->
							exitProcess(0)
						}.show()
			}else{
				mCommonAdapter.startListening()
				mChannelAdapter.startListening()
			}
		}else{
			mCommonAdapter.startListening()
			mChannelAdapter.startListening()
		}

	}
	/**
	 * Mirrors onStart so that each adapter's startListening is paired with a stopListening; with
	 * the flag on and a rooted device, the adapters were never started, and the dialog is shown
	 * again here.
	 */
	override fun onStop() {
		super.onStop()
		val mRemoteConfig = FirebaseRemoteConfig.getInstance()
		val root = mRemoteConfig.getString("root")
		if (root == "on") {
			val rootBeer = RootBeer(context)
			if (rootBeer.isRooted) {
				AlertDialog.Builder(context)
						.setMessage("Your device is rooted. you can not use this app into rooted device.")
						.setCancelable(false)
						.setPositiveButton("ok") { _, _ ->
							exitProcess(0)
						}.show()
			}else{
				mCommonAdapter.stopListening()
				mChannelAdapter.stopListening()
			}
		}else{
			mCommonAdapter.stopListening()
			mChannelAdapter.stopListening()
		}

	}
}
