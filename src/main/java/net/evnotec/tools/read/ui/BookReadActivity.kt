/*
 * Hosts the reading of one book named by the "book_name" extra. It stores that name as the
 * latest-read book in shared preferences, builds a BookReadViewModel through a factory bound to
 * the name, and gives the model's bookSource to ReadSourceManager before starting TtsReadService.
 * Ads emitted by the model open a dialog whose view button launches AdActivity with request code
 * 101; a successful return records the last ad time and resumes playback. A back press blanks the
 * stored book, and a destroy that is not a configuration change shuts the model down and stops the
 * service.
 */
package net.evnotec.tools.read.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.AdActivity
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.R
import net.evnotec.tools.ReadSourceManager
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.user.VipActivity
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.vo.Ad

class BookReadActivity : DefaultStatusActivity() {

    var model: BookReadViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_read)
        val bookName = intent.getStringExtra("book_name")
        // A missing or empty name finishes at once, so no preference, model or service is set up.
        if (TextUtils.isEmpty(bookName)) {
            finish()
            return
        }
        SharedPreferencesUtils.getSharedPreferences(applicationContext).edit()
                .putString(getString(R.string.pref_latest_read_book_key), bookName).apply()
        // ViewModelProvider calls this factory only when no model is stored for this activity, so
        // after a rotation the existing model, with its original book name, is returned.
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("unchecked_cast")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BookReadViewModel(this@BookReadActivity, bookName!!) as T
            }
        }).get(BookReadViewModel::class.java)
        model?.ad?.observe(this, Observer(this::showAdDialog))

        // The same bookSource fills both manager fields, and both are set before the service is
        // started.
        ReadSourceManager.readSource = model?.bookSource
        ReadSourceManager.playStateChangedListener = model?.bookSource
        startService(Intent(this, TtsReadService::class.java))
    }

    fun showAdDialog(ad: Ad) {
        // The ad id reaches the model as soon as the dialog is built, whichever button the user
        // later picks, or if the dialog is simply closed.
        model?.addAdViews(ad.id)
        val dialog = Dialog(this, R.style.AppleThemeDialog)
        @SuppressLint("InflateParams")
        val view = View.inflate(this, R.layout.dialog_ad_alert, null)
        view.findViewById<View>(R.id.close).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.button_view).setOnClickListener {
            dialog.dismiss()
            val intent = AdActivity.intentFor(this, ad)
            // onActivityResult matches request code 101 to credit the ad.
            startActivityForResult(intent, 101)
        }
        view.findViewById<View>(R.id.button_vip).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, VipActivity::class.java))
        }
        dialog.setTitle(R.string.tips)
        dialog.setContentView(view)
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Leaving via back clears the remembered book
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferencesUtils.getSharedPreferences(applicationContext).edit()
                    .putString(getString(R.string.pref_latest_read_book_key), "").apply()
        }
        // The superclass result is still returned, so the default back handling proceeds after the
        // preference is cleared.
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // uptimeMillis excludes deep sleep, so this value can only be compared with other
            // uptime readings.
            model?.setLastAdTime(SystemClock.uptimeMillis())
            model?.startPlaying()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unless the activity is recreated for a configuration change, the model is shut down and
        // the service stops; the model is cleared either way, so later callbacks see null and do nothing.
        if (!isChangingConfigurations) model?.shutdown()
        model = null
        if (!isChangingConfigurations) stopService(Intent(this, TtsReadService::class.java))
    }

    companion object {
        /**
         * onCreate reads the same "book_name" key, so launch intents should be built here.
         */
        fun intentFor(context: Context, bookName: String) =
                Intent(context, BookReadActivity::class.java).putExtra("book_name", bookName)
    }
}
