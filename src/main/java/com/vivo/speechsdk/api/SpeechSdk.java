/*
 * Static entry point that brings up the speech SDK. It checks its arguments, then on a background
 * task stores the parameters, sets up logging, picks a working directory, builds a SpeechContext
 * and registers a fixed module list with ModuleManager before telling the InitListener it
 * succeeded. A volatile status moves from UNINITED to INITING to INITED and back, and setNetEnable
 * and allowUseUserData act only once it reads INITED. destroy queues its teardown on the same
 * SingleThreadPool as init. SdkParams wraps a Bundle of settings filled by its Builder and read
 * back through typed getters.
 */
package com.vivo.speechsdk.api;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.speechsdk.base.SpeechContext;
import com.vivo.speechsdk.performance.PerformanceTimer;
import com.vivo.speechsdk.base.report.ActionReporter;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.sdktools.SdkToolClient;
import com.vivo.speechsdk.sdktools.SdkToolListener;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.thread.SingleThreadPool;
import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.BbklogReceiver;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.CustomOSUtils;
import com.vivo.speechsdk.common.utils.DeviceUtils;
import com.vivo.speechsdk.common.utils.FileUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.PermissionUtils;
import com.vivo.speechsdk.common.utils.SpUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.common.utils.SystemPropertiesUtil;
import com.vivo.speechsdk.engine2.EngineRegistry;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * All members are static, so there is one SDK state per process, and the public entry points
 * synchronize on the class object.
 */
public class SpeechSdk {

    public static final String VERSION_NAME = "5.2.4.00";

    public static final String VERSION_BUILD = "240726_c920c487";

    public static final int VERSION_CODE = 52400;


    private static final String TAG = "SpeechSdk";

    /**
     * Compared with the "ro.log.storage.type" system property in getBaseFileDir. Only
     * LOG_STORAGE_PATH_DATA selects the data-partition folder, and any other value falls back to
     * external storage or the app cache.
     */
    private static final String LOG_STORAGE_PATH_SDCARD = "0";

    private static final String LOG_STORAGE_PATH_DATA = "2";


    private static final String FOLDER_DATA = "data";

    private static final String FOLDER_BBKLOG = "bbklog";

    private static final String FOLDER_SPEECHSDK = "speechsdk";

    private static final String FOLDER_ASR = "ASR";


    /**
     * Lifecycle values held in sInitStatus. INITING is only written, never tested, so isInit and
     * the other guards treat it like UNINITED.
     */
    private static final int UNINITED = 0;

    private static final int INITING = 1;

    private static final int INITED = 2;


    private static final String MODULE_NET = "Net";

    private static final String MODULE_SESSION = "Session";

    private static final String MODULE_TRACKER = "Tracker";

    private static final String MODULE_RECORD = "Record";

    private static final String MODULE_OPUS = "Opus";

    private static final String MODULE_VOLUME = "Volume";

    private static final String MODULE_VAD = "Vad";

    private static final String MODULE_ASROL = "ASROnline";

    private static final String MODULE_SEC = "Security";

    private static final String MODULE_TTSOL = "TTSOnline";

    private static final String MODULE_PLAYER = "Player";


    /**
     * Order used both for registration and for unregistration. registerModule skips Net when the
     * network is disabled or lite mode is on, but unregisterModule still calls unRegister for
     * every entry.
     */
    private static final String[] MODULES = new String[]{
            MODULE_NET,
            MODULE_SESSION,
            MODULE_TRACKER,
            MODULE_RECORD,
            MODULE_OPUS,
            MODULE_VOLUME,
            MODULE_VAD,
            MODULE_ASROL,
            MODULE_SEC,
            MODULE_TTSOL,
            MODULE_PLAYER
    };


    /**
     * Assigned on the caller's thread before the background init task is queued, so the task and
     * the tool listener see the context passed to the latest init call.
     */
    private static Context mContext;

    /**
     * Stays null until the background init task runs. mToolListener dereferences it in
     * onConnected, which is why bindTools is called only after this field is assigned.
     */
    private static SdkParams sSdkParams;

