/*
 * Declares 205 int constants and 28 int arrays as static members, with no methods, so other code
 * uses them only by reading fields. The scalar constants are compile-time constants, and the Java
 * compiler copies their values into each class that reads them. The arrays are built once when the
 * class is initialised, and every reader shares the same objects. Most scalar names come in
 * families: a base name followed by _0, _1 and _2 variants. Many values repeat across names, so a
 * value alone does not tell which constant it came from.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. It has no explicit constructor and no instance
 * fields, so all use goes through the class name.
 */
public final class ResourceIds {
   /**
    * Each of these is a constant expression, so a class compiled against it keeps its own copy of
    * the number. If a value is edited here but those classes are not recompiled, they keep using
    * the old number.
    */
   public static final int ID_A = 1;
   /**
    * ID_A_0 is 124, far above every other upper-case _0 value, which all stay between 0 and 8. It
    * directly follows the run 114 to 123 held by ID_LOWER_Q_0 through ID_LOWER_Z_0.
    */
   public static final int ID_A_0 = 124;
   public static final int ID_A_1 = 0;
   /**
    * ID_A_2 through ID_O_2 climb by one from 15 to 29 without a gap. ID_P_2 then drops back to 0.
    */
   public static final int ID_A_2 = 15;
   /**
    * Base values repeat. ID_A and ID_C are both 1, and ID_B, ID_M and ID_Q are all 0. A single
    * switch therefore cannot use all of them as case labels, because Java rejects duplicate labels
    * at compile time.
    */
   public static final int ID_B = 0;
   public static final int ID_B_0 = 0;
   public static final int ID_B_1 = 2;
   public static final int ID_B_2 = 16;
   public static final int ID_C = 1;
   public static final int ID_C_0 = 0;
   public static final int ID_C_1 = 0;
   public static final int ID_C_2 = 17;
   public static final int ID_D = 2;
   public static final int ID_D_0 = 1;
   public static final int ID_D_1 = 1;
   public static final int ID_D_2 = 18;
   public static final int ID_E = 3;
   public static final int ID_E_0 = 2;
   public static final int ID_E_1 = 0;
   public static final int ID_E_2 = 19;
   public static final int ID_F = 4;
   public static final int ID_F_0 = 3;
   public static final int ID_F_1 = 1;
   public static final int ID_F_2 = 20;
   public static final int ID_G = 5;
   /**
    * ID_G_0 through ID_O_0 step by one from 0 to 8, restarting the count that ID_B_0 to ID_F_0 ran
    * from 0 to 3.
    */
   public static final int ID_G_0 = 0;
   /**
    * ID_G_1 through ID_U_1 count up by one from 2 to 16. ID_V_1 restarts at 0, and ID_W_1 to
    * ID_Z_1 continue 1 to 4.
    */
   public static final int ID_G_1 = 2;
   public static final int ID_G_2 = 21;
   public static final int ID_H = 6;
   public static final int ID_H_0 = 1;
   public static final int ID_H_1 = 3;
   public static final int ID_H_2 = 22;
   public static final int ID_I = 7;
   public static final int ID_I_0 = 2;
   public static final int ID_I_1 = 4;
   public static final int ID_I_2 = 23;
   public static final int ID_J = 1;
   public static final int ID_J_0 = 3;
   public static final int ID_J_1 = 5;
   public static final int ID_J_2 = 24;
   public static final int ID_K = 2;
   public static final int ID_K_0 = 4;
   public static final int ID_K_1 = 6;
   public static final int ID_K_2 = 25;
   public static final int ID_L = 3;
   public static final int ID_L_0 = 5;
   public static final int ID_L_1 = 7;
   public static final int ID_L_2 = 26;
   public static final int ID_M = 0;
   public static final int ID_M_0 = 6;
   public static final int ID_M_1 = 8;
   public static final int ID_M_2 = 27;
   public static final int ID_N = 1;
   public static final int ID_N_0 = 7;
   public static final int ID_N_1 = 9;
   public static final int ID_N_2 = 28;
   public static final int ID_O = 2;
   public static final int ID_O_0 = 8;
   public static final int ID_O_1 = 10;
   public static final int ID_O_2 = 29;
   public static final int ID_P = 3;
   public static final int ID_P_0 = 0;
   public static final int ID_P_1 = 11;
   /**
    * ID_P_2 is 0, and the _2 values from here to ID_W_2 stay between 0 and 4.
    */
   public static final int ID_P_2 = 0;
   public static final int ID_Q = 0;
   public static final int ID_Q_0 = 3;
   public static final int ID_Q_1 = 12;
   public static final int ID_Q_2 = 4;
   public static final int ID_R = 1;
   public static final int ID_R_0 = 0;
   public static final int ID_R_1 = 13;
   public static final int ID_R_2 = 0;
   public static final int ID_S = 2;
   public static final int ID_S_0 = 1;
   public static final int ID_S_1 = 14;
   public static final int ID_S_2 = 1;
   public static final int ID_T = 3;
   public static final int ID_T_0 = 0;
   public static final int ID_T_1 = 15;
   public static final int ID_T_2 = 2;
   public static final int ID_U = 4;
   public static final int ID_U_0 = 1;
   public static final int ID_U_1 = 16;
   public static final int ID_U_2 = 0;
   public static final int ID_V = 5;
   public static final int ID_V_0 = 2;
   public static final int ID_V_1 = 0;
   public static final int ID_V_2 = 1;
   public static final int ID_W = 6;
   public static final int ID_W_0 = 3;
   public static final int ID_W_1 = 1;
   public static final int ID_W_2 = 2;
   /**
    * ID_X, ID_Y and ID_Z have only _0 and _1 variants. Code that reads a _2 field for every
    * upper-case family fails to compile for these three.
    */
   public static final int ID_X = 1;
   public static final int ID_X_0 = 4;
   public static final int ID_X_1 = 2;
   public static final int ID_Y = 2;
   public static final int ID_Y_0 = 5;
   public static final int ID_Y_1 = 3;
   public static final int ID_Z = 3;
   public static final int ID_Z_0 = 0;
   public static final int ID_Z_1 = 4;
   /**
    * Lower-case base values rise strictly from 0 at ID_LOWER_A to 28 at ID_LOWER_R, with gaps such
    * as 3 to 7 between ID_LOWER_D and ID_LOWER_E. ID_LOWER_S through ID_LOWER_Z then fall back
    * into the range 0 to 5.
    */
   public static final int ID_LOWER_A = 0;
   /**
    * ID_LOWER_A_0 to ID_LOWER_K_0 step by one from 4 to 14. ID_LOWER_L_0 then jumps to 17, so 15
    * and 16 are skipped.
    */
   public static final int ID_LOWER_A_0 = 4;
   /**
    * ID_LOWER_A_1 through ID_LOWER_V_1 count from 1 to 22 with no gap, and ID_LOWER_W_1 drops back
    * to 1.
    */
   public static final int ID_LOWER_A_1 = 1;
   /**
    * Lower-case _2 values run 0 to 5 for ID_LOWER_A_2 to ID_LOWER_F_2, then 10 to 15 from
    * ID_LOWER_G_2 to ID_LOWER_L_2. Values 6 to 9 do not appear in that stretch.
    */
   public static final int ID_LOWER_A_2 = 0;
   public static final int ID_LOWER_B = 1;
   public static final int ID_LOWER_B_0 = 5;
   public static final int ID_LOWER_B_1 = 2;
   public static final int ID_LOWER_B_2 = 1;
   public static final int ID_LOWER_C = 2;
   public static final int ID_LOWER_C_0 = 6;
   public static final int ID_LOWER_C_1 = 3;
   public static final int ID_LOWER_C_2 = 2;
   public static final int ID_LOWER_D = 3;
   public static final int ID_LOWER_D_0 = 7;
   public static final int ID_LOWER_D_1 = 4;
   public static final int ID_LOWER_D_2 = 3;
   public static final int ID_LOWER_E = 7;
   public static final int ID_LOWER_E_0 = 8;
   public static final int ID_LOWER_E_1 = 5;
   public static final int ID_LOWER_E_2 = 4;
   public static final int ID_LOWER_F = 9;
   public static final int ID_LOWER_F_0 = 9;
   public static final int ID_LOWER_F_1 = 6;
   public static final int ID_LOWER_F_2 = 5;
   public static final int ID_LOWER_G = 10;
   public static final int ID_LOWER_G_0 = 10;
   public static final int ID_LOWER_G_1 = 7;
   public static final int ID_LOWER_G_2 = 10;
   public static final int ID_LOWER_H = 12;
   public static final int ID_LOWER_H_0 = 11;
   public static final int ID_LOWER_H_1 = 8;
   public static final int ID_LOWER_H_2 = 11;
   public static final int ID_LOWER_I = 13;
   public static final int ID_LOWER_I_0 = 12;
   public static final int ID_LOWER_I_1 = 9;
   public static final int ID_LOWER_I_2 = 12;
   public static final int ID_LOWER_J = 14;
   public static final int ID_LOWER_J_0 = 13;
   public static final int ID_LOWER_J_1 = 10;
   public static final int ID_LOWER_J_2 = 13;
   public static final int ID_LOWER_K = 15;
   public static final int ID_LOWER_K_0 = 14;
   public static final int ID_LOWER_K_1 = 11;
   public static final int ID_LOWER_K_2 = 14;
   public static final int ID_LOWER_L = 17;
   public static final int ID_LOWER_L_0 = 17;
   public static final int ID_LOWER_L_1 = 12;
   public static final int ID_LOWER_L_2 = 15;
   public static final int ID_LOWER_M = 20;
   public static final int ID_LOWER_M_0 = 18;
   public static final int ID_LOWER_M_1 = 13;
   /**
    * ID_LOWER_M_2 resets to 0. ID_LOWER_N_2 to ID_LOWER_Z_2 then count from 2 to 14, so 1 is not
    * used in this run.
    */
   public static final int ID_LOWER_M_2 = 0;
   public static final int ID_LOWER_N = 22;
   public static final int ID_LOWER_N_0 = 0;
   public static final int ID_LOWER_N_1 = 14;
   public static final int ID_LOWER_N_2 = 2;
   public static final int ID_LOWER_O = 25;
   public static final int ID_LOWER_O_0 = 1;
   public static final int ID_LOWER_O_1 = 15;
   public static final int ID_LOWER_O_2 = 3;
   public static final int ID_LOWER_P = 26;
   /**
    * ID_LOWER_P_0 is 84, the only _0 value between 19 and 113. The next one, ID_LOWER_Q_0, starts
    * the run 114 to 123.
    */
   public static final int ID_LOWER_P_0 = 84;
   public static final int ID_LOWER_P_1 = 16;
   public static final int ID_LOWER_P_2 = 4;
   public static final int ID_LOWER_Q = 27;
   public static final int ID_LOWER_Q_0 = 114;
   public static final int ID_LOWER_Q_1 = 17;
   public static final int ID_LOWER_Q_2 = 5;
   public static final int ID_LOWER_R = 28;
   public static final int ID_LOWER_R_0 = 115;
   public static final int ID_LOWER_R_1 = 18;
   public static final int ID_LOWER_R_2 = 6;
   /**
    * ID_LOWER_S, ID_LOWER_T and ID_LOWER_U all hold 0, as do ID_LOWER_Z and ID_LOWER_A, so their
    * base values cannot tell these families apart.
    */
   public static final int ID_LOWER_S = 0;
   public static final int ID_LOWER_S_0 = 116;
   public static final int ID_LOWER_S_1 = 19;
   public static final int ID_LOWER_S_2 = 7;
   public static final int ID_LOWER_T = 0;
   public static final int ID_LOWER_T_0 = 117;
   public static final int ID_LOWER_T_1 = 20;
   public static final int ID_LOWER_T_2 = 8;
   public static final int ID_LOWER_U = 0;
   public static final int ID_LOWER_U_0 = 118;
   public static final int ID_LOWER_U_1 = 21;
   public static final int ID_LOWER_U_2 = 9;
   public static final int ID_LOWER_V = 2;
   public static final int ID_LOWER_V_0 = 119;
   public static final int ID_LOWER_V_1 = 22;
   public static final int ID_LOWER_V_2 = 10;
   public static final int ID_LOWER_W = 3;
   public static final int ID_LOWER_W_0 = 120;
   /**
    * ID_LOWER_W_1 to ID_LOWER_Z_1 are 1, 5, 7 and 8, which breaks the unbroken count of the
    * earlier lower-case _1 values.
    */
   public static final int ID_LOWER_W_1 = 1;
   public static final int ID_LOWER_W_2 = 11;
   public static final int ID_LOWER_X = 4;
   public static final int ID_LOWER_X_0 = 121;
   public static final int ID_LOWER_X_1 = 5;
   public static final int ID_LOWER_X_2 = 12;
   public static final int ID_LOWER_Y = 5;
   public static final int ID_LOWER_Y_0 = 122;
   public static final int ID_LOWER_Y_1 = 7;
   public static final int ID_LOWER_Y_2 = 13;
   public static final int ID_LOWER_Z = 0;
   public static final int ID_LOWER_Z_0 = 123;
   public static final int ID_LOWER_Z_1 = 8;
   public static final int ID_LOWER_Z_2 = 14;
   /**
    * ATTRS_1 holds 29 values. The arrays are not compile-time constants, so readers fetch them
    * from this class at run time rather than keeping copies. The final modifier only stops the
    * field being reassigned; its elements can still be written, and any such write is seen by
    * every reader of ATTRS_1.
    */
   public static final int[] ATTRS_1 = new int[]{
      2130903101,
      2130903108,
      2130903109,
      2130903255,
      2130903256,
      2130903257,
      2130903258,
      2130903259,
      2130903260,
      2130903298,
      2130903314,
      2130903315,
      2130903339,
      2130903422,
      2130903429,
      2130903435,
      2130903436,
      2130903439,
      2130903452,
      2130903470,
      2130903580,
      2130903645,
      2130903688,
      2130903695,
      2130903696,
      2130903775,
      2130903778,
      2130903868,
      2130903878
   };
   /**
    * ATTRS_2 and ATTRS_3 each hold one element, so index 0 is their only valid position. The
    * single value of ATTRS_2 also opens ATTRS_15.
    */
   public static final int[] ATTRS_2 = new int[]{16842931};
   public static final int[] ATTRS_3 = new int[]{16843071};
   /**
    * ATTRS_4 shares five of its six values with ATTRS_1 but is a separate array, so a write to one
    * leaves the other unchanged.
    */
   public static final int[] ATTRS_4 = new int[]{2130903101, 2130903108, 2130903216, 2130903422, 2130903778, 2130903878};
   public static final int[] ATTRS_5 = new int[]{2130903358, 2130903458};
   /**
    * Every array in the class lists its values in ascending order. A reader that takes entries by
    * position depends on that order, and inserting a value moves every later entry to a new index.
    */
   public static final int[] ATTRS_6 = new int[]{
      16842994, 2130903155, 2130903156, 2130903568, 2130903569, 2130903641, 2130903738, 2130903740
   };
   public static final int[] ATTRS_7 = new int[]{16843033, 2130903754, 2130903866, 2130903867};
   public static final int[] ATTRS_8 = new int[]{16843074, 2130903862, 2130903863, 2130903864};
   public static final int[] ATTRS_9 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * ATTRS_10 has 21 entries. It contains 2130903404, 2130903412, 2130903818 and 2130903846, the
    * same four values that close ATTRS_24.
    */
   public static final int[] ATTRS_10 = new int[]{
      16842804, 2130903095, 2130903096, 2130903097, 2130903098, 2130903099, 2130903323, 2130903324, 2130903325, 2130903326, 2130903328, 2130903329, 2130903330, 2130903331, 2130903382, 2130903404, 2130903412, 2130903492, 2130903561, 2130903818, 2130903846
   };
   /**
    * ATTRS_11 is the largest array, with 124 entries, so its valid indices run from 0 to 123. Its
    * first two values are the only ones below 2130903040.
    */
   public static final int[] ATTRS_11 = new int[]{
      16842839,
      16842926,
      2130903040,
      2130903041,
      2130903042,
      2130903043,
      2130903044,
      2130903045,
      2130903046,
      2130903047,
      2130903048,
      2130903049,
      2130903050,
      2130903051,
      2130903052,
      2130903054,
      2130903055,
      2130903056,
      2130903057,
      2130903058,
      2130903059,
      2130903060,
      2130903061,
      2130903062,
      2130903063,
      2130903064,
      2130903065,
      2130903066,
      2130903067,
      2130903068,
      2130903069,
      2130903070,
      2130903074,
      2130903078,
      2130903079,
      2130903080,
      2130903081,
      2130903094,
      2130903131,
      2130903148,
      2130903149,
      2130903150,
      2130903151,
      2130903152,
      2130903158,
      2130903159,
      2130903171,
      2130903180,
      2130903224,
      2130903225,
      2130903226,
      2130903227,
      2130903228,
      2130903229,
      2130903230,
      2130903237,
      2130903238,
      2130903245,
      2130903270,
      2130903311,
      2130903312,
      2130903313,
      2130903316,
      2130903318,
      2130903333,
      2130903334,
      2130903336,
      2130903337,
      2130903338,
      2130903435,
      2130903450,
      2130903564,
      2130903565,
      2130903566,
      2130903567,
      2130903570,
      2130903571,
      2130903572,
      2130903573,
      2130903574,
      2130903575,
      2130903576,
      2130903577,
      2130903578,
      2130903666,
      2130903667,
      2130903668,
      2130903687,
      2130903689,
      2130903699,
      2130903701,
      2130903702,
      2130903703,
      2130903720,
      2130903721,
      2130903722,
      2130903723,
      2130903751,
      2130903752,
      2130903785,
      2130903829,
      2130903831,
      2130903832,
      2130903833,
      2130903835,
      2130903836,
      2130903837,
      2130903838,
      2130903841,
      2130903842,
      2130903880,
      2130903881,
      2130903882,
      2130903883,
      2130903911,
      2130903920,
      2130903921,
      2130903922,
      2130903923,
      2130903924,
      2130903925,
      2130903926,
      2130903927,
      2130903928,
      2130903929
   };
   /**
    * ATTRS_12 holds one element, so index 0 is its only valid position.
    */
   public static final int[] ATTRS_12 = new int[]{2130903082};
   public static final int[] ATTRS_13 = new int[]{16843015, 2130903153, 2130903160, 2130903161};
   public static final int[] ATTRS_14 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903315, 2130903317, 2130903619, 2130903734};
   public static final int[] ATTRS_15 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] ATTRS_16 = new int[]{16843436, 16843437};
   public static final int[] ATTRS_17 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   /**
    * ATTRS_18 has 23 entries: 13 values below 16844000, then 10 values from 2130903053 upward.
    */
   public static final int[] ATTRS_18 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903084, 2130903254, 2130903445, 2130903446, 2130903650, 2130903732, 2130903885};
   public static final int[] ATTRS_19 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903693, 2130903773};
   /**
    * ATTRS_20 and ATTRS_23 both contain 16843126, at index 0 and index 1 respectively, because
    * each array starts with its own smallest value.
    */
   public static final int[] ATTRS_20 = new int[]{16843126, 16843465, 2130903657};
   public static final int[] ATTRS_21 = new int[]{2130903659, 2130903665};
   /**
    * ATTRS_22 has 17 entries: four below 16844000 and thirteen from 2130903209 upward.
    */
   public static final int[] ATTRS_22 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903209, 2130903246, 2130903306, 2130903418, 2130903447, 2130903493, 2130903697, 2130903698, 2130903718, 2130903719, 2130903774, 2130903782, 2130903913};
   public static final int[] ATTRS_23 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903688};
   /**
    * ATTRS_24 has 16 entries, and its last four values are also found in ATTRS_10.
    */
   public static final int[] ATTRS_24 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903404, 2130903412, 2130903818, 2130903846};
   /**
    * ATTRS_25 has 30 entries and repeats ten values of ATTRS_1, including the run 2130903255 to
    * 2130903260. Each array keeps its own copy, so the shared values sit at different indices in
    * the two arrays.
    */
   public static final int[] ATTRS_25 = new int[]{
      16842927,
      16843072,
      2130903154,
      2130903217,
      2130903218,
      2130903255,
      2130903256,
      2130903257,
      2130903258,
      2130903259,
      2130903260,
      2130903580,
      2130903581,
      2130903612,
      2130903620,
      2130903642,
      2130903643,
      2130903688,
      2130903775,
      2130903776,
      2130903777,
      2130903868,
      2130903870,
      2130903871,
      2130903872,
      2130903873,
      2130903874,
      2130903875,
      2130903876,
      2130903877
   };
   /**
    * ATTRS_26 has five entries, and its two smallest values come before the three larger ones in
    * ascending order.
    */
   public static final int[] ATTRS_26 = new int[]{16842752, 16842970, 2130903661, 2130903664, 2130903848};
   public static final int[] ATTRS_27 = new int[]{16842964, 2130903110, 2130903111};
   /**
    * ATTRS_28 has three entries. Its 16842960 also appears in ATTRS_17 and ATTRS_18, and its
    * 16842994 also opens ATTRS_6.
    */
   public static final int[] ATTRS_28 = new int[]{16842960, 16842994, 16842995};
}
