/*
 * Lets the user pin home-screen shortcuts to single modules of the app. On creation it first
 * checks whether the launcher supports pinned shortcuts. If it does not, a dialog explains this
 * and closes the screen. Otherwise a raw JSON resource of navigation entries is parsed on a
 * background thread, flattened by one level on the UI thread and shown in a RecyclerView through
 * ShortcutAdapter. Tapping a row calls back into addShortcut, which requests a pinned shortcut for
 * the entry's activity and then may show a tutorial dialog that leads to the app's settings page.
 */
package net.evnotec.tools.user

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.FunNavigation
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityShortcutManageBinding
import net.evnotec.tools.openUrl
import net.evnotec.tools.utils.BitmapUtils
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog

class ShortcutManageActivity : DisplayHomeAsUpActivity() {
    lateinit var binding: ActivityShortcutManageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShortcutManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            init()
        } else {
            alertPinShortcutNotSupported()
        }
    }

    /**
     * Alert pin shortcut feature is not supported
     */
    fun alertPinShortcutNotSupported() {
        // Both buttons finish the activity, since without pin support there is nothing to show.
        // The positive button first opens system settings.
        AppleThemeDialog(this)
            .setDialogTitle(R.string.msg_shortcut_not_supported)
            .setNegativeButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.setPositiveButton(R.string.go_settings) { dialog, _ ->
                dialog.dismiss()
                jumpToApplicationManager()
                finish()
            }.show()
    }

    /**
     * Opens the top-level system Settings screen in a new task. The resolveActivity check keeps
     * startActivity from throwing when no settings activity resolves; in that case nothing
     * happens.
     */
    fun jumpToApplicationManager() {
        val intent = Intent(Settings.ACTION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (packageManager.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        ) {
            startActivity(intent)
        }
    }

    /**
     * The raw resource is read and parsed on the IO thread. The list goes back through
     * runOnUiThread because the RecyclerView adapter must be set on the main thread.
     */
    private fun init() {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask {
            override fun run(): Any? {
                val array = resources.openRawResource(R.raw.navigation).readBytes()
                val navigations: List<FunNavigation> = JsonUtils.fromJsonArray(String(array), FunNavigation::class.java)
                runOnUiThread {
                    initList(navigations)
                }
                return Unit
            }
        })
    }

    /**
     * Flattens the navigation tree by one level: an entry with non-empty children is replaced by
     * those children, and any other entry is kept as is. For example [A(children B, C), D] becomes
     * [B, C, D]; children of B would not be expanded.
     */
    fun initList(list: List<FunNavigation>) {
        val result = mutableListOf<FunNavigation>()
        list.forEach {
            if (it.children.isNullOrEmpty().not()) {
                result.addAll(it.children!!)
            } else {
                result.add(it)
            }
        }
        binding.list.adapter = ShortcutAdapter(result) {
            addShortcut(it)
        }
    }

    /**
     * Pins a shortcut that launches the entry's activity directly. An entry without an activity
     * name only gets a short toast, and no shortcut is built.
     */
    fun addShortcut(navigation: FunNavigation) {
        if (TextUtils.isEmpty(navigation.activity)) {
            ToastUtils.showShortToast(applicationContext, "找不到模块启动界面")
            return
        }
        val intent = Intent(Intent.ACTION_MAIN)
        // The component is resolved inside this package, so the activity name must be a class of
        // this app.
        intent.component = ComponentName(packageName, navigation.activity!!)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("activity", navigation.activity)

        // getIdentifier looks up the icon by drawable name at runtime and returns 0 when no
        // drawable of that name exists.
        @SuppressLint("DiscouragedApi")
        val iconId = resources.getIdentifier(navigation.icon, "drawable", packageName)
        val iconBitmap = BitmapUtils.getBitmapFromDrawable(applicationContext, iconId)
        // The activity name also serves as the shortcut id, so each module maps to one id and
        // pinning the same module again reuses it.
        val pinShortcutInfo = ShortcutInfoCompat.Builder(this, navigation.activity!!)
            .setIcon(IconCompat.createWithBitmap(iconBitmap))
            .setIntent(intent)
            .setShortLabel(navigation.title + "-百宝箱")
            .build()
        // The toast shows only when requestPinShortcut returns true, while the tutorial dialog
        // below is offered in either case.
        if (ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null)) {
            ToastUtils.showShortToast(applicationContext, "添加成功")
        }
        showTryCreateShortcutDialog()
    }

    fun showTryCreateShortcutDialog() {
        val key = getString(R.string.pref_alter_create_shortcut_tutorial_key)
        val sharedPreferences = SharedPreferencesUtils.getSharedPreferences(applicationContext)
        // The tutorial shows as long as the stored flag is false, which is also the default when
        // the key was never written. The same key is handed to the dialog through setPrefsKey.
        val shouldHideTutorial = sharedPreferences.getBoolean(key, false)
        if (!shouldHideTutorial) {
            AppleThemeDialog(this)
                .setDialogTitle(R.string.title_dialog_try_create_shortcut)
                .setMessage1(R.string.message1_dialog_try_create_shortcut)
                .setMessage2(
                    HtmlCompat.fromHtml(
                        getString(R.string.message2_dialog_try_create_shortcut),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                ) {
                    it.context.openUrl("https://help.example/thread-389.htm")
                }
                .setPrefsKey(key)
                .setNegativeButton(R.string.back, null)
                .setPositiveButton(
                    R.string.go_settings
                ) { _, _ ->
                    jumpToApplicationDetailSettings()
                }
                .show()
        }
    }

    /**
     * Opens this app's own details page in system settings, addressed by a package: URI. Like
     * jumpToApplicationManager, it does nothing when no activity handles the intent.
     */
    fun jumpToApplicationDetailSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse("package:${packageName}")
        }
        if (packageManager.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        ) {
            startActivity(intent)
        }
    }

    /**
     * Adapter over the flattened list. Each view holder receives the click callback, so a tap
     * reports the entry that is bound to that row.
     */
    class ShortcutAdapter(
        private val items: List<FunNavigation>,
        private val clickedListener: (FunNavigation) -> Unit
    ) : RecyclerView.Adapter<ShortcutViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ShortcutViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shortcut, parent, false)
            return ShortcutViewHolder(view, clickedListener)
        }

        override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class ShortcutViewHolder(view: View, private val clickedListener: (FunNavigation) -> Unit) :
        RecyclerView.ViewHolder(view) {
        /**
         * Runs on every bind, so a recycled row gets its title, icon and click listener replaced
         * by those of the new entry.
         */
        fun bind(nav: FunNavigation) {
            itemView.findViewById<TextView>(R.id.name).text = nav.title

            @SuppressLint("DiscouragedApi")
            val iconId = itemView.context.resources.getIdentifier(nav.icon, "drawable", itemView.context.packageName)
            itemView.findViewById<ImageView>(R.id.icon).setImageResource(iconId)
            itemView.setOnClickListener {
                clickedListener.invoke(nav)
            }
        }
    }
}
