/*
 * Shows the full muscle list from MuscleLoader and, while the search box holds text, swaps it for
 * a list filtered by the view model. onViewCreated wires the listeners and loads the list between
 * showing and dismissing the loading dialog. It then hides the ad container for VIP users or adds
 * a banner to it for everyone else. The loaded list is kept in mMuscleList so that each edit can
 * filter it. Tapping an item in either list navigates to a detail destination with the Muscle
 * passed under the "muscle" key. Clearing the text brings the full list back.
 */
package net.evnotec.tools.misc.muscle

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.FragmentAcupointBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.vo.Muscle
import app.ui.createBannerAd
import extensions.findContentDescriptionView
import app.muscle.MuscleLoader
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import resources.R
import resources.UserManager
import ui.SimpleTextWatcher

@AndroidEntryPoint
class MuscleFragment : net.evnotec.tools.misc.muscle.Hilt_MuscleFragment() {

    private val viewModel: MuscleViewModel by viewModels()
    private var _binding: FragmentAcupointBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * Set when the view is created; showLoadingDialog's result is kept and dismissed once the list
     * is loaded.
     */
    lateinit var speechManager: LoadingDialog
    /**
     * Filled by setupMuscleList and read by filterMuscles, so filtering needs onViewCreated to
     * have run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMuscleList: List<Muscle>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAcupointBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume because the detail screen replaces the activity title with the
        // muscle's name.
        requireActivity().title = getString(R.string.muscle)
    }

    private fun setupMuscleList() {
        // Runs on the main thread inside onViewCreated, so the loading dialog is up only for the
        // length of this call.
        mMuscleList = MuscleLoader.loadMuscles(requireContext())
        // The Muscle is passed under the "muscle" key, which is the key MuscleIntrFragment reads
        // back.
        binding.recyclerView.adapter = MuscleClassAdapter(mMuscleList) { muscle ->
            findNavController().navigate(R.id.muscle_detail_action, Bundle().apply {
                putSerializable("muscle", muscle)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Kept in the field so the dialog can be dismissed once setupMuscleList returns.
        speechManager = showLoadingDialog(context)

        // This control finishes the whole activity instead of popping the navigation stack.
        binding.firstImage.setOnClickListener(::onBackClicked)
        binding.clearText.setOnClickListener(::onClearClicked)
        binding.editText.setOnEditorActionListener(::onSearchEditorAction)
        binding.emptySearchList.text = getString(R.string.muscle_search_hint)
        binding.editText.hint = getString(R.string.search_hint)
        // The watcher fires on every edit, including the empty text set by the clear button.
        binding.editText.addTextChangedListener(searchWatcher)
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        setupMuscleList()
        speechManager.dismiss()
        if (UserManager.isVip()) {
            binding.adContainer.hide()
        } else {
            binding.adContainer.addView(requireActivity().createBannerAd())
        }
    }

    private fun onBackClicked(view: View) {
        requireActivity().finish()
    }

    private fun onClearClicked(view: View) {
        binding.editText.setText("")
    }

    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action is consumed; any other action returns false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // hide the soft keyboard
            val imm = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            return true
        }
        return false
    }

    private val searchWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            val keyword = binding.editText.editableText.toString()
            // For example, typing "a" shows the clear button and the search panel, and deleting
            // back to "" hides the button and restores the full list.
            binding.clearText.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            if (keyword.isNotEmpty()) {
                filterMuscles(keyword)
            } else {
                binding.searchContainer.visibility=View.GONE
                binding.listContainer.visibility=View.VISIBLE
            }
        }
    }

    private fun filterMuscles(keyword: String) {
        if (keyword.isNotEmpty()){
           // 调用搜索
           val filtered = viewModel.filterMuscles(mMuscleList, keyword)
           binding.searchContainer.visibility=View.VISIBLE
           binding.listContainer.visibility=View.GONE
           // 更新RecyclerView
           if (filtered.isEmpty()){
               // With no matches, the hint text set in onViewCreated is shown in place of the
               // list.
               binding.emptySearchList.visibility=View.VISIBLE
               binding.searchList.visibility=View.GONE
           }else{
               binding.emptySearchList.visibility=View.GONE
               binding.searchList.visibility=View.VISIBLE
               // 更新RecyclerView的adapter
               binding.searchList.adapter = MuscleAdapter(filtered) { muscle ->
                   // 处理详情页导航
                   findNavController().navigate(R.id.muscle_search_detail_action, Bundle().apply {
                       putSerializable("muscle", muscle)
                   })
               }
           }


       }

    }
    //首页
    class MuscleClassAdapter(
        private val items: List<Muscle>,
        private val onMuscleClicked: (Muscle) -> Unit
    ) : RecyclerView.Adapter<MuscleClassViewHolder>() {

        /**
         * Each row is inflated from item_acu_class, and the click callback is handed to the
         * holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleClassViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_acu_class, parent, false)
            return MuscleClassViewHolder(view, onMuscleClicked)
        }

        override fun onBindViewHolder(holder: MuscleClassViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * The click listener is replaced on every bind, so a recycled row reports the muscle bound to
     * it most recently.
     */
    class MuscleClassViewHolder(
        view: View,
        private val onMuscleClicked: (Muscle) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private fun onItemClicked(muscle: Muscle, view: View) {
            onMuscleClicked(muscle)
        }

        fun bind(muscle: Muscle) {
            // Because of the safe call, the text is simply left unset when no TextView is found.
            findContentDescriptionView<TextView>(R.id.class_name)?.text = muscle.className
            itemView.setOnClickListener { view -> onItemClicked(muscle, view) }
        }
    }

}
