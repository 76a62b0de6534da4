package resources;

/**
 * Array resource ids under the names the birth-control IUD list uses: the bold strings of its
 * info dialog and the message patterns they replace.
 */
public final class ResIds {

    public static final int oviaPlusIudTitle = R.array.iud_list_info_bolds;
    public static final int oviaPlusIudMessage = R.array.iud_list_info_patterns;

    private ResIds() {
    }
}
