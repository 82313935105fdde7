/*
 * Small file helpers: reading a whole text file, reading bytes at an offset, loading an asset and
 * setting POSIX permissions on a path and its parents. The reads report failure through an empty,
 * zero or null result instead of throwing. The permission methods log errors and return rather
 * than pass them on. The permission methods need API 26 because they use java.nio.file.
 */
package com.vivo.speechsdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashSet;
import java.util.Set;

public class FileUtils {
    private static String TAG = "FileUtils";


    /**
     * Joins lines with no separator, so a file with the lines a and b yields ab. It uses the
     * platform default charset. A missing or unreadable file gives an empty string, the same as an
     * empty file.
     */
    public static String readFile(File file) {
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fi));
            StringBuilder text = new StringBuilder();

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            return "";
        } finally {
            IoUtil.closeQuietly(fi);
        }
    }

    /**
     * Reads at most readBufferSize bytes from offset into readBuffer, starting at index 0, and
     * returns the count. End of file, an offset past the end and any error, such as readBufferSize
     * larger than the buffer, all return 0. Callers therefore cannot tell these cases apart.
     */
    public static int readFile(File file, byte[] readBuffer, int readBufferSize, long offset) {
        RandomAccessFile fi = null;
        int ret = 0;
        try {
            fi = new RandomAccessFile(file, "r");
            fi.seek(offset);
            ret = fi.read(readBuffer, 0, readBufferSize);
            if (ret == -1) {
                return 0;
            }
            return ret;
        } catch (Exception e) {
            LogUtil.e(TAG, "readFile", e);
        } finally {
            IoUtil.closeQuietly(fi);
        }

        return 0;
    }


    public static byte[] readAssets(Context ctx, String fileName) {
        InputStream fi = null;
        byte[] buffer = null;
        try {
            fi = ctx.getAssets().open(fileName, AssetManager.ACCESS_BUFFER);
            // The buffer is sized by available() and filled by a single read. If open fails, the
            // result is null.
            int size = fi.available();

            buffer = new byte[size];

            fi.read(buffer);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            IoUtil.closeQuietly(fi);
        }

        return buffer;
    }

    /**
     * Sets the path to rwxrwx---. Returns false if it is missing, already has that mode, or the
     * change fails, and true only when the change succeeded.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean changeFolderPermission(File file) throws IOException {

        if (file == null || !file.exists()) {
            LogUtil.e(TAG, "file is null or not exists");
            return false;
        }

        try {
            Path path = Paths.get(file.getAbsolutePath());
            Set<PosixFilePermission> oldSet = Files.getPosixFilePermissions(path);
            String oldPermission = PosixFilePermissions.toString(oldSet);
            if ("rwxrwx---".equals(oldPermission)) {
                LogUtil.i(TAG, file.getAbsolutePath() + "：" + "rwxrwx---");
                return false;
            }

            // Owner and group get read, write and execute, and others get nothing. This set
            // replaces all existing permission bits.
            Set<PosixFilePermission> permissions = new HashSet<>();
            permissions.add(PosixFilePermission.OWNER_READ);
            permissions.add(PosixFilePermission.OWNER_WRITE);
            permissions.add(PosixFilePermission.OWNER_EXECUTE);

            permissions.add(PosixFilePermission.GROUP_READ);
            permissions.add(PosixFilePermission.GROUP_WRITE);
            permissions.add(PosixFilePermission.GROUP_EXECUTE);

            Files.setPosixFilePermissions(path, permissions);
        } catch (Exception e) {
            LogUtil.e(TAG, "Change folder " + file.getAbsolutePath() + " permission failed.");
            return false;
        }

        return true;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void changeFolderPermissionFromString(File file, String p) throws IOException {
        if (file == null || !file.exists()) {
            LogUtil.e(TAG, "file is null or not exists");
            return;
        }

        try {
            // p must be nine characters such as rwxr-x---. A malformed string throws
            // IllegalArgumentException, which is caught and only logged.
            Set<PosixFilePermission> permissions = PosixFilePermissions.fromString(p);
            Files.setPosixFilePermissions(Paths.get(file.getAbsolutePath()), permissions);
        } catch (Exception e) {
            LogUtil.e(TAG, "Change folder " + file.getAbsolutePath() + " permission failed.");
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setFolderPermission(File file) throws IOException {

        // Recurses to the top ancestor first, then changes permissions on the way back down. For
        // /a/b/c the order is /, /a, /a/b, /a/b/c. Results are ignored, so a failure on one
        // ancestor is only logged and the walk goes on.
        if (file != null && file.exists()) {
           FileUtils.setFolderPermission(file.getParentFile());
           FileUtils.changeFolderPermission(file);
        }
    }

}