    /**
     * Every init call overwrites this listener, so a pending init reports to whichever listener
     * was passed most recently.
     */
    private static InitListener mInitListener;

    /**
     * Written on the init and destroy background tasks and read on callers' threads through
     * isInit, hence volatile.
     */
    private static volatile int sInitStatus;


    /**
     * Shared pool for side work that should not hold up the init task, used here only for the log
     * receiver setup.
     */
    private static final ThreadPoolExecutor EXECUTOR = SpeechThreadPool.getInstance();


    private static SdkToolListener mToolListener = new SdkToolListener() {

        @Override
        public void onConnected() {
            // On connection, sends the complete parameter bundle to the tool client under a fixed
            // message id.
            SdkToolClient.getInstance().sendBundle(10005, sSdkParams.getBundle());
        }

        @Override
        public void onDisconnected() {
        }
    };


    /**
     * @param application 上下文
     * @param sdkParams   SpeechSdk 配置参数
     * @param initListener  初始化监听器
     */
    public static synchronized void init(Application application, SdkParams sdkParams, InitListener initListener) {
        // Same path as the Context overload. Because both are synchronized, concurrent init calls
        // run one after another.
        _init(application, sdkParams, initListener);
    }

    /**
     * @param context 上下文
     * @param sdkParams   SpeechSdk 配置参数
     * @param initListener 初始化监听器
     */
    public static synchronized void init(Context context, SdkParams sdkParams, InitListener initListener) {
        // Accepts any Context. Note that _init keeps this exact object in mContext.
        _init(context, sdkParams, initListener);
    }

    /**
     * @param application 上下文
     * @param vaid        vaid
     * @param initListener  初始化监听器
     */
    public static synchronized void init(Application application, String vaid, InitListener initListener) {
        // Builds default parameters from one id. The vaid fills userId, vaid and did, and device
        // fields come from DeviceUtils. Network is on, debug is off, logging is at INFO and the
        // pool keep time is 30 000 ms. Init mode 0 makes isLite false, because isLite is true only
        // for the value 1.
        init(application, new SdkParams.Builder()
                .withUserId(vaid)
                .withVaid(vaid)
                .withDid(vaid)
                .withRom(CustomOSUtils.getCustomOSVersion())
                .withModel(DeviceUtils.getModel())
                .withSysVer(DeviceUtils.getSystemVersion())
                .withAppVer(DeviceUtils.getVersionName(application))
                .withProduct(DeviceUtils.getProduct())
                .withAnVer(String.valueOf(DeviceUtils.getAndroidVersion()))
                .withNetEnable(true)
                .withDebugEnable(false)
                .withLogValue(Log.INFO)
                .withPkg(application.getPackageName())
                .withConnPoolKeepTime(30 * 1000)
                .add("key_connection_resue_enable", false)
                .add("key_silence_count", 4)
                .add("key_save_audio_max_count", 100)
                .add("key_sdk_init_mode", 0)
                .add("key_track_channel_priority", 0)
                .build(),
                initListener);
    }

