/*
 * Shows a list of data banks and a header for the last practised one, and opens exercise screens
 * from them. onViewCreated registers observers on the view model's LiveData before starting the
 * list fetch; onResume refetches the last practice on every return to the screen.
 */
package net.evnotec.tools.course.me.databank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.databinding.FragmentExerciseBinding
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.LastPractice

class ExerciseFragment : Fragment() {
    val model: ExerciseHomeViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private var _binding: FragmentExerciseBinding? = null

    /**
     * Throws when used outside the span from onCreateView to onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExerciseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so these observers stop when the view is destroyed.
        model.dataBanks.observe(viewLifecycleOwner) {
            binding.dataBankList.adapter = DataBankAdapter(it)
        }
        model.error.observe(viewLifecycleOwner) {
            // On failure the list is cleared instead of keeping stale entries.
            binding.dataBankList.adapter = DataBankAdapter(listOf())
        }
        model.lastPractice.observe(viewLifecycleOwner) {
            bindLastPractice(it)
        }
        binding.mistakes.setOnClickListener {
            startActivity(UserExerciseActivity.intentFor(this.requireContext(), 1))
        }
        binding.collections.setOnClickListener {
            startActivity(UserExerciseActivity.intentFor(this.requireContext(), 2))
        }
        model.getTopDataBanks()
    }

    override fun onResume() {
        super.onResume()
        model.fetchLastPractice()
    }
 
    fun bindLastPractice(last: LastPractice) {
        val name = last.name
        // Without a name the header is left unchanged.
        if (name.isNullOrEmpty()) {
            return
        }
        binding.header.visibility = View.VISIBLE
        // Example: ordering 5 of 20 shows "(5 / 20)"; no last exercise shows "(0 / 20)".
        val practiceOrder = if (last.lastExercise == null) {
            "(0 / ${last.totalCount})"
        } else {
            "(${last.lastExercise!!.ordering} / ${last.totalCount})"
        }
        binding.name.text = "$name $practiceOrder"
        binding.study.setOnClickListener {
            // Only id and name are filled in for ExerciseActivity.
            val dataBank = DataBank()
            dataBank.id = last.dataBankId
            dataBank.name = last.name
            startActivity(ExerciseActivity.intentFor(this.requireContext(), dataBank))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
