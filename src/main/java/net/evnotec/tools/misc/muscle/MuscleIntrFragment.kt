/*
 * Shows one muscle, passed in the "muscle" argument, as a list of labelled text lines under its
 * name. A back control pops the navigation stack. The activity title is set to the muscle's name
 * on each resume.
 */
package net.evnotec.tools.misc.muscle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.FragmentCommonListBinding
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.vo.Muscle

@AndroidEntryPoint
class MuscleIntrFragment : Hilt_MuscleIntrFragment() {

    private var _binding: FragmentCommonListBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated and read in onResume, which relies on the lifecycle running
     * onViewCreated first.
     */
    lateinit var muscle: Muscle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCommonListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = muscle.name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.imageView.setOnClickListener(::onBackClicked)
        // The cast throws if the argument is missing or is not a Muscle.
        muscle = arguments?.getSerializable("muscle") as Muscle
        binding.textView.text = muscle.name
        val items = arrayListOf<String>()
        // Lines follow a fixed order: name, start, end, effect and nerve supply, each prefixed
        // with its label.
        items.add("名称：" + muscle.name)
        items.add("起点：" + muscle.start)
        items.add("止点：" + muscle.end)
        items.add("作用：" + muscle.effect)
        items.add("神经支配：" + muscle.nerveControl)
        // The click callback is empty, so nothing here reacts to a tap.
        binding.recyclerView.adapter = SimpleTextAdapter(items, 0,false,false) {}
    }

    private fun onBackClicked(view: View) {
        findNavController().popBackStack()
    }
}
