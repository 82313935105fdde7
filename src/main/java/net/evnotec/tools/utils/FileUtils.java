/*
 * File helpers that build the app's storage tree. createRootPath picks the external app files
 * folder when storage is mounted, otherwise the internal one; getBookCacheDir adds a "book"
 * folder, and createBookDir adds one folder per book. createNewFile and createDir create missing
 * parent folders recursively, and print any exception instead of throwing it.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {
    /**
     * 创建文件
     *
     * @param file 文件
     */
    public static String createNewFile(File file) {
        // Null gives null. Otherwise the absolute path is returned even when creation threw, so a
        // returned path does not prove the file exists.
        if (file == null) {
            return null;
        }
        try {
            // 判断文件的父文件夹是否存在
            if (file.getParentFile().exists() && file.getParentFile().isDirectory()) {
                file.createNewFile();
            } else {
                // 递归创建文件夹
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 创建文件夹
     *
     * @param pathName 文件夹路径
     */
    public static String createDir(String pathName) {
        try {
            File file = new File(pathName);
            // Walks up until it finds an existing ancestor, then mkdir runs top-down as the calls
            // return. For /a/b/c with only /a present, b is made before c.
            if (file.getParentFile().exists()) {
                file.mkdir();
                return file.getAbsolutePath();
            } else { // 父目录不存在
                createDir(file.getParentFile().getAbsolutePath()); // 创建父目录
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the recursive branch or an exception. It returns pathName as given, while
        // the direct branch returns the absolute path.
        return pathName;
    }

    /**
     * 获取应用根目录
     *
     * @param context context
     */
    public static String createRootPath(Context context) {
        // 优先保存到SD卡中,如果SD卡不存在,则保存到应用内部文件目录中
        String cacheRootPath;
        // Mounted external storage takes priority, so the same app can get different roots over
        // time as storage comes and goes.
        if (isSdCardAvailable()) {
            cacheRootPath = context.getExternalFilesDir(null).getPath();
        } else {
            cacheRootPath = context.getFilesDir().getPath();
        }
        return cacheRootPath;
    }

    /**
     * 获取缓存目录
     *
     * @param context context
     * @return 缓存目录
     */
    public static File getBookCacheDir(Context context) {
        File file = new File(createRootPath(context), "book");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 创建book目录
     *
     * @param context  context
     * @param bookName 小说名字
     * @return 小说对应的文件目录
     */
    public static File createBookDir(Context context, String bookName) {
        // Everything from the last ".txt" on is dropped: "novel.txt" gives "novel" and "a.txt.bak"
        // gives "a". A name without ".txt" is kept whole.
        File file = new File(getBookCacheDir(context), bookName.substring(0, bookName.lastIndexOf(".txt") == -1 ? bookName.length() : bookName.lastIndexOf(".txt")));
        if (!file.exists()) {
            createDir(file.getAbsolutePath());
        }
        return file;
    }

    /**
     * SD卡是否可用
     *
     * @return SD卡是否可用
     * SDCARD_MOUNTED = "mounted"  Android SDCARD已经安装，UMS未连接，文件系统已经mounted
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取FileProvider共享Uri
     *
     * @param context context
     * @param file    文件
     * @return 文件对应Uri
     */
    public static Uri createUriFor(Context context, File file) {
        // The authority is the package name plus ".providers.FileProvider". It must match a
        // declared FileProvider authority, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".providers.FileProvider", file);
    }
}
