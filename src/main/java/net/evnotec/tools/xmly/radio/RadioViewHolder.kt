/*
 * Fills one radio list row with the station name, a live-program line or placeholder text, a
 * formatted play count and a rounded cover image. The same texts are joined into the row's
 * accessibility description. Tapping the row hands the bound Radio to the listener. create
 * inflates item_xmly_radio and pairs it with that listener.
 */
package net.evnotec.tools.xmly.radio

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import net.evnotec.tools.R
import net.evnotec.tools.dp2px
import net.evnotec.tools.utils.NumberUtils

class RadioViewHolder(view: View, val clickedListener: (Radio) -> Unit) : RecyclerView.ViewHolder(view) {
    fun bind(radio: Radio, glide: RequestManager) {
        itemView.findViewById<TextView>(R.id.radio_name).apply {
            text = radio.radioName
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the no-schedule
        // placeholder.
        val programName: String = if (TextUtils.isEmpty(radio.programName)) {
            "暂无节目单"
        } else {
            "正在直播:${radio.programName}"
        }
        itemView.findViewById<TextView>(R.id.program_name).apply {
            text = programName
        }
        val playCount = NumberUtils.formatNumber(radio.radioPlayCount)
        itemView.findViewById<TextView>(R.id.play_count).apply {
            text = playCount
        }
        val icon = itemView.findViewById<ImageView>(R.id.radio_icon)
        // The 5dp corner radius is converted to pixels for RoundedCorners, which takes pixels.
        val cornerRadiusPx = icon.dp2px(5)
        // The RequestManager comes from the caller, so loads follow the caller's lifecycle.
        glide.load(radio.coverUrlLarge).optionalTransform(
            RoundedCorners(
                cornerRadiusPx
            )
        ).into(icon)
        // Reads as name, program line, then play count followed by the listen-count suffix.
        itemView.contentDescription = radio.radioName + "," + programName + "," + playCount + "次收听"
        // The listener is replaced on every bind, so a recycled row reports the radio it currently
        // shows.
        itemView.setOnClickListener {
            clickedListener(radio)
        }
    }

    companion object {
        fun create(parent: ViewGroup, clickedListener: (Radio) -> Unit): RadioViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_xmly_radio, parent, false)
            return RadioViewHolder(
                view, clickedListener
            )
        }
    }
}
