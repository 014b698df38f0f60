/*
 * Shows a Firestore-backed list of ChannelsModel records as cards with a name and logo, and opens
 * PlayerActivity when a card is tapped. FirestoreRecyclerAdapter hands each record to
 * onBindViewHolder, which passes it to the holder's init. init fills the views and attaches a
 * click listener that packs every server, uag and sv_name field into the Intent. The ProgressBar
 * passed in is shared with the caller and is hidden as soon as data arrives or a row binds.
 */
package ma.live.alkaicertv.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import com.firebase.ui.firestore.FirestoreRecyclerOptions

import ma.live.alkaicertv.R
import ma.live.alkaicertv.models.ChannelsModel
import ma.live.alkaicertv.player.PlayerActivity

/**
 * The adapter only ever hides progressBar and never shows it again, so showing it before loading
 * is left to the caller.
 */
class TvAdapter constructor(
    options: FirestoreRecyclerOptions<ChannelsModel>,
    private val progressBar: ProgressBar
) : FirestoreRecyclerAdapter<ChannelsModel, TvAdapter.ChannelsViewHolder>(options) {

    /**
     * Every row uses item_category; attachToRoot is false because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
        return ChannelsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_category,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(
        holder: ChannelsViewHolder,
        position: Int,
        model: ChannelsModel
    ) {
        // Runs on every bind, but only the first has an effect; if the query yields no items,
        // nothing is bound and onDataChanged hides the bar.
        progressBar.visibility = View.GONE
        holder.init(model)
    }

    /**
     * Runs after each snapshot is processed, even an empty one, so the bar is hidden when no row
     * ever binds.
     */
    override fun onDataChanged() {
        progressBar.visibility = View.GONE
    }

    /**
     * The views are looked up once per holder and reused each time the holder is rebound to
     * another record.
     */
    inner class ChannelsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val name: TextView = v.findViewById(R.id.channels_name)
        private val logo: ImageView = v.findViewById(R.id.channels_logo)
        private val card: CardView = v.findViewById(R.id.channels_card)


        /**
         * Runs on every rebind, and each run replaces the click listener, so a recycled card opens
         * the channel it now shows.
         */
        fun init(model: ChannelsModel) {
            name.text = model.name

            // A failed load shows R.drawable.unnamed; the catch only covers exceptions thrown
            // while building the request.
            try {
                Glide.with(itemView)
                        .load(model.logo)
                        .error(R.drawable.unnamed)
                        .into(logo)
            } catch (e:Exception){
                e.printStackTrace()
            }

            val context = itemView.context
            card.setOnClickListener {
                // server1 serves as both the Intent data and the "dlna" extra. valueInt is the
                // String "0", so the receiver must read it with getStringExtra. Null fields are
                // passed as null String extras.
                context.startActivity(
                    Intent(context, PlayerActivity::class.java)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW")
                        .setData(Uri.parse(model.server1))
                        .putExtra("valueInt", "0")
                        .putExtra("dlna", model.server1)
                        .putExtra("server1", model.server1)
                        .putExtra("uag1", model.uag1)
                        .putExtra("server2", model.server2)
                        .putExtra("uag2", model.uag2)
                        .putExtra("server3", model.server3)
                        .putExtra("uag3", model.uag3)
                        .putExtra("server4", model.server4)
                        .putExtra("uag4", model.uag4)
                        .putExtra("server5", model.server5)
                        .putExtra("uag5", model.uag5)
                        .putExtra("sv_name1", model.sv_name1)
                        .putExtra("sv_name2", model.sv_name2)
                        .putExtra("sv_name3", model.sv_name3)
                        .putExtra("sv_name4", model.sv_name4)
                        .putExtra("sv_name5", model.sv_name5)
                )


            }


        }
    }


}
