/*
 * Holds fixed text sizes and spacing sizes for the theme. The sp fields are packed TextUnit longs
 * and the dp fields are Dp floats, read only through static getters. Several fields repeat a size
 * already stored under another name, so different getters can return equal values. One field,
 * dp62, is copied from dp29 rather than built from a number.
 */
package com.dordevan.branding.theme;

import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Static size table. Values are built once on class load, and each getter returns the stored
 * value. The sp fields go through TextUnitKt.getSp, for whole numbers and for doubles. The dp
 * fields go through DpKt.getDp.
 */
public abstract class ThemeDimens {
    /**
     * From Java, a TextUnit is carried as a long, which is why the sp fields are long while the dp
     * fields below are float.
     */
    private static final long sp1 = TextUnitKt.getSp(10);
    private static final long sp2 = TextUnitKt.getSp(12);
    private static final long sp3 = TextUnitKt.getSp(13);
    private static final long sp4 = TextUnitKt.getSp(14);
    private static final long sp5 = TextUnitKt.getSp(15);
    private static final long sp6 = TextUnitKt.getSp(16);
    private static final long sp7 = TextUnitKt.getSp(18);
    private static final long sp8 = TextUnitKt.getSp(20);
    private static final long sp9 = TextUnitKt.getSp(21);
    private static final long sp10 = TextUnitKt.getSp(22);
    private static final long sp11 = TextUnitKt.getSp(24);
    private static final long sp12 = TextUnitKt.getSp(28);
    private static final long sp13 = TextUnitKt.getSp(40);
    private static final long sp14 = TextUnitKt.getSp(42);
    private static final long sp15 = TextUnitKt.getSp(48);
    private static final long sp16 = TextUnitKt.getSp(64);
    /**
     * sp17 to sp21 repeat the sizes of sp7 to sp11 (18, 20, 21, 22 and 24). So getSp17 and getSp7
     * return equal values, and likewise for the rest of that run.
     */
    private static final long sp17 = TextUnitKt.getSp(18);
    private static final long sp18 = TextUnitKt.getSp(20);
    private static final long sp19 = TextUnitKt.getSp(21);
    private static final long sp20 = TextUnitKt.getSp(22);
    private static final long sp21 = TextUnitKt.getSp(24);
    private static final long sp22 = TextUnitKt.getSp(27);
    private static final long sp23 = TextUnitKt.getSp(30);
    /**
     * A negative size is stored as given, so sp24 holds -0.08 sp. getSp(double) narrows its
     * argument to float, so 0.1d, 0.16d and 0.92d are kept as their nearest float values.
     */
    private static final long sp24 = TextUnitKt.getSp(-0.08d);
    private static final long sp25 = TextUnitKt.getSp(0.1d);
    private static final long sp26 = TextUnitKt.getSp(0.16d);
    private static final long sp27 = TextUnitKt.getSp(0.92d);
    private static final long sp28 = TextUnitKt.getSp(1);
    /**
     * Dp wraps a single float, so dp fields are plain floats from Java. dp1 is 0 dp.
     */
    private static final float dp1 = DpKt.getDp(0);
    /**
     * getDp(float) keeps the half, so dp2 is 0.5 dp, a value no int argument could give.
     */
    private static final float dp2 = DpKt.getDp(0.5f);
    private static final float dp3 = DpKt.getDp(1);
    private static final float dp4 = DpKt.getDp(2);
    private static final float dp5 = DpKt.getDp(3);
    private static final float dp6 = DpKt.getDp(4);
    private static final float dp7 = DpKt.getDp(5);
    private static final float dp8 = DpKt.getDp(6);
    private static final float dp9 = DpKt.getDp(8);
    private static final float dp10 = DpKt.getDp(9);
    private static final float dp11 = DpKt.getDp(10);
    private static final float dp12 = DpKt.getDp(12);
    private static final float dp13 = DpKt.getDp(14);
    private static final float dp14 = DpKt.getDp(16);
    private static final float dp15 = DpKt.getDp(18);
    private static final float dp16 = DpKt.getDp(20);
    private static final float dp17 = DpKt.getDp(22);
    private static final float dp18 = DpKt.getDp(24);
    private static final float dp19 = DpKt.getDp(28);
    private static final float dp20 = DpKt.getDp(30);
    private static final float dp21 = DpKt.getDp(32);
    private static final float dp22 = DpKt.getDp(36);
    private static final float dp23 = DpKt.getDp(40);
    private static final float dp24 = DpKt.getDp(42);
    private static final float dp25 = DpKt.getDp(44);
    private static final float dp26 = DpKt.getDp(48);
    private static final float dp27 = DpKt.getDp(50);
    private static final float dp28 = DpKt.getDp(52);
    private static final float dp29 = DpKt.getDp(56);
    private static final float dp30 = DpKt.getDp(60);
    private static final float dp31 = DpKt.getDp(64);
    private static final float dp32 = DpKt.getDp(70);
    private static final float dp33 = DpKt.getDp(72);
    private static final float dp34 = DpKt.getDp(80);
    private static final float dp35 = DpKt.getDp(88);
    private static final float dp36 = DpKt.getDp(100);
    private static final float dp37 = DpKt.getDp(120);
    private static final float dp38 = DpKt.getDp(170);
    /**
     * From dp39 onward, sizes from the first run are restated: dp39 equals dp4 (2), dp40 equals
     * dp6 (4), dp41 equals dp8 (6), dp42 equals dp12 (12), dp43 equals dp18 (24) and dp44 equals
     * dp19 (28).
     */
    private static final float dp39 = DpKt.getDp(2);
    private static final float dp40 = DpKt.getDp(4);
    private static final float dp41 = DpKt.getDp(6);
    private static final float dp42 = DpKt.getDp(12);
    private static final float dp43 = DpKt.getDp(24);
    private static final float dp44 = DpKt.getDp(28);
    private static final float dp45 = DpKt.getDp(1);
    private static final float dp46 = DpKt.getDp(12);
    private static final float dp47 = DpKt.getDp(20);
    private static final float dp48 = DpKt.getDp(50);
    private static final float dp49 = DpKt.getDp(24);
    private static final float dp50 = DpKt.getDp(30);
    private static final float dp51 = DpKt.getDp(48);
    private static final float dp52 = DpKt.getDp(40);
    private static final float dp53 = DpKt.getDp(56);
    private static final float dp54 = DpKt.getDp(146);
    private static final float dp55 = DpKt.getDp(44);
    private static final float dp56 = DpKt.getDp(48);
    private static final float dp57 = DpKt.getDp(24);
    private static final float dp58 = DpKt.getDp(30);
    private static final float dp59 = DpKt.getDp(48);
    private static final float dp60 = DpKt.getDp(155);
    private static final float dp61 = DpKt.getDp(24);
    /**
     * This copies dp29, which is 56 dp, so getDp29, getDp53 and getDp62 all return 56 dp. Java
     * does not allow a static initialiser to read a later static field by simple name, so this
     * line must stay below dp29.
     */
    private static final float dp62 = dp29;
    private static final float dp63 = DpKt.getDp(12);
    private static final float dp64 = DpKt.getDp(2);

