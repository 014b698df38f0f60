/*
 * Shows match documents from a Firestore query as cards with both teams, their logos, the kick-off
 * time and a colored status label. onCreateViewHolder inflates item_match, onBindViewHolder hides
 * the shared progress bar and passes the model to MatchesViewHolder.init, and init builds the
 * status by comparing formatted times with the current minute. Tapping a card opens PlayerActivity
 * with all five server, user-agent and server-name fields of the match.
 */
package ma.live.alkaicertv.adapters

import android.content.Intent
import android.graphics.Color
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ma.live.alkaicertv.R
import ma.live.alkaicertv.models.MatchesModel
import ma.live.alkaicertv.player.PlayerActivity

/**
 * Binds live Firestore match documents to item_match rows. The shared progressBar is hidden once
 * the first row binds, or by onDataChanged when the result is empty.
 */
class MatchesAdapter(options: FirestoreRecyclerOptions<MatchesModel>, progressBar: ProgressBar) :
    FirestoreRecyclerAdapter<MatchesModel, MatchesAdapter.MatchesViewHolder>(options) {

    /**
     * Declared inner so init can read the adapter's date getter for today's midnight boundary.
     */
    inner class MatchesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val team1: TextView = itemView.findViewById(R.id.team1)
        private val logo_team1: ImageView = itemView.findViewById(R.id.logo_team1)
        private val logo_team2: ImageView = itemView.findViewById(R.id.logo_team2)
        private val team2: TextView = itemView.findViewById(R.id.team2)
        private val time: TextView = itemView.findViewById(R.id.time)
        private val status: TextView = itemView.findViewById(R.id.status)
        private val cardMatches: CardView = itemView.findViewById(R.id.CardMatches)
        fun init(model: MatchesModel) {
            // startTime and endTime are seconds since the epoch: their string form must parse as a
            // Long, or toLong throws NumberFormatException and the bind fails, and multiplying by
            // 1000 gives the milliseconds Date expects.
            val startText =
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(model.startTime.toString().toLong() * 1000))
            val endText =
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(model.endTime.toString().toLong() * 1000))
            // Lower bound of the not-started window, written in the same pattern as the other
            // times so plain string comparison works.
            val dayStart = date + " 00:00"
            val mTime = SimpleDateFormat("HH:mm").format(Date(model.startTime.toString().toLong() * 1000))
            val parser1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // Parsing the text back drops the seconds, so soon is measured from the minute shown
            // on the card.
            val startDate: Date = parser1.parse(startText)
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            // soon is twenty minutes before kick-off. That window is where the "starting soon"
            // label applies.
            calendar.add(Calendar.MINUTE, -20)
            val soon = parser1.format(calendar.time)
            val parser2 = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val calendar2 = Calendar.getInstance()
            // Every time here uses the zero-padded "yyyy-MM-dd HH:mm" pattern, so compareTo orders
            // them by date and time at minute precision.
            val now = parser2.format(calendar2.time)
            // Example with start 20:00 and end 22:00 today, so soon is 19:40. At 18:00 the outer
            // else runs. At 19:50 now is past soon but not past startText, which gives the
            // starting-soon label. At 21:00 now is between start and end, which gives the live
            // branch. At 22:30 now is past endText, which gives the first branch. When now equals
            // soon, the outer else runs.
            if (now.compareTo(dayStart) < 0 || now.compareTo(soon) > 0) {
                if (now.compareTo(soon) < 0 || now.compareTo(startText) > 0) {
                    if (now.compareTo(startText) < 0 || now.compareTo(endText) > 0) {
                        status.text = "انتهت المباراة"
                        status.setBackgroundColor(Color.parseColor("#004D98"))
                    } else {
                        status.text = "مباشر"
                        status.setBackgroundColor(Color.parseColor("#bc1215"))
                    }
                } else {
                    status.text = "تبدأ قريبًا"
                    status.setBackgroundColor(Color.parseColor("#F57F17"))
                }
            } else {
                status.text = "لم تبدأ"
                status.setBackgroundColor(Color.parseColor("#5C2C90"))
            }
            time.text = mTime
            team1.text = model.team_name1
            team2.text = model.team_name2
            // error() swaps in unnamed when loading fails, and the catch prints any exception
            // thrown while the request is set up, so the rest of the row still binds.
            try {
                Glide.with(itemView)
                    .load(model.team_logo1)
                    .error(R.drawable.unnamed)
                    .into(logo_team1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                Glide.with(itemView)
                    .load(model.team_logo2)
                    .error(R.drawable.unnamed)
                    .into(logo_team2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val context = itemView.context
            // Replaced on every bind and capturing this model, so a recycled card opens the match
            // it currently shows.
            cardMatches.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // server1 is sent twice, as the intent data and as the "dlna" extra.
                    context.startActivity(
                        Intent(context, PlayerActivity::class.java)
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
            })
        }
    }

    private val progressBar: ProgressBar
    override fun onBindViewHolder(holder: MatchesViewHolder, position: Int, model: MatchesModel) {
        // Runs on every bind, so only the first bind has a visible effect.
        progressBar.visibility = View.GONE
        holder.init(model)
    }

    /**
     * Handles an empty snapshot, where onBindViewHolder never runs.
     */
    override fun onDataChanged() {
        progressBar.visibility = View.GONE
    }

    /**
     * Recomputed on each read, so rows bound after midnight use the new day.
     */
    private val date: String
        private get() {
            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            calendar.add(Calendar.DATE, 0)
            return simpleDateFormat.format(calendar.time)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match, parent, false)
        return MatchesViewHolder(view)
    }

    init {
        this.progressBar = progressBar
    }
}
