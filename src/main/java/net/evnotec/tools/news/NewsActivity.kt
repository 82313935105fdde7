/*
 * Shows the channel list of one news site and lets the user switch site, open the settings screen
 * or open a channel's news list. Loading goes through NewsViewModel: the observers set up in
 * onCreate react to totalSource, siteChannels, site and error, and are attached before
 * requestSiteSource is called so no result is missed. A loading dialog stays up until channels or
 * an error arrive. The site picker reads model.siteList() each time it opens.
 */
package net.evnotec.tools.news

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.ui.HomeActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityNewsBinding
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.utils.ActivityUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog

class NewsActivity : DefaultStatusActivity() {
  val loadingDialog = LoadingDialog()
  lateinit var binding: ActivityNewsBinding
  private lateinit var model: NewsViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityNewsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    model = ViewModelProvider(this).get(NewsViewModel::class.java)

    binding.apply {
      back.setOnClickListener {
        jumpToHomeIfNeed()
        finish()
      }
      others.setOnClickListener {
        showSiteList()
      }
      settings.setOnClickListener {
        startActivity(NewsSettingsActivity.intentFor(this@NewsActivity, model.siteList().toCollection(
          ArrayList())))
      }
    }

    // The "others" button is enabled only once totalSource emits, so the site picker opens on a
    // loaded site list.
    model.totalSource.observe(this, { binding.others.isEnabled = true })
    // Both this and the error observer dismiss the loading dialog shown below, so either outcome
    // ends the spinner.
    model.siteChannels.observe(this, {
      loadingDialog.dismissDialog()
      bindChannels(it)
    })

    model.site.observe(this, {
      binding.title.text = it.name
    })

    model.error.observe(this, {
      loadingDialog.dismissDialog()
      ToastUtils.showShortToast(applicationContext, it)
    })

    loadingDialog.create(this).show()
    // The stored default site may be null when the preference was never set, and it is passed on
    // to the model unchanged.
    val site = SharedPreferencesUtils.getSharedPreferences(this).getString(
      getString(R.string.pref_default_site_key), null)
    model.requestSiteSource(site)

  }

  fun showSiteList() {
    val sites = model.siteList()
    val listView = ListView(this)
    listView.divider = null
    listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1,
      sites.map { it.name }.toTypedArray())
    val alert = AlertDialog.Builder(this).setTitle(R.string.switch_source)
      .setView(listView).setPositiveButton(android.R.string.cancel) { _, _ -> }.create()
    // The title is updated at once from the chosen site, before its channels arrive; no loading
    // dialog is shown for this request.
    listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
      run {
        val site = sites[position]
        model.requestChannels(site.ch)
        binding.title.text = site.name
        setTitle(site.name)
        alert.dismiss()
      }
    }
    alert.show()
  }

  fun bindChannels(channels: List<ToolsApi.NewsChannels>) {
    binding.channels.divider = null
    binding.channels.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
      android.R.id.text1,
      channels.map { it.name }.toTypedArray())
    // The model records the selected channel and the whole channel list before NewsListActivity
    // starts; the current title is passed as the site name.
    binding.channels.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
      run {
        val ch = channels[position]
        model.setSelectChannel(ch)
        model.updateSelectChannels(channels)
        startActivity(NewsListActivity.intentFor(applicationContext, ch,
          binding.title.text.toString(), channels))
      }
    }
  }

  fun jumpToHomeIfNeed() {
    // When this is the only tracked activity, finishing it would leave no screen, so the home
    // screen is started first.
    if (ActivityUtils.size() == 1) startActivity(Intent(this, HomeActivity::class.java))
  }
}
