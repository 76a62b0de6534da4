package resources;

/**
 * Plural strings of the community question's comment list.
 */
public final class CommentStrings {

    // "View 3 comments" above an answered question's comments.
    public static final int view_num_comments = R.plurals.view_num_comments;

    private CommentStrings() {
    }
}
