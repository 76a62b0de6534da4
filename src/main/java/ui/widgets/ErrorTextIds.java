package ui.widgets;

import app.resources.R;

/**
 * View ids inside an error summary row.
 */
public abstract class ErrorTextIds {

    public static final int title = R.id.title;

}
