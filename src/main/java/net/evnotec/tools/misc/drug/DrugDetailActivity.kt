/*
 * Shows one drug's fields as a list. The drug arrives as JSON in an intent extra and is decoded.
 * It is then recorded in history through DrugViewModel: inserted when new, or given a fresh time
 * when already stored. The first button closes the screen. createIntent builds the launching
 * intent with the matching extra key.
 */
package net.evnotec.tools.misc.drug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityPoetryDetailBinding
import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.read.utils.makeAccessible
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.utils.JsonUtils
import resources.ResourceIds3

@AndroidEntryPoint
class DrugDetailActivity : Hilt_DrugDetailActivity() {
    private val binding by lazy {
        ActivityPoetryDetailBinding.inflate(layoutInflater)
    }

    private val viewModel: DrugViewModel by viewModels()
    private val adapter by lazy {
        SimpleListItemAdapter(emptyArray()) {

        }
    }
    private var items: MutableList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.firstButton.setOnClickListener { onCloseClicked(this, it) }
        binding.titleText.setText(getString(ResourceIds3.drug))
        binding.secondButton.makeAccessible()
        // When decoding yields null, the screen finishes and returns, so no history write or list
        // setup happens.
        val drug = JsonUtils.fromJson(intent.getStringExtra("drug"), Drug::class.java)
        if (drug == null) {
            finish()
            return
        }
        // Store the drug in the history, or refresh its time if it is already there
        lifecycleScope.launch {
            val tmpDrug = viewModel.findById(drug.id)
            if (tmpDrug == null) {
                viewModel.insert(drug)
            } else {
                // Only the stored copy's time is changed and saved. Other fields of the drug from
                // the intent are not written back.
                tmpDrug.durTime = System.currentTimeMillis()
                viewModel.update(tmpDrug)
            }
        }
        binding.recyclerView.addItemDecoration(VerticalDivider(this))
        binding.recyclerView.adapter = adapter
        // The adapter starts with an empty array, so this call is what fills the list with
        // drug.toArray().
        adapter.updateItems(drug.toArray())
    }

    companion object {
        private fun onCloseClicked(activity: DrugDetailActivity, view: View) {
            activity.finish()
        }

        /**
         * drugJson must be a Drug serialized as JSON, or the screen closes at once.
         */
        fun createIntent(context: Context, drugJson: String): Intent {
            return Intent(context, DrugDetailActivity::class.java).apply {
                // The key "drug" must match the extra read in onCreate.
                putExtra("drug", drugJson)
            }
        }
    }
}