    /**
     * Getters only return stored fields. Sp getters return long and dp getters return float, so
     * the return type tells which kind of size a getter carries.
     */
    public static final long getSp26() {
        return sp26;
    }

    /**
     * This returns the value copied from dp29, equal to getDp29 and getDp53.
     */
    public static final float getDp62() {
        return dp62;
    }

    /**
     * The negative size comes back unchanged, so callers receive -0.08 sp and not zero.
     */
    public static final long getSp24() {
        return sp24;
    }

    /**
     * This returns 48 dp, the same as getDp26 and getDp51.
     */
    public static final float getDp56() {
        return dp56;
    }

    /**
     * This returns 18 sp, equal to getSp7.
     */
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

    /**
     * This returns 0.5 dp, the only fractional dp in the table.
     */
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

    /**
     * This returns 56 dp, equal to getDp29 and getDp62.
     */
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

    /**
     * This returns 1 sp, built through the int overload.
     */
    public static final long getSp28() {
        return sp28;
    }

    public static final float getDp5() {
        return dp5;
    }

    /**
     * This returns 0.1 sp, held as the nearest float because getSp narrows its double argument.
     */
    public static final long getSp25() {
        return sp25;
    }

    /**
     * This returns 30 dp, equal to getDp20 and getDp50.
     */
    public static final float getDp58() {
        return dp58;
    }
}
