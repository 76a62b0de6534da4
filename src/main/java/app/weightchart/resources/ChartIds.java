/*
 * Collects int identifiers for the weight chart code as public static final fields, with no
 * methods and no state. Most fields hold fixed literal values, while the last group copies fields
 * of app.resources.R.string and so takes whatever values that class defines. Callers read the
 * fields by name. No field refers to another, so any one can be added, moved or removed without
 * affecting the rest, as long as nothing still reads it.
 */
package app.weightchart.resources;

/**
 * Because the class is abstract it cannot be created with new, though a subclass could still be
 * declared and would inherit these fields; no field needs an instance.
 */
public abstract class ChartIds {
    /**
     * Each literal field is a compile-time constant, so Java copies its value into every class
     * that reads it when that class is compiled; changing a number here has no effect on readers
     * that were already compiled until they are rebuilt. Every literal in the class is positive
     * and below Integer.MAX_VALUE (2147483647), so none of them wraps.
     */
    public static final int ID_7F14002C = 2132017196;
    public static final int ID_7F14002E = 2132017198;
    public static final int ID_7F14003A = 2132017210;
    public static final int ID_7F14003B = 2132017211;
    public static final int ID_7F14003F = 2132017215;
    public static final int ID_7F140040 = 2132017216;
    public static final int ID_7F14004A = 2132017226;
    public static final int ID_7F14004F = 2132017231;
    public static final int ID_7F14008A = 2132017290;
    public static final int ID_7F1400AE = 2132017326;
    public static final int ID_7F1400B1 = 2132017329;
    public static final int ID_7F1400B3 = 2132017331;
    public static final int ID_7F1400B8 = 2132017336;
    public static final int ID_7F1400B9 = 2132017337;
    public static final int ID_7F1400BD = 2132017341;
    public static final int ID_7F1400BF = 2132017343;
    public static final int ID_7F1400C0 = 2132017344;
    public static final int ID_7F1400C1 = 2132017345;
    public static final int ID_7F1400C2 = 2132017346;
    public static final int ID_7F1400C4 = 2132017348;
    public static final int ID_7F1400C5 = 2132017349;
    public static final int ID_7F1400C6 = 2132017350;
    public static final int ID_7F1400C7 = 2132017351;
    public static final int ID_7F1400C9 = 2132017353;
    public static final int ID_7F1400CF = 2132017359;
    public static final int ID_7F1400D0 = 2132017360;
    public static final int ID_7F1400D2 = 2132017362;
    public static final int ID_7F1400D4 = 2132017364;
    public static final int ID_7F1400E1 = 2132017377;
    public static final int ID_7F1400FC = 2132017404;
    public static final int ID_7F14010C = 2132017420;
    public static final int ID_7F14010D = 2132017421;
    public static final int ID_7F14010E = 2132017422;
    public static final int ID_7F140124 = 2132017444;
    public static final int ID_7F140129 = 2132017449;
    public static final int ID_7F14012A = 2132017450;
    public static final int ID_7F140130 = 2132017456;
    public static final int ID_7F140131 = 2132017457;
    public static final int ID_7F140180 = 2132017536;
    public static final int ID_7F1401E6 = 2132017638;
    public static final int ID_7F1401E7 = 2132017639;
    public static final int ID_7F1401F5 = 2132017653;
    public static final int ID_7F1401F6 = 2132017654;
    public static final int ID_7F1401F7 = 2132017655;
    public static final int ID_7F1401F8 = 2132017656;
    public static final int ID_7F1401F9 = 2132017657;
    public static final int ID_7F1401FA = 2132017658;
    public static final int ID_7F1401FB = 2132017659;
    public static final int ID_7F1401FC = 2132017660;
    public static final int ID_7F1401FD = 2132017661;
    public static final int ID_7F1401FF = 2132017663;
    public static final int ID_7F140225 = 2132017701;
    /**
     * Up to the line above, the values are declared in ascending order; from here they are not
     * (for example 2132019684 is followed by 2132018262). Declaration order has no effect, because
     * each field is set from its own literal.
     */
    public static final int ID_7F140455 = 2132018261;
    public static final int ID_7F140639 = 2132018745;
    public static final int ID_7F1409E4 = 2132019684;
    public static final int ID_7F140456 = 2132018262;
    public static final int ID_7F14063A = 2132018746;
    public static final int ID_7F1409E5 = 2132019685;
    public static final int ID_7F140457 = 2132018263;
    public static final int ID_7F140687 = 2132018823;
    public static final int ID_7F1409E6 = 2132019686;
    public static final int ID_7F140458 = 2132018264;
    public static final int ID_7F14069A = 2132018842;
    public static final int ID_7F1409E7 = 2132019687;
    public static final int ID_7F140459 = 2132018265;
    public static final int ID_7F1406DF = 2132018911;
    public static final int ID_7F1409E8 = 2132019688;
    public static final int ID_7F140461 = 2132018273;
    public static final int ID_7F1406E0 = 2132018912;
    public static final int ID_7F1409F0 = 2132019696;
    public static final int ID_7F140462 = 2132018274;
    public static final int ID_7F140736 = 2132018998;
    public static final int ID_7F140A05 = 2132019717;
    public static final int ID_7F14046F = 2132018287;
    public static final int ID_7F140739 = 2132019001;
    public static final int ID_7F140A17 = 2132019735;
    public static final int ID_7F140472 = 2132018290;
    public static final int ID_7F140747 = 2132019015;
    public static final int ID_7F140A1A = 2132019738;
    public static final int ID_7F140478 = 2132018296;
    public static final int ID_7F140787 = 2132019079;
    public static final int ID_7F140A1C = 2132019740;
    public static final int ID_7F14047B = 2132018299;
    public static final int ID_7F1407AB = 2132019115;
    public static final int ID_7F140A24 = 2132019748;
    public static final int ID_7F14047D = 2132018301;
    public static final int ID_7F1407B2 = 2132019122;
    public static final int ID_7F140A45 = 2132019781;
    public static final int ID_7F14047E = 2132018302;
    public static final int ID_7F1407CB = 2132019147;
    public static final int ID_7F140A63 = 2132019811;
    public static final int ID_7F140489 = 2132018313;
    public static final int ID_7F140813 = 2132019219;
    public static final int ID_7F140A64 = 2132019812;
    public static final int ID_7F14048A = 2132018314;
    public static final int ID_7F140814 = 2132019220;
    public static final int ID_7F140AAE = 2132019886;
    public static final int ID_7F14048D = 2132018317;
    public static final int ID_7F140816 = 2132019222;
    public static final int ID_7F140494 = 2132018324;
    public static final int ID_7F14081C = 2132019228;
    public static final int ID_7F14049A = 2132018330;
    public static final int ID_7F14081D = 2132019229;
    public static final int ID_7F14049B = 2132018331;
    public static final int ID_7F140836 = 2132019254;
    public static final int ID_7F1404A0 = 2132018336;
    public static final int ID_7F140837 = 2132019255;
    public static final int ID_7F1404A1 = 2132018337;
    public static final int ID_7F14083A = 2132019258;
    public static final int ID_7F1404A2 = 2132018338;
    public static final int ID_7F14083B = 2132019259;
    public static final int ID_7F1404A5 = 2132018341;
    public static final int ID_7F14084B = 2132019275;
    public static final int ID_7F1404A7 = 2132018343;
    public static final int ID_7F140855 = 2132019285;
    public static final int ID_7F1404A8 = 2132018344;
    public static final int ID_7F14086C = 2132019308;
    public static final int ID_7F1404AB = 2132018347;
    public static final int ID_7F14087A = 2132019322;
    /**
     * A value lower than those just above appears again here (2132017721 after 2132019322), so to
     * find a number, search the whole list rather than rely on its position.
     */
    public static final int ID_7F140239 = 2132017721;
    public static final int ID_7F1404AC = 2132018348;
    public static final int ID_7F1408B3 = 2132019379;
    public static final int ID_7F140258 = 2132017752;
    public static final int ID_7F1404AD = 2132018349;
    public static final int ID_7F1408BC = 2132019388;
    public static final int ID_7F14026B = 2132017771;
    public static final int ID_7F1404AE = 2132018350;
    public static final int ID_7F1408DE = 2132019422;
    public static final int ID_7F14026D = 2132017773;
    public static final int ID_7F1404B0 = 2132018352;
    public static final int ID_7F1408E8 = 2132019432;
    public static final int ID_7F140273 = 2132017779;
    public static final int ID_7F1404BF = 2132018367;
    public static final int ID_7F14090D = 2132019469;
    public static final int ID_7F14027A = 2132017786;
    public static final int ID_7F1404C4 = 2132018372;
    public static final int ID_7F140919 = 2132019481;
    public static final int ID_7F140290 = 2132017808;
    public static final int ID_7F1404C8 = 2132018376;
    public static final int ID_7F14097A = 2132019578;
    public static final int ID_7F14029E = 2132017822;
    public static final int ID_7F1404C9 = 2132018377;
    public static final int ID_7F14098A = 2132019594;
    public static final int ID_7F1402A0 = 2132017824;
    public static final int ID_7F1404D0 = 2132018384;
    public static final int ID_7F14099C = 2132019612;
    public static final int ID_7F1402B0 = 2132017840;
    public static final int ID_7F1404D9 = 2132018393;
    public static final int ID_7F14099D = 2132019613;
    public static final int ID_7F1402F5 = 2132017909;
    public static final int ID_7F1404DB = 2132018395;
    public static final int ID_7F1409A9 = 2132019625;
    public static final int ID_7F14035E = 2132018014;
    public static final int ID_7F1404DE = 2132018398;
    public static final int ID_7F1409AC = 2132019628;
    public static final int ID_7F140369 = 2132018025;
    public static final int ID_7F1404DF = 2132018399;
    public static final int ID_7F1409AD = 2132019629;
    public static final int ID_7F14037D = 2132018045;
    public static final int ID_7F1404E1 = 2132018401;
    public static final int ID_7F1409AE = 2132019630;
    public static final int ID_7F140388 = 2132018056;
    public static final int ID_7F1404E5 = 2132018405;
    public static final int ID_7F1409B4 = 2132019636;
    public static final int ID_7F14038E = 2132018062;
    public static final int ID_7F1404E6 = 2132018406;
    public static final int ID_7F1409B5 = 2132019637;
    public static final int ID_7F14038F = 2132018063;
    public static final int ID_7F140500 = 2132018432;
    public static final int ID_7F1409B6 = 2132019638;
    public static final int ID_7F14039D = 2132018077;
    public static final int ID_7F140513 = 2132018451;
    public static final int ID_7F1409B9 = 2132019641;
    public static final int ID_7F1403A9 = 2132018089;
    public static final int ID_7F140522 = 2132018466;
    public static final int ID_7F1409BA = 2132019642;
    public static final int ID_7F1403AA = 2132018090;
    public static final int ID_7F140528 = 2132018472;
    public static final int ID_7F1409D6 = 2132019670;
    public static final int ID_7F1403AB = 2132018091;
    public static final int ID_7F14052C = 2132018476;
    public static final int ID_7F1409D8 = 2132019672;
    public static final int ID_7F1403D9 = 2132018137;
    public static final int ID_7F140561 = 2132018529;
    public static final int ID_7F1409DA = 2132019674;
    public static final int ID_7F1403F5 = 2132018165;
    public static final int ID_7F140600 = 2132018688;
    public static final int ID_7F1409E0 = 2132019680;
    public static final int ID_7F1403F8 = 2132018168;
    public static final int ID_7F140607 = 2132018695;
    public static final int ID_7F1409E1 = 2132019681;
    public static final int ID_7F140425 = 2132018213;
    public static final int ID_7F140608 = 2132018696;
    public static final int ID_7F1409E2 = 2132019682;
    public static final int ID_7F140426 = 2132018214;
    public static final int ID_7F14061E = 2132018718;
    public static final int ID_7F1409E3 = 2132019683;

