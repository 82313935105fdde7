/*
 * Shows one Acupoint from the fragment arguments as a list with an intro row, one row per point,
 * then an image row. Tapping a point row navigates to the points screen with that point's index
 * and a copy of the point list. The back image pops the navigation stack.
 */
package net.evnotec.tools.misc.acupoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentAcupointListBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.vo.Acupoint

@AndroidEntryPoint
class AcupointListFragment : Hilt_AcupointListFragment() {

    private var _binding: FragmentAcupointListBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private lateinit var acupoint: Acupoint

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAcupointListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.imageView.setOnClickListener {
            navigateBack(it)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        // Throws if the arguments lack an "acupoint" entry. It must run before populateAdapter and
        // before onResume reads the lateinit acupoint.
        acupoint = arguments?.getSerializable("acupoint") as Acupoint
        binding.textView.text = acupoint.title
        populateAdapter()

    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = acupoint.title
    }

    private fun populateAdapter() {
        // The acupoint itself is listed first (intro row) and last (image row) around its points
        val items = ArrayList<Acupoint>()
        items.add(acupoint)
        // points must be non-null or the !! throws. An empty list yields only the intro and image
        // rows.
        items.addAll(acupoint.points!!)
        items.add(acupoint)
        binding.recyclerView.adapter = AcupointListAdapter(items) {
            // The index from the holder is already shifted past the intro row, so it indexes
            // points directly: the row at position 3 sends currentIndex 2.
            findNavController().navigate(
                R.id.action_points, bundleOf(
                    "currentIndex" to it, "points" to ArrayList(acupoint.points!!)
                )
            )
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }
}
