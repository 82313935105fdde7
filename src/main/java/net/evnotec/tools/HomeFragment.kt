/*
 * Reads a navigation tree from a raw JSON resource on an IO thread, then binds it on the UI thread
 * into the navigation_list RecyclerView, shown as a list or as a grid. The choice comes from a
 * preference read in onAttach; if it matches neither the list nor the grid value, a dialog that
 * cannot be cancelled asks the user, renders the list with the chosen layout and saves the choice.
 * In list mode, tapping an entry opens a popup of its children. Tapping a grid item or a popup
 * child starts the activity named by its class name inside this app's package.
 */
package net.evnotec.tools

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.xmly.CategoryPopupWindow

/**
 * 首页界面
 */
class HomeFragment : Fragment() {

    /**
     * Holds the saved preference string, or the "unknown" default when none is saved; bind
     * compares it against the list and grid strings.
     */
    private var displayType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is read in onAttach, which runs before onViewCreated starts the load, so the value
        // is set by the time bind runs; a choice saved later from the dialog is only read here on
        // the next attach.
        displayType = SharedPreferencesUtils.getSharedPreferences(requireContext()).getString(
            getString(R.string.pref_home_page_display_type_key),
            getString(R.string.pref_home_page_display_type_unknown)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
    }

    private fun bind(list: List<FunNavigation>) {
        try {
            // The when branches are computed strings compared by equality, so any other stored
            // value, including the unknown default, falls through to the dialog.
            when (displayType) {
                getString(R.string.pref_home_page_display_type_list) -> {
                    displayAsList(list)
                }
                getString(R.string.pref_home_page_display_type_grid) -> {
                    displayAsGrid(list)
                }
                else -> {
                    showDisplayTypeDialog(list)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun displayAsList(list: List<FunNavigation>) {
        // Null titles become empty strings rather than being dropped, so position i in the adapter
        // still maps back to list[i] in the click handler.
        val titles = list.map { it.title ?: "" }.toTypedArray()
        // view is null if the fragment's view was destroyed before the background load finished;
        // then nothing is bound.
        view?.let {
            val recyclerView = it.findViewById<RecyclerView>(R.id.navigation_list)
            recyclerView.adapter = SimpleListItemAdapter(titles,
                    clickedListener = { i ->
                        val navigation = list[i]
                        showSubPlatesPop(it, navigation.children)
                    })
        }
    }

    /**
     * The popup takes its width and height from the view passed in; from displayAsList this is the
     * fragment's root view.
     */
    private fun showSubPlatesPop(view: View, subs: List<FunNavigation>?) {
        // Entries whose children are null open no popup.
        subs?.let {
            val popupWindow = CategoryPopupWindow(
                    requireContext(),
                    view.width,
                    view.height,
                    subs,
                    { subNav ->
                        startActivity(Intent().apply {
                            // activity holds a class name, so the intent is explicit and only
                            // resolves to a component in this app's own package.
                            component = ComponentName(requireActivity().packageName, subNav.activity!!)
                        })
                    },
                    false,
                    { contentView, subNav ->
                        contentView.findViewById<TextView>(R.id.category_name).text = subNav.title
                        contentView.findViewById<ImageView>(R.id.category_icon).run {
                            val iconId = subNav.icon
                            // getIdentifier looks up the drawable whose resource name equals the
                            // icon string and returns 0 when there is none.
                            setImageResource(this@HomeFragment.resources.getIdentifier(iconId, "drawable", requireContext().packageName))
                        }
                        return@CategoryPopupWindow true
                    })
            popupWindow.show(view)
        }
    }

    private fun displayAsGrid(list: List<FunNavigation>) {
        view?.let {
            val recyclerView = it.findViewById<RecyclerView>(R.id.navigation_list)
            // In grid mode, tapping starts the entry's own activity directly and never shows the
            // children popup.
            recyclerView.adapter = FunNavigationAdapter(list, { navigation ->
                startActivity(Intent().apply {
                    component = ComponentName(requireActivity().packageName, navigation.activity!!)
                })
            })
        }
    }

    private fun showDisplayTypeDialog(items: List<FunNavigation>) {
        // The entries (labels) and values arrays are used by the same index: the position picked
        // from the labels selects the value that is saved.
        val aiDisplayTypeArray =
            resources.getStringArray(R.array.pref_home_page_display_type_entries)
        val aiDisplayTypeValueArray =
            resources.getStringArray(R.array.pref_home_page_display_type_values)
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Starts at 0 and is overwritten by the adapter's selection callback; the OK handler reads
        // it when the button is pressed.
        var selected = 0
        recyclerView.adapter = SingleButtonAdapter(
            aiDisplayTypeArray.asList(), R.layout.item_radio_button, selected, { view, ai ->
                val radioButton = view.findViewById<CheckedTextView>(R.id.radio_button)
                radioButton.text = ai
            }) { selected = it }

        val dialog = AppleThemeDialog(requireContext()).setDialogTitle(R.string.pref_title_display_type_settings)
            .setMessage1(R.string.dialog_message_display_type_settings)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
                // Index 0 renders as a grid and any other index as a list.
                if (selected == 0) {
                    displayAsGrid(items)
                } else {
                    displayAsList(items)
                }

                //保存首页显示方式
                SharedPreferencesUtils.getSharedPreferences(requireContext()).edit()
                    .putString(
                        getString(R.string.pref_home_page_display_type_key),
                        aiDisplayTypeValueArray[selected]
                    )
                    .apply()
            }.setCustomView(recyclerView)
        // With cancelling off, the dialog closes only through OK, so a display type is always
        // chosen and saved.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun init() {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                // The whole resource is read into memory and decoded as UTF-8 off the main thread.
                val json = resources.openRawResource(R.raw.navigation).readBytes().toString(Charsets.UTF_8)
                val list = JsonUtils.fromJsonArray(json, FunNavigation::class.java)
                // bind touches views, so the result is handed back to the UI thread.
                requireActivity().runOnUiThread {
                    bind(list)
                }
            }
        })
    }
}
