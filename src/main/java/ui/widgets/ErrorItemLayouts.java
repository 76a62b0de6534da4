package ui.widgets;

import app.resources.R;

/**
 * Layout of one row of an error summary.
 */
public abstract class ErrorItemLayouts {

    public static final int errorItem = R.layout.error_item;

}
