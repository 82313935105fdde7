/*
 * Shows the news of one channel passed in the launching intent, and lets the user switch to
 * another channel from the passed list or open voice news. intentFor packs the channel, the
 * channel list and a title prefix, and onCreate closes the screen when the channel is missing.
 * Results come through NewsListViewModel's LiveData: a list goes to the adapter, an error shows
 * the empty view, and either one dismisses the loading dialog. The view model is shut down only by
 * a destroy that is not a configuration change.
 */
package net.evnotec.tools.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.ReadSourceManager
import net.evnotec.tools.databinding.ActivityNewsListBinding
import net.evnotec.tools.network.ToolsApi.NewsChannels
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog

/**
 * 新闻列表页
 */
class NewsListActivity : DefaultStatusActivity() {
    private lateinit var binding: ActivityNewsListBinding
    private lateinit var model: NewsListViewModel
    private val loadingDialog = LoadingDialog()
    private val adapter = NewsAdapter()

    private var channels: ArrayList<NewsChannels>? = null

    companion object {
        fun intentFor(
            context: Context, ch: NewsChannels, title: String,
            channels: List<NewsChannels>
        ): Intent {
            val intent = Intent(context, NewsListActivity::class.java)
            intent.putExtra("ch", ch)
            // The channels are copied into an ArrayList because putParcelableArrayListExtra only
            // accepts that type.
            val list = ArrayList(channels)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra(Intent.EXTRA_TITLE, title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }
        // Without a channel there is nothing to request, so the screen closes before the view
        // model exists, and onDestroy then skips shutdown because model is not initialized.
        val ch = intent.getParcelableExtra<NewsChannels>("ch")
        if (ch == null) {
            finish()
            return
        }

        binding.newsList.adapter = adapter
        adapter.updateChannel(ch)
        val title = intent.getStringExtra(Intent.EXTRA_TITLE) + "-" + ch.name
        // The joined title is also stored on NewsSourceController; a prefix "Tech" and channel
        // "AI" give "Tech-AI".
        NewsSourceController.channelName = title
        channels = intent.getParcelableArrayListExtra("list")
        setTitle(title)
        binding.title.text = title
        binding.newsList.adapter = adapter
        // The switch button is disabled when the intent brought no channel list or an empty one.
        binding.others.isEnabled = !channels.isNullOrEmpty()
        binding.others.setOnClickListener {
            showClassifyList()
        }
        binding.listenNews.setOnClickListener {
            startActivity(VoiceNewsActivity.intentFor(this, 0))
        }
        model = ViewModelProvider(this).get(NewsListViewModel::class.java)
        model.newsList.observe(this, Observer { news ->
            loadingDialog.dismissDialog()
            adapter.submitList(news)
        })
        model.error.observe(this, Observer { error ->
            loadingDialog.dismissDialog()
            showEmptyList(true)
        })
        model.requestRepo(ch.ch)

        loadingDialog.create(this).show()
        setupScrollListener(binding.newsList, model)
    }

    fun showClassifyList() {
        val listView = ListView(this)
        listView.divider = null
        val channels = this.channels ?: emptyList()
        val names = Array(channels.size) { channels[it].name }
        listView.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            names
        )
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.switch_classify)
            .setView(listView)
        alert.setPositiveButton(android.R.string.cancel) { _, _ -> }
        val dialog = alert.create()
        // A picked channel is requested through the same view model, so the existing observers
        // refresh the list; only the visible title is rebuilt, and channelName keeps its onCreate
        // value.
        listView.setOnItemClickListener { _, _, position, _ ->
            val channel = channels[position]
            model.requestRepo(channel.ch)
            val title = intent.getStringExtra(Intent.EXTRA_TITLE) + "-" + channel.name
            setTitle(title)
            binding.title.text = title
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showEmptyList(empty: Boolean) {
        if (empty) {
            binding.emptyList.visibility = View.VISIBLE
            binding.newsList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.newsList.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the same view model is reused, so its callback and the shared sources stay
        // in place; only a final destroy unregisters and clears them.
        if (!isChangingConfigurations) {
            if (::model.isInitialized) model.shutdown()
            ReadSourceManager.clearSource()
        }
    }
}
