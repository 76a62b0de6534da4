/*
 * Builds one fixed catalogue of entries when the class is first initialized and exposes it through
 * a single shared instance. The static block creates one AnimalIcon per row from three values: a
 * snake_case string key, an integer and a BrandingDrawables field. It collects those locals into
 * an array and hands the array to an AnimalIconManager, which it stores in a static final field.
 * Callers reach that manager through getInstance().getIcons() or INSTANCE.getIcons(), and both
 * paths return the same object. A version number is set last in the same block, and neither static
 * final field can be reassigned afterwards.
 */
package app.icons;

import branding.BrandingDrawables;

/**
 * Declared final with a private constructor, so the only instance is the one created for INSTANCE,
 * and no outside code can subclass it or call new on it.
 */
public final class IconFont {

    /**
     * Created during class initialization before the static block runs, because static
     * initializers execute in textual order; at that moment icons is still null and version is 0.
     * This does no harm only because the constructor reads nothing. getIcons reads the static
     * field at call time, so any caller outside class initialization finds the manager already in
     * place.
     */
    public static final IconFont INSTANCE = new IconFont();

    /**
     * A blank final assigned exactly once, at the end of the static block, so it is null only
     * while initialization is in progress. It is static even though an instance method reads it,
     * so every IconFont reference sees the same manager.
     */
    private static final AnimalIconManager icons;

    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant. Other classes read it at run time instead of having its value compiled in. Reading
     * it forces IconFont initialization, which builds the whole catalogue first.
     */
    public static final int version;

    /**
     * Empty and private; its single call is in the INSTANCE initializer. Keep it free of reads of
     * the static fields, since it runs before the static block has assigned them.
     */
    private IconFont() { }

    /**
     * Returns the static manager rather than any per-instance state, so the result is the same
     * whichever reference it is called on. It never returns null to callers outside class
     * initialization, because the class cannot finish initializing until icons holds the result of
     * a constructor call.
     */
    public final AnimalIconManager getIcons() {
        return icons;
    }

    /**
     * Static accessor for the same object stored in INSTANCE. If the class is not yet initialized,
     * this call triggers initialization, which runs the entire static block, so the first call
     * pays the cost of building every entry.
     */
    public static IconFont getInstance() {
        return INSTANCE;
    }

