/*
 * Stores one UTF-8 string per key in its own file under the cache directory, named by the key's
 * hashCode. A later put overwrites the file, and reading returns null when the file is missing or
 * unreadable.
 */
package net.evnotec.tools.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small file cache: each key's string is a file of its own under the app's cache folder
 * ("ACache"), so it lasts until the system clears the cache.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        // Each call builds a new instance over the same folder; mkdirs does nothing when the
        // folder already exists.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            // Key "a" has hashCode 97, so its string goes to the file "97". A null key fails at
            // hashCode.
            Files.write(new File(dir, String.valueOf(key.hashCode())).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // nothing is cached
        }
    }

    /** The string kept under key, or null when there is none. */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
