/*
 * Shows lyric text from the "lyrics" argument as a list of lines and lets the user save that text
 * to disk. onViewCreated strips bracketed tags and splits the rest into non-blank lines. From
 * these it builds two results: the list shown in the RecyclerView, and the newline-joined text
 * held in lyricsText for the save button.
 */
package net.evnotec.tools.misc.lyrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.evnotec.tools.databinding.FragmentLyricsDetailBinding
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.view.SimpleListItemAdapter
import resources.ResourceIds3
import utils.toastLong
import utils.writeToDisk

class LyricsDetailFragment : Fragment() {
    private var lyricsText: String? = null
    private var _binding: FragmentLyricsDetailBinding? = null
    private val binding get() = _binding!!
    /**
     * A line starting with this byte order mark is saved but not listed.
     */
    private val byteOrderMark = "\uFEFF"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLyricsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        binding.imageView.setOnClickListener { requireActivity().finish() }
        binding.actionButton.apply {
            setOnClickListener {
                // lyricsText stays null when no lyrics were given, so the click then does nothing.
                lyricsText?.let { writeToDisk(requireContext(), it)
                toastLong(requireContext(), ResourceIds3.write_note_to_disk_successfully) }
            }
        }
        val lyricsString = arguments?.getString("lyrics")
        // Null or empty lyrics leave the list empty and the save button disabled.
        if (lyricsString.isNullOrEmpty()) {
            binding.actionButton.isEnabled = false
            return
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        // Lazy match: each bracketed tag is removed on its own, e.g. "[00:01]hi[x]yo" becomes
        // "hiyo".
        val modifiedString = lyricsString.replace(Regex("\\[.*?\\]"), "")
        // The input "a;b\n\n c" gives "a", "b" and " c": blank pieces are dropped, but kept lines
        // are not trimmed.
        val stringArray =
            modifiedString.split(";|\n".toRegex()).filter { it.trim().isNotEmpty() }
        val sb = StringBuilder()
        // Every line goes into the text; lines starting with a BOM are left out of the list
        val listArray = stringArray.filter { line ->
            sb.append(line).append("\n")
            !line.startsWith(byteOrderMark)
        }
        if (sb.isNotEmpty()) {
            // Drops the newline after the last line, so the saved text has no trailing newline.
            sb.delete(sb.length - 1, sb.length)
        }
        lyricsText = sb.toString()
        // Clicking a row does nothing.
        binding.recyclerView.adapter = SimpleListItemAdapter(listArray.toTypedArray()) { }
    }

}
