/*
 * Hosts the encyclopedia screen: intentFor puts the URL into the launch intent under BAIKE_URL,
 * onCreate shows the lazily inflated layout, and the toolbar Up button walks back through the
 * nav_baike navigation stack before closing the activity.
 */
package net.evnotec.tools.baike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.findNavController
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivityBaikeBinding

/**
 * Extra key written by intentFor; any reader of the URL must use the same key.
 */
const val BAIKE_URL = "baike_url"

class BaiKeActivity : DisplayHomeAsUpActivity() {
    /**
     * Lazy, so inflation happens on first access in onCreate, once layoutInflater is usable.
     */
    val binding: ActivityBaikeBinding by lazy { ActivityBaikeBinding.inflate(layoutInflater) }

    companion object {
        fun intentFor(context: Context, url: String): Intent {
            val intent = Intent(context, BaiKeActivity::class.java)
            intent.putExtra(BAIKE_URL, url)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 用户点击了返回按钮
                if (findNavController(net.evnotec.tools.R.id.nav_baike).popBackStack().not()) {
                    // 当前没有back栈，一律按finish处理
                    finish()
                }
                // Returning true marks the Up press as handled in both branches, so the superclass
                // never sees it.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }
}
