/*
 * Bound Android service that hosts one ASR engine per process and gives clients the
 * RecognizerSender binder. Each bind records the caller's uid and starts SDK init. Engine init
 * runs later through prepareEngine, which waits briefly for the SDK and arms a watchdog on a
 * private HandlerThread. The same handler runs the idle-release timer, which destroys and
 * recreates the engine, and carries kill requests raised by timeouts or repeated errors. Error
 * counts live inside the static code arrays, with the error type in the high bits and a counter in
 * the low six bits.
 */
package com.vivo.speechsdk.asr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.ResultListener;
import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.api.SpeechSdk;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SpUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecognizerService extends Service implements Handler.Callback {

    private static final String LOG_TAG = "RecognizerService";

    private static final int MSG_SDK_INIT_TIMEOUT = 1; // sdk init超时
    private static final int MSG_ENGINE_INIT_TIMEOUT = 2; // engine init超时
    private static final int MSG_DELAY_RELEASE = 3; // 延迟销毁
    private static final int MSG_RELOAD_ENGINE = 4; // 重新reload
    private static final int MSG_KILL_SELF = 5;

    private static final int SDK_INIT_TIMEOUT_MS = 5000;
    private static final int ENGINE_INIT_TIMEOUT_MS = 2000;

    private static final int DEFAULT_RELEASE_DELAY_MS = 150000;

    private static final int FATAL_ERROR_THRESHOLD = 3; // 3次错误杀自己
    private static final int KILL_THRESHOLD_COUNT = 5;
    private static final int RETRY_DELAY_MS = 200;
    /**
     * Has the same value as MSG_KILL_SELF, so handleMessage treats a posted MSG_RETRY as a kill
     * with arg1 0.
     */
    private static final int MSG_RETRY = 5;

    private static final String KEEP_USER_DATA_KEY = "keep_user_data";
    private static final String KEEP_USER_DATA_RESULT_KEY = "keep_user_data_result";
    private static final String KEEP_USER_DATA_BUNDLE_KEY = "keep_user_data_bundle";
    /**
     * Stored outcome of the last allow-use-user-data request; NO_RESULT means none was ever
     * stored.
     */
    private static final int NO_RESULT = -1;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 0;

    /**
     * 需要重试的异常列表
     */
    public static final int[] retryErrorCodes = new int[]{1920576};

    /**
     * 需要杀掉进程的异常列表
     */
    public static final int[] fatalErrorCodes = new int[]{1933504};

    private RecognizerSender sender;
    private ASREngine engine;
    /**
     * A negative value disables the idle-release timer: cancelDelayRelease and delayReleaseEngine
     * do nothing until prepareEngine or setReleaseDelay supplies a value of 0 or more.
     */
    private int releaseDelayMs = -1;
    private HandlerThread guardThread;
    /**
     * Runs handleMessage on guardThread, so timeouts, releases and kills are handled one at a
     * time, off the binder threads.
     */
    private Handler handler;
    /**
     * Created only when engine init has to wait for the SDK; both SDK init callbacks count it
     * down.
     */
    private CountDownLatch initLatch;
    /**
     * Uids of bound clients; the service stops itself once this set is empty.
     */
    private Set<Integer> boundUids = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        guardThread = new HandlerThread("GuardThread");
        guardThread.start();
        //start之后，getLooper()才不会为null
        handler = new Handler(guardThread.getLooper(), this);
        // The engine starts uninitialised; init happens on the first init action or on a start
        // that carries a reload bundle.
        engine = ASREngine.createEngine();
        sender = new RecognizerSender(this);
        sender.setEngine(engine);
        LogUtil.i(LOG_TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Bundle bundle = intent.getBundleExtra("key_sdkinit_bundle");
        int callingUid = Binder.getCallingUid();
        if (!boundUids.contains(callingUid)) {
            boundUids.add(callingUid);
        }
        // Every bind runs SDK init with the caller's init bundle, not only the first bind.
        initSdk(bundle);
        LogUtil.i(LOG_TAG, "onBind uid = " + callingUid);
        return sender.asBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        int callingUid = Binder.getCallingUid();
        LogUtil.i(LOG_TAG, "onUnbind uid = " + callingUid + " "  + boundUids.size());
        if (boundUids.contains(callingUid)) {
            boundUids.remove(callingUid);
        }
        // stopSelf leads to onDestroy, which ends the whole process.
        if (boundUids.size() <= 0) {
            stopSelf();
            LogUtil.i(LOG_TAG, "stopSelf");
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the engine, the SDK, pending messages and the guard thread in that order, then
        // kills the process after super.onDestroy.
        engine.destroy();
        SpeechSdk.destroy();
        handler.removeCallbacksAndMessages(null);
        guardThread.quit();
        super.onDestroy();
        killProcess("onDestroy");
    }

    public void cancelDelayRelease() {
        if (releaseDelayMs >= 0) {
            LogUtil.i(LOG_TAG, "removeDelayReleaseEngineMessage | " + releaseDelayMs);
            handler.removeMessages(MSG_DELAY_RELEASE);
        }
    }

    /**
     * Restarts the timer rather than adding a second one: with releaseDelayMs 150000, a call at 0
     * s and another at 10 s leave one release pending, at 160 s.
     */
    public void delayReleaseEngine() {
        if (releaseDelayMs >= 0) {
            LogUtil.i(LOG_TAG, "delayReleaseEngine | " + releaseDelayMs);
            handler.removeMessages(MSG_DELAY_RELEASE);
            handler.sendEmptyMessageDelayed(MSG_DELAY_RELEASE, releaseDelayMs);
        }
    }

    /**
     * Posts MSG_ENGINE_INIT_TIMEOUT 5000 ms ahead, and either engine init callback removes it; if
     * neither callback arrives, handleMessage reports 30008 and kills the process. While the SDK
     * is not initialised, this blocks the calling thread for up to 2000 ms, then inits the engine
     * either way.
     */
    public void prepareEngine(Bundle bundle, boolean needDelayInit) {
        // SDK_INIT_TIMEOUT_MS 内engine没有任何状态回调 则会kill进程
        handler.removeMessages(MSG_ENGINE_INIT_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_ENGINE_INIT_TIMEOUT, SDK_INIT_TIMEOUT_MS);
        if (bundle.containsKey("key_engine_delay_release")) {
            // The default applies only when the key is present but its value is not an int.
            releaseDelayMs = bundle.getInt("key_engine_delay_release", DEFAULT_RELEASE_DELAY_MS);
        }
        // 清除模式中的0x1000位
        int entMode = bundle.getInt("key_engine_mode");
        // Example: mode 0x1003 becomes 0x0003, and modes without that bit pass through unchanged.
        int maskedEntMode = ~0x1000 & entMode;
        LogUtil.i(LOG_TAG, String.format("maskedEntMode=%s entMode=%s", entMode, maskedEntMode));
        bundle.putInt("key_engine_mode", maskedEntMode);
        if (!SpeechSdk.isInit()) {
            initLatch = new CountDownLatch(1);
            try {
                initLatch.await(ENGINE_INIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
        initEngine(bundle, needDelayInit);
    }


    /**
     * Destroys an initialised engine, then runs a fresh init on the same engine object.
     */
    public void reinitEngine(Bundle bundle) {
        if (engine.isInit()) {
            engine.destroy();
        }
        prepareEngine(bundle, true);
    }

    private void initEngine(Bundle bundle, final boolean needDelayInit) {
        engine.init(bundle, new InitListener(){

            @Override
            public void onSuccess() {
                handler.removeMessages(MSG_ENGINE_INIT_TIMEOUT);
                LogUtil.i(LOG_TAG, "Engine Init onSuccess");
                //初始化成功清除错误flag;
                clearFlags(retryErrorCodes);
            }

            @Override
            public void onError(SpeechError error) {
                handler.removeMessages(MSG_ENGINE_INIT_TIMEOUT);
                // Retry-listed codes are reported and MSG_RETRY is posted 200 ms later; other
                // codes are only reported.
                if (hasErrorCode(retryErrorCodes, error.getCode())) {
                    //引擎初始化失败，通知客户端
                    sender.notifyError(error.getCode(), error.getDescription());
                    //延时一段时间后结束进程
                    handler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MS);
                } else {
                    sender.notifyError(error.getCode(), error.getDescription());
                    LogUtil.w(LOG_TAG, "Engine Init onError | " + error.toString());
                }
            }
        });
    }

    /**
     * Forces key_sdk_init_mode to 0 on top of the client's bundle. Success releases any engine
     * init waiting on initLatch. Failure also releases it and reports code 20 to the client.
     */
    private void initSdk(Bundle bundle) {
        SpeechSdk.SdkParams.Builder builder = new SpeechSdk.SdkParams.Builder();
        builder.add(bundle);
        builder.add("key_sdk_init_mode", 0);
        SpeechSdk.init(getApplication(), builder.build(), new InitListener() {
            @Override
            public void onSuccess() {
                handler.removeMessages(MSG_SDK_INIT_TIMEOUT);
                LogUtil.i(LOG_TAG, "Sdk Init onSuccess");
                if (initLatch != null) {
                    initLatch.countDown();
                }
            }

            @Override
            public void onError(SpeechError error) {
                handler.removeMessages(MSG_SDK_INIT_TIMEOUT);
                // May hold this callback for up to three seconds if the client binder has not
                // arrived yet.
                sender.notifyInitResult(error.getCode(), error.getDescription());
                LogUtil.w(LOG_TAG, "Sdk Init onError | " + error.toString());
                if (initLatch != null) {
                    //减少countDown的锁
                    initLatch.countDown();
                }
            }
        });
    }

    /**
     * Decides whether to resend the user-data permission. It always sends when nothing was stored,
     * and after a stored success only when the requested value differs from the stored one. When
     * the bundle carries no request and the last attempt failed, it replays the cached request.
     */
    private void syncUserDataPermission(Bundle bundle) {
        int spResult = SpUtil.getInstance().get(KEEP_USER_DATA_RESULT_KEY, NO_RESULT);
        if (bundle.containsKey("key_allow_use_user_data")) {
            final boolean allow = bundle.getBoolean("key_allow_use_user_data");
            final boolean spKeepUserData = SpUtil.getInstance().get(KEEP_USER_DATA_KEY, false);
            final Bundle userBundle = bundle.getBundle("key_allow_use_user_bundle");

            if (spResult == NO_RESULT) {
                allowUseUserData(allow, userBundle);
            } else if ((spResult == RESULT_SUCCESS) && (allow != spKeepUserData)) {
                allowUseUserData(allow, userBundle);
            }
        } else if (spResult == RESULT_FAILED) {
            final Bundle cacheBundle = (Bundle)SpUtil.getInstance().getBeanFromSp(KEEP_USER_DATA_BUNDLE_KEY);
            if (cacheBundle != null) {
                final boolean allow = cacheBundle.getBoolean("key_allow_use_user_data");
                allowUseUserData(allow, cacheBundle);
            }
        }
    }

    /**
     * On success, stores the value and RESULT_SUCCESS. On failure, stores RESULT_FAILED and caches
     * the bundle with the flag inside, for syncUserDataPermission to replay later.
     */
    private void allowUseUserData(final boolean allow, final Bundle userBundle) {
        SpeechSdk.allowUseUserData(allow, userBundle, new ResultListener(){
            @Override
            public void onSuccess() {
                //请求成功，保存结果
                SpUtil.getInstance().save(KEEP_USER_DATA_KEY, allow);
                SpUtil.getInstance().save(KEEP_USER_DATA_RESULT_KEY, RESULT_SUCCESS);
                LogUtil.i(LOG_TAG, "server request allowUseUserData success ! " + allow);
            }

            @Override
            public void onFailed(SpeechError error) {
                //请求失败，本地缓存参数
                SpUtil.getInstance().save(KEEP_USER_DATA_RESULT_KEY, RESULT_FAILED);
                userBundle.putBoolean("key_allow_use_user_data", allow);
                SpUtil.getInstance().saveBean2Sp(userBundle, KEEP_USER_DATA_BUNDLE_KEY);
                LogUtil.w(LOG_TAG, "server request allowUseUserData failed ! " + error.getCode());
            }
        });
    }

    public void clearFatalErrors() {
        clearFlags(fatalErrorCodes);
    }

    /**
     * Keeps the type bits and zeroes the six-bit counter in place, which changes the static array
     * for the whole process.
     */
    private void clearFlags(int[] errArray) {
        //清除错误次数或者错误类型标记
        for(int i = 0; i < errArray.length; i++){
            int curError = errArray[i];
            errArray[i] = ((curError >> 6) << 6);
        }
    }

    private void incrementErrorCount(int[] errArray,int errType) {
        //累加错误次数
        for (int i = 0; i < errArray.length; i++) {
            int error = errArray[i];
            if ((error >> 6) == errType) {
                int tmp = errType << 6;
                // Example: for an entry (T << 6) | 2 with errType T, XOR strips the type and
                // leaves 2, adding one gives 3, and OR puts the type back to give (T << 6) | 3.
                // Entries of another type are left alone.
                errArray[i] = ((error ^ tmp) + 1) | tmp;
            }
        }
    }

    private int getErrorCount(int[] errArray,int errType) {
        //取累加的错误次数
        for (int i = 0; i < errArray.length; i++) {
            int error = errArray[i];
            if ((error >> 6) == errType) {
                // Shift binds tighter than XOR, so this is (errType << 6) ^ error, which is the
                // low six-bit counter; 0 is returned when no entry has that type.
                return errType << 6 ^ error;
            }
        }
        return 0;
    }

    /**
     * The parameter shadows the field, so any array can be passed; an entry matches when, with its
     * low six bits shifted off, it equals curError.
     */
    private boolean hasErrorCode(int[] retryErrorCodes, int curError) {
        for(int i = 0; i < retryErrorCodes.length; i++){
            int tmpError = retryErrorCodes[i];
            //去掉低6位后进行比较
            if((tmpError >> 6) == curError) {
                return true;
            }
        }
        return false;
    }

    /**
     * Codes with no entry in fatalErrorCodes are never counted, so getErrorCount returns 0 for
     * them and no kill is posted. For a tracked code, the third call since the last
     * clearFatalErrors posts MSG_KILL_SELF with the code in arg1.
     */
    public void recordError(int error) {
        incrementErrorCount(fatalErrorCodes, error);
        if (getErrorCount(fatalErrorCodes, error) >= FATAL_ERROR_THRESHOLD) {
            Message message = Message.obtain();
            message.what = MSG_KILL_SELF;
            message.arg1 = error;
            handler.sendMessage(message);
        }
    }

    /**
     * Ends the whole process, taking every bound client's session with it, not just this service.
     */
    public void killProcess(String reason) {
        LogUtil.w(LOG_TAG, String.format("kill self reason : %s", reason));
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Takes effect at the next delayReleaseEngine call; a negative value disables the timer.
     */
    public void setReleaseDelay(int delayMs) {
        releaseDelayMs = delayMs;
    }

    public ASREngine getEngine() {
        return engine;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // On either init timeout, the client is told 30008, through code 20 for the SDK or code 16
        // for the engine. The handler then sleeps 500 ms, clears the queue and kills the process.
        if (msg.what == MSG_SDK_INIT_TIMEOUT || msg.what == MSG_ENGINE_INIT_TIMEOUT) {
            if (msg.what == MSG_SDK_INIT_TIMEOUT) {
                sender.notifyInitResult(30008, SpeechError.getErrorDescribe(30008));
            } else {
                sender.notifyError(30008, SpeechError.getErrorDescribe(30008));
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            handler.removeCallbacksAndMessages(null);
            guardThread.quit();
            killProcess("engine init timeout");
        }
        if (msg.what == MSG_DELAY_RELEASE && engine != null) {
            LogUtil.i(LOG_TAG, "delay timeout ! release engine");
            // Replaces the old engine with a new uninitialised one and passes it to the sender, so
            // a later init action, or a start that carries a reload bundle, must initialise it
            // again.
            engine.destroy();
            engine = ASREngine.createEngine();
            sender.setEngine(engine);
        }
        if (msg.what == MSG_RELOAD_ENGINE) {
            // Expects the Bundle for reinit in msg.obj.
            Bundle bundle = (Bundle) msg.obj;
            reinitEngine(bundle);
        }
        if (msg.what == MSG_KILL_SELF) {
            killProcess(String.valueOf(msg.arg1));
        }

        // Returning false lets the Handler also pass the message to its own handleMessage.
        return false;
    }
}
