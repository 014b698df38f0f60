/*
 * Shows category documents from a Firestore query as cards, each opening TvActivity for its
 * category. FirebaseUI supplies the rows and calls onCreateViewHolder and then onBindViewHolder
 * for each position. The holder fills in the name, the logo and the click handler. The spinner
 * passed in is only ever hidden, on the first bind or after any data change, so its owner decides
 * when it shows.
 */
package ma.live.alkaicertv.adapters

import android.content.Intent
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
import ma.live.alkaicertv.TvActivity
import ma.live.alkaicertv.models.CategoryModel

class CategoryAdapter(
    options: FirestoreRecyclerOptions<CategoryModel>,
    private val progressBar: ProgressBar
) : FirestoreRecyclerAdapter<CategoryModel, CategoryAdapter.CategoryViewHolder>(options) {

    /**
     * Inflates item_category without attaching it, since RecyclerView attaches the row itself. The
     * holder looks up its three views once here rather than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int, model: CategoryModel) {
        // Any bind means data has arrived, so the shared spinner is hidden. If the query returns
        // nothing, no bind happens and onDataChanged hides it.
        progressBar.visibility = View.GONE
        holder.init(model)
    }

    override fun onDataChanged() {
        progressBar.visibility = View.GONE
    }

    inner class CategoryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val name: TextView = root.findViewById(R.id.channels_name)
        private val logo: ImageView = root.findViewById(R.id.channels_logo)
        private val card: CardView = root.findViewById(R.id.channels_card)
        fun init(model: CategoryModel) {
            name.text = model.name
            // A failure while starting the image load is printed and dropped, so the click handler
            // below is still set. A load that fails later shows the unnamed drawable instead of
            // the logo.
            try {
                Glide.with(itemView)
                    .load(model.logo)
                    .error(R.drawable.unnamed)
                    .into(logo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val context = itemView.context
            // Holders are reused, so each bind replaces the previous listener. A tap opens
            // TvActivity for the model bound last, passing its key and name as the extras "key"
            // and "name".
            card.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context.startActivity(Intent(context, TvActivity::class.java)
                        .putExtra("key", model.key)
                        .putExtra("name", model.name))
                }

            })
        }

    }
}
