/*
 * Shows the same channel list as ChannelAdapter, but its rows inflate item_new. FirebaseUI creates
 * and binds holders. Each bind sets the name, starts the logo load and replaces the click handler
 * that starts PlayerActivity. The owner's spinner is hidden on the first bind or on a data change,
 * and nothing here shows it again.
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

class ChannelsAdapter(
   options: FirestoreRecyclerOptions<ChannelsModel>,
   private val progressBar: ProgressBar
) :
   FirestoreRecyclerAdapter<ChannelsModel, ChannelsAdapter.ChannelsViewHolder>(options) {
   /**
    * item_new must define channels_name, channels_logo and channels_card. The holder looks them up
    * by those IDs and its fields are non-null.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsViewHolder {
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.item_new, parent, false)
      return ChannelsViewHolder(view)
   }

   override fun onBindViewHolder(holder: ChannelsViewHolder, position: Int, model: ChannelsModel) {
      // An empty result never binds, so onDataChanged hides the spinner too.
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
         // A failure while starting the Glide request is printed and dropped, so the click handler
         // is still set. A load that fails later shows unnamed in place of the logo.
         try {
            Glide.with(itemView)
               .load(model.logo)
               .error(R.drawable.unnamed)
               .into(logo)
         } catch (e: Exception) {
            e.printStackTrace()
         }
         val context = itemView.context
         // setOnClickListener replaces the listener from this holder's previous bind, so a
         // recycled card opens the channel bound last. The context is taken from itemView at bind
         // time.
         card.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
               // Extras are keyed by slot number: server1 to server5, uag1 to uag5 and sv_name1 to
               // sv_name5. server1 also fills the data URI and "dlna", and "valueInt" is the
               // string "0". The order of the putExtra calls has no effect, so this launch carries
               // the same extras as the one in ChannelAdapter.
               context.startActivity(
                  Intent(context, PlayerActivity::class.java).setAction("com.google.android.exoplayer.demo.action.VIEW")
                     .setData(Uri.parse(model.server1)).putExtra("valueInt", "0").putExtra("server1", model.server1).putExtra("uag1", model.uag1)
                     .putExtra("dlna", model.server1).putExtra("server2", model.server2).putExtra("uag2", model.uag2)
                     .putExtra("server3", model.server3).putExtra("uag3", model.uag3)
                     .putExtra("server4", model.server4).putExtra("uag4", model.uag4)
                     .putExtra("server5", model.server5).putExtra("uag5", model.uag5)
                     .putExtra("sv_name1", model.sv_name1).putExtra("sv_name2", model.sv_name2)
                     .putExtra("sv_name3", model.sv_name3).putExtra("sv_name4", model.sv_name4)
                     .putExtra("sv_name5", model.sv_name5)
               )
            }

         })
      }

   }
}
