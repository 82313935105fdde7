/*
 * Stand-in for Tencent Mars xlog's Xlog, a native file appender that no public registry serves:
 * open() starts a plain-text file <prefix>.xlog in the log folder (no compression, no encryption)
 * and each line Log hands on is appended to it until the appender is closed.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Xlog implements Log.LogImp {
    public static final int AppednerModeAsync = 0;
    private static final String LEVELS = "VDIWEFN";
    private static File file;

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
            String logDir, String namePrefix, String pubKey) {
        new File(logDir).mkdirs();
        file = new File(logDir, namePrefix + ".xlog");
    }

    static synchronized void close() {
        file = null;
    }

    /**
     * Ignored: log files are never removed here, while Mars xlog removes files older than the
     * given age.
     */
    public void setMaxAliveTime(long logInstancePtr, long aliveSeconds) {
    }

    @Override
    public void logWrite(int level, String tag, String msg) {
        synchronized (Xlog.class) {
            if (file == null) return;
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(LEVELS.charAt(level) + "/" + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // a line that can't be written is dropped, as the native appender drops it
            }
        }
    }
}
