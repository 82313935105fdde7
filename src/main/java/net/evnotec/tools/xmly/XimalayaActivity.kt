/*
 * Builds the home screen for the Ximalaya audio section. On create it sets up the Ximalaya SDK,
 * the play manager and the floating play view, then connects XimalayaViewModel's LiveData to a
 * RecyclerView adapter and to popups. The city comes from the view model on Wi‑Fi, or else from a
 * single Tencent location fix when location permission is held. Either way the result lands in
 * model.locationByIp, whose observer stores it in `location`, relabels the header and saves the
 * city code. Tapping the local entry uses that coordinate string to request nearby tracks; without
 * permission it asks for permission and sets shouldRequestDataLater, so the next good fix fetches
 * them. onDestroy releases the player, the SDK request singleton and the token callback set in
 * initXimalaya.
 */
package net.evnotec.tools.xmly

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.xuexiang.xupdate.utils.UpdateUtils
import java.util.UUID
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyHomeBinding
import net.evnotec.tools.isPermissionGranted
import net.evnotec.tools.utils.AESUtil
import net.evnotec.tools.utils.DecodeKey
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.LocationByIp
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.xmly.album.AlbumViewHolder
import net.evnotec.tools.xmly.album.CategoryContentActivity
import net.evnotec.tools.xmly.album.PaidAlbumActivity
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.history.XmlyPlayHistoryActivity
import net.evnotec.tools.xmly.radio.RadioActivity
import net.evnotec.tools.xmly.search.SearchActivity
import net.evnotec.tools.xmly.user.XmlyAuthActivity
import net.evnotec.tools.xmly.user.XmlyUserActivity
import net.evnotec.tools.xmly.user.XmlyUserManager

class XimalayaActivity : DisplayHomeAsUpActivity() {

    private val binding by lazy { ActivityXmlyHomeBinding.inflate(layoutInflater) }
    /**
     * Built through the factory producer XimalayaActivityModelClosure2 and scoped to this
     * activity, so its LiveData survive configuration changes.
     */
    private val model: XimalayaViewModel by viewModels(factoryProducer = XimalayaActivityModelClosure2)
    /**
     * Last city and coordinates taken from model.locationByIp. Its location string is
     * "longitude,latitude" as built in getLocation. It stays null until a lookup succeeds, and
     * while it is null a tap on the local entry goes down the permission path.
     */
    private var location: LocationByIp? = null
    /**
     * Set when the local entry is tapped without location permission. The next successful fix in
     * getLocation then requests local tracks and clears the flag.
     */
    private var shouldRequestDataLater = false
    private lateinit var adapter: XmlyHomeAdapter
    /**
     * A single LoadingDialog, shown before categories or local tracks are requested and dismissed
     * by the matching observer or by the message observer.
     */
    private val loadingDialog = LoadingDialog()