    static {

        // Each row passes a lowercase snake_case key, an int and a BrandingDrawables field. The
        // compiler checks the field names, but the keys and integers are plain literals that
        // nothing in this class validates, so a typo in either compiles and runs. The main
        // activity rows use integers from 59663 (cross_train) to 59681 (meditation), assigned out
        // of alphabetical order, so a row's position does not tell you its value.
        AnimalIcon activityAerobicsIcon = new AnimalIcon("activity_aerobics", 59678, BrandingDrawables.activityAerobics);
        AnimalIcon activityBikeIcon = new AnimalIcon("activity_bike", 59673, BrandingDrawables.activityBike);
        AnimalIcon activityCrossTrainIcon = new AnimalIcon("activity_cross_train", 59663, BrandingDrawables.activityCrossTrain);
        AnimalIcon activityDanceIcon = new AnimalIcon("activity_dance", 59677, BrandingDrawables.activityDance);
        AnimalIcon activityEllipticalIcon = new AnimalIcon("activity_elliptical", 59676, BrandingDrawables.activityElliptical);
        AnimalIcon activityHikeIcon = new AnimalIcon("activity_hike", 59675, BrandingDrawables.activityHike);
        AnimalIcon activityIndoorBikeIcon = new AnimalIcon("activity_indoor_bike", 59674, BrandingDrawables.activityIndoorBike);
        AnimalIcon activityMeditationIcon = new AnimalIcon("activity_meditation", 59681, BrandingDrawables.activityMeditation);
        AnimalIcon activityPilatesIcon = new AnimalIcon("activity_pilates", 59672, BrandingDrawables.activityPilates);
        AnimalIcon activityResistanceIcon = new AnimalIcon("activity_resistance", 59671, BrandingDrawables.activityResistance);
        AnimalIcon activityRunningIcon = new AnimalIcon("activity_running", 59670, BrandingDrawables.activityRunning);
        // Unlike its neighbours, this row uses the small integer 69 rather than a value near
        // 59670, although it shares the activity_running prefix. Integers are set row by row and
        // do not follow the key naming.
        AnimalIcon activityRunningLongstrideIcon = new AnimalIcon("activity_running_longstride", 69, BrandingDrawables.activityRunningLongstride);
        AnimalIcon activityStretchIcon = new AnimalIcon("activity_stretch", 59669, BrandingDrawables.activityStretch);
        // The two child variants, stretch_child here and walk_child below, use 58920 and 58921, a
        // band apart from the adult activity rows. Each points at its own BrandingDrawables field
        // rather than reusing the adult one.
        AnimalIcon activityStretchChildIcon = new AnimalIcon("activity_stretch_child", 58920, BrandingDrawables.activityStretchChild);
        AnimalIcon activitySwimIcon = new AnimalIcon("activity_swim", 59668, BrandingDrawables.activitySwim);
        AnimalIcon activityWalkIcon = new AnimalIcon("activity_walk", 59667, BrandingDrawables.activityWalk);
        AnimalIcon activityWalkChildIcon = new AnimalIcon("activity_walk_child", 58921, BrandingDrawables.activityWalkChild);
        AnimalIcon activityWeightsIcon = new AnimalIcon("activity_weights", 59666, BrandingDrawables.activityWeights);
        AnimalIcon activityYogaIcon = new AnimalIcon("activity_yoga", 59665, BrandingDrawables.activityYoga);
        // The four alert rows use widely spread integers: 59752, 8710, 59812 and 61553. Outline
        // and solid forms of one shape, such as alert_triangle and alert_triangle_solid, are
        // separate entries with separate drawables, not variants of one entry.
        AnimalIcon alertCircleSolidIcon = new AnimalIcon("alert_circle_solid", 59752, BrandingDrawables.alertCircleSolid);
        AnimalIcon alertTouchSolidIcon = new AnimalIcon("alert_touch_solid", 8710, BrandingDrawables.alertTouchSolid);
        AnimalIcon alertTriangleIcon = new AnimalIcon("alert_triangle", 59812, BrandingDrawables.alertTriangle);
        AnimalIcon alertTriangleSolidIcon = new AnimalIcon("alert_triangle_solid", 61553, BrandingDrawables.alertTriangleSolid);
        // Arrow rows mix large integers, such as 61536 for arrow_back, with values below 100 for
        // the chevron and left/right solid rows. Each direction and style is its own entry with
        // its own drawable field.
        AnimalIcon arrowBackIcon = new AnimalIcon("arrow_back", 61536, BrandingDrawables.arrowBack);
        AnimalIcon arrowBackSquareIcon = new AnimalIcon("arrow_back_square", 59754, BrandingDrawables.arrowBackSquare);
        AnimalIcon arrowDownIcon = new AnimalIcon("arrow_down", 61703, BrandingDrawables.arrowDown);
        AnimalIcon arrowDownSolidIcon = new AnimalIcon("arrow_down_solid", 61565, BrandingDrawables.arrowDownSolid);
        // The left and right chevrons use 60 and 62, and the left and right solid arrows use 44
        // and 46. Each pair is two apart, but these are literals like every other row and none is
        // computed from another.
        AnimalIcon arrowLeftAndroidChevronIcon = new AnimalIcon("arrow_left_android_chevron", 60, BrandingDrawables.arrowLeftAndroidChevron);
        AnimalIcon arrowLeftSolidIcon = new AnimalIcon("arrow_left_solid", 44, BrandingDrawables.arrowLeftSolid);
        AnimalIcon arrowRightAndroidChevronIcon = new AnimalIcon("arrow_right_android_chevron", 62, BrandingDrawables.arrowRightAndroidChevron);
        AnimalIcon arrowRightSolidIcon = new AnimalIcon("arrow_right_solid", 46, BrandingDrawables.arrowRightSolid);
        AnimalIcon arrowRightThickIcon = new AnimalIcon("arrow_right_thick", 87, BrandingDrawables.arrowRightThick);
        AnimalIcon arrowUpSolidIcon = new AnimalIcon("arrow_up_solid", 61656, BrandingDrawables.arrowUpSolid);
        AnimalIcon asteriskIcon = new AnimalIcon("asterisk", 112, BrandingDrawables.asterisk);
        // The four babyface rows take the values 59684 to 59687. By value the order is happy
        // 59684, sad 59685, cry 59686, laughing 59687, which differs from the alphabetical
        // declaration order, so declaration order carries no numeric meaning.
        AnimalIcon babyfaceCrySolidIcon = new AnimalIcon("babyface_cry_solid", 59686, BrandingDrawables.babyfaceCrySolid);
        AnimalIcon babyfaceHappySolidIcon = new AnimalIcon("babyface_happy_solid", 59684, BrandingDrawables.babyfaceHappySolid);
        AnimalIcon babyfaceLaughingSolidIcon = new AnimalIcon("babyface_laughing_solid", 59687, BrandingDrawables.babyfaceLaughingSolid);
        AnimalIcon babyfaceSadSolidIcon = new AnimalIcon("babyface_sad_solid", 59685, BrandingDrawables.babyfaceSadSolid);
        AnimalIcon balanceSolidIcon = new AnimalIcon("balance_solid", 58940, BrandingDrawables.balanceSolid);
        AnimalIcon banIcon = new AnimalIcon("ban", 61534, BrandingDrawables.ban);
        AnimalIcon bankSolidIcon = new AnimalIcon("bank_solid", 58910, BrandingDrawables.bankSolid);
        // bc rows open with four circle styles: outline 59758, dashed 59756, half 59755 and solid
        // 59757. Solid rows in the 59727 to 59732 run follow; pills at 59727 is the lowest of that
        // run even though it is declared fourth.
        AnimalIcon bcCircleIcon = new AnimalIcon("bc_circle", 59758, BrandingDrawables.bcCircle);
        AnimalIcon bcCircleDashedIcon = new AnimalIcon("bc_circle_dashed", 59756, BrandingDrawables.bcCircleDashed);
        AnimalIcon bcCircleHalfIcon = new AnimalIcon("bc_circle_half", 59755, BrandingDrawables.bcCircleHalf);
        AnimalIcon bcCircleSolidIcon = new AnimalIcon("bc_circle_solid", 59757, BrandingDrawables.bcCircleSolid);
        AnimalIcon bcImplantSolidIcon = new AnimalIcon("bc_implant_solid", 59731, BrandingDrawables.bcImplantSolid);
        AnimalIcon bcIudSolidIcon = new AnimalIcon("bc_iud_solid", 59730, BrandingDrawables.bcIudSolid);
        AnimalIcon bcPatchSolidIcon = new AnimalIcon("bc_patch_solid", 59729, BrandingDrawables.bcPatchSolid);
        AnimalIcon bcPillsSolidIcon = new AnimalIcon("bc_pills_solid", 59727, BrandingDrawables.bcPillsSolid);
        AnimalIcon bcShotSolidIcon = new AnimalIcon("bc_shot_solid", 59728, BrandingDrawables.bcShotSolid);
        // The vaginal ring has both an outline row (59759) and a solid row (59732). Each has its
        // own key and drawable field, so the style is chosen by key.
        AnimalIcon bcVaginalRingIcon = new AnimalIcon("bc_vaginal_ring", 59759, BrandingDrawables.bcVaginalRing);
        AnimalIcon bcVaginalRingSolidIcon = new AnimalIcon("bc_vaginal_ring_solid", 59732, BrandingDrawables.bcVaginalRingSolid);
        AnimalIcon bedSolidIcon = new AnimalIcon("bed_solid", 58923, BrandingDrawables.bedSolid);
        AnimalIcon bellSolidIcon = new AnimalIcon("bell_solid", 61683, BrandingDrawables.bellSolid);
        AnimalIcon blocksIcon = new AnimalIcon("blocks", 59691, BrandingDrawables.blocks);
        // The plain and solid blood rows use the small values 81 and 66. The light, med and heavy
        // rows use 59721, 59718 and 59722, so integer order does not follow the intensity order in
        // the keys.
        AnimalIcon bloodIcon = new AnimalIcon("blood", 81, BrandingDrawables.blood);
        AnimalIcon bloodHeavyIcon = new AnimalIcon("blood_heavy", 59722, BrandingDrawables.bloodHeavy);
        AnimalIcon bloodLightIcon = new AnimalIcon("blood_light", 59721, BrandingDrawables.bloodLight);
        AnimalIcon bloodMedIcon = new AnimalIcon("blood_med", 59718, BrandingDrawables.bloodMed);
        AnimalIcon bloodSolidIcon = new AnimalIcon("blood_solid", 66, BrandingDrawables.bloodSolid);
        AnimalIcon bloodTestIcon = new AnimalIcon("blood_test", 59745, BrandingDrawables.bloodTest);
        // This row and blood_test above both pass BrandingDrawables.bloodTest but carry different
        // keys and integers (59745 and 59723), so two distinct entries resolve to one drawable.
        // Removing either row removes only its key, and the drawable field stays in use by the
        // other.
        AnimalIcon bloodTestDuplicateIcon = new AnimalIcon("blood_test_duplicate", 59723, BrandingDrawables.bloodTest);
        AnimalIcon bookOpenIcon = new AnimalIcon("book_open", 101, BrandingDrawables.bookOpen);
        // book_open (101) and this row (61501) share BrandingDrawables.bookOpen in the same way,
        // differing only in key and integer.
        AnimalIcon bookOpenDuplicateIcon = new AnimalIcon("book_open_duplicate", 61501, BrandingDrawables.bookOpen);
        AnimalIcon bookTtcIcon = new AnimalIcon("book_ttc", 58911, BrandingDrawables.bookTtc);
        AnimalIcon bottleIcon = new AnimalIcon("bottle", 59682, BrandingDrawables.bottle);
        AnimalIcon brainMentalHealthIcon = new AnimalIcon("brain_mental_health", 59715, BrandingDrawables.brainMentalHealth);
        AnimalIcon brainQuestionIcon = new AnimalIcon("brain_question", 73, BrandingDrawables.brainQuestion);
        AnimalIcon brainSideSolidIcon = new AnimalIcon("brain_side_solid", 58926, BrandingDrawables.brainSideSolid);
        AnimalIcon brainTopSolidIcon = new AnimalIcon("brain_top_solid", 59704, BrandingDrawables.brainTopSolid);
        AnimalIcon bugIcon = new AnimalIcon("bug", 61832, BrandingDrawables.bug);
        AnimalIcon bulbSolidIcon = new AnimalIcon("bulb_solid", 58882, BrandingDrawables.bulbSolid);
        AnimalIcon butterfliesSolidIcon = new AnimalIcon("butterflies_solid", 58924, BrandingDrawables.butterfliesSolid);
        AnimalIcon calendarIcon = new AnimalIcon("calendar", 97, BrandingDrawables.calendar);
        AnimalIcon cameraSolidIcon = new AnimalIcon("camera_solid", 121, BrandingDrawables.cameraSolid);
        // Cervix rows fall into two groups. Some form small families whose integers sit between
        // 58897 and 58905. Four rows use values below 100: egg_broken_solid 84, faucet_drip 85,
        // none 82 and school_glue_solid 86.
        AnimalIcon cervixEggBrokenSolidIcon = new AnimalIcon("cervix_egg_broken_solid", 84, BrandingDrawables.cervixEggBrokenSolid);
        AnimalIcon cervixFaucetDripIcon = new AnimalIcon("cervix_faucet_drip", 85, BrandingDrawables.cervixFaucetDrip);
        // The feel rows run firm 58902, medium 58901 and soft 58900. They are declared
        // alphabetically, so the values descend here even though the keys describe a scale.
        AnimalIcon cervixFeelFirmIcon = new AnimalIcon("cervix_feel_firm", 58902, BrandingDrawables.cervixFeelFirm);
        AnimalIcon cervixFeelMediumIcon = new AnimalIcon("cervix_feel_medium", 58901, BrandingDrawables.cervixFeelMedium);
        AnimalIcon cervixFeelSoftIcon = new AnimalIcon("cervix_feel_soft", 58900, BrandingDrawables.cervixFeelSoft);
        AnimalIcon cervixNoneIcon = new AnimalIcon("cervix_none", 82, BrandingDrawables.cervixNone);
        // Opening levels 1, 2 and 3 map to 58899, 58898 and 58897, so the integer falls as the
        // number in the key rises. Adding a level means choosing its integer explicitly.
        AnimalIcon cervixOpen1Icon = new AnimalIcon("cervix_open_1", 58899, BrandingDrawables.cervixOpen1);
        AnimalIcon cervixOpen2Icon = new AnimalIcon("cervix_open_2", 58898, BrandingDrawables.cervixOpen2);
        AnimalIcon cervixOpen3Icon = new AnimalIcon("cervix_open_3", 58897, BrandingDrawables.cervixOpen3);
        // The position rows are high 58903, med 58904 and low 58905, ascending from high to low,
        // while the declaration order is high, low, med.
        AnimalIcon cervixPositionHighIcon = new AnimalIcon("cervix_position_high", 58903, BrandingDrawables.cervixPositionHigh);
        AnimalIcon cervixPositionLowIcon = new AnimalIcon("cervix_position_low", 58905, BrandingDrawables.cervixPositionLow);
        AnimalIcon cervixPositionMedIcon = new AnimalIcon("cervix_position_med", 58904, BrandingDrawables.cervixPositionMed);
        AnimalIcon cervixSchoolGlueSolidIcon = new AnimalIcon("cervix_school_glue_solid", 86, BrandingDrawables.cervixSchoolGlueSolid);
        AnimalIcon chartBarIcon = new AnimalIcon("chart_bar", 61568, BrandingDrawables.chartBar);
        AnimalIcon chartGraphIcon = new AnimalIcon("chart_graph", 61950, BrandingDrawables.chartGraph);
        AnimalIcon checkmarkIcon = new AnimalIcon("checkmark", 59764, BrandingDrawables.checkmark);
        // checkmark (59764) and this row (61452) share BrandingDrawables.checkmark.
        // checkmark_circle, checkmark_thick and checkmark_thin each point at a field of their own.
        AnimalIcon checkmarkDuplicateIcon = new AnimalIcon("checkmark_duplicate", 61452, BrandingDrawables.checkmark);
        AnimalIcon checkmarkCircleIcon = new AnimalIcon("checkmark_circle", 98, BrandingDrawables.checkmarkCircle);
        AnimalIcon checkmarkThickIcon = new AnimalIcon("checkmark_thick", 59765, BrandingDrawables.checkmarkThick);
        AnimalIcon checkmarkThinIcon = new AnimalIcon("checkmark_thin", 59712, BrandingDrawables.checkmarkThin);
        AnimalIcon cigaretteIcon = new AnimalIcon("cigarette", 59679, BrandingDrawables.cigarette);
        AnimalIcon cigaretteVerticalIcon = new AnimalIcon("cigarette_vertical", 59680, BrandingDrawables.cigaretteVertical);
        AnimalIcon circleDecorativeSolidIcon = new AnimalIcon("circle_decorative_solid", 58887, BrandingDrawables.circleDecorativeSolid);
        // circle_decorative_solid (58887) and this row (61603) also share one drawable field. The
        // key differs only by the _duplicate suffix.
        AnimalIcon circleDecorativeSolidDuplicateIcon = new AnimalIcon("circle_decorative_solid_duplicate", 61603, BrandingDrawables.circleDecorativeSolid);
        AnimalIcon closeIcon = new AnimalIcon("close", 58919, BrandingDrawables.close);
        AnimalIcon closeCircleIcon = new AnimalIcon("close_circle", 61527, BrandingDrawables.closeCircle);
        AnimalIcon collapseAllIcon = new AnimalIcon("collapse_all", 59746, BrandingDrawables.collapseAll);
        AnimalIcon cribIcon = new AnimalIcon("crib", 231, BrandingDrawables.crib);
        AnimalIcon crystalBallSolidIcon = new AnimalIcon("crystal_ball_solid", 729, BrandingDrawables.crystalBallSolid);
        AnimalIcon cycleIcon = new AnimalIcon("cycle", 58883, BrandingDrawables.cycle);
        AnimalIcon cycleMagnifyIcon = new AnimalIcon("cycle_magnify", 119, BrandingDrawables.cycleMagnify);
        AnimalIcon deliveryCsectionIcon = new AnimalIcon("delivery_csection", 59740, BrandingDrawables.deliveryCsection);
        AnimalIcon deliveryVaginalIcon = new AnimalIcon("delivery_vaginal", 59743, BrandingDrawables.deliveryVaginal);
        AnimalIcon diamondSolidIcon = new AnimalIcon("diamond_solid", 58944, BrandingDrawables.diamondSolid);
        AnimalIcon disguiseIcon = new AnimalIcon("disguise", 58928, BrandingDrawables.disguise);
        AnimalIcon documentDownloadSolidIcon = new AnimalIcon("document_download_solid", 62829, BrandingDrawables.documentDownloadSolid);
        AnimalIcon duckSolidIcon = new AnimalIcon("duck_solid", 58936, BrandingDrawables.duckSolid);
        AnimalIcon earHearIcon = new AnimalIcon("ear_hear", 59683, BrandingDrawables.earHear);
        AnimalIcon eggSolidIcon = new AnimalIcon("egg_solid", 88, BrandingDrawables.eggSolid);
        // At 63062 this is the largest integer in the table; the smallest is 44, on
        // arrow_left_solid.
        AnimalIcon emptySetIcon = new AnimalIcon("empty_set", 63062, BrandingDrawables.emptySet);
        // expand_all is declared before expand, one of the places where the mostly alphabetical
        // order by key is not strict. In this class, order affects only an entry's position in
        // allIcons.
        AnimalIcon expandAllIcon = new AnimalIcon("expand_all", 59747, BrandingDrawables.expandAll);
        AnimalIcon expandIcon = new AnimalIcon("expand", 62237, BrandingDrawables.expand);
        AnimalIcon eyeClosedIcon = new AnimalIcon("eye_closed", 61552, BrandingDrawables.eyeClosed);
        AnimalIcon eyeOpenIcon = new AnimalIcon("eye_open", 61550, BrandingDrawables.eyeOpen);
        AnimalIcon fetusSolidIcon = new AnimalIcon("fetus_solid", 238, BrandingDrawables.fetusSolid);
        AnimalIcon filterIcon = new AnimalIcon("filter", 59651, BrandingDrawables.filter);
        AnimalIcon filterSolidIcon = new AnimalIcon("filter_solid", 59652, BrandingDrawables.filterSolid);
        AnimalIcon flaskGlassSolidIcon = new AnimalIcon("flask_glass_solid", 58884, BrandingDrawables.flaskGlassSolid);
        AnimalIcon foldersIcon = new AnimalIcon("folders", 59775, BrandingDrawables.folders);
        // Food rows use a run of small integers from 49 to 56: glass_full 49, tomato_solid 50,
        // bread_solid 51, cheese_solid 52, sausage 53, cupcake_solid 54, coffee_solid 55, alcohol
        // 56. Larger values for apple_solid, cake_candle, donut and snack are interleaved with
        // them.
        AnimalIcon foodAlcoholIcon = new AnimalIcon("food_alcohol", 56, BrandingDrawables.foodAlcohol);
        AnimalIcon foodAppleSolidIcon = new AnimalIcon("food_apple_solid", 58913, BrandingDrawables.foodAppleSolid);
        AnimalIcon foodBreadSolidIcon = new AnimalIcon("food_bread_solid", 51, BrandingDrawables.foodBreadSolid);
        AnimalIcon foodCakeCandleIcon = new AnimalIcon("food_cake_candle", 58912, BrandingDrawables.foodCakeCandle);
        AnimalIcon foodCheeseSolidIcon = new AnimalIcon("food_cheese_solid", 52, BrandingDrawables.foodCheeseSolid);
        AnimalIcon foodCoffeeSolidIcon = new AnimalIcon("food_coffee_solid", 55, BrandingDrawables.foodCoffeeSolid);
        AnimalIcon foodCupcakeSolidIcon = new AnimalIcon("food_cupcake_solid", 54, BrandingDrawables.foodCupcakeSolid);
        AnimalIcon foodDonutIcon = new AnimalIcon("food_donut", 59710, BrandingDrawables.foodDonut);
        AnimalIcon foodGlassFullIcon = new AnimalIcon("food_glass_full", 49, BrandingDrawables.foodGlassFull);
        AnimalIcon foodSausageIcon = new AnimalIcon("food_sausage", 53, BrandingDrawables.foodSausage);
        AnimalIcon foodSnackIcon = new AnimalIcon("food_snack", 59700, BrandingDrawables.foodSnack);
        AnimalIcon foodTomatoSolidIcon = new AnimalIcon("food_tomato_solid", 50, BrandingDrawables.foodTomatoSolid);
        AnimalIcon footSolidIcon = new AnimalIcon("foot_solid", 117, BrandingDrawables.footSolid);
        AnimalIcon genderIcon = new AnimalIcon("gender", 186, BrandingDrawables.gender);
        AnimalIcon genderFemaleIcon = new AnimalIcon("gender_female", 58942, BrandingDrawables.genderFemale);
        // Four rows use values between 8200 and 8750: this one at 8747, alert_touch_solid at 8710,
        // person_doctor_solid at 8226 and person_see_feet at 8706.
        AnimalIcon giftSolidIcon = new AnimalIcon("gift_solid", 8747, BrandingDrawables.giftSolid);
        AnimalIcon goalIcon = new AnimalIcon("goal", 99, BrandingDrawables.goal);
        AnimalIcon hamburgerIcon = new AnimalIcon("hamburger", 161, BrandingDrawables.hamburger);
        AnimalIcon handBabyIcon = new AnimalIcon("hand_baby", 59660, BrandingDrawables.handBaby);
        // hat_cap_solid 730, crystal_ball_solid 729 and info 710 are the three rows with values in
        // the 700s.
        AnimalIcon hatCapSolidIcon = new AnimalIcon("hat_cap_solid", 730, BrandingDrawables.hatCapSolid);
        AnimalIcon hatChefSolidIcon = new AnimalIcon("hat_chef_solid", 58881, BrandingDrawables.hatChefSolid);
        AnimalIcon hatGraduationSolidIcon = new AnimalIcon("hat_graduation_solid", 58941, BrandingDrawables.hatGraduationSolid);
        AnimalIcon hatRabbitIcon = new AnimalIcon("hat_rabbit", 59725, BrandingDrawables.hatRabbit);
        AnimalIcon healthKitIcon = new AnimalIcon("health_kit", 61690, BrandingDrawables.healthKit);
        // heart 83, heart_blood_pressure 70 and heart_solid 72 use small values, while
        // heart_ekg_solid uses 61982. The plain and solid hearts are separate entries with
        // separate drawables.
        AnimalIcon heartIcon = new AnimalIcon("heart", 83, BrandingDrawables.heart);
        AnimalIcon heartBloodPressureIcon = new AnimalIcon("heart_blood_pressure", 70, BrandingDrawables.heartBloodPressure);
        AnimalIcon heartEkgSolidIcon = new AnimalIcon("heart_ekg_solid", 61982, BrandingDrawables.heartEkgSolid);
        AnimalIcon heartSolidIcon = new AnimalIcon("heart_solid", 72, BrandingDrawables.heartSolid);
        AnimalIcon homeHeartSolidIcon = new AnimalIcon("home_heart_solid", 58943, BrandingDrawables.homeHeartSolid);
        AnimalIcon homeSolidIcon = new AnimalIcon("home_solid", 120, BrandingDrawables.homeSolid);
        AnimalIcon hospitalSolidIcon = new AnimalIcon("hospital_solid", 59738, BrandingDrawables.hospitalSolid);
        AnimalIcon imageIcon = new AnimalIcon("image", 61502, BrandingDrawables.image);
        // There are three info rows, info 710, info_circle 59777 and info_solid 61530, each with
        // its own drawable. Callers can tell them apart only by key.
        AnimalIcon infoIcon = new AnimalIcon("info", 710, BrandingDrawables.info);
        AnimalIcon infoCircleIcon = new AnimalIcon("info_circle", 59777, BrandingDrawables.infoCircle);
        AnimalIcon infoSolidIcon = new AnimalIcon("info_solid", 61530, BrandingDrawables.infoSolid);
        AnimalIcon inviteSolidIcon = new AnimalIcon("invite_solid", 61912, BrandingDrawables.inviteSolid);
        AnimalIcon kegelsIcon = new AnimalIcon("kegels", 59664, BrandingDrawables.kegels);
        AnimalIcon keyboardIcon = new AnimalIcon("keyboard", 59781, BrandingDrawables.keyboard);
        AnimalIcon lipsSolidIcon = new AnimalIcon("lips_solid", 58914, BrandingDrawables.lipsSolid);
        AnimalIcon liquidLeakIcon = new AnimalIcon("liquid_leak", 59693, BrandingDrawables.liquidLeak);
        AnimalIcon listIcon = new AnimalIcon("list", 59784, BrandingDrawables.list);
        AnimalIcon listCheckSolidIcon = new AnimalIcon("list_check_solid", 59702, BrandingDrawables.listCheckSolid);
        AnimalIcon listClipboardIcon = new AnimalIcon("list_clipboard", 59709, BrandingDrawables.listClipboard);
        AnimalIcon lockIcon = new AnimalIcon("lock", 59785, BrandingDrawables.lock);
        AnimalIcon lockSolidIcon = new AnimalIcon("lock_solid", 61475, BrandingDrawables.lockSolid);
        // Third-party logo rows come in plain, circle and square variants, with integers from
        // 59736 to 59783. Their keys follow the same logo_ prefix and snake_case form as the rest
        // of the table.
        AnimalIcon logoFacebookIcon = new AnimalIcon("logo_facebook", 59773, BrandingDrawables.logoFacebook);
        AnimalIcon logoFacebookCircleIcon = new AnimalIcon("logo_facebook_circle", 59736, BrandingDrawables.logoFacebookCircle);
        AnimalIcon logoFacebookSquareIcon = new AnimalIcon("logo_facebook_square", 59772, BrandingDrawables.logoFacebookSquare);
        AnimalIcon logoGoogleFitIcon = new AnimalIcon("logo_google_fit", 59737, BrandingDrawables.logoGoogleFit);
        AnimalIcon logoInstagramIcon = new AnimalIcon("logo_instagram", 59778, BrandingDrawables.logoInstagram);
        AnimalIcon logoInstagramSquareIcon = new AnimalIcon("logo_instagram_square", 59779, BrandingDrawables.logoInstagramSquare);
        AnimalIcon logoLinkedinIcon = new AnimalIcon("logo_linkedin", 59782, BrandingDrawables.logoLinkedin);
        AnimalIcon logoLinkedinSquareIcon = new AnimalIcon("logo_linkedin_square", 59783, BrandingDrawables.logoLinkedinSquare);
        AnimalIcon lotusIcon = new AnimalIcon("lotus", 59724, BrandingDrawables.lotus);
        // mail_solid2 (61664) is declared before mail_solid (248). The digit is part of both the
        // key and the BrandingDrawables field name.
        AnimalIcon mailSolid2Icon = new AnimalIcon("mail_solid2", 61664, BrandingDrawables.mailSolid2);
        AnimalIcon mailSolidIcon = new AnimalIcon("mail_solid", 248, BrandingDrawables.mailSolid);
        AnimalIcon mapMarkerIcon = new AnimalIcon("map_marker", 61505, BrandingDrawables.mapMarker);
        AnimalIcon maternityClothesSolidIcon = new AnimalIcon("maternity_clothes_solid", 229, BrandingDrawables.maternityClothesSolid);
        AnimalIcon mealIcon = new AnimalIcon("meal", 59694, BrandingDrawables.meal);
        AnimalIcon mealLargeIcon = new AnimalIcon("meal_large", 59699, BrandingDrawables.mealLarge);
        AnimalIcon medicalIcon = new AnimalIcon("medical", 74, BrandingDrawables.medical);
        AnimalIcon medicalCardSolidIcon = new AnimalIcon("medical_card_solid", 59716, BrandingDrawables.medicalCardSolid);
        AnimalIcon medicalCrossSquareIcon = new AnimalIcon("medical_cross_square", 59788, BrandingDrawables.medicalCrossSquare);
        AnimalIcon medicalStethoscopeIcon = new AnimalIcon("medical_stethoscope", 58937, BrandingDrawables.medicalStethoscope);
        AnimalIcon medicationIcon = new AnimalIcon("medication", 79, BrandingDrawables.medication);
        AnimalIcon megaphoneIcon = new AnimalIcon("megaphone", 170, BrandingDrawables.megaphone);
        AnimalIcon megaphone2Icon = new AnimalIcon("megaphone2", 58885, BrandingDrawables.megaphone2);
        // megaphone2 (58885) and this row (61601) share BrandingDrawables.megaphone2. The separate
        // megaphone row above uses 170 and its own field.
        AnimalIcon megaphone2DuplicateIcon = new AnimalIcon("megaphone2_duplicate", 61601, BrandingDrawables.megaphone2);
        AnimalIcon messageAlertSolidIcon = new AnimalIcon("message_alert_solid", 59658, BrandingDrawables.messageAlertSolid);
        AnimalIcon messageChatSolidIcon = new AnimalIcon("message_chat_solid", 59648, BrandingDrawables.messageChatSolid);
        AnimalIcon messageCommentIcon = new AnimalIcon("message_comment", 59789, BrandingDrawables.messageComment);
        AnimalIcon messageCycleIcon = new AnimalIcon("message_cycle", 58925, BrandingDrawables.messageCycle);
        AnimalIcon messageInfoIcon = new AnimalIcon("message_info", 114, BrandingDrawables.messageInfo);
        AnimalIcon messageQuestionIcon = new AnimalIcon("message_question", 111, BrandingDrawables.messageQuestion);
        AnimalIcon messageSolidIcon = new AnimalIcon("message_solid", 163, BrandingDrawables.messageSolid);
        AnimalIcon minusRoundedIcon = new AnimalIcon("minus_rounded", 59751, BrandingDrawables.minusRounded);
        AnimalIcon monitorHeartRateIcon = new AnimalIcon("monitor_heart_rate", 62993, BrandingDrawables.monitorHeartRate);
        // more_vert 59392, more_horiz 59394 and share 59395 form a small band of their own near
        // 59390.
        AnimalIcon moreHorizIcon = new AnimalIcon("more_horiz", 59394, BrandingDrawables.moreHoriz);
        AnimalIcon moreVertIcon = new AnimalIcon("more_vert", 59392, BrandingDrawables.moreVert);
        AnimalIcon myqIcon = new AnimalIcon("myq", 58886, BrandingDrawables.myq);
        AnimalIcon nameTagIcon = new AnimalIcon("name_tag", 59711, BrandingDrawables.nameTag);
        AnimalIcon newTagSolidIcon = new AnimalIcon("new_tag_solid", 59790, BrandingDrawables.newTagSolid);
        AnimalIcon noteIcon = new AnimalIcon("note", 78, BrandingDrawables.note);
        AnimalIcon noteFetusIcon = new AnimalIcon("note_fetus", 59706, BrandingDrawables.noteFetus);
        AnimalIcon notePregnantIcon = new AnimalIcon("note_pregnant", 59705, BrandingDrawables.notePregnant);
        // These ten rows are the only ones whose string key does not match the local and field
        // name. The locals and BrandingDrawables fields use a brand prefix, while the keys begin
        // with a different word. Any code that refers to an entry by key needs the string as
        // written here, not the local name. The rows sit where their keys fall alphabetically,
        // between the note and pain rows.
        AnimalIcon brandFertilityIcon = new AnimalIcon("ovia_fertility", 58917, BrandingDrawables.brandFertility);
        AnimalIcon brandFertilityCircleIcon = new AnimalIcon("ovia_fertility_circle", 59792, BrandingDrawables.brandFertilityCircle);
        AnimalIcon brandFertilitySquareIcon = new AnimalIcon("ovia_fertility_square", 58915, BrandingDrawables.brandFertilitySquare);
        AnimalIcon brandParentingCircleIcon = new AnimalIcon("ovia_parenting_circle", 59794, BrandingDrawables.brandParentingCircle);
        AnimalIcon brandParentingSquareIcon = new AnimalIcon("ovia_parenting_square", 59793, BrandingDrawables.brandParentingSquare);
        AnimalIcon brandPlusIcon = new AnimalIcon("ovia_plus", 59749, BrandingDrawables.brandPlus);
        AnimalIcon brandPregnancyIcon = new AnimalIcon("ovia_pregnancy", 58918, BrandingDrawables.brandPregnancy);
        AnimalIcon brandPregnancyCircleIcon = new AnimalIcon("ovia_pregnancy_circle", 59798, BrandingDrawables.brandPregnancyCircle);
        AnimalIcon brandPregnancySquareIcon = new AnimalIcon("ovia_pregnancy_square", 58916, BrandingDrawables.brandPregnancySquare);
        AnimalIcon brandTextIcon = new AnimalIcon("ovia_text", 59650, BrandingDrawables.brandText);
        // The pain rows are high 59689, low 59690 and med 59701, so med does not sit between the
        // other two by value.
        AnimalIcon painHighIcon = new AnimalIcon("pain_high", 59689, BrandingDrawables.painHigh);
        AnimalIcon painLowIcon = new AnimalIcon("pain_low", 59690, BrandingDrawables.painLow);
        AnimalIcon painMedIcon = new AnimalIcon("pain_med", 59701, BrandingDrawables.painMed);
        AnimalIcon paletteSolidIcon = new AnimalIcon("palette_solid", 59661, BrandingDrawables.paletteSolid);
        AnimalIcon pauseIcon = new AnimalIcon("pause", 59795, BrandingDrawables.pause);
        AnimalIcon pauseThickIcon = new AnimalIcon("pause_thick", 59688, BrandingDrawables.pauseThick);
        AnimalIcon pawprintsIcon = new AnimalIcon("pawprints", 59662, BrandingDrawables.pawprints);
        AnimalIcon pencilIcon = new AnimalIcon("pencil", 59655, BrandingDrawables.pencil);
        AnimalIcon pencilRulerIcon = new AnimalIcon("pencil_ruler", 62894, BrandingDrawables.pencilRuler);
        // Person rows span small values (person_baby 233, person_pregnant_solid 167,
        // person_question 116, person_shaking_hands 110, person_plus_report 102). Others are in
        // the 8000s (doctor_solid 8226, see_feet 8706) or in the 58000 to 61500 range, and each
        // row has its own drawable field.
        AnimalIcon personBabyIcon = new AnimalIcon("person_baby", 233, BrandingDrawables.personBaby);
        AnimalIcon personBabyCarrierIcon = new AnimalIcon("person_baby_carrier", 58935, BrandingDrawables.personBabyCarrier);
        AnimalIcon personDoctorSolidIcon = new AnimalIcon("person_doctor_solid", 8226, BrandingDrawables.personDoctorSolid);
        AnimalIcon personGroupSolidIcon = new AnimalIcon("person_group_solid", 59800, BrandingDrawables.personGroupSolid);
        AnimalIcon personPlusIcon = new AnimalIcon("person_plus", 59659, BrandingDrawables.personPlus);
        AnimalIcon personPlusChildSolidIcon = new AnimalIcon("person_plus_child_solid", 59741, BrandingDrawables.personPlusChildSolid);
        AnimalIcon personPlusReportIcon = new AnimalIcon("person_plus_report", 102, BrandingDrawables.personPlusReport);
        AnimalIcon personPlusSolidIcon = new AnimalIcon("person_plus_solid", 59742, BrandingDrawables.personPlusSolid);
        AnimalIcon personPregnantSolidIcon = new AnimalIcon("person_pregnant_solid", 167, BrandingDrawables.personPregnantSolid);
        AnimalIcon personQuestionIcon = new AnimalIcon("person_question", 116, BrandingDrawables.personQuestion);
        AnimalIcon personRoundedSolidIcon = new AnimalIcon("person_rounded_solid", 59799, BrandingDrawables.personRoundedSolid);
        AnimalIcon personSeeFeetIcon = new AnimalIcon("person_see_feet", 8706, BrandingDrawables.personSeeFeet);
        AnimalIcon personShakingHandsIcon = new AnimalIcon("person_shaking_hands", 110, BrandingDrawables.personShakingHands);
        AnimalIcon personSolidIcon = new AnimalIcon("person_solid", 61447, BrandingDrawables.personSolid);
        AnimalIcon personTwinsSolidIcon = new AnimalIcon("person_twins_solid", 58880, BrandingDrawables.personTwinsSolid);
        AnimalIcon pillowSolidIcon = new AnimalIcon("pillow_solid", 59708, BrandingDrawables.pillowSolid);
        // plus 59750 and minus_rounded 59751 are adjacent values even though they are declared far
        // apart.
        AnimalIcon plusIcon = new AnimalIcon("plus", 59750, BrandingDrawables.plus);
        AnimalIcon poopSolidIcon = new AnimalIcon("poop_solid", 59696, BrandingDrawables.poopSolid);
        AnimalIcon pottySolidIcon = new AnimalIcon("potty_solid", 59697, BrandingDrawables.pottySolid);
        AnimalIcon pumpingIcon = new AnimalIcon("pumping", 59698, BrandingDrawables.pumping);
        AnimalIcon questionIcon = new AnimalIcon("question", 59657, BrandingDrawables.question);
        AnimalIcon questionCircleIcon = new AnimalIcon("question_circle", 61529, BrandingDrawables.questionCircle);
        AnimalIcon rainbowIcon = new AnimalIcon("rainbow", 59653, BrandingDrawables.rainbow);
        AnimalIcon refreshIcon = new AnimalIcon("refresh", 59803, BrandingDrawables.refresh);
        AnimalIcon rocketIcon = new AnimalIcon("rocket", 61749, BrandingDrawables.rocket);
        AnimalIcon rulerSolidIcon = new AnimalIcon("ruler_solid", 59733, BrandingDrawables.rulerSolid);
        AnimalIcon scaleIcon = new AnimalIcon("scale", 63, BrandingDrawables.scale);
        AnimalIcon searchIcon = new AnimalIcon("search", 59804, BrandingDrawables.search);
        AnimalIcon searchStarIcon = new AnimalIcon("search_star", 59719, BrandingDrawables.searchStar);
        AnimalIcon searchThickIcon = new AnimalIcon("search_thick", 59805, BrandingDrawables.searchThick);
        AnimalIcon seeAllIcon = new AnimalIcon("see_all", 59748, BrandingDrawables.seeAll);
        AnimalIcon settingsIcon = new AnimalIcon("settings", 122, BrandingDrawables.settings);
        AnimalIcon shareIcon = new AnimalIcon("share", 59395, BrandingDrawables.share);
        AnimalIcon shieldHeartIcon = new AnimalIcon("shield_heart", 59726, BrandingDrawables.shieldHeart);
        AnimalIcon shieldLockIcon = new AnimalIcon("shield_lock", 59786, BrandingDrawables.shieldLock);
        AnimalIcon shieldStarSolidIcon = new AnimalIcon("shield_star_solid", 106, BrandingDrawables.shieldStarSolid);
        AnimalIcon shoppingBagSolidIcon = new AnimalIcon("shopping_bag_solid", 59703, BrandingDrawables.shoppingBagSolid);
        AnimalIcon shoppingCartIcon = new AnimalIcon("shopping_cart", 105, BrandingDrawables.shoppingCart);
        AnimalIcon silverwareAdultIcon = new AnimalIcon("silverware_adult", 68, BrandingDrawables.silverwareAdult);
        AnimalIcon silverwareBabyIcon = new AnimalIcon("silverware_baby", 58922, BrandingDrawables.silverwareBaby);
        AnimalIcon silverwareSpoonBabyIcon = new AnimalIcon("silverware_spoon_baby", 59695, BrandingDrawables.silverwareSpoonBaby);
        AnimalIcon sleepSolidIcon = new AnimalIcon("sleep_solid", 67, BrandingDrawables.sleepSolid);
        AnimalIcon slinkyIcon = new AnimalIcon("slinky", 58927, BrandingDrawables.slinky);
        AnimalIcon smartphoneIcon = new AnimalIcon("smartphone", 59714, BrandingDrawables.smartphone);
        AnimalIcon soundSolidIcon = new AnimalIcon("sound_solid", 59806, BrandingDrawables.soundSolid);
        AnimalIcon soundSquareIcon = new AnimalIcon("sound_square", 59807, BrandingDrawables.soundSquare);
        AnimalIcon starCirclePauseIcon = new AnimalIcon("star_circle_pause", 108, BrandingDrawables.starCirclePause);
        AnimalIcon starSolidIcon = new AnimalIcon("star_solid", 61445, BrandingDrawables.starSolid);
        AnimalIcon suitcaseSolidIcon = new AnimalIcon("suitcase_solid", 59707, BrandingDrawables.suitcaseSolid);
        AnimalIcon sunglassesSolidIcon = new AnimalIcon("sunglasses_solid", 169, BrandingDrawables.sunglassesSolid);
        AnimalIcon syncIcon = new AnimalIcon("sync", 104, BrandingDrawables.sync);
        AnimalIcon tapeMeasureSolidIcon = new AnimalIcon("tape_measure_solid", 59734, BrandingDrawables.tapeMeasureSolid);
        AnimalIcon targetLocationIcon = new AnimalIcon("target_location", 59808, BrandingDrawables.targetLocation);
        AnimalIcon testOvulationIcon = new AnimalIcon("test_ovulation", 75, BrandingDrawables.testOvulation);
        AnimalIcon testPregnancyIcon = new AnimalIcon("test_pregnancy", 76, BrandingDrawables.testPregnancy);
        AnimalIcon thermometerIcon = new AnimalIcon("thermometer", 77, BrandingDrawables.thermometer);
        AnimalIcon ticketHeartSolidIcon = new AnimalIcon("ticket_heart_solid", 59720, BrandingDrawables.ticketHeartSolid);
        AnimalIcon timeAllIcon = new AnimalIcon("time_all", 59649, BrandingDrawables.timeAll);
        AnimalIcon timerIcon = new AnimalIcon("timer", 118, BrandingDrawables.timer);
        AnimalIcon toggleIcon = new AnimalIcon("toggle", 61957, BrandingDrawables.toggle);
        AnimalIcon trashIcon = new AnimalIcon("trash", 59654, BrandingDrawables.trash);
        AnimalIcon trophySolidIcon = new AnimalIcon("trophy_solid", 402, BrandingDrawables.trophySolid);
        AnimalIcon ultrasoundSolidIcon = new AnimalIcon("ultrasound_solid", 182, BrandingDrawables.ultrasoundSolid);
        AnimalIcon underpantsDiaperIcon = new AnimalIcon("underpants_diaper", 59692, BrandingDrawables.underpantsDiaper);
        AnimalIcon underpantsPantiesIcon = new AnimalIcon("underpants_panties", 71, BrandingDrawables.underpantsPanties);
        AnimalIcon venusIcon = new AnimalIcon("venus", 58909, BrandingDrawables.venus);
        AnimalIcon videoSolidIcon = new AnimalIcon("video_solid", 59739, BrandingDrawables.videoSolid);
        // This row and video_solid (59739) share BrandingDrawables.videoSolid. The integer 61501
        // here is also passed for book_open_duplicate, although the two rows have different keys
        // and drawables.
        AnimalIcon videoSolidDuplicateIcon = new AnimalIcon("video_solid_duplicate", 61501, BrandingDrawables.videoSolid);
        AnimalIcon walletSolidIcon = new AnimalIcon("wallet_solid", 58938, BrandingDrawables.walletSolid);
        AnimalIcon windowIcon = new AnimalIcon("window", 103, BrandingDrawables.window);
        // This is the last row. Every local above appears once in allIcons below. A row added here
        // without a matching array element is built and then becomes unreachable when the block
        // ends.
        AnimalIcon wrenchIcon = new AnimalIcon("wrench", 61613, BrandingDrawables.wrench);

        // Lists the locals in the order they are declared, one element per row above. The array
        // literal fixes the length, so the manager receives exactly the entries named here.
        // Renaming or removing a local means editing both its declaration and this list, and the
        // compiler reports any name that no longer exists.
        AnimalIcon[] allIcons = {
                activityAerobicsIcon,
                activityBikeIcon,
                activityCrossTrainIcon,
                activityDanceIcon,
                activityEllipticalIcon,
                activityHikeIcon,
                activityIndoorBikeIcon,
                activityMeditationIcon,
                activityPilatesIcon,
                activityResistanceIcon,
                activityRunningIcon,
                activityRunningLongstrideIcon,
                activityStretchIcon,
                activityStretchChildIcon,
                activitySwimIcon,
                activityWalkIcon,
                activityWalkChildIcon,
                activityWeightsIcon,
                activityYogaIcon,
                alertCircleSolidIcon,
                alertTouchSolidIcon,
                alertTriangleIcon,
                alertTriangleSolidIcon,
                arrowBackIcon,
                arrowBackSquareIcon,
                arrowDownIcon,
                arrowDownSolidIcon,
                arrowLeftAndroidChevronIcon,
                arrowLeftSolidIcon,
                arrowRightAndroidChevronIcon,
                arrowRightSolidIcon,
                arrowRightThickIcon,
                arrowUpSolidIcon,
                asteriskIcon,
                babyfaceCrySolidIcon,
                babyfaceHappySolidIcon,
                babyfaceLaughingSolidIcon,
                babyfaceSadSolidIcon,
                balanceSolidIcon,
                banIcon,
                bankSolidIcon,
                bcCircleIcon,
                bcCircleDashedIcon,
                bcCircleHalfIcon,
                bcCircleSolidIcon,
                bcImplantSolidIcon,
                bcIudSolidIcon,
                bcPatchSolidIcon,
                bcPillsSolidIcon,
                bcShotSolidIcon,
                bcVaginalRingIcon,
                bcVaginalRingSolidIcon,
                bedSolidIcon,
                bellSolidIcon,
                blocksIcon,
                bloodIcon,
                bloodHeavyIcon,
                bloodLightIcon,
                bloodMedIcon,
                bloodSolidIcon,
                bloodTestIcon,
                bloodTestDuplicateIcon,
                bookOpenIcon,
                bookOpenDuplicateIcon,
                bookTtcIcon,
                bottleIcon,
                brainMentalHealthIcon,
                brainQuestionIcon,
                brainSideSolidIcon,
                brainTopSolidIcon,
                bugIcon,
                bulbSolidIcon,
                butterfliesSolidIcon,
                calendarIcon,
                cameraSolidIcon,
                cervixEggBrokenSolidIcon,
                cervixFaucetDripIcon,
                cervixFeelFirmIcon,
                cervixFeelMediumIcon,
                cervixFeelSoftIcon,
                cervixNoneIcon,
                cervixOpen1Icon,
                cervixOpen2Icon,
                cervixOpen3Icon,
                cervixPositionHighIcon,
                cervixPositionLowIcon,
                cervixPositionMedIcon,
                cervixSchoolGlueSolidIcon,
                chartBarIcon,
                chartGraphIcon,
                checkmarkIcon,
                checkmarkDuplicateIcon,
                checkmarkCircleIcon,
                checkmarkThickIcon,
                checkmarkThinIcon,
                cigaretteIcon,
                cigaretteVerticalIcon,
                circleDecorativeSolidIcon,
                circleDecorativeSolidDuplicateIcon,
                closeIcon,
                closeCircleIcon,
                collapseAllIcon,
                cribIcon,
                crystalBallSolidIcon,
                cycleIcon,
                cycleMagnifyIcon,
                deliveryCsectionIcon,
                deliveryVaginalIcon,
                diamondSolidIcon,
                disguiseIcon,
                documentDownloadSolidIcon,
                duckSolidIcon,
                earHearIcon,
                eggSolidIcon,
                emptySetIcon,
                expandAllIcon,
                expandIcon,
                eyeClosedIcon,
                eyeOpenIcon,
                fetusSolidIcon,
                filterIcon,
                filterSolidIcon,
                flaskGlassSolidIcon,
                foldersIcon,
                foodAlcoholIcon,
                foodAppleSolidIcon,
                foodBreadSolidIcon,
                foodCakeCandleIcon,
                foodCheeseSolidIcon,
                foodCoffeeSolidIcon,
                foodCupcakeSolidIcon,
                foodDonutIcon,
                foodGlassFullIcon,
                foodSausageIcon,
                foodSnackIcon,
                foodTomatoSolidIcon,
                footSolidIcon,
                genderIcon,
                genderFemaleIcon,
                giftSolidIcon,
                goalIcon,
                hamburgerIcon,
                handBabyIcon,
                hatCapSolidIcon,
                hatChefSolidIcon,
                hatGraduationSolidIcon,
                hatRabbitIcon,
                healthKitIcon,
                heartIcon,
                heartBloodPressureIcon,
                heartEkgSolidIcon,
                heartSolidIcon,
                homeHeartSolidIcon,
                homeSolidIcon,
                hospitalSolidIcon,
                imageIcon,
                infoIcon,
                infoCircleIcon,
                infoSolidIcon,
                inviteSolidIcon,
                kegelsIcon,
                keyboardIcon,
                lipsSolidIcon,
                liquidLeakIcon,
                listIcon,
                listCheckSolidIcon,
                listClipboardIcon,
                lockIcon,
                lockSolidIcon,
                logoFacebookIcon,
                logoFacebookCircleIcon,
                logoFacebookSquareIcon,
                logoGoogleFitIcon,
                logoInstagramIcon,
                logoInstagramSquareIcon,
                logoLinkedinIcon,
                logoLinkedinSquareIcon,
                lotusIcon,
                mailSolid2Icon,
                mailSolidIcon,
                mapMarkerIcon,
                maternityClothesSolidIcon,
                mealIcon,
                mealLargeIcon,
                medicalIcon,
                medicalCardSolidIcon,
                medicalCrossSquareIcon,
                medicalStethoscopeIcon,
                medicationIcon,
                megaphoneIcon,
                megaphone2Icon,
                megaphone2DuplicateIcon,
                messageAlertSolidIcon,
                messageChatSolidIcon,
                messageCommentIcon,
                messageCycleIcon,
                messageInfoIcon,
                messageQuestionIcon,
                messageSolidIcon,
                minusRoundedIcon,
                monitorHeartRateIcon,
                moreHorizIcon,
                moreVertIcon,
                myqIcon,
                nameTagIcon,
                newTagSolidIcon,
                noteIcon,
                noteFetusIcon,
                notePregnantIcon,
                brandFertilityIcon,
                brandFertilityCircleIcon,
                brandFertilitySquareIcon,
                brandParentingCircleIcon,
                brandParentingSquareIcon,
                brandPlusIcon,
                brandPregnancyIcon,
                brandPregnancyCircleIcon,
                brandPregnancySquareIcon,
                brandTextIcon,
                painHighIcon,
                painLowIcon,
                painMedIcon,
                paletteSolidIcon,
                pauseIcon,
                pauseThickIcon,
                pawprintsIcon,
                pencilIcon,
                pencilRulerIcon,
                personBabyIcon,
                personBabyCarrierIcon,
                personDoctorSolidIcon,
                personGroupSolidIcon,
                personPlusIcon,
                personPlusChildSolidIcon,
                personPlusReportIcon,
                personPlusSolidIcon,
                personPregnantSolidIcon,
                personQuestionIcon,
                personRoundedSolidIcon,
                personSeeFeetIcon,
                personShakingHandsIcon,
                personSolidIcon,
                personTwinsSolidIcon,
                pillowSolidIcon,
                plusIcon,
                poopSolidIcon,
                pottySolidIcon,
                pumpingIcon,
                questionIcon,
                questionCircleIcon,
                rainbowIcon,
                refreshIcon,
                rocketIcon,
                rulerSolidIcon,
                scaleIcon,
                searchIcon,
                searchStarIcon,
                searchThickIcon,
                seeAllIcon,
                settingsIcon,
                shareIcon,
                shieldHeartIcon,
                shieldLockIcon,
                shieldStarSolidIcon,
                shoppingBagSolidIcon,
                shoppingCartIcon,
                silverwareAdultIcon,
                silverwareBabyIcon,
                silverwareSpoonBabyIcon,
                sleepSolidIcon,
                slinkyIcon,
                smartphoneIcon,
                soundSolidIcon,
                soundSquareIcon,
                starCirclePauseIcon,
                starSolidIcon,
                suitcaseSolidIcon,
                sunglassesSolidIcon,
                syncIcon,
                tapeMeasureSolidIcon,
                targetLocationIcon,
                testOvulationIcon,
                testPregnancyIcon,
                thermometerIcon,
                ticketHeartSolidIcon,
                timeAllIcon,
                timerIcon,
                toggleIcon,
                trashIcon,
                trophySolidIcon,
                ultrasoundSolidIcon,
                underpantsDiaperIcon,
                underpantsPantiesIcon,
                venusIcon,
                videoSolidIcon,
                videoSolidDuplicateIcon,
                walletSolidIcon,
                windowIcon,
                wrenchIcon
        };

        // The manager is built only after every AnimalIcon exists, since the array needs all of
        // them, and this is the sole assignment of icons. If any constructor or field read in this
        // block throws, IconFont initialization fails with ExceptionInInitializerError. Later uses
        // of the class then fail with NoClassDefFoundError, so calling getInstance again does not
        // retry the build.
        icons = new AnimalIconManager(allIcons);
        // Set last, after the manager is in place. Because version is a blank final, reading
        // IconFont.version from another class runs this whole block before the value 8 becomes
        // visible.
        version = 8;
    }

}
