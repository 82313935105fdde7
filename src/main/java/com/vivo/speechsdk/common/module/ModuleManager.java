/*
 * Process-wide registry that finds module classes by name through reflection, wraps each in a
 * ModuleInfo, and hands out their factories and services. register builds the class name from the
 * module name and instantiates it. Depending on its ModuleAnno, it then either initializes the
 * module right away or leaves that to the first getModule call. getFactory and getService both go
 * through getModule, so any lookup can trigger a lazy init. The registry map is static and shared.
 * The SpeechContext passed to every init comes from setSpeechContext, which must therefore be
 * called before modules are registered or looked up.
 */
package com.vivo.speechsdk.common.module;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.ServiceFactory;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {

    private static final String TAG = "ModuleManager";

    private static final String MODULE = "Module";

    public static final String MODULE_PLAYER = "Player";

    public static final String MODULE_NET = "Net";

    public static final String MODULE_OPUS = "Opus";

    public static final String MODULE_SPEEX = "Speex";

    public static final String MODULE_SESSION = "Session";

    public static final String MODULE_TTS_ONLINE = "TTSOnline";

    // tts混音器
    public static final String MODULE_TTS_MIXER = "TTSMixer";

    public static final String MODULE_ASR_ONLINE = "ASROnline";

    public static final String MODULE_ASR_OFFLINE = "ASROffline";

    public static final String MODULE_TTS_OFFLINE = "TTSOffline";

    public static final String MODULE_RECORD = "Record";

    public static final String MODULE_VAD = "Vad";

    // asr混音器
    public static final String MODULE_MIXER = "ASRMixer";

    public static final String MODULE_SEC = "Security";

    public static final String MODULE_YM = "Ym";

    public static final String MODULE_LASR = "LASR";

    public static final String MODULE_NLU = "Nlu";

    // 打点
    public static final String MODULE_TRACKER = "Tracker";

    public static final String MODULE_ASRIPC = "ASRIpc";

    public static final String MODULE_TTS_IPC = "TTSIpc";

    public static final String MODULE_TTS_FILE = "TTSFile";
    /**
     * 音量模块
     */
    public static final String MODULE_VOLUME = "Volume";

    /**
     * 模块声明
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ModuleName {
    }

    /**
     * 模块包名前缀
     */
    private static final String MODULE_PKG = "com.vivo.speechsdk.module.";

    private static volatile ModuleManager sInstance;

    /**
     * Keyed by the short module name, such as "Opus"; static, so every ModuleManager instance
     * shares it.
     */
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();

    private SpeechContext mSpeechContext;

    /**
     * 获取服务
     */
    public <T> T getService(@ModuleName String name, Bundle args) {
        return getService(name, args, null);
    }

    public <T> T getService(@ModuleName String name, Bundle args, Looper looper) {
        // Returns null when the module is absent; the module's factory must be a ServiceFactory,
        // otherwise this cast throws ClassCastException, and the service is cast unchecked to T.
        ServiceFactory factory = (ServiceFactory) getFactory(name);
        if (factory != null) {
            return (T) factory.createService(args, looper);
        }
        LogUtil.i(TAG, "service " + name + " not found ");
        return null;
    }

    public Looper workLooper() {
        // Throws NullPointerException if setSpeechContext has not been called yet.
        return mSpeechContext.getLooper();
    }

    public static ModuleManager getInstance() {
        synchronized (ModuleManager.class) {
            if (sInstance == null) {
                sInstance = new ModuleManager();
            }
            return sInstance;
        }
    }

    /**
     * 模块信息
     */
    public static class ModuleInfo {

        //服务接口对象
        public IModule mModule;

        /**
         * 懒加载
         * 不是懒加载的模块，会在注册后自动加载
         */
        public boolean mLazyLoad = true;

        /**
         * 是否是单例
         */
        public boolean mSingleTon = true;

        public boolean mIsLoad = false;

        private ModuleInfo() {
        }

        /**
         * Marks the module loaded only when init returns 0; any other code leaves mIsLoad false
         * and is returned to the caller.
         */
        public int load(SpeechContext context) {
            int ret = mModule.init(context);
            mIsLoad = ret == 0;
            if (!mIsLoad) {
                LogUtil.e(TAG, "module init failed | " + ret);
            }
            return ret;
        }
    }

    /**
     * 获取工厂
     *
     * @param name 工厂名称
     */
    public <T extends ModuleFactory> T getFactory(@ModuleName String name) {
        IModule module = getModule(name);
        if (module != null) {
            return module.getFactory();
        }
        LogUtil.i(TAG, "factory " + name + " not found ");
        return null;
    }

    /**
     * 获取对应的模块
     *
     * @param name 模块名称
     */
    public IModule getModule(@ModuleName String name) {

        ModuleInfo mi = MODULES.get(name);
        if (mi != null) {
            // Lazy modules are initialized on first lookup, and because a failed init leaves
            // mIsLoad false, the next lookup tries again. Non-lazy modules are never
            // re-initialized here, and the module is returned even if its init failed.
            if (!mi.mIsLoad && mi.mLazyLoad) {
                mi.load(mSpeechContext);
            }
            return mi.mModule;
        }
        LogUtil.i(TAG, "module " + name + " not found ");
        return null;
    }

    /**
     * 互动语境
     */
    public SpeechContext getSpeechContext() {
        return mSpeechContext;
    }

    /**
     * 注册模块
     * 根据名称，反射获取对应的模块，进行注册
     */
    public void register(@ModuleName String name) {
        final Map<String, ModuleInfo> modules = MODULES;
        // Registering a name that is already present does nothing, so an existing module is
        // neither replaced nor re-initialized.
        if (!modules.containsKey(name)) {
            // 模块全名
            String moduleName = MODULE_PKG + name.toLowerCase()
                    + "." + name + "Module";
            try {
                Class<IModule> clazz = (Class<IModule>) Class.forName(moduleName);
                // Needs a public no-argument constructor; any failure here, or in an eager init
                // below, is caught and only logged.
                IModule module = clazz.newInstance();
                ModuleInfo moduleInfo = getModuleInfo(module);
                if (moduleInfo != null) {
                    modules.put(name, moduleInfo);
                    LogUtil.i(TAG, "register module | " + name);
                    // Non-lazy modules are initialized during registration with the current
                    // SpeechContext.
                    if (!moduleInfo.mLazyLoad) {
                        moduleInfo.load(mSpeechContext);
                    }
                }
            } catch (ClassNotFoundException cnfe) {
                // 当模块未引用时，ClassForName异常
                LogUtil.w(TAG, "module not found | " + moduleName);
            } catch (Exception e) {
                LogUtil.e(TAG, "module load failed | " + moduleName);
            }
        }
    }

    private ModuleInfo getModuleInfo(IModule module) {
        if (module != null) {
            ModuleInfo info = new ModuleInfo();
            info.mModule = module;
            Class<? extends IModule> cls = module.getClass();
            // Without ModuleAnno the defaults hold: lazy load and singleton are both true.
            if (cls.isAnnotationPresent(ModuleAnno.class)) {
                ModuleAnno anno = cls.getAnnotation(ModuleAnno.class);
                info.mLazyLoad = anno.lazyLoad();
                info.mSingleTon = anno.singleTon();
            }
            return info;
        }
        return null;
    }


    public void setSpeechContext(SpeechContext context) {
        this.mSpeechContext = context;
    }

    /**
     * 删除某个模块
     *
     * @param name 删除模块名称
     */
    public void unRegister(@ModuleName String name) {
        // release is called whether or not the module was ever initialized.
        ModuleInfo info = MODULES.remove(name);
        if (info != null) {
            LogUtil.i(TAG, "unRegister module | " + name);
            info.mModule.release();
        }
    }
}
