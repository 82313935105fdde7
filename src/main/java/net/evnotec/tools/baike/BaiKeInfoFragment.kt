/*
 * Shows one encyclopedia entry as a vertical list of text lines. argsFor packs the title and
 * content into the arguments, onResume copies the title to the host activity, and onViewCreated
 * splits the content into lines for ContentAdapter.
 */
package net.evnotec.tools.baike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.news.ContentAdapter
import net.evnotec.tools.trimText

class BaiKeInfoFragment : Fragment() {
    companion object {
        fun argsFor(title: String?, content: String?): Bundle {
            return bundleOf("title" to title, "content" to content)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is applied again whenever this fragment comes back to the
        // front.
        requireActivity().setTitle(arguments?.getString("title"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code with no layout; onViewCreated relies on it being a
        // RecyclerView.
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view is RecyclerView) {
            // Content is split on newlines. A line is dropped if it is blank after trimText and
            // trim, or if it is only a bracketed number: "[12]" goes, "[12] text" stays. Missing
            // arguments or content give an empty list.
            view.adapter =
                ContentAdapter(
                    arguments?.getString("content")?.split("\n")?.filter { it.trimText().trim().isNotEmpty() && it.trimText().trim().matches(Regex("\\[\\d+\\]")).not() }
                        ?: emptyList())
        }
    }
}
