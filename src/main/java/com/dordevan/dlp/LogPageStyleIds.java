package com.dordevan.dlp;

/**
 * Literal style ids in five series by name suffix. Each series rises strictly with its letter, and
 * the series follow one another without overlapping.
 */
public abstract class LogPageStyleIds {
    /**
     * The upper-case plain series runs from 2132017902 (A) to 2132018364 (Z). styleResLowerA0
     * continues at 2132018365.
     */
    public static final int STYLE_RES_A = 2132017902;
    /**
     * The upper-case 0 series starts at 2132019041, one past styleResLowerZ0, and sits above every
     * plain id.
     */
    public static final int STYLE_RES_A0 = 2132019041;
    public static final int STYLE_RES_B = 2132017924;
    public static final int STYLE_RES_B0 = 2132019042;
    public static final int STYLE_RES_C = 2132017927;
    public static final int STYLE_RES_C0 = 2132019043;
    public static final int STYLE_RES_D = 2132017928;
    public static final int STYLE_RES_D0 = 2132019044;
    public static final int STYLE_RES_E = 2132017929;
    public static final int STYLE_RES_E0 = 2132019047;
    public static final int STYLE_RES_F = 2132017941;
    public static final int STYLE_RES_F0 = 2132019104;
    public static final int STYLE_RES_G = 2132018026;
    public static final int STYLE_RES_G0 = 2132019140;
    public static final int STYLE_RES_H = 2132018046;
    public static final int STYLE_RES_H0 = 2132019141;
    public static final int STYLE_RES_I = 2132018055;
    public static final int STYLE_RES_I0 = 2132019206;
    public static final int STYLE_RES_J = 2132018129;
    public static final int STYLE_RES_J0 = 2132019210;
    public static final int STYLE_RES_K = 2132018130;
    public static final int STYLE_RES_K0 = 2132019211;
    public static final int STYLE_RES_L = 2132018156;
    public static final int STYLE_RES_L0 = 2132019233;
    public static final int STYLE_RES_M = 2132018192;
    public static final int STYLE_RES_M0 = 2132019234;
    public static final int STYLE_RES_N = 2132018216;
    public static final int STYLE_RES_N0 = 2132019236;
    public static final int STYLE_RES_O = 2132018222;
    public static final int STYLE_RES_O0 = 2132019240;
    public static final int STYLE_RES_P = 2132018223;
    public static final int STYLE_RES_P0 = 2132019272;
    public static final int STYLE_RES_Q = 2132018224;
    public static final int STYLE_RES_Q0 = 2132019291;
    public static final int STYLE_RES_R = 2132018225;
    public static final int STYLE_RES_R0 = 2132019293;
    public static final int STYLE_RES_S = 2132018238;
    public static final int STYLE_RES_S0 = 2132019414;
    public static final int STYLE_RES_T = 2132018286;
    public static final int STYLE_RES_T0 = 2132019471;
    public static final int STYLE_RES_U = 2132018294;
    public static final int STYLE_RES_U0 = 2132019517;
    public static final int STYLE_RES_V = 2132018295;
    public static final int STYLE_RES_V0 = 2132019526;
    public static final int STYLE_RES_W = 2132018355;
    public static final int STYLE_RES_W0 = 2132019532;
    public static final int STYLE_RES_X = 2132018362;
    public static final int STYLE_RES_X0 = 2132019543;
    public static final int STYLE_RES_Y = 2132018363;
    public static final int STYLE_RES_Y0 = 2132019544;
    public static final int STYLE_RES_Z = 2132018364;
    public static final int STYLE_RES_Z0 = 2132019551;
    /**
     * Lower-case letters come in plain, 0 and 1 series. The plain series is the lowest block and
     * ends at 2132017895, below STYLE_RES_A.
     */
    public static final int styleResLowerA = 2132017187;
    public static final int styleResLowerA0 = 2132018365;
    public static final int styleResLowerA1 = 2132019567;
    public static final int styleResLowerB = 2132017192;
    public static final int styleResLowerB0 = 2132018366;
    public static final int styleResLowerB1 = 2132019580;
    public static final int styleResLowerC = 2132017211;
    public static final int styleResLowerC0 = 2132018373;
    public static final int styleResLowerC1 = 2132019624;
    public static final int styleResLowerD = 2132017214;
    public static final int styleResLowerD0 = 2132018392;
    public static final int styleResLowerD1 = 2132019633;
    public static final int styleResLowerE = 2132017228;
    public static final int styleResLowerE0 = 2132018416;
    public static final int styleResLowerE1 = 2132019665;
    public static final int styleResLowerF = 2132017257;
    public static final int styleResLowerF0 = 2132018441;
    public static final int styleResLowerF1 = 2132019666;
    public static final int styleResLowerG = 2132017399;
    public static final int styleResLowerG0 = 2132018455;
    public static final int styleResLowerG1 = 2132019719;
    public static final int styleResLowerH = 2132017400;
    public static final int styleResLowerH0 = 2132018456;
    public static final int styleResLowerH1 = 2132019760;
    public static final int styleResLowerI = 2132017407;
    public static final int styleResLowerI0 = 2132018465;
    public static final int styleResLowerI1 = 2132019762;
    public static final int styleResLowerJ = 2132017408;
    public static final int styleResLowerJ0 = 2132018505;
    public static final int styleResLowerJ1 = 2132019763;
    public static final int styleResLowerK = 2132017454;
    public static final int styleResLowerK0 = 2132018546;
    public static final int styleResLowerK1 = 2132019764;
    public static final int styleResLowerL = 2132017487;
    public static final int styleResLowerL0 = 2132018697;
    public static final int styleResLowerL1 = 2132019765;
    public static final int styleResLowerM = 2132017489;
    public static final int styleResLowerM0 = 2132018698;
    public static final int styleResLowerM1 = 2132019817;
    public static final int styleResLowerN = 2132017490;
    public static final int styleResLowerN0 = 2132018717;
    public static final int styleResLowerN1 = 2132019837;
    public static final int styleResLowerO = 2132017497;
    public static final int styleResLowerO0 = 2132018737;
    public static final int styleResLowerO1 = 2132019838;
    public static final int styleResLowerP = 2132017498;
    public static final int styleResLowerP0 = 2132018863;
    public static final int styleResLowerP1 = 2132019847;
    public static final int styleResLowerQ = 2132017508;
    public static final int styleResLowerQ0 = 2132018883;
    public static final int styleResLowerQ1 = 2132019852;
    public static final int styleResLowerR = 2132017676;
    public static final int styleResLowerR0 = 2132018897;
    public static final int styleResLowerR1 = 2132019853;
    public static final int styleResLowerS = 2132017784;
    public static final int styleResLowerS0 = 2132018899;
    public static final int styleResLowerS1 = 2132019855;
    public static final int styleResLowerT = 2132017795;
    public static final int styleResLowerT0 = 2132018913;
    public static final int styleResLowerT1 = 2132019877;
    public static final int styleResLowerU = 2132017823;
    public static final int styleResLowerU0 = 2132018960;
    public static final int styleResLowerU1 = 2132019895;
    public static final int styleResLowerV = 2132017869;
    public static final int styleResLowerV0 = 2132018970;
    public static final int styleResLowerV1 = 2132019896;
    public static final int styleResLowerW = 2132017870;
    public static final int styleResLowerW0 = 2132018971;
    public static final int styleResLowerW1 = 2132019897;
    /**
     * X, Y and Z have no 1-suffixed entry; the 1 series stops at W (2132019897).
     */
    public static final int styleResLowerX = 2132017885;
    public static final int styleResLowerX0 = 2132018972;
    public static final int styleResLowerY = 2132017893;
    public static final int styleResLowerY0 = 2132019036;
    public static final int styleResLowerZ = 2132017895;
    public static final int styleResLowerZ0 = 2132019040;
}
