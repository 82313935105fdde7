/*
 * Shows the saved BaZi records in a list, filled from BaZiHomeViewModel's reposResult, and reports
 * the model's errors as toasts. onViewCreated sets up the adapter, both observers and the start
 * button, which navigates to the chart screen. The adapter's item callback opens a confirmation
 * dialog; its OK action shows the loading dialog, asks the model to delete the record, and on
 * success removes the row locally. The loading dialog is dismissed either by that success callback
 * or by the error observer.
 */
package net.evnotec.tools.zhouyi

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentBaziHomeBinding
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.bazi.BaZiRecord

class BaZiHomeFragment : Fragment() {

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor.
     */
    val model: BaZiHomeViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private var _binding: FragmentBaziHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * IllegalStateException.
     */
    val binding
        get() = checkNotNull(_binding)
    private lateinit var adapter: BaZiRecordAdapter
    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBaziHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().run {
            title = getString(R.string.title_bazipaipan)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog is created here, before the delete flow can call show on it.
        loadingDialog.create(requireContext())
        adapter = BaZiRecordAdapter { record, _ ->
            showDeleteBookDialog(record)
        }
        binding.recordList.adapter = adapter
        // Only Success results replace the list; other PagingResult kinds leave the current rows
        // shown.
        model.reposResult.observe(viewLifecycleOwner) { result ->
            if (result is PagingResult.Success<*>) {
                adapter.submitList(result.data as List<BaZiRecord>)
            }
        }
        binding.startPaipan.setOnClickListener {
            findNavController().navigate(R.id.action_baZiHomeFragment_to_paiPanFragment)
        }
        model.requestData()
        // Every error emission dismisses the loading dialog, but a toast appears only when the
        // message is non-empty.
        model.error.observe(viewLifecycleOwner) { message ->
            loadingDialog.dismissDialog()
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(requireContext(), message)
            }
        }
    }

    fun showDeleteBookDialog(record: BaZiRecord) {
        // The title names the record when it has a non-empty name and uses a generic prompt
        // otherwise.
        AppleThemeDialog(requireActivity()).setDialogTitle(
            if (record.name != null && record.name?.length!! > 0) "要将 ${record.name} 从列表中移除吗？"
            else "确认移除吗？"
        )
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .setPositiveButton(
                android.R.string.ok
            ) { _: DialogInterface?, _: Int ->
                loadingDialog.show()
                // The id is converted to Int before becoming a string, so a value beyond Int range
                // wraps. The item leaves the list only when the callback runs; on an error the
                // error observer dismisses the loading dialog.
                model.deleteBazi(record.id.toInt().toString()) {
                    loadingDialog.dismissDialog()
                    adapter.removeItem(record)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // itself stays alive.
        _binding = null
    }
}
