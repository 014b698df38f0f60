/*
 * Binds an in-memory list of ChannelsModel search results to item_category cards. getItemCount and
 * onBindViewHolder read nameList directly, and SearchHolder.init fills the name and logo. A tap
 * opens PlayerActivity with server1 as the stream and all five server, user-agent and name fields
 * as extras.
 */
package ma.live.alkaicertv.adapters

import android.content.Context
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
import ma.live.alkaicertv.R
import ma.live.alkaicertv.models.ChannelsModel
import ma.live.alkaicertv.player.PlayerActivity

/**
 * nameList is a var read on every call, so after assigning a new list the caller has to notify the
 * adapter before visible rows change.
 */
class SearchAdapter(
    var context: Context,
    var nameList: List<ChannelsModel>,
    private val progressBar: ProgressBar
) : RecyclerView.Adapter<SearchAdapter.SearchHolder>() {

    /**
     * holderContext is the context of the inflated row, and it is used both for Glide and to start
     * the player.
     */
    inner class SearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelsLogo: ImageView
        val holderContext: Context
        val channelsName: TextView
        val card: CardView
        fun init(model: ChannelsModel) {
            channelsName.text = model.name
            // Failed logo loads show unnamed, and any setup exception is printed so the click
            // listener is still attached.
            try {
                Glide.with(holderContext)
                    .load(model.logo)
                    .error(R.drawable.unnamed)
                    .into(channelsLogo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reattached on each bind with the current model, so a recycled card launches the
            // channel it now shows.
            card.setOnClickListener {
                holderContext.startActivity(
                    Intent(holderContext, PlayerActivity::class.java)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW")
                        .setData(Uri.parse(model.server1)).putExtra("valueInt", "0")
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

        init {
            channelsLogo = itemView.findViewById(R.id.channels_logo)
            card = itemView.findViewById(R.id.channels_card)
            channelsName = itemView.findViewById(R.id.channels_name)
            holderContext = itemView.context
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return SearchHolder(view)
    }

    /**
     * The progress bar is hidden only after a row binds, so it clears when the first result is
     * displayed.
     */
    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        holder.init(nameList[position])
        progressBar.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return nameList.size
    }

}
