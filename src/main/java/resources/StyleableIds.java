/*
 * Holds attribute id arrays and small index constants as public, non-final statics. The arrays
 * start null and are filled by the static initializer the first time the class is initialized, and
 * reading any field from outside triggers that initialization first. None of the fields is final,
 * so none is a compile-time constant: callers read the values at run time and cannot use them as
 * switch case labels.
 */
package resources;

public abstract class StyleableIds {
    /**
     * Each array stays null until the static block assigns it. All twenty-seven are assigned
     * there, and nothing else here changes them afterwards.
     */
    public static int[] ARRAY_F;
    public static int[] ARRAY_G;
    public static int[] ARRAY_H;
    public static int[] ARRAY_I;
    public static int[] ARRAY_J;
    public static int[] ARRAY_T;
    public static int[] ARRAY_U;
    public static int[] ARRAY_a;
    public static int[] ARRAY_c;
    public static int[] ARRAY_d;
    public static int[] ARRAY_d0;
    public static int[] ARRAY_e;
    public static int[] ARRAY_h;
    public static int[] ARRAY_i;
    public static int[] ARRAY_i0;
    public static int[] ARRAY_j;
    public static int[] ARRAY_j0;
    public static int[] ARRAY_k;
    public static int[] ARRAY_k0;
    public static int[] ARRAY_l0;
    public static int[] ARRAY_o;
    public static int[] ARRAY_o0;
    public static int[] ARRAY_q0;
    public static int[] ARRAY_r0;
    public static int[] ARRAY_w;
    public static int[] ARRAY_x;
    public static int[] ARRAY_O0;
    /**
     * The index constants range from 0 to 21, and many letters share a value. For example, ATTR_A,
     * ATTR_M, ATTR_X, ATTR_g0, ATTR_n, ATTR_r and ATTR_u0 are all 2, so a value means a position
     * only together with the array it is used on.
     */
    public static int ATTR_A = 2;
    public static int ATTR_A0 = 8;
    public static int ATTR_B = 3;
    public static int ATTR_B0 = 9;
    public static int ATTR_C = 4;
    public static int ATTR_C0 = 10;
    public static int ATTR_D = 5;
    public static int ATTR_D0 = 11;
    public static int ATTR_E = 6;
    public static int ATTR_E0 = 12;
    public static int ATTR_F0 = 13;
    public static int ATTR_G0 = 14;
    public static int ATTR_H0 = 15;
    public static int ATTR_I0 = 16;
    public static int ATTR_J0 = 17;
    public static int ATTR_K = 0;
    public static int ATTR_K0 = 18;
    public static int ATTR_L = 1;
    public static int ATTR_L0 = 19;
    public static int ATTR_M = 2;
    public static int ATTR_M0 = 20;
    public static int ATTR_N = 3;
    public static int ATTR_N0 = 21;
    public static int ATTR_O = 4;
    public static int ATTR_P = 5;
    public static int ATTR_Q = 6;
    public static int ATTR_R = 7;
    public static int ATTR_S = 8;
    public static int ATTR_V = 0;
    public static int ATTR_W = 1;
    public static int ATTR_X = 2;
    public static int ATTR_Y = 3;
    public static int ATTR_Z = 4;
    public static int ATTR_a0 = 5;
    public static int ATTR_b = 0;
    public static int ATTR_b0 = 6;
    public static int ATTR_c0 = 7;
    public static int ATTR_e0 = 0;
    public static int ATTR_f = 0;
    public static int ATTR_f0 = 1;
    public static int ATTR_g = 1;
    public static int ATTR_g0 = 2;
    public static int ATTR_h0 = 3;
    public static int ATTR_l = 0;
    public static int ATTR_m = 1;
    public static int ATTR_m0 = 0;
    public static int ATTR_n = 2;
    public static int ATTR_n0 = 1;
    public static int ATTR_p = 0;
    public static int ATTR_p0 = 0;
    public static int ATTR_q = 1;
    public static int ATTR_r = 2;
    public static int ATTR_s = 3;
    public static int ATTR_s0 = 0;
    public static int ATTR_t = 4;
    public static int ATTR_t0 = 1;
    public static int ATTR_u = 5;
    public static int ATTR_u0 = 2;
    public static int ATTR_v = 6;
    public static int ATTR_v0 = 3;
    public static int ATTR_w0 = 4;
    public static int ATTR_x0 = 5;
    public static int ATTR_y = 0;
    public static int ATTR_y0 = 6;
    public static int ATTR_z = 1;
    public static int ATTR_z0 = 7;

