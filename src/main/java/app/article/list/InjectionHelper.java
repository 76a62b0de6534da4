package app.article.list;

import com.britezo.ovia.application.AppPreferences;

public abstract class InjectionHelper {
    public static void setAppComponent(ArticleListFragment setter, AppPreferences value) {
        setter.application = value;
    }
}
