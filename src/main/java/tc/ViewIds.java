/*
 * Gathers the view ids used to look up the baby-name dialogs' views and the restyled host toolbar,
 * as static fields of a non-instantiable class.
 */
package tc;

import com.dordevan.ralrimex.R;

/**
 * View ids of the baby-name dialogs and of the host toolbar that the baby-name screens restyle.
 */
public final class ViewIds {

    /**
     * R.id is one shared namespace, so these ids find the intended view only when looked up in the
     * matching layout or view hierarchy.
     */
    public static final int confirmButton = R.id.confirm_button;
    public static final int cancelButton = R.id.cancel_button;
    public static final int clearButton = R.id.clear_button;
    public static final int closeButton = R.id.close_button;
    /**
     * This group holds the three gender buttons listed next.
     */
    public static final int genderFilterGroup = R.id.gender_filter_group;
    public static final int feminineButton = R.id.feminine_button;
    public static final int neutralButton = R.id.neutral_button;
    public static final int masculineButton = R.id.masculine_button;
    public static final int filtersLayout = R.id.filters_layout;
    public static final int filtersFlow = R.id.filters_flow;
    public static final int filterEditText = R.id.filter_edit_text;
    public static final int toolbar = R.id.toolbar;
    /**
     * The field name and the id differ: the toolbar title is looked up by the generic title id.
     */
    public static final int toolbarTitle = R.id.title;
    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int hiddenHeaderView = R.id.hidden_header_view;
    public static final int packageLogo = R.id.package_logo;

    private ViewIds() {
    }
}
