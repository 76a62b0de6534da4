package com.dordevan.branding.theme;

import p1.f_2;

/**
 * Static size table. Values are built once on class load, and each getter returns the stored
 * value. The sp fields go through p1.q_2, with i for whole numbers and g for doubles. The dp
 * fields go through f_2.i.
 */
public abstract class ThemeDimens {
    private static final long sp1 = p1.q_2.i(10);
    private static final long sp2 = p1.q_2.i(12);
    private static final long sp3 = p1.q_2.i(13);
    private static final long sp4 = p1.q_2.i(14);
    private static final long sp5 = p1.q_2.i(15);
    private static final long sp6 = p1.q_2.i(16);
    private static final long sp7 = p1.q_2.i(18);
    private static final long sp8 = p1.q_2.i(20);
    private static final long sp9 = p1.q_2.i(21);
    private static final long sp10 = p1.q_2.i(22);
    private static final long sp11 = p1.q_2.i(24);
    private static final long sp12 = p1.q_2.i(28);
    private static final long sp13 = p1.q_2.i(40);
    private static final long sp14 = p1.q_2.i(42);
    private static final long sp15 = p1.q_2.i(48);
    private static final long sp16 = p1.q_2.i(64);
    /**
     * sp17 to sp21 repeat the arguments of sp7 to sp11 (18, 20, 21, 22, 24) as separate fields.
     * Changing one set leaves the other as it is.
     */
    private static final long sp17 = p1.q_2.i(18);
    private static final long sp18 = p1.q_2.i(20);
    private static final long sp19 = p1.q_2.i(21);
    private static final long sp20 = p1.q_2.i(22);
    private static final long sp21 = p1.q_2.i(24);
    private static final long sp22 = p1.q_2.i(27);
    private static final long sp23 = p1.q_2.i(30);
    /**
     * sp24 to sp27 are the only fractional sp arguments, so they go through g with a double. sp24
     * is the only negative one, at -0.08.
     */
    private static final long sp24 = p1.q_2.g(-0.08d);
    private static final long sp25 = p1.q_2.g(0.1d);
    private static final long sp26 = p1.q_2.g(0.16d);
    private static final long sp27 = p1.q_2.g(0.92d);
    private static final long sp28 = p1.q_2.i(1);
    /**
     * dp1 takes 0, and dp2 takes 0.5f, the only fractional dp argument.
     */
    private static final float dp1 = f_2.i(0);
    private static final float dp2 = f_2.i(0.5f);
    private static final float dp3 = f_2.i(1);
    private static final float dp4 = f_2.i(2);
    private static final float dp5 = f_2.i(3);
    private static final float dp6 = f_2.i(4);
    private static final float dp7 = f_2.i(5);
    private static final float dp8 = f_2.i(6);
    private static final float dp9 = f_2.i(8);
    private static final float dp10 = f_2.i(9);
    private static final float dp11 = f_2.i(10);
    private static final float dp12 = f_2.i(12);
    private static final float dp13 = f_2.i(14);
    private static final float dp14 = f_2.i(16);
    private static final float dp15 = f_2.i(18);
    private static final float dp16 = f_2.i(20);
    private static final float dp17 = f_2.i(22);
    private static final float dp18 = f_2.i(24);
    private static final float dp19 = f_2.i(28);
    private static final float dp20 = f_2.i(30);
    private static final float dp21 = f_2.i(32);
    private static final float dp22 = f_2.i(36);
    private static final float dp23 = f_2.i(40);
    private static final float dp24 = f_2.i(42);
    private static final float dp25 = f_2.i(44);
    private static final float dp26 = f_2.i(48);
    private static final float dp27 = f_2.i(50);
    private static final float dp28 = f_2.i(52);
    private static final float dp29 = f_2.i(56);
    private static final float dp30 = f_2.i(60);
    private static final float dp31 = f_2.i(64);
    private static final float dp32 = f_2.i(70);
    private static final float dp33 = f_2.i(72);
    private static final float dp34 = f_2.i(80);
    private static final float dp35 = f_2.i(88);
    private static final float dp36 = f_2.i(100);
    private static final float dp37 = f_2.i(120);
    private static final float dp38 = f_2.i(170);
    /**
     * From here on, many arguments repeat earlier ones. dp39 and dp64 take 2 like dp4, and dp42,
     * dp46 and dp63 take 12 like dp12. Each field is independent, so editing one does not move its
     * twin.
     */
    private static final float dp39 = f_2.i(2);
    private static final float dp40 = f_2.i(4);
    private static final float dp41 = f_2.i(6);
    private static final float dp42 = f_2.i(12);
    private static final float dp43 = f_2.i(24);
    private static final float dp44 = f_2.i(28);
    private static final float dp45 = f_2.i(1);
    private static final float dp46 = f_2.i(12);
    private static final float dp47 = f_2.i(20);
    private static final float dp48 = f_2.i(50);
    private static final float dp49 = f_2.i(24);
    private static final float dp50 = f_2.i(30);
    private static final float dp51 = f_2.i(48);
    private static final float dp52 = f_2.i(40);
    private static final float dp53 = f_2.i(56);
    private static final float dp54 = f_2.i(146);
    private static final float dp55 = f_2.i(44);
    private static final float dp56 = f_2.i(48);
    private static final float dp57 = f_2.i(24);
    private static final float dp58 = f_2.i(30);
    private static final float dp59 = f_2.i(48);
    private static final float dp60 = f_2.i(155);
    private static final float dp61 = f_2.i(24);
    /**
     * dp62 copies dp29 (56) at load time, so it must stay declared after dp29. Java rejects a
     * forward reference to dp29 by simple name in a static initializer. dp53 also takes 56 but is
     * computed on its own.
     */
    private static final float dp62 = dp29;
    private static final float dp63 = f_2.i(12);
    private static final float dp64 = f_2.i(2);