    /**
     * Unlike the literals above, this field copies app.resources.R.string.weeks_count_format, so
     * its value comes from that class and changes whenever that class does. Whether readers inline
     * it depends on how that field is declared there.
     */
    public static final int weeks_count_format = app.resources.R.string.weeks_count_format;

    /**
     * The field names differ from the R.string names they copy (firstTrimesterLabel reads
     * trimester_label_first), so a search by resource name must use the R spelling, not these
     * names.
     */
    public static final int firstTrimesterLabel = app.resources.R.string.trimester_label_first;
    public static final int secondTrimesterLabel = app.resources.R.string.trimester_label_second;
    public static final int thirdTrimesterLabel = app.resources.R.string.trimester_label_third;
    /**
     * trimesterLabel copies the unnumbered trimester_label entry and has no description field of
     * its own; the numbered labels and descriptions come in first, second and third forms.
     */
    public static final int trimesterLabel = app.resources.R.string.trimester_label;
    /**
     * The descriptions use the same first, second and third naming as the labels above, each
     * copying the matching trimester_description_* entry.
     */
    public static final int firstTrimesterDescription = app.resources.R.string.trimester_description_first;
    public static final int secondTrimesterDescription = app.resources.R.string.trimester_description_second;
    public static final int thirdTrimesterDescription = app.resources.R.string.trimester_description_third;
}
