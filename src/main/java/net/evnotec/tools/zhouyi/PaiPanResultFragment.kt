/*
 * Shows the details of a BaZiRecord passed in the fragment arguments as a list, and lets the user
 * add or edit a remark on it. The record is stored once in PaiPanResultViewModel. Its items
 * LiveData installs a new BaZiDataAdapter on each emission, and its message LiveData is shown as
 * toasts. updateItems is called only after both observers are attached. Tapping a row opens a
 * dialog that lists that row's content piece by piece.
 */
package net.evnotec.tools.zhouyi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPaiPanResultBinding
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.vo.bazi.BaZiRecord

class PaiPanResultFragment : Fragment() {

    /**
     * NewInstanceFactory builds the model through its no-argument constructor, and the model is
     * scoped to this fragment.
     */
    val model by viewModels<PaiPanResultViewModel> {
        ViewModelProvider.NewInstanceFactory()
    }

    private var _binding: FragmentPaiPanResultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding: FragmentPaiPanResultBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaiPanResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = "排盘结果"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a record there is nothing to show, so the fragment leaves the back stack at
        // once.
        val data = arguments?.getParcelable<BaZiRecord?>("ba_zi_data")
        if (data == null) {
            findNavController().popBackStack()
            return
        }
        // Only seeds an empty model, so a record the model already holds after recreation is kept
        // rather than replaced by the argument.
        if (model.record == null) {
            model.record = data
        }
        model.message.observe(viewLifecycleOwner) {
            ToastUtils.showShortToast(requireContext(), it)
        }
        model.items.observe(viewLifecycleOwner) {
            // Each emission swaps in a whole new adapter instead of updating the existing one.
            binding.resultList.adapter = BaZiDataAdapter(it)
        }
        binding.addRemark.setOnClickListener {
            showEditRemarkDialog()
        }
        if (!model.record?.remark.isNullOrEmpty()) {
            binding.addRemark.text = "修改备注"
        }
        model.updateItems()
    }

    fun showEditRemarkDialog() {
        val data = model.record ?: return
        // Disabling the button blocks a second dialog. The dismiss listener re-enables it after
        // OK, Cancel or any other dismissal.
        binding.addRemark.isEnabled = false
        val view = View.inflate(requireContext(), R.layout.dialog_input_code, null)
        // The inflated root may or may not be a TextInputLayout, so the hint is also set on the
        // inner edit field.
        if (view is TextInputLayout) {
            view.hint = binding.addRemark.text
        }
        val editView = view.findViewById<AppCompatEditText>(R.id.edit_code)
        editView.hint = binding.addRemark.text
        editView.setLines(4)
        if (!data.remark.isNullOrEmpty()) {
            editView.setText(data.remark)
        }
        val remarkDialog = AppleThemeDialog(requireContext()).setDialogTitle(binding.addRemark.text)
            .setCustomView(view).setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(android.R.string.ok) { dialog, _ ->
                model.updateRemark(editView.editableText.toString())
                dialog.dismiss()
            }
        remarkDialog.setOnDismissListener {
            binding.addRemark.isEnabled = true
        }
        remarkDialog.show()
        // Requested after show so the field is focused inside the visible dialog.
        editView.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Holds a fixed list; new data reaches the screen only through a new adapter instance.
     */
    class BaZiDataAdapter(private val items: List<BaZiDetailItem>) :
        RecyclerView.Adapter<BaZiDataDetailViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaZiDataDetailViewHolder {
            return BaZiDataDetailViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ba_zi_detail, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: BaZiDataDetailViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class BaZiDataDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: BaZiDetailItem) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<TextView>(R.id.content).apply {
                text = item.content
                // Long content is cut to two lines here; showDetails shows all of it.
                maxLines = 2
            }
            // Set again on every bind so a recycled row opens the item it now shows.
            itemView.setOnClickListener {
                showDetails(item)
            }
        }

        fun showDetails(item: BaZiDetailItem) {
            val context = itemView.context
            val view = ListView(itemView.context)
            view.background = null
            view.divider = null
            // Splits on both separators and drops blank pieces: "A;B\n\n C" gives ["A", "B", "
            // C"]. Whitespace is trimmed only for the emptiness test, so kept pieces stay
            // unchanged.
            val data =
                item.content.split(";", "\n").filter { it.trim().isNotEmpty() }
            view.adapter = ArrayAdapter(
                context,
                R.layout.list_item_simple,
                R.id.simple_text,
                data
            )
            AppleThemeDialog(context)
                .setDialogTitle(item.title)
                .setCustomView(view)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    data class BaZiDetailItem(val title: String, val content: String)
}
