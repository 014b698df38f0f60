/*
 * Lists channel documents from a Firestore query as cards and, on a tap, starts PlayerActivity
 * with the channel's full server set. FirebaseUI drives holder creation and binding. Each bind
 * fills the row and replaces the click handler, and the spinner given by the owner is only ever
 * hidden. The server, uag and sv_name fields travel as extras numbered 1 to 5. ChannelsAdapter
 * builds the same launch with a different row layout.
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

class ChannelAdapter(
   options: FirestoreRecyclerOptions<ChannelsModel>,
   private val progressBar: ProgressBar
) :
   FirestoreRecyclerAdapter<ChannelsModel, ChannelAdapter.ChannelsViewHolder>(options) {
   /**
    * Uses the item_channels layout. The IDs the holder looks up must exist in it, or findViewById
    * returns null and the non-null field fails when the holder is built.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.item_channels, parent, false)
      return ChannelsViewHolder(view)
   }

   override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int, model: ChannelsModel) {
      // Hidden on the first bind, or by onDataChanged when the query holds no rows.
      progressBar.visibility = View.GONE
      holder.init(model)
   }

   override fun onDataChanged() {
      progressBar.visibility = View.GONE
   }

   inner class ChannelsViewHolder(root: View) : RecyclerView.ViewHolder(root) {
      private val name: TextView = root.findViewById(R.id.channels_name)
      private val logo: ImageView = root.findViewById(R.id.channels_logo)
      private val card: CardView = root.findViewById(R.id.channels_card)


      fun init(model: ChannelsModel) {
         name.text = model.name
         // Exceptions while starting the load are printed and swallowed, so the click handler
         // below is still attached. A load that fails later shows the unnamed drawable.
         try {
            Glide.with(itemView)
               .load(model.logo)
               .error(R.drawable.unnamed)
               .into(logo)
         } catch (e: Exception) {
            e.printStackTrace()
         }

         // The context is captured at bind time from the row itself. The listener set here
         // replaces any listener from this holder's earlier bind, so a recycled card opens the
         // channel bound last.
         val context = itemView.context
         card.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
               // server1 serves as the intent's data URI and also as both the "server1" and "dlna"
               // extras. "valueInt" is sent as the string "0", not as an Int. The other slots are
               // copied exactly as the model holds them.
               context.startActivity(
                  Intent(context, PlayerActivity::class.java).setAction("com.google.android.exoplayer.demo.action.VIEW")
                  .setData(Uri.parse(model.server1)).putExtra("valueInt", "0").putExtra("server1", model.server1).putExtra("uag1", model.uag1)
                  .putExtra("server2", model.server2).putExtra("dlna", model.server1).putExtra("uag2", model.uag2)
                  .putExtra("server3", model.server3).putExtra("uag3", model.uag3).putExtra("server4", model.server4)
                  .putExtra("uag4", model.uag4).putExtra("server5", model.server5).putExtra("uag5", model.uag5)
                  .putExtra("sv_name1", model.sv_name1).putExtra("sv_name2", model.sv_name2).putExtra("sv_name3", model.sv_name3)
                  .putExtra("sv_name4", model.sv_name4).putExtra("sv_name5", model.sv_name5)
               )
            }

         })
      }

   }
}
