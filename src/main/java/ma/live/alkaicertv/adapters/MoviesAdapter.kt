/*
 * Shows Firestore movie documents as cards with name, genre and thumbnail, and opens a player
 * chosen by the model's userAgent when a card is tapped. The FirestoreRecyclerAdapter supplies the
 * models, onCreateViewHolder inflates item_movies, and onBindViewHolder hides the shared progress
 * bar before passing the model to MoviesViewHolder.init. A userAgent of "web" opens PlayerWeb with
 * the url. Any other value opens PlayerActivity with that single url as both the intent data and
 * the "dlna" extra.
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
import ma.live.alkaicertv.models.MoviesModel
import ma.live.alkaicertv.player.PlayerActivity
import ma.live.alkaicertv.player.PlayerWeb

/**
 * Keeps the caller's progress bar and hides it either when a row binds or when the data changes.
 */
class MoviesAdapter(options: FirestoreRecyclerOptions<MoviesModel>, progressBar: ProgressBar) :
    FirestoreRecyclerAdapter<MoviesModel, MoviesAdapter.MoviesViewHolder>(options) {
    /**
     * The views are looked up once in the init block below, so each bind only assigns text, image
     * and listener.
     */
    inner class MoviesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView
        private val genre: TextView
        private val logo: ImageView
        private val card: CardView
        fun init(model: MoviesModel) {
            name.text = model.name
            genre.text = model.genre
            // Thumbnail load failures fall back to unnamed, and any exception thrown while the
            // request is set up is printed so the card still gets its click listener.
            try {
                Glide.with(itemView)
                    .load(model.thumbnail)
                    .error(R.drawable.unnamed)
                    .into(logo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val context = itemView.context
            card.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // "web" is checked first, so it never reaches the when below.
                    if (model.userAgent == "web") {
                        context.startActivity(
                            Intent(
                                context,
                                PlayerWeb::class.java
                            ).putExtra("lnk", model.url)
                        )
                    } else {
                        // An empty userAgent sends "app" as uag1, and any other string is passed
                        // through as uag1. Both branches send "0" as valueInt and empty sv_name1
                        // to sv_name5, because a movie supplies only url and no other servers.
                        when (model.userAgent) {
                            "" -> context.startActivity(
                                Intent(context, PlayerActivity::class.java)
                                    .setAction("com.google.android.exoplayer.demo.action.VIEW")
                                    .setData(Uri.parse(model.url)).putExtra("dlna", model.url)
                                    .putExtra("uag1", "app")
                                    .putExtra("valueInt", "0").putExtra("sv_name1", "")
                                    .putExtra("sv_name2", "")
                                    .putExtra("sv_name3", "")
                                    .putExtra("sv_name4", "")
                                    .putExtra("sv_name5", "")
                            )
                            else -> context.startActivity(
                                Intent(context, PlayerActivity::class.java)
                                    .setAction("com.google.android.exoplayer.demo.action.VIEW")
                                    .setData(Uri.parse(model.url)).putExtra("dlna", model.url)
                                    .putExtra("uag1", model.userAgent)
                                    .putExtra("valueInt", "0").putExtra("sv_name1", "")
                                    .putExtra("sv_name2", "")
                                    .putExtra("sv_name3", "")
                                    .putExtra("sv_name4", "")
                                    .putExtra("sv_name5", "")
                            )
                        }
                    }
                }
            })
        }

        init {
            name = itemView.findViewById(R.id.channels_name)
            genre = itemView.findViewById(R.id.genre)
            logo = itemView.findViewById(R.id.channels_logo)
            card = itemView.findViewById(R.id.channels_card)
        }
    }

    private val progressBar: ProgressBar
    /**
     * The progress bar is hidden on the first bound row. If the query returns nothing,
     * onDataChanged hides it.
     */
    override fun onBindViewHolder(holder: MoviesViewHolder, position: Int, model: MoviesModel) {
        progressBar.visibility = View.GONE
        holder.init(model)
    }

    /**
     * Hides the bar when the query yields no documents, so that no row ever binds.
     */
    override fun onDataChanged() {
        progressBar.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoviesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movies, parent, false)
        return MoviesViewHolder(view)
    }

    init {
        this.progressBar = progressBar
    }
}
