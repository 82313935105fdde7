/*
 * Lists the user's subscribed albums in the shared category-content layout, with the order and
 * sub-category controls hidden. A loading dialog covers the call to XimalayaRequest.getAlbumByUid,
 * and its result goes straight into an AlbumAdapter. The binding is kept only from onCreateView to
 * onDestroyView.
 */
package net.evnotec.tools.xmly.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.album.AlbumAdapter

class SubscribeAlbumFragment : Fragment() {

    private var _binding: ActivityXmlyCategoryContentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it elsewhere throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ActivityXmlyCategoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.orderList.isVisible = false
        binding.subCategorySelect.isVisible = false
        val dialog = LoadingDialog()
        // Dismissed in either callback; a failed request leaves the list empty and shows nothing
        // else.
        dialog.create(requireContext()).show()
        val adapter = AlbumAdapter(Glide.with(this))
        binding.albumList.adapter = adapter
        XimalayaRequest.getAlbumByUid(callback = {
            dialog.dismissDialog()
            adapter.submitList(it)
        }, error = { _, _ ->
            dialog.dismissDialog()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment keeps no destroyed views.
        _binding = null
    }
}