    /**
     * allPermissionsGranted needs both of these, while onRequestPermissionsResult starts a fix
     * once coarse alone is granted.
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Asks only for the location permissions not yet granted, under request code 220, and does
     * nothing when all are held. The answer arrives in onRequestPermissionsResult, which does not
     * check the code.
     */
    private fun getRuntimePermissions() {
        val afterPermissions = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(permission)) {
                afterPermissions.add(permission)
            }
        }
        if (afterPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this, afterPermissions.toTypedArray(), 220
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Runs first so that CommonRequest has its app key, secret and package before the player
        // and the observers are set up.
        initXimalaya()
        //播放管理
        XmlyPlayManager.init(this)
        PlayFloatingViewManager.registerPlayStatusListener()
        adapter = XmlyHomeAdapter(Glide.with(this)) { onHomeItemClicked(it) }
        // An error message also closes the loading dialog, so the dialog does not stay up after a
        // failed request.
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }
        model.guessLike.observe(this) {
            adapter.notifyGuessLikeChanged(it)
        }
        // The popup opens as soon as categories arrive, which is the second half of the sort tap
        // when no categories were cached.
        model.categories.observe(this) { categories ->
            loadingDialog.dismissDialog()
            showSortPupWindow(categories)
        }

        // Fires when getLocalTracks returns; playback starts at once and the track player opens.
        model.localTracks.observe(this) {
            loadingDialog.dismissDialog()
            playLocalTracks(it)
        }
        // Reached both from the view model's lookup and from getLocation, which posts its own
        // LocationByIp here. Falls back to the label 本地 when no city is known, and saves the city
        // code under pref_local_city_code_key.
        model.locationByIp.observe(this) {
            location = it
            adapter.notifyLocalNameChanged(it.city ?: "本地")
            SharedPreferencesUtils.getSharedPreferences(this).edit()
                .putString(
                    getString(R.string.pref_local_city_code_key), it.cityCode
                ).apply()
        }
        binding.buttonSearch.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        binding.buttonHistory.setOnClickListener {
            startActivity(Intent(this, XmlyPlayHistoryActivity::class.java))
        }
        binding.list.adapter = adapter
        //todo 蜂窝下是否可以使用基站获取城市信息
        if (UpdateUtils.checkWifi(this)) {
            model.getLocation()
        } else {
            if (allPermissionsGranted()) {
                adapter.notifyLocalNameChanged("位置获取中...")
                getLocation()
            }
            //保留就是没有获取蜂窝的权限的情况下，不请求
        }

        IOExecutor.runOnIOThread(XimalayaActivityOnCreateClosure9)
        //首次进入授权
        val pref = SharedPreferencesUtils.getSharedPreferences(this)
        // Defaults to true, so the auth screen opens on the first visit when not logged in. The
        // flag is then cleared, so this path opens it at most once even if the user backs out.
        val shouldOpenLoginOauth = pref.getBoolean(getString(R.string.pref_alert_login_xmly_first_time_key), true)
        if (shouldOpenLoginOauth && AccessTokenManager.getInstanse().hasLogin().not()) {
            startActivity(Intent(this, XmlyAuthActivity::class.java))
            pref.edit().putBoolean(
                getString(R.string.pref_alert_login_xmly_first_time_key), false
            ).apply()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.xmly_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.user) {
            startActivity(Intent(this, XmlyUserActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes the guessed albums every time the screen returns to the foreground, not only on
     * create.
     */
    override fun onResume() {
        super.onResume()
        //更新猜你喜欢
        model.guessLike()
    }

    /**
     * Compares the first 10 track ids of the current play list with the new list. If both lists
     * have more than 10 entries and all 10 ids match, playback resumes at the current index;
     * otherwise it starts at 0. Example: a current list of 30 and a new list of 25 with the same
     * first ten ids keep the current index, say 7. A new list of exactly 10 always restarts at 0.
     */
    private fun playLocalTracks(localTracks: List<Track>) {
        //如果前10条和此时相同，则继续播放当前
        var continuePlay: Boolean
        val shortSegment = XmlyPlayManager.getPlayList()
        if (shortSegment.size > 10 && localTracks.size > 10) {
            continuePlay = true
            var i = 0
            while (i < 10) {
                if (shortSegment[i].dataId != localTracks[i].dataId) {
                    continuePlay = false
                    break
                }
                i++
            }
        } else {
            continuePlay = false
        }
        val index = if (continuePlay) XmlyPlayManager.getCurrentPlayIndex() else 0
        XmlyPlayManager.playList(localTracks, index, true)
        TrackPlayActivity.startActivityWithAnim(this)
    }

    /**
     * Receives the clicked view id from XmlySortViewHolder; ids not listed here are ignored.
     */
    fun onHomeItemClicked(id: Int) {
        when (id) {
            R.id.sort -> {
                // Uses cached categories when present. Otherwise it shows the dialog and leaves
                // the categories observer to open the popup.
                val categories = model.categories.value
                if (categories.isNullOrEmpty()) {
                    loadingDialog.create(this).show()
                    model.getCategories()
                } else {
                    showSortPupWindow(model.categories.value!!)
                }
            }
            R.id.radio -> {
                startActivity(Intent(this, RadioActivity::class.java))
            }
            R.id.local -> {
                //本地伴听
                val localTracks = model.localTracks.value
                // Tracks already loaded are replayed directly, without a new request.
                if (localTracks.isNullOrEmpty().not()) {
                    playLocalTracks(model.localTracks.value!!)
                    return
                }
                val location = location
                // The stored location must split on the comma into exactly two parts, longitude
                // first, which matches the string built in getLocation. Any other shape does
                // nothing.
                if (location != null) {
                    location.location?.let {
                        val latAndLng = it.split(",")
                        if (latAndLng.size == 2) {
                            loadingDialog.create(this).show()
                            val lng = latAndLng[0].toDouble()
                            val lat = latAndLng[1].toDouble()
                            model.getLocalTracks(lng, lat)
                        }
                    }
                } else {
                    // With no location known: if permission is missing, request it and remember to
                    // fetch tracks once a fix arrives. If permission is held, show an error
                    // message.
                    if (allPermissionsGranted().not()) {
                        shouldRequestDataLater = true
                        getRuntimePermissions()
                    } else {
                        alertMessage(this, getString(R.string.failed_to_get_location))
                    }
                }
            }
            R.id.paid_album ->
                startActivity(Intent(this, PaidAlbumActivity::class.java))
        }
    }

    /**
     * Decrypts the app key and secret from string resources with an AESUtil built from a fresh
     * random UUID and DecodeKey's result for it. It then passes them, together with the saved
     * device id (empty string by default), to CommonRequest, and registers the token-lost
     * callback.
     */
    private fun initXimalaya() {
        val uuid = UUID.randomUUID().toString()
        val age = DecodeKey.decodeKey(uuid)
        val aesUtil = AESUtil.getInstance(age, uuid)
        val appKey = aesUtil.decrypt(getString(R.string.xmly_app_key))
        val appSecret = aesUtil.decrypt(getString(R.string.xmly_app_secret))
        val deviceId = SharedPreferencesUtils.getSharedPreferences(this)
            .getString(getString(R.string.pref_device_id_key), "")
        // getInstanse is null-checked, so a null instance skips the whole SDK setup.
        CommonRequest.getInstanse()?.apply {
            setAppkey(appKey)
            setPackid(packageName)
            init(this@XimalayaActivity, appSecret, XimalayaActivityInitXimalayaInlinedRunLambda1(
                this@XimalayaActivity.applicationContext, this@XimalayaActivity, appKey, appSecret, deviceId
            ))
            setUseHttps(true)
        }
        //获取token是否失效
        XmlyUserManager.setTokenStateChanged(applicationContext)
        //设置失效回调
        XmlyUserManager.callback = tokeLostCallback
    }

    /**
     * Opens the auth screen whenever XmlyUserManager reports a lost token. It is cleared in
     * onDestroy, so the manager drops its reference to this activity.
     */
    private val tokeLostCallback = object : XmlyUserManager.OnTokenLostCallback {
        override fun tokenLosted() {
            val intent = Intent(this@XimalayaActivity, XmlyAuthActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The popup matches the root view's size. Tapping a category opens its content screen with the
     * category id and name.
     */
    private fun showSortPupWindow(categories: List<Category>) {
        val window = CategoryPopupWindow(
            this, binding.root.width, binding.root.height, categories,
            clickedListener = {
            val intent = CategoryContentActivity.intentFor(
                this, it.id, it.categoryName
            )
            startActivity(intent)
        })
        window.show(binding.root)
    }

    /**
     * Requests one fresh Tencent location fix delivered on the main looper, so the listener can
     * update the adapter and set LiveData values directly.
     */
    private fun getLocation() {
        val locationManager = TencentLocationManager.getInstance(application)
        locationManager.requestSingleFreshLocation(null, object :
            TencentLocationListener {
            override fun onLocationChanged(tencentLocation: TencentLocation?, error: Int, reason: String?) {
                // A null result resets the header to the default local label.
                if (tencentLocation == null) {
                    ToastUtils.showShortToast(this@XimalayaActivity, "位置信息获取失败")
                    adapter.notifyLocalNameChanged(getString(R.string.local))
                    return
                }
                if (error == TencentLocation.ERROR_OK) {
                    val city = tencentLocation.city
                    if (city != null) {
                        adapter.notifyLocalNameChanged(city)
                    }
                    val location = LocationByIp()
                    location.city = tencentLocation.city
                    location.cityCode = tencentLocation.cityCode
                    // Stored as longitude,latitude, the order the local click handler parses back.
                    location.location = "${tencentLocation.longitude},${tencentLocation.latitude}"
                    // Setting value triggers the locationByIp observer, which copies it into the
                    // field and saves the city code.
                    model.locationByIp.value = location
                    // Completes a tap on the local entry that was waiting for permission.
                    if (shouldRequestDataLater) {
                        model.getLocalTracks(tencentLocation.longitude, tencentLocation.latitude)
                        shouldRequestDataLater = false
                    }
                } else {
                    adapter.notifyLocalNameChanged(getString(R.string.local))
                    ToastUtils.showShortToast(this@XimalayaActivity, reason)
                }
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

        }, Looper.getMainLooper())
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private fun allPermissionsGranted() = requiredPermissions.all {
        isPermissionGranted(it)
    }

    /**
     * Starts a fix as soon as coarse location is granted, whatever the request code. A grant of
     * fine location alone does not trigger it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissions.forEachIndexed { index, permission ->
            if (TextUtils.equals(
                    permission,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) && grantResults[index] == PackageManager.PERMISSION_GRANTED
            ) {
                adapter.notifyLocalNameChanged("位置获取中...")
                getLocation()
            }
        }
    }

    /**
     * Releases the player and CommonRequest set up in onCreate, unregisters the play status
     * listener and drops the token callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        XmlyPlayManager.release()
        CommonRequest.release()
        PlayFloatingViewManager.unregisterPlayStatusListener()
        XmlyUserManager.callback = null
    }

    /**
     * Positions 0 and 1 are fixed rows (sort header and guess-like title). Album i sits at
     * position i + 2, so the item count is always albums.size + 2.
     */
    private class XmlyHomeAdapter(
        private val glide: RequestManager,
        val clickedListener: (Int) -> Unit
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val albums = mutableListOf<XmlyAlbum>()
        /**
         * Null until the first notifyLocalNameChanged; until then the header keeps the text from
         * its layout.
         */
        private var localName: String? = null

        /**
         * Maps position 0 to type 0, position 1 to type 1 and every later position to type 2.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0, 1 -> position
                else -> 2
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_xmly_sort, parent, false)
                    XmlySortViewHolder(itemView, clickedListener)
                }
                1 -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_guess_like, parent, false)
                    TitleViewHolder(itemView, parent.context.getString(R.string.guess_like))
                }
                2 -> AlbumViewHolder.create(parent)
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }

        override fun getItemCount(): Int {
            return albums.size + 2
        }

        /**
         * Type 1 needs no binding, because its title is set when it is created.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                0 -> {
                    if (localName != null) {
                        (holder as XmlySortViewHolder).bindLocalName(localName!!)
                    }
                }
                2 -> {
                    if (albums.isNotEmpty()) {
                        (holder as AlbumViewHolder).bind(albums[position - 2], glide)
                    }
                }
            }
        }

        /**
         * Example: going from 5 to 8 albums marks positions 2 to 6 changed and inserts 3 rows at
         * position 7. Going from 8 to 5 marks 2 to 6 changed and removes 3 rows from position 7.
         * Equal sizes remove zero rows.
         */
        fun notifyGuessLikeChanged(albums: List<XmlyAlbum>) {
            val oldSize = this.albums.size
            this.albums.clear()
            this.albums.addAll(albums)
            // The album rows start after the two headers: the rows both lists have are changed,
            // the rest are reported as inserted or removed.
            notifyItemRangeChanged(2, minOf(oldSize, albums.size))
            if (albums.size > oldSize) notifyItemRangeInserted(2 + oldSize, albums.size - oldSize)
            else notifyItemRangeRemoved(2 + albums.size, oldSize - albums.size)
        }

        /**
         * Only the header row at position 0 is redrawn.
         */
        fun notifyLocalNameChanged(localName: String) {
            this.localName = localName
            notifyItemChanged(0)
        }
    }

    /**
     * All four entries share one listener that forwards the tapped view's id. onHomeItemClicked
     * matches against these same ids.
     */
    private class XmlySortViewHolder(
        itemView: View, val clickedListener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            val onClickListener = View.OnClickListener { clickedListener(it.id) }
            itemView.findViewById<View>(R.id.sort).setOnClickListener(onClickListener)
            itemView.findViewById<View>(R.id.radio).setOnClickListener(onClickListener)
            itemView.findViewById<View>(R.id.local).setOnClickListener(onClickListener)
            itemView.findViewById<View>(R.id.paid_album).setOnClickListener(onClickListener)
        }

        /**
         * Writes the city label into the local entry, which must be a TextView in item_xmly_sort.
         */
        fun bindLocalName(localName: String) {
            itemView.findViewById<TextView>(R.id.local).text = localName
        }
    }
}
