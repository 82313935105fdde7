/*
 * Lets the user pick an entry from a navigation list bundled as raw JSON and pin it to the
 * launcher as a home-screen shortcut. onCreate first checks that the launcher accepts pin
 * requests; if it does, init hands loadNavigations to AsyncTasks.runInBackground, which parses the
 * JSON and posts the result back to the UI thread to fill the RecyclerView; if it does not, a
 * dialog offers to finish or open system settings. A tapped row flows from the holder's listener
 * through onNavigationSelected into createShortcut. The companion functions take the activity
 * explicitly and only forward to its members.
 */
package net.evnotec.tools.ui.user

import android.content.ComponentName
import android.content.DialogInterface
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
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.AsyncTasks
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityShortcutManageBinding
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import net.evnotec.tools.vo.FunNavigation
import app.util2.BitmapUtils
import app.util2.JsonUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils
import datepicker.CustomDialog

class ShortcutManageActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityShortcutManageBinding

    companion object {
        /**
         * Called from init through AsyncTasks.runInBackground, so the adapter is not touched here;
         * the parsed list is handed to the UI thread instead.
         */
        fun loadNavigations(activity: ShortcutManageActivity) {
            val inputStream = activity.resources.openRawResource(R.raw.navigations)
            val bytes = inputStream.readBytes()
            val text = bytes.toString(charset("UTF-8"))
            val data = JsonUtils.parseList(text, FunNavigation::class.java)
            // The RecyclerView adapter has to be set on the UI thread, which is why populateList
            // is reached through runOnUiThread.
            activity.runOnUiThread { applyNavigations(activity, data) }
        }

        fun applyNavigations(activity: ShortcutManageActivity, data: ArrayList<FunNavigation>) {
            activity.populateList(data)
        }

        fun onNavigationSelected(activity: ShortcutManageActivity, nav: FunNavigation) =
            activity.createShortcut(nav)

        fun onOpenAppDetailsClick(activity: ShortcutManageActivity, dialog: DialogInterface, which: Int) {
            activity.openAppDetailsSettings()
        }

        fun dismissAndFinish(activity: ShortcutManageActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.finish()
        }

        fun dismissAndOpenSettings(activity: ShortcutManageActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.openSettings()
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShortcutManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When pinning is unsupported, init never runs, so the list stays empty behind the dialog.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) init()
        else showUnsupportedDialog()
    }

    // 提示开启桌面快捷方式权限，可选择不再提示
    private fun showPinHintDialog() {
        val key = getString(R.string.key_pin_hint)
        // The hint is skipped once the preference stored under this key is true; the same key is
        // passed to CustomDialog through setDontShowAgainKey.
        if (!PrefsUtils.getDefaultPrefs(applicationContext).getBoolean(key, false)) {
            CustomDialog(this)
                    .setTitleResource(R.string.hint)
                    .setMessageResource(R.string.pin_hint_message)
                    .setDontShowAgainKey(key)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.settings) { dialog, which -> onOpenAppDetailsClick(this, dialog, which) }
                    .show()
        }
    }

    /**
     * 打开应用详情设置页面
     */
    private fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("package:" + packageName)
        // Starting the intent only when an activity resolves it avoids an
        // ActivityNotFoundException; if none resolves, the call does nothing.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent)
        }
    }

    private fun init() = AsyncTasks.runInBackground { loadNavigations(this) }

    /**
     * 设备不支持快捷键安装弹窗
     */
    fun showUnsupportedDialog() {
        CustomDialog(this)
                .setTitleResource(R.string.unsupported_pin_shortcut)
                .setNegativeButton(android.R.string.ok) { dialog, which -> dismissAndFinish(this, dialog, which) }
                .setPositiveButton(R.string.settings) { dialog, which -> dismissAndOpenSettings(this, dialog, which) }
                .show()
    }

    /**
     * 填充导航页快捷键列表数据
     */
    fun populateList(data: List<FunNavigation>) {
        // Flattens one level: an entry with null or empty children is listed itself, otherwise
        // only its children are listed and the parent is dropped. Example: [A, B{b1, b2}] gives
        // [A, b1, b2]; deeper children are not expanded.
        val navs: ArrayList<FunNavigation> = arrayListOf()
        for (nav in data) {
            val children = nav.children
            if (children == null || children.isEmpty()) {
                navs.add(nav)
            } else navs.addAll(children)
        }
        // Each call installs a new adapter, replacing any earlier list.
        binding.shortcutList.adapter = NavigationAdapter(navs) {
            onNavigationSelected(this, it)
        }
    }

    /**
     * 跳转到设置到页面
     */
    fun openSettings() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent)
        }
    }

    /**
     * 创建导航快捷键
     */
    internal fun createShortcut(nav: FunNavigation) {
        // A null or empty activity name produces a toast and no shortcut, so the later non-null
        // assertions hold.
        if (TextUtils.isEmpty(nav.activity)) {
            ToastUtils.show(this, "找不到模块启动界面")
            return
        }
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        // The component is looked up in this app's own package, so nav.activity has to name an
        // activity class of this app.
        launcherIntent.component = ComponentName(packageName, nav.activity!!)
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Inside apply the innermost receiver is nav, so activity, id and title resolve to nav's
        // properties, not to the Activity's own title.
        nav.apply {
            launcherIntent.putExtra("activity", activity)
            launcherIntent.putExtra("id", id)
            launcherIntent.putExtra("title", title)
        }
        // getIdentifier returns 0 when no drawable has this name.
        val icon = resources.getIdentifier(nav.icon, "drawable", packageName)
        val bitmap = BitmapUtils.drawableToBitmap(applicationContext, icon)
        // The shortcut ID is the activity name, so two entries that share an activity also share
        // one shortcut ID.
        val shortcut = ShortcutInfoCompat.Builder(this, nav.activity!!)
                .setIcon(IconCompat.createWithBitmap(bitmap))
                .setIntent(launcherIntent)
                .setShortLabel("${nav.title}")
                .build()
        // With a null callback, true only means the request was handed to the launcher, not that
        // the user confirmed it; the hint dialog follows whether or not it succeeded.
        val result = ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)
        if (result) ToastUtils.show(this, "添加成功")
        showPinHintDialog()
    }

    /**
     * Passes the same click listener to every holder it creates, so all rows report taps to one
     * place.
     */
    class NavigationAdapter(
        private val items: List<FunNavigation>,
        private val clickedListener: (FunNavigation) -> Unit,
    ) :
        RecyclerView.Adapter<NavigationViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_navigation_item, parent, false)
            return NavigationViewHolder(view, clickedListener)
        }

        override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount(): Int = items.size

    }

    class NavigationViewHolder(view: View, private val clickedListener: (FunNavigation) -> Unit) :
        RecyclerView.ViewHolder(view) {

        fun bind(nav: FunNavigation) {
            itemView.apply {
                findViewById<TextView>(R.id.navigation_title).text = nav.title
                // Resolves the icon by name exactly as createShortcut does, so the row and the
                // pinned shortcut show the same drawable.
                val resId = context.resources.getIdentifier(nav.icon, "drawable", context.packageName)
                findViewById<ImageView>(R.id.navigation_icon).setImageResource(resId)
                // The listener is set again on every bind, so a recycled row reports the entry it
                // currently shows.
                setOnClickListener { clickedListener(nav) }
            }
        }

    }

}
