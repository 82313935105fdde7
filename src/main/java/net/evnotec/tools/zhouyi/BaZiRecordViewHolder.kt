/*
 * Inflates and fills one record row, opening PaiPanResultActivity for that record on tap and
 * passing it to the adapter's callback on long press.
 */
package net.evnotec.tools.zhouyi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.vo.bazi.BaZiRecord

class BaZiRecordViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): BaZiRecordViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bazi_record, parent, false)
            return BaZiRecordViewHolder(view)
        }
    }

    fun bind(record: BaZiRecord, longClickedListener: (baZiRecord: BaZiRecord,pos:Int) -> Unit) {
        itemView.apply {
                findViewById<TextView>(R.id.birth_date).text ="公历生日:${record.baziDate}"
                findViewById<TextView>(R.id.birth_date_lunar).text ="农历生日:${record.baziDateLunar}"
                findViewById<TextView>(R.id.name).text = record.name
                // Only sex value 1 shows 男; every other value, including unexpected ones, shows 女.
                findViewById<TextView>(R.id.sex).text =  if (record.sex==1) "男" else "女"
                findViewById<TextView>(R.id.update_date).text ="更新日期:${record.updateTime}"

            setOnClickListener {
                val intent = PaiPanResultActivity.intentFor(it.context, record)
                it.context.startActivity(intent)}
            // adapterPosition counts the header row, so the record's list index is one less;
            // returning true consumes the long press so the tap listener does not also fire.
            setOnLongClickListener { longClickedListener(record,adapterPosition)
                 true
            }
        }
    }
}
