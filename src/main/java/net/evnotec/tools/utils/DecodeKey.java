/*
 * Builds a hex string from two fixed 4x4 float matrix products, adds dashes to its middle, and
 * caches it in a static field. decode multiplies each pair of row-major arrays and rounds every
 * cell to an int. It appends each int's hex form, then keeps the first and last quarter of that
 * text as they are and puts a dash before each chunk of the middle half. decodeKey calls decode
 * only while the cached field is null, so the string is built once per process and every later
 * call returns the same value.
 */
package net.evnotec.tools.utils;

/**
 * 解码key
 */
public class DecodeKey {
    /**
     * Written only by decode, and null until decode has run once.
     */
    public static String sSecurityKey;

    public static void decode(String source, boolean explore) {
        // The builder starts out holding source, but the delete before any append empties it, so
        // source's text never reaches the result.
        StringBuilder builder = new StringBuilder(source);
        float[] left1 = {0.2260f, 1.9396f, -0.2354f, -0.2141f,
                0.378f, 0.1918f, 0.1565f, 0.8921f, 0.8819f, -0.253f,
                -0.2943f, -0.2676f, 0.252f, 0.1279f, 0.913f, -0.2944f};
        float[] right1 = {15.8745f, 10.0791f, 3.9056f, 12.0949f, 0.0f, 11.4198f, 3.9085f,
                13.4936f, 0.0f, 0.0f, 4.9466f, 6.069f, 0.0f, 0.0f, 0.0f, -5.7274f};
        float[] product1 = new float[16];
        // Row-major product: cell (i1, c) is the sum over i2 of left1[i1*4+i2] * right1[i2*4+c].
        // The four columns of one row build up in f1..f4.
        for (int i1 = 0; i1 < 4; ++i1) {
            float f1 = 0.0f;
            float f2 = 0.0f;
            float f3 = 0.0f;
            float f4 = 0.0f;
            for (int i2 = 0; i2 < 4; ++i2) {
                float f5 = left1[i1 * 4 + i2];
                f1 += right1[i2 * 4] * f5;
                f2 += right1[i2 * 4 + 1] * f5;
                f3 += right1[i2 * 4 + 2] * f5;
                f4 += right1[i2 * 4 + 3] * f5;
            }
            product1[i1 * 4] = f1;
            product1[i1 * 4 + 1] = f2;
            product1[i1 * 4 + 2] = f3;
            product1[i1 * 4 + 3] = f4;
        }
        if (!explore) {
            product1 = null;
        }
        int[] values1 = new int[product1.length];
        for (int i5 = 0; i5 < product1.length; i5++) {
            // Math.round goes to the nearest int. Integer.toHexString prints a negative int as
            // eight unsigned hex digits, so any negative cell widens the string.
            values1[i5] = Math.round(product1[i5]);
        }
        float[] left2 = {0.5851f, -0.1005f, 0.8074f, -0.3205f,
                0.7276f, -0.2034f, -0.2170f, 0.6182f, 0.2910f, 0.9517f,
                -0.0792f, -0.0872f, 0.3881f, -0.2069f, -0.5429f, -0.7155f};
        float[] right2 = {40.6155f, 30.5185f, 20.9551f, 10.6716f, 0.0f, 9.4863f, 3.2713f,
                -2.8425f, 0.0f, 0.0f, 6.6801f, 0.6250f, 0.0f, 0.0f, 0.0f, 6.1357f};
        float[] product2 = new float[16];
        // The same row-major product written as a triple loop. It relies on new float arrays
        // starting at zero so that += builds each cell.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float f1 = left2[i * 4 + j];
                for (int k = 0; k < 4; k++) {
                    product2[i * 4 + k] += f1 * right2[j * 4 + k];
                }
            }
        }

        builder.delete(0, source.length());
        if (explore) {
            product1 = product2;
        } else {
            product1 = null;
        }
        int[] values2 = new int[product1.length];
        for (int i3 = 0; i3 < product1.length; i3++) {
            values2[i3] = Math.round(product1[i3]);
        }
        for (int i2 = 0; i2 < values1.length; i2++) {
            builder.append(Integer.toHexString(values1[i2]));
        }
        for (int i5 = 0; i5 < values2.length; i5++) {
            builder.append(Integer.toHexString(values2[i5]));
        }
        // Split points come from the final length. For a 100-char string, head is [0,25), middle
        // is [25,75) and tail is [75,100).
        int step = builder.length() / 4;
        String head = builder.substring(0, step);
        int threeQuarters = builder.length() * 3 / 4;
        String middle = builder.substring(step, threeQuarters);
        // step is recomputed as length/8. With 100 chars it is 12, so a dash goes before middle
        // characters 0, 12, 24, 36 and 48.
        step = builder.length() / 8;
        String tail = builder.substring(threeQuarters);
        builder.delete(0, builder.length());
        char[] chars3 = middle.toCharArray();
        int i4 = 0;
        for (char i3 : chars3) {
            if (i4 % step == 0) {
                builder.append("-");
            }
            builder.append(i3);
            i4++;
        }
        // The result is head, then the dashed middle, then tail. Because index 0 always gets a
        // dash, one dash always sits right after the head.
        builder.insert(0, head);
        builder.append(tail);
        sSecurityKey = builder.toString();
    }

    /**
     * Only the first call uses source, always with explore true. Once the field is set, later
     * calls ignore their argument.
     */
    public static String decodeKey(String source) {
        if (sSecurityKey == null) {
            decode(source, true);
        }
        return sSecurityKey;
    }
}