    /**
     * Validates on the calling thread and does the real setup asynchronously, so the listener may
     * fire on the background thread instead of the caller's.
     */
    private static synchronized void _init(Context context, SdkParams sdkParams, InitListener initListener) {
        LogUtil.i(TAG, "SDK VERSION " + VERSION_NAME + " BUILD " + VERSION_BUILD);
        mInitListener = initListener;
        // Once initialized, a repeat call only re-notifies success. The new SdkParams are ignored
        // and nothing is rebuilt.
        if (sInitStatus == INITED) {
            if (mInitListener != null) {
                mInitListener.onSuccess();
            }
            return;
        }
        // Set before validation so a failure can move it back through callOnInitFailed. A second
        // init arriving while this is INITING queues another task, and that task stops at the
        // INITED check inside run.
        sInitStatus = INITING;
        if (context == null) {
            callOnInitFailed(20111);
            return;
        }

        if (sdkParams == null) {
            callOnInitFailed(20112);
            return;
        }
        mContext = context;
        // Everything after this point happens in the queued task. A queued second init finds
        // INITED and returns after notifying, so modules are not registered twice.
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (sInitStatus == INITED) {
                    if (mInitListener != null) {
                        mInitListener.onSuccess();
                    }
                    return;
                }
                // Lite mode skips the "sdk_init" action report.
                if (!sdkParams.isLite()) {
                    ActionReporter.getInstance()
                            .setContext(mContext)
                            .setDebugEnable(sdkParams.isDebugEnable())
                            .build()
                            .report(sdkParams.getBundle(), "sdk_init");
                }
                // Published before bindTools so that mToolListener.onConnected can read the
                // bundle.
                sSdkParams = sdkParams;

                DeviceUtils.setOverSea(sSdkParams.isOverSea());

                // Logging is configured before anything else is logged. The parameter dump below
                // appears only when LogUtil reports private logging.
                initLogUtil(sdkParams.getPkg(), sdkParams.getLogLevel(), sdkParams.isDebugEnable());
                if (LogUtil.isPrivateLog()) {
                    LogUtil.v(TAG, "SpeechSdk init begin params | " + sSdkParams.toString());
                }

                SdkToolClient.getInstance().bindTools(mContext, mToolListener);

                if (mContext == null) {
                    callOnInitFailed(20101);
                    return;
                }

                // Timing measurements follow the debug flag.
                PerformanceTimer.setEnabled(sdkParams.isDebugEnable());

                // The log receiver starts on the shared EXECUTOR, so init continues without
                // waiting for it.
                if (DeviceUtils.isVivo()) {
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            BbklogReceiver.getInstance().init(context);
                        }
                    });
                }

                // SpUtil must be ready before initUserId, because generateUserId reads and stores
                // the id through it.
                SpUtil.getInstance().init(context);

                // Installs the SpeechContext into ModuleManager and registers the modules.
                // initUserId depends on that context, so it has to come after this call.
                registerModule(makeSpeechContext(context, sdkParams),
                        sdkParams.isNetEnable(), sdkParams.isLite());

                initUserId(sdkParams.getUserId());

                // Uses a limit of 100 files when "key_save_audio_max_count" is absent.
                initStoreManager(sdkParams.isDebugEnable(), sdkParams.getParam("key_save_audio_max_count", 100));

                // Fills a missing ROM string into the parameter bundle itself, after the modules
                // were registered with that bundle.
                if (TextUtils.isEmpty(sSdkParams.getRom())) {
                    sSdkParams.getBundle().putString("key_rom", CustomOSUtils.getCustomOSVersion());
                }
                // Marked INITED only after every step has finished, so isInit stays false while
                // the setup is still running.
                sInitStatus = INITED;
                if (mInitListener != null) {
                    mInitListener.onSuccess();
                }
                LogUtil.d(TAG, "init success");
            }
        });
    }

    /**
     * Sends a user-data request over a Net HTTP client. All outcomes are reported through a
     * UiResultListener bound to the SpeechContext looper.
     */
    public static synchronized void allowUseUserData(final boolean netEnable, final Bundle userParams,
                                                     final ResultListener resultListener) {
        // Before init there is no SpeechContext, so a null looper is passed.
        final UiResultListener mUiResultListener = new UiResultListener(resultListener,
                isInit() ? ModuleManager.getInstance().getSpeechContext().getLooper() : null);
        if (!isInit()) {
            mUiResultListener.onFailed(new SpeechError(20002));
            return;
        }

        // Fails when the network was disabled in the init parameters. A later setNetEnable call
        // does not change that bundle value.
        if (null != sSdkParams && !sSdkParams.isNetEnable()) {
            mUiResultListener.onFailed(new SpeechError(11002));
            return;
        }

        // True in lite mode. registerModule never registers Net in lite mode, so Net is registered
        // here only for this request.
        boolean isModSessionRegisted = null != sSdkParams && sSdkParams.isLite();

        if (null != ModuleManager.getInstance() && null != ModuleManager.getInstance().getSpeechContext()
                && null != ModuleManager.getInstance().getSpeechContext().getBundle()) {
            // Hands the request parameters and the shared context bundle to BundleUtils.merge,
            // guarded against a missing manager, context or bundle.
            BundleUtils.merge(userParams, ModuleManager.getInstance().getSpeechContext().getBundle());
        }

        if (isModSessionRegisted) {
            ModuleManager.getInstance().register(MODULE_NET);
        }

        // The Net factory is null when Net is not registered at this point, for example after
        // setNetEnable(false); no client is then created.
        INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory(MODULE_NET);
        IHttp registry = null == netFactory ? null : netFactory.createHttpClient();
        // Without an HTTP client the request fails. The temporary lite-mode Net registration is
        // undone first.
        if (null == registry) {
            if (isModSessionRegisted) {
                ModuleManager.getInstance().unRegister(MODULE_NET);
            }
            mUiResultListener.onFailed(new SpeechError(15001));
            return;
        }

        // Each callback path unregisters the temporary Net module before forwarding the result, so
        // lite mode does not keep Net registered afterwards.
        CommMethod.req(userParams, new ResultListener() {

            @Override
            public void onFailed(SpeechError error) {
                if (isModSessionRegisted) {
                    ModuleManager.getInstance().unRegister(MODULE_NET);
                }
                mUiResultListener.onFailed(error);
            }

            @Override
            public void onSuccess() {
                if (isModSessionRegisted) {
                    ModuleManager.getInstance().unRegister(MODULE_NET);
                }
                mUiResultListener.onSuccess();
            }
        }, registry, netEnable);
    }


    /**
     * Reports the error and then resets the status to UNINITED, so a later init call can start
     * again.
     */
    private static void callOnInitFailed(int errCode) {
        if (mInitListener != null) {
            mInitListener.onError(new SpeechError(errCode));
        }
        sInitStatus = UNINITED;
    }

    /**
     * 资源销毁。
     */
    public static synchronized void destroy() {
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Engines are destroyed before their modules are unregistered, and the
                // SpeechContext is released last.
                EngineRegistry.getInstance().destroyAll();

                unregisterModule();

                SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
                if (null != speechContext) {
                    speechContext.release();
                }
                BbklogReceiver.getInstance().release();
                SdkToolClient.getInstance().unbindTools();
                // The status is reset only at the end, so isInit keeps returning true until
                // teardown has finished.
                sInitStatus = UNINITED;
            }
        });
    }

    /**
     * Priority is the given id, then the id stored by SpUtil, then a fresh random UUID with its
     * dashes removed (36 characters become 32). The result is always written back, so a generated
     * id is reused on later runs.
     */
    private static String generateUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = SpUtil.getInstance().getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "");
        }
        SpUtil.getInstance().setUserId(userId);
        LogUtil.v(TAG, "userId | " + userId);
        return userId;
    }

    /**
     * Chooses the debug and work folder. "key_work_dir" wins, then the external flag
     * (cache/speechsdk), then the storage-type property. The returned path always ends with a
     * separator.
     */
    private static String getBaseFileDir(SdkParams params, Context context) {
        String workDir = params.getParam("key_work_dir", "");

        boolean unspecified = false;
        StringBuilder baseFilePath;
        if (!TextUtils.isEmpty(workDir)) {
            baseFilePath = new StringBuilder(workDir);
        } else if (params.isExternal()) {
            LogUtil.i(TAG, "isExternal = true");
            baseFilePath = new StringBuilder(context.getCacheDir().getAbsolutePath() + File.separator + FOLDER_SPEECHSDK);
        } else {

            // The default depends on the API level. On Android 11 (R) or later, with the property
            // unset, the default is "2", which selects the data-partition folder. On older
            // versions the default is "0", which selects external storage.
            String value = SystemPropertiesUtil.getSystemProperty("ro.log.storage.type",
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? LOG_STORAGE_PATH_DATA : LOG_STORAGE_PATH_SDCARD);

            if (!value.equals(LOG_STORAGE_PATH_DATA)) {

                unspecified = true;
                baseFilePath = null;
            } else {

                // For example, this builds "/data/bbklog/speechsdk", given that getDataDirectory
                // returns "/data".
                baseFilePath = new StringBuilder(Environment.getDataDirectory().getAbsolutePath());
                baseFilePath.append(File.separator).append(FOLDER_BBKLOG).append(File.separator).append(FOLDER_SPEECHSDK);

                boolean exists = true;
                File folder = new File(baseFilePath.toString());
                if (!folder.exists()) {
                    // The permission change is attempted only when this call created the folder.
                    exists = folder.mkdirs();
                    if (exists) {
                        try {
                            FileUtils.changeFolderPermission(folder);
                        } catch (IOException e) {
                        }
                    }
                    LogUtil.d(TAG, "create folder : " + exists);
                }
                if (!exists) {
                    LogUtil.w(TAG, "folder create failed | " + folder.getAbsolutePath());

                    // If the data folder cannot be created, the code falls through to the same
                    // external or cache choice as a non-"2" property.
                    unspecified = true;
                }
            }

            if (unspecified) {

                // With write permission the path becomes "<external storage>/ASR/speechsdk".
                // Without it, the app cache is used.
                if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    baseFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                    baseFilePath.append(File.separator).append(FOLDER_ASR).append(File.separator).append(FOLDER_SPEECHSDK);
                    File folder = new File(baseFilePath.toString());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {

                    LogUtil.i(TAG, "No Permission android.permission.WRITE_EXTERNAL_STORAGE");
                    baseFilePath = new StringBuilder(context.getCacheDir().getAbsolutePath() + File.separator + FOLDER_SPEECHSDK);
                }
            }
        }
        // Every branch above leaves baseFilePath non-null, including the one that set it to null
        // earlier, so appending here is valid.
        baseFilePath.append(File.separator);
        String path = baseFilePath.toString();
        LogUtil.i(TAG, " debug dump path | " + path);
        return path;
    }

    /**
     * The package name becomes the log tag. Debug mode forces VERBOSE and ignores the requested
     * level.
     */
    private static void initLogUtil(String pkg, int level, boolean isDebug) {

        LogUtil.setTag(pkg);
        LogUtil.i(TAG, StringUtils.concat(" level:", level, " isDebug:", isDebug));
        if (isDebug) {
            LogUtil.setLogValue(Log.VERBOSE);
        } else {
            LogUtil.setLogValue(level);
        }
    }

    /**
     * Debug mode switches FileStoreManager to its large quota. In every mode the file count limit
     * is applied.
     */
    private static void initStoreManager(boolean isDebug, int maxFileCount) {
        if (isDebug) {
            FileStoreManager.setLargeQuota(true);
        } else {
            FileStoreManager.setLargeQuota(false);
        }
        FileStoreManager.setMaxFileCount(maxFileCount);
    }

    /**
     * Without a SpeechContext in ModuleManager, no id is generated or stored. That is why this
     * call comes after registerModule.
     */
    private static void initUserId(String vaid) {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        if (speechContext != null) {
            speechContext.putParam("key_user_id", generateUserId(vaid));
        }
    }

    public static synchronized boolean isInit() {
        return sInitStatus == INITED;
    }

    /**
     * getBaseFileDir is called here and may create folders as a side effect. The internal-storage
     * flag is the inverse of the external parameter.
     */
    private static SpeechContext makeSpeechContext(Context context, SdkParams sdkParams) {
        SpeechContext speechContext = new SpeechContext();
        speechContext.setDebugEnable(sdkParams.isDebugEnable());
        speechContext.setContext(context);
        speechContext.setBundle(sdkParams.getBundle());
        speechContext.setBaseFileDir(getBaseFileDir(sdkParams, context));
        speechContext.setLooper(sdkParams.getLooper());
        speechContext.putParam("key_sdk_version", VERSION_NAME);
        speechContext.putParam("key_sdk_version_code", String.valueOf(VERSION_CODE));
        speechContext.setInternalStorage(!sdkParams.isExternal());
        return speechContext;
    }

    /**
     * The context is installed before any module is registered. Net is registered only when the
     * network is enabled and lite mode is off.
     */
    private static void registerModule(SpeechContext speechContext, boolean isNetEnable, boolean isLite) {
        ModuleManager.getInstance().setSpeechContext(speechContext);

        for (int i = 0; i < MODULES.length; i++) {
            if (MODULE_NET.equals(MODULES[i])) {
                if (isNetEnable && !isLite) {
                    ModuleManager.getInstance().register(MODULES[i]);
                }
            } else {
                ModuleManager.getInstance().register(MODULES[i]);
            }
        }
    }

    /**
     * @param netEnable false 断网, true 有网。
     */
    public static synchronized void setNetEnable(final boolean netEnable) {
        if (sInitStatus != INITED) return;
        SingleThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The tracker, if registered, follows the network switch.
                IDataTracker tracker = (IDataTracker) ModuleManager.getInstance().getService(MODULE_TRACKER, null);
                if (tracker != null) {
                    tracker.setTrackerEnable(netEnable);
                }
                // Enabling registers Net only outside lite mode. Every other case unregisters it,
                // including enabling while in lite mode.
                if (netEnable && (sSdkParams != null && !sSdkParams.isLite())) {
                    ModuleManager.getInstance().register(MODULE_NET);
                } else {
                    ModuleManager.getInstance().unRegister(MODULE_NET);
                }
            }
        });
    }

    /**
     * Calls unRegister for every listed module, whether or not it was registered.
     */
    private static void unregisterModule() {
        for (int i = 0; i < MODULES.length; i++) {
            ModuleManager.getInstance().unRegister(MODULES[i]);
        }
    }

    /**
     * Immutable wrapper around the Builder's Bundle and looper. getBundle exposes that same
     * Bundle, so changes such as the "key_rom" fill in init are visible through every getter.
     */
    public static final class SdkParams {
        private final Bundle mBundle;

        private final Looper mLooper;

        public SdkParams(Builder builder) {
            mBundle = builder.mBundle;
            mLooper = builder.mLooper;
        }

        @NonNull
        @Override
        public String toString() {
            return BundleUtils.toString(mBundle);
        }

        public String getDid() {
            return mBundle.getString("key_did");
        }

        public String getVaid() {
            return mBundle.getString("key_vaid");
        }

        public String getProduct() {
            return mBundle.getString("key_product");
        }

        public String getRom() {
            return mBundle.getString("key_rom");
        }

        public String getModel() {
            return mBundle.getString("key_model");
        }

        public String getAnVer() {
            return mBundle.getString("key_android_version");
        }

        public String getAppVer() {
            return mBundle.getString("key_client_version");
        }

        public String getPkg() {
            return mBundle.getString("key_package");
        }

        /**
         * Bundle.getBoolean returns false for a missing key, so the network stays off unless
         * withNetEnable(true) or the key was set.
         */
        public boolean isNetEnable() {
            return mBundle.getBoolean("key_net_enable");
        }

        /**
         * Returns 0 when no keep time was set. The same applies to getConnTimeOut below.
         */
        public int getConnPoolKeepTime() {
            return mBundle.getInt("key_pool_keeptime");
        }

        public int getConnTimeOut() {
            return mBundle.getInt("key_connect_time_out");
        }

        public boolean isDebugEnable() {
            return mBundle.getBoolean("key_debug_enable", false);
        }

        public Looper getLooper() {
            return mLooper;
        }

        /**
         * Falls back to Log.INFO when no level was given.
         */
        public int getLogLevel() {
            return mBundle.getInt("key_log_level", Log.INFO);
        }

        public boolean isExternal() {
            return mBundle.getBoolean("key_external", false);
        }

        public boolean isOverSea() {
            return mBundle.getBoolean("key_over_sea", false);
        }

        public String getSysVer() {
            return mBundle.getString("key_system_version");
        }

        public String getUserId() {
            return mBundle.getString("key_user_id");
        }

        /**
         * Generic lookups for keys without a dedicated getter. Each returns the default when the
         * key is absent or holds another type.
         */
        public String getParam(String key, String defVal) {
            return mBundle.getString(key, defVal);
        }

        public boolean getParam(String key, boolean defVal) {
            return mBundle.getBoolean(key, defVal);
        }

        public int getParam(String key, int defVal) {
            return mBundle.getInt(key, defVal);
        }

        public Bundle getBundle() {
            return mBundle;
        }

        /**
         * Only the init mode value 1 means lite. An absent key or any other value means the full
         * SDK.
         */
        public boolean isLite() {
            return 1 == mBundle.getInt("key_sdk_init_mode", 0);
        }

        /**
         * Each with* method writes one fixed key. The add overloads write arbitrary keys and may
         * overwrite those keys, with the last write winning.
         */
        public static final class Builder {
            private final Bundle mBundle;

            private Looper mLooper;

            public Builder() {
                mBundle = new Bundle();
            }

            public Builder withDid(@NonNull String did) {
                mBundle.putString("key_did", did);
                return this;
            }

            public Builder withVaid(@NonNull String vaid) {
                mBundle.putString("key_vaid", vaid);
                return this;
            }

            public Builder withProduct(@NonNull String product) {
                mBundle.putString("key_product", product);
                return this;
            }

            public Builder withRom(@NonNull String rom) {
                mBundle.putString("key_rom", rom);
                return this;
            }

            public Builder withModel(@NonNull String model) {
                mBundle.putString("key_model", model);
                return this;
            }

            public Builder withAnVer(@NonNull String androidVersion) {
                mBundle.putString("key_android_version", androidVersion);
                return this;
            }

            public Builder withSysVer(@NonNull String systemVersion) {
                mBundle.putString("key_system_version", systemVersion);
                return this;
            }

            public Builder withAppVer(@NonNull String apiVersion) {
                mBundle.putString("key_client_version", apiVersion);
                return this;
            }

            public Builder withConnPoolKeepTime(int connPoolKeepTime) {
                mBundle.putInt("key_pool_keeptime", connPoolKeepTime);
                return this;
            }

            public Builder withConnTimeOut(int connTimeOut) {
                mBundle.putInt("key_connect_time_out", connTimeOut);
                return this;
            }

            public Builder withNetEnable(boolean enable) {
                mBundle.putBoolean("key_net_enable", enable);
                return this;
            }

            public Builder withDebugEnable(boolean debugEnable) {
                mBundle.putBoolean("key_debug_enable", debugEnable);
                return this;
            }

            /**
             * The looper is kept outside the Bundle. It becomes the SpeechContext looper, which
             * allowUseUserData later uses for callbacks.
             */
            public Builder withWorkLooper(Looper looper) {
                mLooper = looper;
                return this;
            }

            public Builder withLogValue(int level) {
                mBundle.putInt("key_log_level", level);
                return this;
            }

            public Builder withPkg(String pkg) {
                mBundle.putString("key_package", pkg);
                return this;
            }

            public Builder withExternal(boolean isExternal) {
                mBundle.putBoolean("key_external", isExternal);
                return this;
            }

            public Builder withOverSea(boolean isOverSea) {
                mBundle.putBoolean("key_over_sea", isOverSea);
                return this;
            }

            public Builder withUserId(String userId) {
                mBundle.putString("key_user_id", userId);
                return this;
            }

            public Builder add(String key, String value) {
                mBundle.putString(key, value);
                return this;
            }

            public Builder add(String key, boolean value) {
                mBundle.putBoolean(key, value);
                return this;
            }

            public Builder add(String key, int value) {
                mBundle.putInt(key, value);
                return this;
            }

            /**
             * Copies every entry of the given bundle, replacing any existing keys that share a
             * name.
             */
            public Builder add(Bundle bundle) {
                mBundle.putAll(bundle);
                return this;
            }

            /**
             * SdkParams keeps a reference to this builder's Bundle, so calls made on the builder
             * after build still change the built parameters.
             */
            public SdkParams build() {
                return new SdkParams(this);
            }

        }
    }


}
