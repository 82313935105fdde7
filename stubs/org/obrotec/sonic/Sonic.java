/*
 * Stand-in for the Sonic audio speed-up library (Bill Cox's sonic.java), which no registry serves.
 * It keeps the 16-bit PCM it is given and hands it back unchanged: speed and volume are recorded
 * but not applied.
 */
package org.obrotec.sonic;

import java.io.ByteArrayOutputStream;

public class Sonic {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private float speed = 1f;
    private float volume = 1f;

    /**
     * Both arguments are ignored here; the library's Sonic sizes its buffers from them.
     */
    public Sonic(int sampleRate, int numChannels) {
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public synchronized void writeBytesToStream(byte[] buffer, int length) {
        pending.write(buffer, 0, length);
    }

    public synchronized int readBytesFromStream(byte[] buffer, int maxBytes) {
        byte[] all = pending.toByteArray();
        int n = Math.min(maxBytes, all.length);
        System.arraycopy(all, 0, buffer, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        return n;
    }
}
