/*
 * Lists every acupoint loaded by AcupointLoader and filters it live as the user types. Each text
 * change either shows the full list or swaps in a search list built from
 * AcupointViewModel.filterAcupoints. Tapping a row in the full list opens the detail screen for
 * that one acupoint. Tapping a search result opens the intro screen with the whole result list and
 * the tapped index, so that screen can page through the results. A banner ad is added only for
 * users who are not VIP.
 */
package net.evnotec.tools.misc.acupoint

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.data.AcupointLoader
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import app.ui.createBannerAd
import net.evnotec.tools.databinding.FragmentAcupointBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.vo.Acupoint
import resources.R
import resources.UserManager
import ui.SimpleTextWatcher

@AndroidEntryPoint
class AcupointFragment : Hilt_AcupointFragment() {
  private var _binding: FragmentAcupointBinding? = null
  /**
   * Throws if read before onCreateView sets _binding, so it is only used from view callbacks.
   */
  private val binding get() = _binding!!
  private val viewModel by viewModels<AcupointViewModel>()
  private var loadingDialog: LoadingDialog? = null
  /**
   * Set in setupAcupointList; search reads it, so the list must be loaded before any text reaches
   * the watcher.
   */
  private lateinit var mAcupointList: List<Acupoint>
  private var filteredList: List<Acupoint> = ArrayList()

  /**
   * Reads the field's current text rather than the argument, so clearing the field shows the full
   * list again instead of searching.
   */
  private val textWatcher = object : SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
      val text = binding.editText.editableText.toString()
      binding.clearText.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
      if (text.isNotEmpty()) {
        search(text)
      } else {
        binding.searchContainer.visibility = View.GONE
        binding.listContainer.visibility = View.VISIBLE
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentAcupointBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    requireActivity().title = getString(R.string.acupoint)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val context = requireContext()
    loadingDialog = createLoadingDialog(context)
    binding.firstImage.setOnClickListener {
      requireActivity().finish()
    }
    binding.clearText.setOnClickListener {
      binding.editText.setText("")
    }
    // Only the Done action hides the keyboard and is consumed; returning false for other actions
    // leaves them to the default handling.
    binding.editText.setOnEditorActionListener { v, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        val inputMethodManager =
          v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        true
      } else {
        false
      }
    }
    binding.editText.addTextChangedListener(textWatcher)
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    binding.recyclerView.addItemDecoration(VerticalDivider(context))
    // Runs after the watcher is attached; this is safe only because a text change needs user
    // input, which can't happen before this call returns.
    setupAcupointList()
    if (UserManager.isVip()) {
      binding.adContainer.gone()
    } else {
      binding.adContainer.addView(
        requireActivity().createBannerAd()
      )
    }
  }

  private fun setupAcupointList() {
    val context = requireContext()
    // Loads synchronously with the fragment's context, so the list is ready before the adapter is
    // built.
    mAcupointList = AcupointLoader.loadAcupoints(context)
    // The full list sends only the tapped acupoint, unlike search results, which send the whole
    // result list.
    binding.recyclerView.adapter = AcupointAdapter(mAcupointList) { acupoint ->
      findNavController().navigate(
        R.id.action_acupointFragment_to_acupointDetailFragment,
        Bundle().apply {
          putSerializable("acupoint", acupoint)
        }
      )
    }
  }

  /**
   * Runs on every keystroke and builds a new adapter each time rather than updating the old one.
   */
  private fun search(keyword: String) {
    if (keyword.isEmpty()) return
    val searchResult = viewModel.filterAcupoints(mAcupointList, keyword)
    binding.searchContainer.visibility = View.VISIBLE
    binding.listContainer.visibility = View.GONE
    if (searchResult.isEmpty()) {
      binding.emptySearchList.visibility = View.VISIBLE
      binding.searchList.visibility = View.GONE
    } else {
      binding.emptySearchList.visibility = View.GONE
      binding.searchList.visibility = View.VISIBLE
      // Only built when there are results, so the empty view and the list are never both visible.
      binding.searchList.adapter = AcupointAdapter(searchResult) { acupoint ->
        findNavController().navigate(
          R.id.action_acupointFragment_to_acupointIntrFragment,
          Bundle().apply {
            // indexOf gives the tapped item's position in this result list; tapping the third
            // result sends 2.
            putInt("currentIndex", searchResult.indexOf(acupoint))
            // Copied into an ArrayList because putSerializable needs a Serializable value.
            putSerializable("points", ArrayList(searchResult))
          }
        )
      }
    }
  }
}
