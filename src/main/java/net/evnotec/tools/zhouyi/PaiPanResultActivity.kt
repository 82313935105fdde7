/*
 * Hosts PaiPanResultFragment full-screen, passing along the BaZiRecord received through the
 * launching Intent.
 */
package net.evnotec.tools.zhouyi

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.vo.bazi.BaZiRecord

class PaiPanResultActivity : DisplayHomeAsUpActivity() {

    companion object {
        /**
         * Stores the record under ba_zi_record, the key onCreate reads back.
         */
        fun intentFor(context: Context, record: BaZiRecord) =
            Intent(context, PaiPanResultActivity::class.java).apply {
                putExtra("ba_zi_record", record)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-wraps the record under ba_zi_data as the fragment's arguments.
        supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            PaiPanResultFragment::class.java,
            bundleOf("ba_zi_data" to intent.getParcelableExtra<BaZiRecord>("ba_zi_record"))
        ).commit()
    }

}
