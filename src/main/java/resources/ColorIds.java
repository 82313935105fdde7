package resources;

/**
 * Color resource ids. The suffixed names such as A0 sit in a higher range than the plain letters.
 * Nothing in the code depends on the ids being ordered alphabetically by name, so names and values
 * can change independently. Pass these to a color lookup rather than using them as ARGB values.
 */
public abstract class ColorIds {
    public static int COLOR_A = 2131099742;
    public static int COLOR_A0 = 2131100980;
    public static int COLOR_B = 2131099743;
    public static int COLOR_C = 2131099744;
    public static int COLOR_D = 2131099745;
    public static int COLOR_E = 2131099750;
    public static int COLOR_F = 2131099754;
    public static int COLOR_G = 2131099757;
    public static int COLOR_H = 2131099760;
    public static int COLOR_I = 2131099761;
    public static int COLOR_J = 2131099774;
    public static int COLOR_K = 2131099817;
    public static int COLOR_L = 2131099836;
    public static int COLOR_M = 2131099841;
    public static int COLOR_N = 2131099842;
    public static int COLOR_O = 2131099843;
    public static int COLOR_P = 2131100456;
    public static int COLOR_Q = 2131100477;
    public static int COLOR_R = 2131100486;
    public static int COLOR_S = 2131100509;
    public static int COLOR_T = 2131100512;
    public static int COLOR_U = 2131100523;
    public static int COLOR_V = 2131100557;
    public static int COLOR_W = 2131100558;
    public static int COLOR_X = 2131100562;
    public static int COLOR_Y = 2131100566;
    public static int COLOR_Z = 2131100567;
    public static int COLOR_a = 2131099673;
    public static int COLOR_a0 = 2131100600;
    public static int COLOR_b = 2131099678;
    public static int COLOR_b0 = 2131100617;
    public static int COLOR_c = 2131099679;
    public static int COLOR_c0 = 2131100682;
    public static int COLOR_d = 2131099680;
    public static int COLOR_d0 = 2131100704;
    public static int COLOR_e = 2131099681;
    public static int COLOR_e0 = 2131100707;
    public static int COLOR_f = 2131099682;
    public static int COLOR_f0 = 2131100713;
    public static int COLOR_g = 2131099683;
    public static int COLOR_g0 = 2131100718;
    public static int COLOR_h = 2131099684;
    public static int COLOR_h0 = 2131100731;
    public static int COLOR_i = 2131099685;
    public static int COLOR_i0 = 2131100743;
    public static int COLOR_j = 2131099690;
    public static int COLOR_j0 = 2131100756;
    public static int COLOR_k = 2131099691;
    public static int COLOR_k0 = 2131100778;
    public static int COLOR_l = 2131099694;
    public static int COLOR_l0 = 2131100779;
    public static int COLOR_m = 2131099695;
    public static int COLOR_m0 = 2131100780;
    public static int COLOR_n = 2131099696;
    public static int COLOR_n0 = 2131100794;
    public static int COLOR_o = 2131099697;
    public static int COLOR_o0 = 2131100799;
    public static int COLOR_p = 2131099698;
    public static int COLOR_p0 = 2131100806;
    public static int COLOR_q = 2131099699;
    public static int COLOR_q0 = 2131100845;
    public static int COLOR_r = 2131099700;
    public static int COLOR_r0 = 2131100925;
    public static int COLOR_s = 2131099701;
    public static int COLOR_s0 = 2131100930;
    public static int COLOR_t = 2131099702;
    public static int COLOR_t0 = 2131100941;
    public static int COLOR_u = 2131099703;
    public static int COLOR_u0 = 2131100948;
    public static int COLOR_v = 2131099704;
    public static int COLOR_v0 = 2131100959;
    public static int COLOR_w = 2131099705;
    public static int COLOR_w0 = 2131100960;
    public static int COLOR_x = 2131099715;
    public static int COLOR_x0 = 2131100964;
    public static int COLOR_y = 2131099723;
    public static int COLOR_y0 = 2131100968;
    public static int COLOR_z = 2131099741;
    public static int COLOR_z0 = 2131100971;
    public static int colorAccent = R.color.colorAccent;
}
