/*
 * Runs both lookup steps through one WebView. Each finished page's HTML arrives in viewModel.html,
 * and openingEntry decides whether that HTML is parsed as a result list or as an entry. The parsed
 * entry is flattened by textOf and passed as arguments to the info screen.
 */
package net.evnotec.tools.baike

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityBaikeSearchBinding
import net.evnotec.tools.vo.BaiKe
import net.evnotec.tools.vo.BaiKeSearchItem
import java.net.URLEncoder

/**
 * Start screen of BaiKeActivity: a word is looked up on the Baike search page, which loads in the
 * WebView and comes back as HTML through InJavaScriptLocalObj; a picked result loads its entry the
 * same way and opens it in BaiKeInfoFragment.
 */
class BaiKeSearchFragment : Fragment() {
    private var _binding: ActivityBaikeSearchBinding? = null
    private val binding get() = _binding!!
    private val viewModel by viewModels<BaiKeViewModel>()
    /**
     * True from a result tap until its entry arrives and navigation happens; it decides how the
     * next HTML is parsed.
     */
    private var openingEntry = false
    private var handledHtml: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityBaikeSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.baike)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.webView.settings.javaScriptEnabled = true
        // Exposes the view model's object under the name local_obj. The script injected after
        // every finished load calls it with the whole document's inner HTML.
        binding.webView.addJavascriptInterface(viewModel.inJavaScriptLocalObj, "local_obj")
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.innerHTML);")
            }
        }
        binding.searchList.layoutManager = LinearLayoutManager(requireContext())
        binding.buttonSearch.setOnClickListener {
            val word = binding.searchEdit.text?.toString()?.trim()
            // Nothing loads unless search accepts the word. A new search resets the flag, so its
            // page is read as a result list.
            if (viewModel.search(word)) {
                openingEntry = false
                // The evnotec.baike system property can replace the host; otherwise the public
                // Baike site is used.
                val host = System.getProperty("evnotec.baike", "https://baike.baidu.com")
                // The word is form-encoded in UTF-8, so electric car becomes electric+car.
                binding.webView.loadUrl("$host/search?word=" + URLEncoder.encode(word, "UTF-8"))
            }
        }
        viewModel.html.observe(viewLifecycleOwner) {
            // The last page comes again when the view is remade on return; it was handled already.
            if (it != handledHtml) {
                handledHtml = it
                if (openingEntry) viewModel.getBaiKe(it) else viewModel.parseSearchResult(it)
            }
        }
        viewModel.searchResult.observe(viewLifecycleOwner) { items ->
            binding.searchList.adapter = ResultAdapter(items) { item ->
                item.link?.let {
                    // Only a result with a link opens. The flag is set before loading, so the
                    // entry page's HTML goes to getBaiKe.
                    openingEntry = true
                    binding.webView.loadUrl(it)
                }
            }
        }
        viewModel.baike.observe(viewLifecycleOwner) {
            // LiveData hands the last entry again to the observer made when the view returns;
            // clearing the flag before navigating stops a second navigation.
            if (openingEntry) {
                openingEntry = false
                findNavController().navigate(R.id.action_baiKeSearchFragment_to_baiKeInfoFragment,
                    BaiKeInfoFragment.argsFor(it.title, textOf(it)))
            }
        }
        viewModel.message.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        viewModel.error.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding accessor throws, so no code may touch views once the view is
        // gone.
        _binding = null
    }

    /** The entry as lines: summary, basic info, then each catalogue heading with its section. */
    private fun textOf(baike: BaiKe): String {
        // E.g. summary S, base info N with value V, and heading H with paragraphs P1 and P2 give
        // S, N：V, H, P1, P2 on separate lines; a null heading is left out, but its section still
        // follows.
        val lines = mutableListOf(baike.description)
        baike.baseInfo.forEach { (name, value) -> lines.add("$name：$value") }
        baike.catalog.forEach { (key, heading) ->
            heading?.let { lines.add(it) }
            lines.addAll(baike.content[key] ?: emptyList())
        }
        return lines.joinToString("\n")
    }

    private class ResultAdapter(val items: List<BaiKeSearchItem>, val open: (BaiKeSearchItem) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // simple_list_item_1 is a single TextView, which is why onBindViewHolder casts
            // itemView.
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].title
            holder.itemView.setOnClickListener { open(items[position]) }
        }

        override fun getItemCount(): Int = items.size
    }
}
