/*
 * Pages through a list of acupoints passed as the "points" and "currentIndex" arguments.
 * onViewCreated reads the arguments, pops back if the list is empty, and clamps the index.
 * showPoint then renders one point at a time. showPoint is the only place currentIndex changes
 * after setup, and it always calls updateNavButtons, so the title, image and button states stay in
 * step with the index.
 */
package net.evnotec.tools.misc.acupoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.FragmentAcupointIntrBinding
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.visible
import net.evnotec.tools.vo.Acupoint
import resources.R

@AndroidEntryPoint
class AcupointIntrFragment : Hilt_AcupointIntrFragment() {
  private var _binding: FragmentAcupointIntrBinding? = null
  private val binding get() = _binding!!
  private lateinit var points: List<Acupoint>
  private var currentIndex = 0

  /**
   * A system property can override the fixed default; each point's image path is appended to it as
   * is, so the base must end with the separator.
   */
  private var imageBaseUrl = System.getProperty("evnotec.zypoint", "https://assets.example/zypoint/")
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = FragmentAcupointIntrBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // points is only set once the view has been created
    if (::points.isInitialized && points.isNotEmpty()) {
      requireActivity().title = points[currentIndex].title
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.firstImage.setOnClickListener { findNavController().popBackStack() }
    // A missing argument, or one of another type, becomes an empty list and the screen pops back
    // straight away.
    points = (arguments?.getSerializable("points") as? ArrayList<Acupoint>)?.toList()
      ?: emptyList()
    currentIndex = arguments?.getInt("currentIndex") ?: 0
    if (points.isEmpty()) {
      findNavController().popBackStack()
      return
    }
    // Clamps a stale or bad index, e.g. 5 with three points becomes 2.
    currentIndex = currentIndex.coerceIn(0, points.lastIndex)
    // rightLayout steps to the lower index and leftLayout to the higher one; both check the bounds
    // again, even though updateNavButtons also disables them at the ends.
    binding.rightLayout.setOnClickListener {
      if (currentIndex > 0) showPoint(currentIndex - 1)
    }
    binding.leftLayout.setOnClickListener {
      if (currentIndex < points.lastIndex) showPoint(currentIndex + 1)
    }
    showPoint(currentIndex)

  }

  private fun showPoint(index: Int) {
    currentIndex = index
    val point = points[index]
    requireActivity().title = point.title
    binding.titleText.text = point.title
    binding.subtitleText.text = point.infoJian
    val imgUrl = point.image
    // A null or blank image hides the view, so a previous point's image isn't left showing.
    if (!imgUrl.isNullOrBlank()) {
      binding.ivImg.visible()
      Glide.with(this)
        .load(imageBaseUrl + point.image)
        .apply(
          RequestOptions()
            .fitCenter()
        )
        .into(binding.ivImg)
    } else {
      binding.ivImg.gone()
    }
    updateNavButtons()
  }


  /**
   * A button with no neighbour is disabled and drawn at 0.4 alpha. Its content description adds
   * the neighbour's title only when that neighbour exists, so points[currentIndex ± 1] is never
   * read out of range.
   */
  private fun updateNavButtons() {
    val hasPrev = currentIndex > 0
    val hasNext = currentIndex < points.lastIndex
    binding.rightLayout.isEnabled = hasPrev
    binding.rightLayout.alpha = if (hasPrev) 1.0f else 0.4f
    binding.rightLayout.contentDescription = if (hasPrev)
      "${getString(R.string.next)}，${points[currentIndex - 1].title}"
    else getString(R.string.next)
    binding.leftLayout.isEnabled = hasNext
    binding.leftLayout.alpha = if (hasNext) 1.0f else 0.4f
    binding.leftLayout.contentDescription = if (hasNext)
      "${getString(R.string.previous)}，${points[currentIndex + 1].title}"
    else getString(R.string.previous)
  }
}
