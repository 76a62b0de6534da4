/*
 * Sets a preferences object into a list fragment's config field for injection.
 */
package app.article.list;

import com.britezo.ovia.application.AppPreferences;

public abstract class InjectionHelper {
    public static void injectConfig(ArticleListFragment setter, AppPreferences value) {
        setter.config = value;
    }
}
