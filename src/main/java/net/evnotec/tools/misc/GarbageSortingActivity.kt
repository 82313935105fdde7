/*
 * Looks up sorting details for a typed item name. search rejects blank input with a toast and
 * otherwise asks the view model. Only when the view model accepts the request does it clear focus
 * and show a loading dialog. The result observer and the error observer both close that dialog,
 * and a result becomes five title-and-content rows. The button and the keyboard action both run
 * search.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import datepicker.DialogUtils
import net.evnotec.tools.databinding.ActivityGarbageSortingBinding
import net.evnotec.tools.view.TitleAndContentAdapter
import net.evnotec.tools.vo.GarbageSortingDto
import resources.ResourceIds3
import app.util2.ToastUtils

@AndroidEntryPoint
class GarbageSortingActivity : Hilt_GarbageSortingActivity() {
    /**
     * Created lazily on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityGarbageSortingBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<GarbageSortingViewModel>()
    private lateinit var loadingDialog: LoadingDialog

    private fun search() {
        // Blank input is checked after trimming, but the untrimmed text is what gets sent.
        if (binding.input.editableText.toString().trim().isEmpty()) {
            ToastUtils.showToastRes(this, ResourceIds3.empty_name)
            return
        }
        // searchGarbage returns whether a request was started, and the dialog is shown only then,
        // so a declined search never leaves a dialog that no observer would close.
        if (viewModel.searchGarbage(binding.input.editableText.toString())) {
            binding.input.clearFocus()
            loadingDialog.show()
        }
    }

    private fun bindDetails(dto: GarbageSortingDto) {
        // Null fields become empty strings, so all five rows always appear in this fixed order.
        val list = mutableListOf<Pair<String, String>>()
        list.add(Pair<String, String>("垃圾名称", dto.name ?: ""))
        list.add(Pair<String, String>("分类", dto.type ?: ""))
        list.add(Pair<String, String>("基本概念", dto.concept ?: ""))
        list.add(Pair<String, String>("主要包括", dto.including ?: ""))
        list.add(Pair<String, String>("投放要求", dto.releaseRequirement ?: ""))
        binding.list.adapter = TitleAndContentAdapter(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadingDialog = createLoadingDialog(this)
        viewModel.errorMessage.observe(this) {
            loadingDialog.dismiss()
            DialogUtils.showMessageDialog(this, it)
        }
        viewModel.emptyMessage.observe(this) {
            ToastUtils.showToast(this, it)
        }
        viewModel.result.observe(this) {
            loadingDialog.dismiss()
            bindDetails(it)
        }
        binding.button.setOnClickListener { search() }
        binding.input.requestFocus()
        // Only key-up events or IME actions with no event trigger a search, so one key press does
        // not search twice.
        binding.input.setOnEditorActionListener { _, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                search()
            }
            // Returning true consumes every editor action, including the key-down half that does
            // not search.
            true
        }
    }
}
