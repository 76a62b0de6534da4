/*
 * Lists the articles of one category id taken from the fragment arguments. loadData requests the
 * articles, and when no title was passed, onViewCreated also fetches all categories to find it.
 * pendingRequests counts both calls, and completeLoading shows the articles or the stored error
 * only once it reaches zero. If the category list lacks the id, the screen navigates back instead.
 */
package app.article.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.model.ArticlesByCategoryResponse;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.model.ArticleCategory;

import java.util.List;

public class ArticlesByCategoryFragment extends InjectableFragment {

    private OviaCallback callback = new CallbackAdapter() {
        public void onArticlesReceived(ArticlesByCategoryResponse response) {
            // Each finished request decrements the counter before checking whether all are done.
            pendingRequests--;
            articles = response.getData();
            checkLoadingDone();
        }

        @Override
        public void onResponseFailed(RestError error) {
            pendingRequests--;
            // Kept so that a title request finishing later still reports this error instead of
            // showing items.
            loadError = error;
            completeLoading(error);
        }

        @Override
        public void onResponseSucceeded(Object response) {
            onArticlesReceived((ArticlesByCategoryResponse) response);
        }
    };
    private int categoryId;
    /**
     * Outstanding request count; loadData and loadCategoryTitle each add one.
     */
    private int pendingRequests;
    private List articles;
    private RestError loadError;

    public static Bundle argumentsForCategoryId(int categoryId) {
        // With no title passed, the screen fetches it from the category list.
        return buildArguments(null, categoryId);
    }

    public static Bundle argumentsForCategory(ArticleCategory category) {
        // The category's type is stored as the id, matching how loadCategoryTitle compares getType
        // with categoryId.
        return buildArguments(category.getTitle(), category.getType());
    }

    private static Bundle buildArguments(String categoryTitle, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putString("category_title", categoryTitle);
        return args;
    }

    private void loadCategoryTitle() {

        // Counted before the call so that completeLoading also waits for the title.
        pendingRequests++;
        CallbackAdapter callback = new CallbackAdapter() {
            public void onCategoriesReceived(List response) {
                for (ArticleCategory category : (List<ArticleCategory>) response) {
                    if (category.getType() == categoryId) {
                        getActivity().setTitle(category.getTitle());
                        pendingRequests--;
                        checkLoadingDone();
                        return;
                    }
                }

                // No match: the counter stays raised, so the articles are never shown and the
                // screen navigates back.
                requireActivity().onBackPressed();
            }

            @Override
            public void onResponseFailed(RestError error) {
                // A failed title lookup still releases the counter, so the articles can show
                // without a fetched title.
                pendingRequests--;
                checkLoadingDone();
            }

            @Override
            public void onResponseSucceeded(Object response) {
                onCategoriesReceived((List) response);
            }
        };

        trackCall(OviaApplication.getInstance().getRestService().getArticleCategories(callback));
    }

    private void checkLoadingDone() {
        completeLoading(loadError);
    }

    private void completeLoading(RestError error) {

        // Results are only shown once every pending request has finished.
        if (pendingRequests <= 0) {
            // Example: articles done but title pending leaves the counter at 1 and nothing shows;
            // the title's decrement to 0 then shows the articles, or the stored error.
            if (error == null)
                showItems(articles);
            else
                showError(error);
        }
    }

    @Override
    public String getScreenName() {
        return "ArticlesByCategoryFragment";
    }

    @Override
    protected void loadData() {
        // Each load raises the counter and clears any earlier error.
        pendingRequests++;
        loadError = null;

        trackCall(OviaApplication.getInstance().getRestService().getArticlesByCategory(categoryId, callback));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when no id was passed; arguments must be set for this call to work.
        categoryId = getArguments().getInt("category_id", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing or empty title triggers the categories request.
        String title = getArguments().getString("category_title", "");
        if (TextUtils.isEmpty(title)) {
            loadCategoryTitle();
        } else {
            getActivity().setTitle(title);
        }
    }
}
