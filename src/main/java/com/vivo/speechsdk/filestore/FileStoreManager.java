/*
 * Creates timestamped file names and trims a recording directory, either to a maximum file count
 * or to a total byte quota. Both trims rely on names sorting in time order, as the
 * yyyy_MM_dd_HH_mm_ss names from newFileName do, so the oldest files go first. The static count
 * and quota settings apply to every later trim. A volatile flag makes cleanupDirectoryAsync skip
 * new requests while a size cleanup is pending.
 */
package com.vivo.speechsdk.filestore;

import android.text.TextUtils;

import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class FileStoreManager {
    private static String TAG = "FileStoreManager";
    private static final int DEFAULT_MAX_FILES = 100;
    private static final long MAX_SIZE_SMALL = 50 * 1024 * 1024;//50m
    private static final long MAX_SIZE_LARGE = 1024 * 1024 * 1024;//1g
    private static String DATE_PATTERN = "yyyy_MM_dd_HH_mm_ss";
    public static final String EXT_PCM = ".pcm";
    public static final String EXT_WAV = ".wav";
    public static final String EXT_OPUS = ".opus";

    private static int maxFileCount = DEFAULT_MAX_FILES;
    /**
     * true selects the 1 GiB limit for size trimming, false the 50 MiB one.
     */
    private static boolean largeQuota = true;
    private static volatile boolean cleaning = false;

    public static void setMaxFileCount(int maxFileCount) {
        FileStoreManager.maxFileCount = maxFileCount;
    }

    public static void setLargeQuota(boolean largeQuota) {
        FileStoreManager.largeQuota = largeQuota;
    }

    /**
     * Runs the count trim on the shared thread pool and returns at once.
     */
    public static void pruneByCountAsync(final String outputDirectory) {
        SpeechThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                pruneByCount(outputDirectory);
            }
        });
    }

    public static void pruneByCount(String outputDirectory) {
        trimFilesByCount(outputDirectory);
    }

    public static void pruneBySize(String outputDirectory) {
        trimFilesBySize(outputDirectory);
    }

    public static boolean setCleaning(boolean b) {
        cleaning = b;
        return b;
    }

    /**
     * Cleans the directory that holds the store's file; a null store or a path with no parent does
     * nothing.
     */
    public static void cleanupStore(FileStore fileStore) {
        if (fileStore == null || TextUtils.isEmpty(fileStore.getDirectory())) {
            return;
        }
        cleanupDirectoryAsync(fileStore.getDirectory());
    }

    /**
     * Keeps the last maxFileCount entries by name; for example, 105 names with a limit of 100
     * delete the first five in sorted order. Subdirectories among those first names count toward
     * the total but are not deleted, so fewer files may be removed.
     */
    private static synchronized void trimFilesByCount(String outPutDir) {
        if (TextUtils.isEmpty(outPutDir)) {
            return;
        }

        File fileDir = new File(outPutDir);
        if (!fileDir.isDirectory()) {
            return;
        }
        String[] fileNames = fileDir.list();
        if (fileNames == null) {
            return;
        }

        // At exactly the limit deleteCount would be 0, so this return only saves the sort.
        if (fileNames.length < maxFileCount) {
            return;
        }
        Arrays.sort(fileNames);
        int deleteCount = fileNames.length - maxFileCount;
        for (int i = 0; i < deleteCount; i++) {
            String fileName = fileNames[i];
            File file = new File(outPutDir, fileName);
            if (file.isFile()) {
                boolean result = file.delete();
                LogUtil.e(TAG, "delete file: " + result + " " + file.getName());
            }
        }
    }

    /**
     * Walks names newest first, adding up file lengths; the file that pushes the total over the
     * quota and every older one are deleted. With a 50 MiB quota and files of 30, 15, 10 and 5 MiB
     * from newest, the totals run 30, 45, 55, so the last two go.
     */
    private static void trimFilesBySize(String outputDir) {
        File fileDir = new File(outputDir);
        if (!fileDir.isDirectory()) {
            return;
        }
        String[] fileNames = fileDir.list();
        if (fileNames == null || fileNames.length == 0) {
            return;
        }
        Arrays.sort(fileNames, Collections.reverseOrder());
        long fileSize = 0;
        boolean delete = false;
        for (String fileName : fileNames) {
            File file = new File(fileDir.getAbsolutePath() + File.separator + fileName);
            if (!delete) {
                fileSize += file.length();
                if (fileSize > (largeQuota ? MAX_SIZE_LARGE : MAX_SIZE_SMALL)) {
                    delete = true;
                }
            }
            if (delete) {
                file.delete();
                LogUtil.e(TAG, "delete file: " + fileName);
            }
        }
    }

    public static String newWavName() {
        return newFileName(EXT_WAV);
    }

    public static String newOpusName() {
        return newFileName(EXT_OPUS);
    }

    public static String newPcmName() {
        return newFileName(EXT_PCM);
    }

    public static String newFileName(String ext) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
        return formatter.format(new Date()) + ext;
    }

    /**
     * Returns at once. The flag is set here and cleared by the task only after pruning ends, so
     * calls made meanwhile are skipped rather than queued.
     */
    public static void cleanupDirectoryAsync(final String outPutDir) {
        if (TextUtils.isEmpty(outPutDir) || cleaning) {
            return;
        }
        cleaning = true;
        SpeechThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                pruneBySize(outPutDir);
                setCleaning(false);
            }
        });
    }

}