    /**
     * Getters are in no numeric order, so look them up by name.
     */
    public static final long getSp26() {
        return sp26;
    }

    public static final float getDp62() {
        return dp62;
    }

    public static final long getSp24() {
        return sp24;
    }

    public static final float getDp56() {
        return dp56;
    }

    public static final long getSp17() {
        return sp17;
    }

    public static final float getDp12() {
        return dp12;
    }

    public static final long getSp18() {
        return sp18;
    }

    public static final float getDp18() {
        return dp18;
    }

    public static final long getSp19() {
        return sp19;
    }

    public static final float getDp16() {
        return dp16;
    }

    public static final long getSp20() {
        return sp20;
    }

    public static final float getDp19() {
        return dp19;
    }

    public static final long getSp21() {
        return sp21;
    }

    public static final float getDp17() {
        return dp17;
    }

    public static final long getSp22() {
        return sp22;
    }

    public static final float getDp55() {
        return dp55;
    }

    public static final long getSp23() {
        return sp23;
    }

    public static final float getDp1() {
        return dp1;
    }

    public static final float getDp54() {
        return dp54;
    }

    public static final float getDp10() {
        return dp10;
    }

    public static final float getDp3() {
        return dp3;
    }

    public static final float getDp2() {
        return dp2;
    }

    public static final float getDp36() {
        return dp36;
    }

    public static final float getDp38() {
        return dp38;
    }

    public static final float getDp37() {
        return dp37;
    }

    public static final float getDp61() {
        return dp61;
    }

    public static final float getDp60() {
        return dp60;
    }

    public static final float getDp49() {
        return dp49;
    }

    public static final float getDp48() {
        return dp48;
    }

    public static final float getDp50() {
        return dp50;
    }

    public static final float getDp4() {
        return dp4;
    }

    public static final float getDp51() {
        return dp51;
    }

    public static final float getDp52() {
        return dp52;
    }

    public static final float getDp32() {
        return dp32;
    }

    public static final float getDp33() {
        return dp33;
    }

    public static final float getDp41() {
        return dp41;
    }

    public static final float getDp8() {
        return dp8;
    }

    public static final float getDp64() {
        return dp64;
    }

    public static final float getDp30() {
        return dp30;
    }

    public static final float getDp40() {
        return dp40;
    }

    public static final float getDp31() {
        return dp31;
    }

    public static final float getDp42() {
        return dp42;
    }

    public static final float getDp39() {
        return dp39;
    }

    public static final float getDp43() {
        return dp43;
    }

    public static final float getDp11() {
        return dp11;
    }

    public static final float getDp44() {
        return dp44;
    }

    public static final long getSp1() {
        return sp1;
    }

    public static final float getDp9() {
        return dp9;
    }

    public static final long getSp2() {
        return sp2;
    }

    public static final float getDp45() {
        return dp45;
    }

    public static final long getSp3() {
        return sp3;
    }

    public static final float getDp14() {
        return dp14;
    }

    public static final long getSp4() {
        return sp4;
    }

    public static final float getDp15() {
        return dp15;
    }

    public static final long getSp5() {
        return sp5;
    }

    public static final float getDp34() {
        return dp34;
    }

    public static final long getSp6() {
        return sp6;
    }

    public static final float getDp35() {
        return dp35;
    }

    public static final long getSp7() {
        return sp7;
    }

    public static final float getDp27() {
        return dp27;
    }

    public static final long getSp8() {
        return sp8;
    }

    public static final float getDp29() {
        return dp29;
    }

    public static final long getSp9() {
        return sp9;
    }

    public static final float getDp28() {
        return dp28;
    }

    public static final long getSp10() {
        return sp10;
    }

    public static final float getDp7() {
        return dp7;
    }

    public static final long getSp11() {
        return sp11;
    }

    public static final float getDp46() {
        return dp46;
    }

    public static final long getSp13() {
        return sp13;
    }

    public static final float getDp47() {
        return dp47;
    }

    public static final long getSp14() {
        return sp14;
    }

    public static final float getDp23() {
        return dp23;
    }

    public static final long getSp15() {
        return sp15;
    }

    public static final float getDp26() {
        return dp26;
    }

    public static final long getSp16() {
        return sp16;
    }

    public static final float getDp25() {
        return dp25;
    }

    public static final float getDp53() {
        return dp53;
    }

    public static final float getDp24() {
        return dp24;
    }

    public static final float getDp20() {
        return dp20;
    }

    public static final float getDp13() {
        return dp13;
    }

    public static final float getDp22() {
        return dp22;
    }

    public static final float getDp6() {
        return dp6;
    }

    public static final float getDp21() {
        return dp21;
    }

    public static final long getSp28() {
        return sp28;
    }

    public static final float getDp5() {
        return dp5;
    }

    public static final long getSp25() {
        return sp25;
    }

    public static final float getDp58() {
        return dp58;
    }
}
