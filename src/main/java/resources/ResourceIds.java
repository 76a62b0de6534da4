/*
 * Maps the appointment screens' resource ids to the names their callers use, in five groups:
 * screen strings, doctor type labels, reminder choices, test names and the view ids of a provider
 * list row. Each field only copies an id from R, so the class holds no state, and renaming or
 * removing a resource breaks the build here rather than in the callers.
 */
package resources;

/**
 * Resource ids of the doctor-appointment screens and the provider list rows, under the names
 * their callers use.
 */
public final class ResourceIds {

    public static final int appointmentTitle = R.string.appointment_title;
    public static final int testsTitle = R.string.appointment_tests_title;
    public static final int deleteContentDescription = R.string.appointment_delete_content_description;
    public static final int saveContentDescription = R.string.appointment_save_content_description;
    /**
     * The name says field, but the id is the appointment_doctor_type_error string; callers spell
     * it as it stands.
     */
    public static final int doctorTypeFieldRes = R.string.appointment_doctor_type_error;
    /**
     * date, time and cancel point at strings without the appointment_ prefix, so editing their
     * text changes every screen that reads those same resources.
     */
    public static final int date = R.string.date;
    public static final int time = R.string.time;
    public static final int select = R.string.appointment_select;
    public static final int test = R.string.appointment_test;
    public static final int hpe = R.string.appointment_hpe;
    public static final int note = R.string.appointment_note;
    /**
     * Snake case, unlike its neighbours; callers use this exact spelling.
     */
    public static final int save_this_event = R.string.appointment_save_this_event;
    public static final int remindMe = R.string.appointment_remind_me;
    public static final int with = R.string.appointment_with;
    public static final int timePickerTitle = R.string.appointment_time_picker_title;
    public static final int errorTitle = R.string.appointment_error_title;
    public static final int appointment = R.string.appointment;
    public static final int tryAgain = R.string.appointment_try_again;
    public static final int cancel = R.string.cancel;
    /**
     * The field name shares nothing with its resource, so check here before changing the
     * appointment_tests_done text.
     */
    public static final int actionButtonLabel = R.string.appointment_tests_done;
    public static final int deleteTitle = R.string.appointment_delete_title;
    public static final int deleteConfirm = R.string.appointment_delete_confirm;

    /**
     * Nine doctor type labels, from doctorTypeSelect to doctorTypeOther, each reading a
     * doctor_type_ string.
     */
    public static final int doctorTypeSelect = R.string.doctor_type_select;
    public static final int doctorTypePpc = R.string.doctor_type_ppc;
    public static final int doctorTypeObgyn = R.string.doctor_type_obgyn;
    public static final int doctorTypeNurse = R.string.doctor_type_nurse;
    public static final int doctorTypeMidwife = R.string.doctor_type_midwife;
    public static final int doctorTypeDoula = R.string.doctor_type_doula;
    public static final int doctorTypeHospital = R.string.doctor_type_hospital;
    public static final int doctorTypeSpecialist = R.string.doctor_type_specialist;
    public static final int doctorTypeOther = R.string.doctor_type_other;

    /**
     * Three reminder choices, each reading a remind_ string.
     */
    public static final int remindDayBefore = R.string.remind_day_before;
    public static final int remindOneHourBefore = R.string.remind_one_hour_before;
    public static final int remindNever = R.string.remind_never;

    /**
     * Fourteen test names, each from a test_ string; the field names drop that prefix and keep the
     * rest of the resource name.
     */
    public static final int testAbdominalUltrasound = R.string.test_abdominal_ultrasound;
    public static final int testTransvaginalUltrasound = R.string.test_transvaginal_ultrasound;
    public static final int testAmniocentesis = R.string.test_amniocentesis;
    public static final int testCvs = R.string.test_cvs;
    public static final int testPrenatalTesting = R.string.test_prenatal_testing;
    public static final int testFirstTrimesterScreen = R.string.test_first_trimester_screen;
    public static final int testSecondTrimesterTripleScreen = R.string.test_second_trimester_triple_screen;
    public static final int testSecondTrimesterQuadScreen = R.string.test_second_trimester_quad_screen;
    public static final int testRh = R.string.test_rh;
    public static final int testGlucoseChallenge = R.string.test_glucose_challenge;
    public static final int testGlucoseTolerance = R.string.test_glucose_tolerance;
    public static final int testNonstress = R.string.test_nonstress;
    public static final int testGbs = R.string.test_gbs;
    public static final int testOther = R.string.test_other;

    /**
     * From here on the ids are R.id view ids for findViewById, not strings. Every field is a plain
     * int, so the compiler won't flag one passed where a string id is wanted, and getString then
     * fails at run time.
     */
    public static final int radioButton = R.id.radio_button;
    public static final int providerImage = R.id.provider_image;
    public static final int providerNameAndDegree = R.id.provider_name_and_degree;
    public static final int providerSpecialty = R.id.provider_specialty;
    public static final int providerLocationIcon = R.id.provider_location_icon;
    public static final int providerLocationName = R.id.provider_location_name;
    public static final int providerLocationAddress = R.id.provider_location_address;
    public static final int providerLocationPhone = R.id.provider_location_phone;
}
