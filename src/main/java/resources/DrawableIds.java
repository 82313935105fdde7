package resources;

/**
 * Drawable ids. The two-character names hold higher values than most plain lowercase letters, but
 * nothing depends on that order.
 */
public abstract class DrawableIds {
    public static int DRAWABLE_a = 2131230865;
    public static int DRAWABLE_a0 = 2131231236;
    public static int DRAWABLE_b = 2131230868;
    public static int DRAWABLE_b0 = 2131231237;
    public static int DRAWABLE_c = 2131230869;
    public static int DRAWABLE_c0 = 2131231238;
    public static int DRAWABLE_d = 2131230881;
    public static int DRAWABLE_d0 = 2131231239;
    public static int DRAWABLE_e = 2131230890;
    public static int DRAWABLE_e0 = 2131231240;
    public static int DRAWABLE_f = 2131230891;
    public static int DRAWABLE_f0 = 2131231242;
    public static int DRAWABLE_g = 2131230908;
    public static int DRAWABLE_g0 = 2131231243;
    public static int DRAWABLE_h = 2131230940;
    public static int DRAWABLE_h0 = 2131231244;
    public static int DRAWABLE_i = 2131230970;
    public static int DRAWABLE_i0 = 2131231245;
    public static int DRAWABLE_j = 2131231054;
    public static int DRAWABLE_j0 = 2131231246;
    public static int DRAWABLE_k = 2131231055;
    public static int DRAWABLE_k0 = 2131231247;
    public static int DRAWABLE_l = 2131231056;
    public static int DRAWABLE_l0 = 2131231248;
    public static int DRAWABLE_m = 2131231058;
    public static int DRAWABLE_m0 = 2131231249;
    public static int DRAWABLE_n = 2131231072;
    public static int DRAWABLE_n0 = 2131231250;
    public static int DRAWABLE_o = 2131231078;
    public static int DRAWABLE_o0 = 2131231251;
    public static int DRAWABLE_p = 2131231081;
    public static int DRAWABLE_p0 = 2131231252;
    public static int DRAWABLE_q = 2131231082;
    public static int DRAWABLE_q0 = 2131231253;
    public static int DRAWABLE_r = 2131231083;
    public static int DRAWABLE_r0 = 2131231254;
    public static int DRAWABLE_s = 2131231090;
    public static int DRAWABLE_s0 = 2131231256;
    public static int DRAWABLE_t = 2131231094;
    public static int DRAWABLE_t0 = 2131231258;
    public static int DRAWABLE_u = 2131231099;
    public static int DRAWABLE_u0 = 2131231259;
    public static int DRAWABLE_v = 2131231100;
    public static int DRAWABLE_v0 = 2131231260;
    public static int DRAWABLE_w = 2131231103;
    public static int DRAWABLE_w0 = 2131231273;
    public static int DRAWABLE_x = 2131231105;
    public static int DRAWABLE_x0 = 2131231275;
    public static int DRAWABLE_y = 2131231107;
    public static int DRAWABLE_y0 = 2131231278;
    public static int DRAWABLE_z = 2131231125;
    public static int DRAWABLE_z0 = 2131231279;
    public static int DRAWABLE_A0 = 2131231355;
    public static int DRAWABLE_B0 = 2131231357;
    public static int DRAWABLE_C0 = 2131231365;
    public static int DRAWABLE_D0 = 2131231381;
    public static int DRAWABLE_E0 = 2131231383;
    public static int DRAWABLE_A;
    public static int DRAWABLE_B;
    public static int DRAWABLE_C;
    public static int DRAWABLE_D;
    public static int DRAWABLE_E;
    public static int DRAWABLE_F;
    public static int DRAWABLE_G;
    public static int DRAWABLE_H;
    public static int DRAWABLE_I;
    public static int DRAWABLE_J;
    public static int DRAWABLE_K;
    public static int DRAWABLE_L;
    public static int DRAWABLE_M;
    public static int DRAWABLE_N;
    public static int DRAWABLE_O;
    public static int DRAWABLE_P;
    public static int DRAWABLE_Q;
    public static int DRAWABLE_R;
    public static int DRAWABLE_S;
    public static int DRAWABLE_T;
    public static int DRAWABLE_U;
    public static int DRAWABLE_V;
    public static int DRAWABLE_W;
    public static int DRAWABLE_X;
    public static int DRAWABLE_Y;
    public static int DRAWABLE_Z;

    static {
        // The locals only carry a value into the field they are named after. DRAWABLE_A and
        // DRAWABLE_V are assigned far apart, but the locals keep the values fixed.
        int drawableA = 2131231146;
        int drawableV = 2131231230;
        DRAWABLE_A = drawableA;
        DRAWABLE_B = 2131231151;
        DRAWABLE_C = 2131231153;
        DRAWABLE_D = 2131231188;
        DRAWABLE_E = 2131231189;
        DRAWABLE_F = 2131231190;
        DRAWABLE_G = 2131231192;
        DRAWABLE_H = 2131231193;
        int drawableI = 2131231195;
        DRAWABLE_I = drawableI;
        DRAWABLE_J = 2131231209;
        DRAWABLE_K = 2131231210;
        DRAWABLE_L = 2131231213;
        DRAWABLE_M = 2131231215;
        DRAWABLE_N = 2131231217;
        DRAWABLE_O = 2131231220;
        DRAWABLE_P = 2131231222;
        DRAWABLE_Q = 2131231223;
        DRAWABLE_R = 2131231224;
        DRAWABLE_S = 2131231225;
        DRAWABLE_T = 2131231226;
        DRAWABLE_U = 2131231227;
        DRAWABLE_V = drawableV;
        DRAWABLE_W = 2131231231;
        DRAWABLE_X = 2131231232;
        DRAWABLE_Y = 2131231233;
        DRAWABLE_Z = 2131231234;
    }
}
