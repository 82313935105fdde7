/*
 * Shows one muscle group as a list. The group arrives as a serialized "muscle" argument, and its
 * className fills both the header text and the activity title. Its child list feeds a
 * MuscleListAdapter. Tapping a child puts that child into a new bundle under the same key and
 * navigates to ResourceIds.muscleDestination, while the back image pops the stack.
 */
package net.evnotec.tools.misc.muscle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.FragmentCommonListBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.vo.Muscle
import resources.ResourceIds

@AndroidEntryPoint
class MuscleListFragment : Hilt_MuscleListFragment() {
    /**
     * Null until onCreateView inflates the layout; the binding getter below throws if it is read
     * before that.
     */
    private var _binding: FragmentCommonListBinding? = null
    private val binding
        get() = _binding!!

    lateinit var muscle: Muscle

    /**
     * 初始化RecyclerView的适配器。
     */
    private fun initAdapter() {
        binding.recyclerView.adapter =
            MuscleListAdapter(checkNotNull(muscle.list), onMuscleClicked = { muscle ->
                val controller = findNavController()
                val bundle = Bundle()
                bundle.putSerializable("muscle", muscle)
                controller.navigate(ResourceIds.muscleDestination, bundle)
            })
    }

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
        // muscle is a lateinit set in onViewCreated, which the fragment lifecycle runs before
        // onResume, so it is assigned by the time this reads it.
        requireActivity().setTitle(muscle.className)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 监听返回按钮，返回上一页面
        binding.imageView.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        // 取出参数
        muscle = arguments?.getSerializable("muscle") as Muscle
        binding.textView.text = muscle.className
        // Must follow the assignment of muscle, because initAdapter reads muscle.list.
        initAdapter()
    }
}
