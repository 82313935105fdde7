/*
 * Shows the outcome of one barcode lookup. It reads the Barcode passed by createIntent, loads its
 * image, lists its lines, saves them as history through the view model and reads them out to
 * accessibility services. The joined text is kept in resultText so the detail menu item can show
 * it as a toast. If the extra is missing, the activity closes before setting any content.
 */
package net.evnotec.tools.vision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import dagger.hilt.android.AndroidEntryPoint

import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityBarcodeResultBinding
import net.evnotec.tools.network.bean.Barcode
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter

import app.util2.AccessibilityHelper
import app.util2.ToastUtils

@AndroidEntryPoint
class BarcodeResultActivity : Hilt_BarcodeResultActivity() {
    private val binding by lazy { ActivityBarcodeResultBinding.inflate(layoutInflater) }
    private val viewModel: RecognizeHistoryViewModel by viewModels()
    private var resultText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and above use the class-typed extra lookup, and older versions use the
        // deprecated untyped one. Both read the key that createIntent writes.
        val barcode: Barcode?
        if (AccessibilityHelper.isTiramisuOrAbove()) {
            barcode = intent.getParcelableExtra("data_goods_barcode", Barcode::class.java)
        } else {
            @Suppress("DEPRECATION")
            barcode = intent.getParcelableExtra("data_goods_barcode")
        }
        // A missing extra ends the activity before the lazy binding is ever inflated.
        if (barcode == null) {
            // 参数错误
            finish()
            return
        }
        setContentView(binding.root)
        Glide.with(this)
            .load(barcode.img)
            .apply(RequestOptions().placeholder(R.mipmap.ic_rec_logo).error(R.mipmap.ic_rec_logo_error))
            .into(binding.barcodeImage)
        val strings:Array<String>
        // A ret_code of 0 lists the barcode's fields from toArray. Any other code shows a single
        // line: the remark, or 无结果 when the remark is empty.
        if(barcode.ret_code == 0){
            strings = barcode.toArray()
        }else{
            strings = if(barcode.remark.isEmpty()){
                arrayOf("无结果")
            }else{
                arrayOf(barcode.remark)
            }
        }
        binding.resultList.adapter = SimpleTextAdapter(strings.toList())
        // Each line is followed by a newline, so lines a and b become a, newline, b, newline.
        val sb = StringBuilder()
        strings.forEach {
            sb.append(it).append("\n")
        }
        resultText = sb.toString()
        viewModel.saveHistory(sb.toString(), 1)
        // The announcement is posted on the list view with a 1000 ms delay.
        binding.resultList.postDelayed({ announceContent(sb) }, 1000)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ren, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.detail) {
            // Shows the full joined text, trailing newline included.
            ToastUtils.show(this, resultText)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun announceContent(content: StringBuilder) {
        binding.resultList.announceForAccessibility(content)
    }

    companion object {

        /**
         * Builds the intent with the same extra key that onCreate reads.
         */
        fun createIntent(context: Context, goodsBarcode: Barcode): Intent {
            return Intent(context, BarcodeResultActivity::class.java).apply {
                putExtra("data_goods_barcode", goodsBarcode)
            }
        }
    }
}