    static {
        // ARRAY_a gets its array through a local variable, which has the same effect as assigning
        // it directly. Within every array below the values appear in ascending order. Inserting or
        // reordering an entry would change which value each index constant reaches.
        int[] firstAttrs = {2130969665};
        ARRAY_a = firstAttrs;
        // ARRAY_c and ARRAY_l0 hold the same two values but are separate array objects, so writing
        // into one leaves the other unchanged.
        ARRAY_c = new int[]{2130969263, 2130969665};
        ARRAY_d = new int[]{2130968651, 2130968652, 2130968721};
        ARRAY_e = new int[]{2130969665, 2130970037};
        ARRAY_h = new int[]{2130968706, 2130968707, 2130968708};
        ARRAY_i = new int[]{2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315};
        ARRAY_j = new int[]{2130968831, 2130968832, 2130968833, 2130968834, 2130969888, 2130969932};
        ARRAY_k = new int[]{2130969263, 2130969488, 2130969983};
        ARRAY_o = new int[]{2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038};
        ARRAY_w = new int[]{2130969071, 2130969072, 2130969073, 2130969093, 2130969100};
        ARRAY_x = new int[]{2130968746, 2130968747, 2130969132, 2130969204, 2130969745, 2130969757, 2130970014};
        ARRAY_F = new int[]{2130969406, 2130969407, 2130969665, 2130969684, 2130969685};
        ARRAY_G = new int[]{2130969237};
        ARRAY_H = new int[]{16843241, 2130968576, 2130968577};
        // At 37 entries this is the longest array, and every index constant, up to 21, falls
        // inside it.
        ARRAY_I = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968635, 2130968637, 2130969003, 2130969007, 2130969074, 2130969076, 2130969195, 2130969227, 2130969232, 2130969263, 2130969268, 2130969301, 2130969320, 2130969589, 2130969617, 2130969716, 2130969741, 2130969777, 2130969840, 2130969983, 2130970063};
        ARRAY_J = new int[]{2130968662, 2130969253, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969624, 2130969751};
        ARRAY_T = new int[]{2130969398, 2130969399, 2130969400};
        ARRAY_U = new int[]{2130968722, 2130969059, 2130969191, 2130969500, 2130969707, 2130969708, 2130969709, 2130969785};
        ARRAY_d0 = new int[]{2130969430, 2130969431, 2130969432, 2130969728};
        ARRAY_i0 = new int[]{2130968580, 2130968581, 2130968582, 2130968583};
        ARRAY_j0 = new int[]{2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727};
        ARRAY_k0 = new int[]{2130968923, 2130968924, 2130968925, 2130968926, 2130969060, 2130969824};
        ARRAY_l0 = new int[]{2130969263, 2130969665};
        ARRAY_o0 = new int[]{2130969657};
        ARRAY_q0 = new int[]{2130969263};
        // This array has 22 entries, so index 21 is its last slot. Apart from ARRAY_I, it is the
        // only array that the largest constant, ATTR_N0, stays within.
        ARRAY_r0 = new int[]{2130968657, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130969019, 2130969141, 2130969142, 2130969567, 2130969568, 2130969569, 2130969570, 2130969831, 2130969833, 2130969834, 2130969956, 2130969983, 2130969995, 2130969996};
        ARRAY_O0 = new int[]{2130969714};
    }
}
