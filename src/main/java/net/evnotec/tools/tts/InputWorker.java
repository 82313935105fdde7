/*
 * Turns queued text into speech on one background worker thread. The text is split into runs of
 * ASCII letters and runs of Chinese or digits. English runs go straight to the Aisound engine.
 * Chinese runs are cut at punctuation, parsed by zhProcessor and chopped into pieces of under 30
 * characters. Engine audio buffers are passed to mTtsPlayer, tagged with their utterance id. The
 * player's completion events are turned into calls on the OnSynthesizeCallback. interrupt() clears
 * the queued work and stops both the player and the engine.
 */
package net.evnotec.tools.tts;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aisound.AisoundEngine;
import com.iflytek.aisound.IAisoundListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.evnotec.tools.utils.ThreadPoolManager;

public class InputWorker {
    private static final String TAG = "InputWorker";

    /**
     * One engine instance is shared by every InputText, and interrupt() stops it.
     */
    public AisoundEngine aisoundEngine;

    public class InputText {
        public final String INPUT_TEXT;
        public final String UTTERANCE_ID;

        private InputText(String text, String utteranceId, float speechRate) {
            this.INPUT_TEXT = text;
            this.UTTERANCE_ID = utteranceId;
        }

        /**
         * 按中英文分段合成文本
         */
        public final void proceed() {
            // Runs are built one character at a time, and other characters such as spaces or
            // punctuation join the current run. For example, "hi你好" sends " hi " to proceedEn when
            // '你' arrives, and then "你好" to proceedZh at the end.
            char[] chars = INPUT_TEXT.toCharArray();
            String subText = "";
            boolean hasEnChar = false;
            boolean hasZhChar = false;
            boolean result = false;
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];
                String str = String.valueOf(aChar);
                if (isEnChar(aChar)) {
                    if (hasZhChar) {
                        result |= proceedZh(subText);
                        subText = "";
                        hasZhChar = false;
                    }
                    hasEnChar = true;
                    subText += str;
                } else if (InnerTtsProcessor.isZhWord(str) || InnerTtsProcessor.isNumber(str)) {
                    if (hasEnChar) {
                        // Only runs flushed mid-text get padded with spaces. A trailing English
                        // run is sent unpadded.
                        result |= proceedEn(" " + subText + " ");
                        subText = "";
                        hasEnChar = false;
                    }
                    hasZhChar = true;
                    subText += str;
                } else {
                    subText += str;
                }
            }
            if (!TextUtils.isEmpty(subText)) {
                result |= hasEnChar ? proceedEn(subText) : proceedZh(subText);
            }
            // If nothing was handed to the engine, no audio or player completion will ever follow,
            // so completion is reported here directly.
            if (!result && callback != null) {
                callback.onComplete(UTTERANCE_ID);
            }

        }

        /**
         * Always returns true, because the engine's speak call is given the text without any
         * check. Its audio arrives later through listener.
         */
        public final boolean proceedEn(String text) {
            aisoundEngine.speak(text, listener);
            return true;
        }

        /**
         * 按回车、逗号、句号、问号、叹号、分号分割句子
         */
        public final boolean proceedZh(String text) {
            // Both full-width and ASCII forms of the comma, question mark and exclamation mark are
            // separators, as are newline, the full-width full stop and both semicolons.
            String[] actions = text.split("[\n，。？?！!,;；]");
            Log.d(TAG, "speak: " + Arrays.toString(actions));
            List<String> parsedList = new ArrayList<>();
            for (String action : actions) {
                String parsed = zhProcessor.parseText(action);
                if (!TextUtils.isEmpty(parsed)) {
                    stringToList(parsed, parsedList);
                }
            }
            // The return value only says whether any piece survived parsing; each piece is then
            // handed to the engine in order.
            if (parsedList.isEmpty()) {
                return false;
            }
            for (String piece : parsedList) {
                aisoundEngine.speak(piece, listener);
            }
            return true;
        }

        private void stringToList(String text, List<String> list) {
            // Text is cut into pieces of at most 30 characters. A 65-character string becomes
            // pieces of 30, 30 and 5 characters.
            if (text.length() < 30) {
                list.add(text);
            } else {
                while (!text.isEmpty()) {
                    int index = text.length() < 30 ? text.length() : 30;
                    list.add(text.substring(0, index));
                    text = text.substring(index);
                }
            }
        }

        /**
         * 中断处理
         */
        public final void interrupt() {
        }

        /**
         * Each engine output buffer is wrapped with this text's UTTERANCE_ID, so the player can
         * report which utterance finished.
         */
        public IAisoundListener listener = new IAisoundListener() {
            @Override
            public void onOutPutCallBack(byte[] bytes, int i) {
                mTtsPlayer.play(new TtsPlayer.AudioData(bytes, UTTERANCE_ID));
            }

            @Override
            public void onProgressCallBack(int i, int i1) {

            }
        };
    }

    public TtsPlayer.UtteranceCallback utteranceCallback = new TtsPlayer.UtteranceCallback() {
        @Override
        public void onUtteranceComplete(String utteranceId) {
            // While the newest queued id does not end in "end", completion is reported for
            // lastUtteranceId instead of the id that actually finished. Otherwise, only a finished
            // id ending in "end" is reported.
            if (callback != null && !lastUtteranceId.endsWith("end")) {
                callback.onComplete(lastUtteranceId);
            } else if (utteranceId.endsWith("end")) {
                callback.onComplete(utteranceId);
            }
        }
    };

    /**
     * Holds at most 3 pending texts. offer() returns false and the text is discarded when the
     * queue is full.
     */
    public LinkedBlockingQueue<InputText> mInputQueue = new LinkedBlockingQueue<>(3);
    public InputText mCurrentInputText;
    public InnerTtsProcessor zhProcessor;

    public TextToSpeechPlayer.OnSynthesizeCallback callback;
    public TtsPlayer mTtsPlayer = new TtsPlayer();

    public InputWorker(Context context, String utteranceId, String filePath) {
        zhProcessor = new InnerTtsProcessor(context);
        aisoundEngine = AisoundEngine.getEngine(context);
        copyFile(context,"pinyin_extend.txt",true);
        // A single executor thread drains the queue forever. take() blocks until text arrives, and
        // any exception is logged without ending the loop.
        ThreadPoolManager.getInstance().getSingleExecutor("worker").execute(() -> {
            while (true) {
                try {
                    // The item being processed is kept so that interrupt() can reach it.
                    mCurrentInputText = mInputQueue.take();
                    mCurrentInputText.proceed();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: ", e);
                }
            }
        });
    }

    /**
     * 设置合成回调，延迟通知初始化完成
     */
    public void setSynthesizeCallback(TextToSpeechPlayer.OnSynthesizeCallback callback) {
        // new Handler() binds to the calling thread's Looper. onInit therefore runs on that thread
        // about 500 ms later, after the callback field is set.
        mTtsPlayer.setUtteranceCallback(utteranceCallback);
        this.callback = callback;
        new Handler().postDelayed(() -> {
            this.callback.onInit();
        }, 500);
    }

    public String lastUtteranceId;
    public LinkedList<String> utteranceIds = new LinkedList<>();

    /**
     * 添加要合成的文本
     */
    public void processInput(String text, String utteranceId, float speechRate) {
        // The last 20 accepted ids are remembered, and a repeated id among them is ignored.
        if (utteranceIds.contains(utteranceId)) {
            return;
        }
        utteranceIds.offer(utteranceId);
        if (utteranceIds.size() > 20) {
            utteranceIds.poll();
        }
        Log.d(TAG, "add to queue: " + text + " utteranceId = " + utteranceId);
        // lastUtteranceId is updated before offer(), so it changes even when a full queue drops
        // the text.
        lastUtteranceId = utteranceId;
        mInputQueue.offer(new InputText(text, utteranceId, speechRate));
    }

    /**
     * 中断合成
     */
    public void interrupt() {
        // The queue is cleared first, so the worker cannot pick up another text while the player
        // and engine are being stopped.
        mInputQueue.clear();
        utteranceIds.clear();
        if (mCurrentInputText != null) {
            mCurrentInputText.interrupt();
        }
        mTtsPlayer.interrupt();
        aisoundEngine.stop();
    }

    public final String copyFile(Context context, String filename, boolean cover) {
        Log.d(TAG, "start copy file " + filename);
        // With cover true, an existing copy is deleted and copied again from the assets. The path
        // is returned even if the copy failed.
        String absoluteDir = context.getFilesDir().getAbsolutePath() + "/";
        File file = new File(absoluteDir + filename);
        if (file.exists()) {
            if (!cover) {
                Log.d(TAG, "file exists " + filename);
                return file.getAbsolutePath();
            } else {
                file.delete();
            }

        }
        try (OutputStream outputStream = new FileOutputStream(file);
                InputStream inputStream = context.getAssets().open(filename)) {
            byte[] buffer = new byte[1024];
            int size = inputStream.read(buffer);
            // InputStream.read returns -1 at end of stream, which ends this loop.
            while (size > 0) {
                outputStream.write(buffer, 0, size);
                size = inputStream.read(buffer);
            }
            outputStream.flush();
            Log.d(TAG, "Copy task successful");
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copyFile: Failed to copy", e);
        }finally {
            Log.d(TAG, "end copy file " + filename);
        }
        return file.getAbsolutePath();
    }

    public static boolean isEnChar(char str) {
        // Matches only ASCII letters: 97 to 122 is 'a' to 'z' and 65 to 90 is 'A' to 'Z'.
        return (97 <= str && str <= 122) || (65 <= str && str <= 90);
    }
}
