package resources;

/**
 * Array resource ids under the names the birth-control method screens use: the bold strings of
 * each info dialog and the message patterns they replace.
 */
public final class BirthControlArrays {

    public static final int shotInfoBolds = R.array.bc_shot_info_bolds;
    public static final int shotInfoPatterns = R.array.bc_shot_info_patterns;
    public static final int implantInfoBolds = R.array.bc_implant_info_bolds;
    public static final int implantInfoPatterns = R.array.bc_implant_info_patterns;
    public static final int ringInfoBolds = R.array.bc_ring_info_bolds;
    public static final int ringInfoPatterns = R.array.bc_ring_info_patterns;
    public static final int patchInfoBolds = R.array.bc_patch_info_bolds;
    public static final int patchInfoPatterns = R.array.bc_patch_info_patterns;

    private BirthControlArrays() {
    }
}
