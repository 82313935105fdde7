/*
 * Lists one announcer's albums. The first page loads in onCreate and each next page loads when the
 * list reaches its bottom; page, totalPage and loading decide whether a load may start.
 */
package net.evnotec.tools.xmly

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.xmly.album.AlbumAdapter

/**
 * 主播的专辑列表
 */
class AnnouncerActivity : DisplayHomeAsUpActivity() {
    private val albums = mutableListOf<XmlyAlbum>()
    private var page = 1
    private var totalPage = 1
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xmly_announcer)
        // The cast fails unless the activity was started through intentFor, which puts the
        // announcer in as a Serializable extra.
        val announcer = intent.getSerializableExtra(EXTRA_ANNOUNCER) as Announcer
        title = announcer.nickname
        val adapter = AlbumAdapter(Glide.with(this))
        val list = findViewById<RecyclerView>(R.id.album_list)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) load(announcer.announcerId, adapter)
            }
        })
        load(announcer.announcerId, adapter)
    }

    private fun load(aid: Long, adapter: AlbumAdapter) {
        // For example, with totalPage 3, pages 1 to 3 load, page becomes 4, and every later call
        // returns here.
        if (loading || page > totalPage) return
        loading = true
        XimalayaRequest.getAnnouncerAlbums(aid, page, {
            totalPage = it.totalPage
            albums.addAll(it.albums ?: emptyList())
            // Submits a copy, since ListAdapter diffs against the list it was last given and would
            // skip the same list submitted again.
            adapter.submitList(albums.toList())
            // Advances only on success, so a failed page is requested again on the next scroll.
            page++
            loading = false
        }, { code, msg ->
            loading = false
            alertMessage(this, "错误：$code,$msg")
        })
    }

    companion object {
        private const val EXTRA_ANNOUNCER = "announcer"

        fun intentFor(context: Context, announcer: Announcer): Intent =
            Intent(context, AnnouncerActivity::class.java).putExtra(EXTRA_ANNOUNCER, announcer)
    }
}
