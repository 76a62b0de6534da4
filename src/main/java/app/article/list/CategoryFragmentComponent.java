/*
 * Component contract that performs field injection into the category article fragment.
 */
package app.article.list;

public interface CategoryFragmentComponent {
    void injectFragment(ArticlesByCategoryFragment fragment);
}
