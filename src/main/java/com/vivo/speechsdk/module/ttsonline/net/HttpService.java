/*
 * Downloads synthesized speech audio over HTTP into a file and reports progress, errors and
 * completion to a TTSServiceListener. start() stores the listener, sets the download state and
 * runs a DownloadAudioTask on the shared speech thread pool. The task posts a JSON request and
 * branches on the response Content-Type: a JSON body is parsed as a server error, an audio body is
 * streamed to disk, and anything else is reported as an unknown protocol. The volatile mState is
 * shared between callers and the worker; stop() and destroy() change it and cancel the client and
 * response, and the task always ends with event 10012.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.FileUtils;
import com.vivo.speechsdk.common.utils.IoUtil;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.ReqBody;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpService {

    /**
     * Size in bytes of each read from the response stream into the file.
     */
    private static final int BYTE_SIZE = 4096;

    private static final String TAG = "HttpService";

    /**
     * Values held in mState: 0 unstarted, 4 initialized, 1 downloading, 2 stopped, 3 destroyed;
     * isInit() counts 1, 2 and 4 as initialized, and only start() moves to 1.
     */
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_INITED = 4;
    private static final int STATE_STOPPED = 2;
    private static final int STATUS_DESTORY = 3;
    private static final int STATE_UNSTART = 0;
    /**
     * A new client is created for every request and kept here so stop() and destroy() can cancel
     * it from another thread.
     */
    private IHttp mHttpClient;

    private final INetFactory mNetFactory;
    private TTSServiceListener mOutListener;
    /**
     * Latest response, kept so stop() or destroy() can close it while the worker is still reading
     * its body.
     */
    private Resp mResponse;
    /**
     * The most recently started task; a finishing task compares itself with this so an older task
     * cannot reset the state after a newer start().
     */
    private DownloadAudioTask mCurrentTask;
    private volatile int mState = STATE_UNSTART;

    /**
     * One request-and-download cycle; the bundle supplies the request parameters and the target
     * file under "key_save_audio_path".
     */
    public class DownloadAudioTask implements Runnable {

        Bundle mBundle;
        String mSaveAudioPath;

        public DownloadAudioTask(Bundle bundle) {
            this.mBundle = bundle;
            mSaveAudioPath = bundle.getString("key_save_audio_path");
        }

        @Override
        public void run() {
            Bundle outBundle = null;
            Resp response = null;
            try {
                // Null when there is no factory or no client; the task then only sends 10012 with
                // a null bundle.
                response = request(mBundle);
                mResponse = response;
                if (response != null) {
                    // A non-200 code is reported as 40200 but processing continues, so the body is
                    // still handled by its content type.
                    handleCode(response.code());
                    String contentType = response.body().contentType();
                    LogUtil.d(TAG, "Content-Type | " + contentType);
                    // JSON is checked before audio, so a type containing both words is treated as
                    // an error body.
                    if (contentType != null && contentType.contains("json")) {
                        try {
                            String responseString = response.body().string();
                            handleError(responseString);
                        } catch (Exception e) {
                            if (mOutListener != null) {
                                mOutListener.onError(40202, "read response string failed");
                            }
                        }
                    } else if (contentType == null || !contentType.contains("audio")) {
                        if (mOutListener != null) {
                            mOutListener.onError(40204, "unknow server protocol");
                        }
                    } else {
                        String serverCost = response.header("server_cost");
                        final long contentLength = response.body().contentLength();
                        LogUtil.d(TAG, "Server_Cost and Content-Length | " + serverCost + " " + contentLength);
                        downloadAudioFile(mSaveAudioPath, response.body().byteStream(), new IDownloadListener() {

                            @Override
                            public void onDownload(int size) {
                                if (mOutListener != null) {
                                    // Example: a content length of 10000 and 4096 bytes written so
                                    // far give a percent of 40.
                                    int percent = getProgress(contentLength, (long) size);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("key_percent", percent);
                                    mOutListener.onEvent(10000, bundle);
                                }
                            }
                        });
                        // After stop() the state is STATE_STOPPED, so 10012 carries null instead
                        // of the file path.
                        if (!isStopped()) {
                            outBundle = new Bundle();
                            outBundle.putString("key_complete", this.mSaveAudioPath);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "exit reason ", e);
                if (mOutListener != null) {
                    mOutListener.onError(40205, e.getMessage());
                }
            } finally {
                // The finally block leaves the state at STATE_STOPPED while this is still the
                // current task, closes its own response and sends 10012, even after an error or
                // stop(), so start() can run again.
                synchronized (HttpService.this) {
                    if (mCurrentTask == this) {
                        setState(STATE_STOPPED);
                    }
                }
                if (response != null) {
                    response.close();
                }
                if (mOutListener != null) {
                    mOutListener.onEvent(10012, outBundle);
                }
            }
        }
    }

    public interface IDownloadListener {
        void onDownload(int i);
    }

    public HttpService(INetFactory netFactory) {
        this.mNetFactory = netFactory;
    }

    /**
     * Creates missing parent folders and the file, then overwrites it from the start. The loop
     * checks isStopped() before each read and ends at end of stream or on stop; the listener
     * receives the running byte total.
     */
    private void downloadAudioFile(String audioPath, InputStream inputStream, IDownloadListener downloadListener) {
        byte[] buffer = new byte[BYTE_SIZE];
        FileOutputStream fos = null;
        try {
            File audioFile = new File(audioPath);
            if (!audioFile.getParentFile().exists()) {
                audioFile.getParentFile().mkdirs();
            }
            if (!audioFile.exists()) {
                audioFile.createNewFile();
            }
            fos = new FileOutputStream(audioFile);
            int has = 0;
            while (!isStopped()) {
                int available = inputStream.read(buffer);
                // A read of -1 means end of stream; a zero-length read also ends the copy.
                if (available <= 0) {
                    break;
                }
                fos.write(buffer, 0, available);
                has += available;
                if (downloadListener != null) {
                    downloadListener.onDownload(has);
                }
            }
            fos.flush();
            FileUtils.setFolderPermission(audioFile);
        } catch (IOException e) {
            // stop() cancels the client and closes the response, so a failing read after a stop is
            // expected and not reported.
            if (!isStopped()) {
                LogUtil.w(TAG, "error ", e);
                if (mOutListener != null) {
                    mOutListener.onError(40202, "download failed");
                }
            }
        } finally {
            IoUtil.closeQuietly(fos);
        }
    }

    private int getProgress(long totalSize, long hasDownloadSize) {
        // The percent is truncated toward zero: 4096 of 10000 bytes gives 40.96, returned as 40.
        return (int) (((1.0d * ((double) hasDownloadSize)) / ((double) totalSize)) * 100.0d);
    }

    private void handleCode(int cpde) {
        if (cpde != 200 && this.mOutListener != null) {
            String errMsg = "http request failed code " + cpde;
            this.mOutListener.onError(40200, errMsg);
        }
    }

    /**
     * Expects {"errorResult":{"errorCode":int,"errorMsg":string}} and forwards the server's code
     * and message; an empty text gives 40201 and unparsable JSON gives 40203.
     */
    private void handleError(String jsonText) {
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                LogUtil.w(TAG, "request audio error | " + jsonText);
                JSONObject jSONObject = new JSONObject(jsonText);
                JSONObject errorResult = jSONObject.optJSONObject("errorResult");
                int code = errorResult.getInt("errorCode");
                String errorMsg = errorResult.getString("errorMsg");
                if (this.mOutListener != null) {
                    this.mOutListener.onError(code, errorMsg);
                }
            } catch (JSONException e) {
                LogUtil.d(TAG, "read response json failed | " + jsonText);
                if (this.mOutListener != null) {
                    this.mOutListener.onError(40203, "read response fail");
                }
            }
        } else if (this.mOutListener != null) {
            this.mOutListener.onError(40201, "response json is null");
        }
    }

    /**
     * Only STATE_STOPPED counts; the destroyed state is not treated as stopped here.
     */
    private boolean isStopped() {
        return this.mState == STATE_STOPPED;
    }

    /**
     * Builds a JSON POST from Protocol.getHttpParams(bundle) and uses "key_server_url", falling
     * back to a built-in address, on a freshly created client.
     */
    private Resp request(Bundle bundle) {
        if (this.mNetFactory == null) {
            return null;
        }
        this.mHttpClient = this.mNetFactory.createHttpClient();
        ReqBody reqBody = new ReqBody("application/json; charset=utf-8", Protocol.getHttpParams(bundle));
        String url = bundle.getString("key_server_url", "https://vivotrans.vivo.com.cn/fy/tts");
        Req req = new Req.Builder().url(url).respType(1005).post(reqBody).build();
        IHttp httpClient = this.mHttpClient;
        if (httpClient == null) {
            return null;
        }
        return httpClient.request(req);
    }

    /**
     * Synchronized so concurrent state changes are serialized; it logs only when the value
     * actually changes.
     */
    private synchronized void setState(int state) {
        if (this.mState != state) {
            LogUtil.d(TAG, "setStatus from " + this.mState + " to " + state);
            this.mState = state;
        }
    }

    /**
     * Acts only while downloading: it marks the service destroyed, cancels the client and closes
     * the response, dropping both references. The finishing task can still move the state to
     * STATE_STOPPED afterwards.
     */
    public void destroy() {
        if (this.mState == STATE_DOWNLOAD) {
            LogUtil.d(TAG, "user destory ");
            setState(STATUS_DESTORY);
            if (this.mHttpClient != null) {
                this.mHttpClient.cancel();
                this.mHttpClient = null;
            }
            if (this.mResponse != null) {
                this.mResponse.close();
                this.mResponse = null;
            }
        }
    }

    /**
     * Moves only from the unstarted state to initialized; later calls change nothing.
     */
    public synchronized void init() {
        if (!(isInit() || isDestroy())) {
            mState = STATE_INITED;
        }
    }

    public synchronized boolean isDestroy() {
        return this.mState == STATUS_DESTORY;
    }

    public synchronized boolean isInit() {
        return this.mState == STATE_DOWNLOAD || this.mState == STATE_STOPPED || this.mState == STATE_INITED;
    }

    /**
     * Ignored while a download is running; otherwise the listener is replaced and the worker reads
     * it for every callback of this run.
     */
    public synchronized void start(Bundle bundle, TTSServiceListener listener) {
        if (this.mState != STATE_DOWNLOAD) {
            this.mOutListener = listener;
            setState(STATE_DOWNLOAD);
            DownloadAudioTask task = new DownloadAudioTask(bundle);
            mCurrentTask = task;
            SpeechThreadPool.getInstance().execute(task);
        }
    }

    /**
     * Sets STATE_STOPPED before cancelling and closing, so the copy loop and its IOException
     * handler already see the stop when the read fails.
     */
    public void stop() {
        if (this.mState == STATE_DOWNLOAD) {
            LogUtil.d(TAG, "user stoped ");
            setState(STATE_STOPPED);
            if (this.mHttpClient != null) {
                this.mHttpClient.cancel();
            }
            if (this.mResponse != null) {
                this.mResponse.close();
            }
        }
    }
}
