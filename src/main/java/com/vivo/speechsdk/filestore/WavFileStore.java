/*
 * Writes PCM audio as a WAV file. A 44-byte RIFF header is laid down when the writer thread opens
 * the file, and its two size fields are filled in when the stream ends. When appending to a file
 * that is at least 44 bytes long and starts with RIFF, the header is kept and the new byte count
 * is added to the stored sizes instead. All multi-byte fields are written little-endian, a byte at
 * a time, through the base class's RandomAccessFile.
 */
package com.vivo.speechsdk.filestore;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class WavFileStore extends BaseFileStore {
    private static final String TAG = "WavFileStore";

    private static final String CHUNK_RIFF = "RIFF";
    private static final String CHUNK_WAVE = "WAVE";
    private static final String CHUNK_FMT = "fmt ";

    private static final String CHUNK_DATA = "data";

    private static final int DEFAULT_SAMPLE_RATE = 16000;

    /**
     * Offsets used below: the RIFF size sits at 4 and the data size at 40, the last field of this
     * header.
     */
    private static final int HEADER_SIZE = 44;

    private static final int FMT_CHUNK_SIZE = 16;
    private static final short FORMAT_PCM = 1;

    /**
     * Source-only markers placed on Builder parameters; they have no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface WavFieldMarker {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface PcmSampleMarker {
    }

    public static final int CHANNEL_MONO = 1;

    public static final int CHANNEL_STEREO = 2;

    public static final int BITS_16 = 16;

    public static final int BITS_8 = 8;

    /**
     * These defaults of 16 bits, one channel and 16000 Hz stay in use when no WavFormat is given.
     */
    private short bitsPerSample = 16; /* pcm的位数 */
    private short channels = 1; /* 均衡声道 */
    private int sampleRate = DEFAULT_SAMPLE_RATE; /* 采样率 */
    /**
     * Set by writeHeader; when true, the sizes written at close are added to the values already in
     * the header instead of computed fresh.
     */
    private boolean hasHeader = false;

    /**
     * RandomAccessFile.write(int) keeps only the low 8 bits, so writing the low byte and then the
     * high byte gives little-endian order.
     */
    private void writeShort(short value) throws IOException {
        file.write(value);
        file.write(value >> 8);
    }

    private void writeInt(int value) throws IOException {
        file.write(value);
        file.write(value >> 8);
        file.write(value >> 16);
        file.write(value >> 24);
    }

    /**
     * Writes the low byte of each char, which is the ASCII code for these four-letter tags.
     */
    private void writeString(String content) throws IOException {
        for (int i = 0; i < content.length(); i++) {
            file.write(content.charAt(i));
        }
    }

    public WavFileStore(String path, boolean append, WavFormat format) {
        this(path, append, null, format);
    }

    private int readRiffSize() throws IOException {
        file.seek(4);
        return readInt();
    }

    private int readDataSize() throws IOException {
        file.seek(40);
        return readInt();
    }

    /**
     * Rebuilds a little-endian int from four bytes, lowest byte first.
     */
    private int readInt() throws IOException {
        return file.read() + (file.read() << 8) + (file.read() << 16) + (file.read() << 24);
    }

    /**
     * Leaves the file pointer at 4 when the tag is read; the base class then seeks to the end
     * before appending.
     */
    private boolean hasWavHeader() throws IOException {
        if (file.length() < HEADER_SIZE) {
            return false;
        }
        file.seek(0);
        byte first = file.readByte();
        byte second = file.readByte();
        byte third = file.readByte();
        byte fourth = file.readByte();
        return first == CHUNK_RIFF.charAt(0) &&
                second == CHUNK_RIFF.charAt(1) &&
                third == CHUNK_RIFF.charAt(2) &&
                fourth == CHUNK_RIFF.charAt(3);
    }

    public WavFileStore(String path, boolean append, FileStoreCallback listener, WavFormat wavFormat) {
        super(path, append, listener);
        if (wavFormat != null) {
            this.bitsPerSample = (short) WavFormat.getBitsPerSample(wavFormat);
            this.channels = (short) WavFormat.getChannels(wavFormat);
            this.sampleRate = WavFormat.getSampleRate(wavFormat);
        }
    }


    /**
     * Without an existing header the RIFF size is the data bytes plus 36, which is the 44-byte
     * header less the 8 bytes of RIFF tag and size field; for example, 32000 data bytes give
     * 32036. super.getSize is used because this class's getSize adds the header.
     */
    private void updateRiffSize() throws IOException {
        if (hasHeader) {
            int oldSize = readRiffSize();
            file.seek(4);
            //原始Riff的size + 新增的bufferSize
            int newSize = oldSize + super.getSize();
            writeInt(newSize);
        } else {
            int size = super.getSize() + 36;
            file.seek(4);
            writeInt(size);
        }
    }

    /**
     * For example, appending 8000 bytes to a file whose data size reads 32000 writes 40000.
     */
    private void updateDataSize() throws IOException {
        if (hasHeader) {
            int oldSize = readDataSize();
            file.seek(40);
            writeInt(oldSize + super.getSize());
        } else {
            file.seek(40);
            writeInt(super.getSize());
        }
    }

    /**
     * In a fresh header both size fields stay 0 until onClosing writes them. After the 44 bytes
     * the pointer sits at 44, where the first audio data then goes.
     */
    private void writeHeader() throws IOException {
        hasHeader = hasWavHeader();
        if (hasHeader) {

        } else {
            file.seek(0);
            writeString(CHUNK_RIFF);
            writeInt(0);
            writeString(CHUNK_WAVE);
            writeString(CHUNK_FMT);
            writeInt(FMT_CHUNK_SIZE);
            // For 16000 Hz, 16 bits and one channel, the fields below give a byte rate of 32000
            // and a block size of 2.
            writeShort(FORMAT_PCM);
            writeShort(channels);
            writeInt(sampleRate); //sampleRate字段等同于采样率
            //音频数据传送速率, 采样率*通道数*采样深度/8 (其实就是Byte)
            writeInt(sampleRate * (bitsPerSample / 8) * channels);
            //一个采样多声道数据块的大小(通道数*样本大小/8(其实就是Byte))
            writeShort((short) (bitsPerSample * channels / 8));
            writeShort(bitsPerSample);
            writeString(CHUNK_DATA);
            writeInt(0);
        }
    }


    @Override
    public void onOpened() {
        try {
            writeHeader();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onClosing() {
        try {
            updateRiffSize();
            updateDataSize();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public int getSize() {
        return super.getSize() + HEADER_SIZE;
    }

    /**
     * Plain holder for the three audio parameters; the constructor takes the sample rate first,
     * then the bits, then the channels.
     */
    public static class WavFormat {
        private int bitsPerSample; /* pcm的位数 */
        private int channels; /* 均衡声道 */
        private int sampleRate; /* 采样率 */

        public static int getBitsPerSample(WavFormat wavFormat) {
            return wavFormat.bitsPerSample;
        }

        public static int getChannels(WavFormat wavFormat) {
            return wavFormat.channels;
        }

        public static int getSampleRate(WavFormat wavFormat) {
            return wavFormat.sampleRate;
        }

        public WavFormat(int sampleRate, int bitsPerSample, int channels) {
            this.bitsPerSample = bitsPerSample;
            this.channels = channels;
            this.sampleRate = sampleRate;
        }

        /**
         * Defaults to 16 bits and one channel; the sample rate stays 0 unless it is set.
         */
        public static class Builder {
            private int bitsPerSample = 16; /* pcm的位数 */
            private int channels = 1; /* 均衡声道 */
            private int sampleRate; /* 采样率 */

            public Builder setChannels(@WavFieldMarker int channels) {
                this.channels = channels;
                return this;
            }

            public Builder setSampleRate(int sampleRate) {
                this.sampleRate = sampleRate;
                return this;
            }

            public Builder setBitsPerSample(@PcmSampleMarker int bitsPerSample) {
                this.bitsPerSample = bitsPerSample;
                return this;
            }

            public WavFormat build() {
                return new WavFormat(sampleRate, bitsPerSample, channels);
            }
        }
    }
}
