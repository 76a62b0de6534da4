/*
 * Shows article categories in a two-column grid of cells as tall as half the screen width, and
 * switches between progress, content and error views while they load from the REST service.
 * onViewCreated builds the grid and starts loadCategories only when there is no adapter holding
 * data. The success callback filters the list, hands it to CategoryAdapter and locks or unlocks
 * the category whose type equals getCategoryType(), depending on whether insurance info exists.
 * onResume applies the lock again for US users, and the empty-content retry reloads. Subclasses
 * supply the category type and a failure hook.
 */
package com.britezo.ovia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.AnimatedAdapter;
import app.ui.ScaleInAdapter;
import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.model.ArticleCategory;
import com.britezo.ovia.ui.utils.ProgressContentController;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import com.britezo.ovia.ui.view.EmptyContentHolderView;
import ui.widgets.NavigationBarSpacingDecoration;
import com.britezo.ovia.utils.AppUtils;
import com.britezo.ovia.utils.GridSpacingItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.stream.Collectors;

public abstract class ArticleCategoryListFragment extends BaseOviaFragment implements EmptyContentHolderView.RequestContentListener {

    /**
     * Kept on the fragment rather than the view, so a recreated view can reuse an adapter that
     * already has data instead of fetching again.
     */
    protected CategoryAdapter adapter;
    protected RecyclerView recyclerView;

    protected ProgressContentController progressToggle;

    protected abstract int getCategoryType();

    protected abstract void onCategoriesFailed(final RestError error);

    /**
     * Shows the progress state, then requests the categories. trackCall queues the returned call
     * so that BaseOviaFragment cancels it in onStop.
     */
    private void loadCategories() {
        progressToggle.setState(ProgressShowToggle.State.PROGRESS);

        trackCall(OviaApplication.getInstance().getRestService()
                .getArticleCategories(new CallbackAdapter<List<ArticleCategory>>() {
                    // Reached through onResponseSucceeded. For example, five categories where two
                    // titles contain the keyword leave a two-cell grid.
                    public void handleCategories(List<ArticleCategory> result) {
                        // Filter for list of Categories whose title contains the "Videos" keyword.
                        List<ArticleCategory> videoCategories = result.stream()
                                .filter(category -> category.getTitle().contains("Videos"))
                                .collect(Collectors.toList());

                        adapter.setCategories(videoCategories);
                        // This must follow setCategories, because updateLockState searches the
                        // list it was just given. Without insurance info, the matching category is
                        // locked.
                        adapter.updateLockState(getCategoryType(), OviaApplication.getInstance()
                                .getSettings().getInsuranceInfo().exists());
                        progressToggle.setState(ProgressShowToggle.State.CONTENT);
                    }

                    @Override
                    public void onResponseFailed(final RestError error) {
                        // The user sees a generic network message whatever the error was, and the
                        // actual RestError goes only to the subclass hook below.
                        progressToggle.setErrorMessage(NetworkUtils.getGeneralizedErrorMessage(
                                getActivity()));
                        progressToggle.setState(ProgressShowToggle.State.ERROR);
                        onCategoriesFailed(error);
                    }

                    @Override
                    public void onResponseSucceeded(final List<ArticleCategory> response) {
                        handleCategories(response);
                    }
                })
        );
    }

    /**
     * Logs the tapped category's type as a string property. A subclass that overrides this keeps
     * the event only if it calls super.
     */
    protected void onCategoryTapped(final ArticleCategory category) {
        Analytics.logEventWithProperty("ArticleCategoryTapped", "categoryID",
                String.valueOf(category.getType()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_article_categories, container, false);

        recyclerView = root.findViewById(ViewIds.category_list);

        // The controller switches the category_list view in the root between its progress, content
        // and error states.
        progressToggle = new ProgressContentController(getActivity(),
                root,
                ViewIds.category_list
        );
        // This fragment is the listener, so a retry tapped in the empty or error view ends up in
        // onRequestContent and reloads.
        progressToggle.setOnRequestContentListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The lock is refreshed on every resume, but only for US users and only after categories
        // have loaded, since updateLockState walks the list.
        if (AppUtils.isUsUser(OviaApplication.getInstance().getSettings()) && !adapter.isEmpty()) {
            adapter.updateLockState(getCategoryType(), OviaApplication.getInstance()
                    .getSettings().getInsuranceInfo().exists());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView.setHasFixedSize(true);
        // Two columns, which matches the span count given to GridSpacingItemDecoration and the
        // half-width cell height set in CategoryAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        int spacing = getResources().getDimensionPixelOffset(DimenIds.grid_spacing);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing));

        // An adapter that survived with data skips the network call. Otherwise a new adapter is
        // created before loading, so the callback has something to fill.
        if (adapter == null || adapter.isEmpty()) {
            adapter = new CategoryAdapter();
            loadCategories();
        }

        recyclerView.addItemDecoration(new NavigationBarSpacingDecoration());
        // The real adapter is wrapped in a scale-in animating adapter, and the wrapper is what the
        // list displays.
        final AnimatedAdapter scaleInAdapter = new ScaleInAdapter(adapter, recyclerView);

        // The animation state may be null, so the delay and duration are set only when it exists.
        if (scaleInAdapter.getAnimationState() != null) {
            scaleInAdapter.getAnimationState().setStartDelay(100);
            scaleInAdapter.getAnimationState().setDuration(500);
        }

        recyclerView.setAdapter(scaleInAdapter);
    }

    @Override
    public void onRequestContent() {
        loadCategories();
    }

    /**
     * Grid adapter over a category list that may be null; getItemCount and isEmpty treat null the
     * same as empty.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private List<ArticleCategory> categories;
        private int columnWidth;

        public CategoryAdapter() {
            this(null);
        }

        public CategoryAdapter(final List<ArticleCategory> categories) {
            this.categories = categories;
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Half the display width, rounded. A 1080-pixel-wide screen gives 540, and that
            // becomes each cell's height so cells come out about as tall as a column is wide.
            columnWidth = Math.round(metrics.widthPixels / 2F);
        }

        public void setCategories(final List<ArticleCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return categories == null || categories.size() == 0;
        }

        public void bindCategory(final CategoryViewHolder holder, final int position) {
            // Nothing is bound while there is no data, which leaves the holder's views as they
            // were inflated.
            if (categories == null || categories.isEmpty()) {
                return;
            }

            final ArticleCategory category = categories.get(position);
            final String title = category.getTitle();
            final String imgUrl = category.getImageUrl();

            holder.titleView.setText(title);

            // A category without an image URL shows its bundled drawable. Any pending Picasso load
            // on this recycled view is cancelled first, so an earlier download cannot replace that
            // drawable.
            if (TextUtils.isEmpty(imgUrl)) {
                Picasso.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageResource(category.getImageResId());
            } else {
                Picasso.get().load(imgUrl).into(holder.thumbnail);
            }

            // Shows or hides the lock from the flag that updateLockState sets on the category.
            holder.lockIcon.setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
            holder.lockIcon.requestLayout();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutIds.item_article_category,
                            viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not stored at bind time. NO_POSITION means
                    // the view no longer maps to an item, so the tap is ignored.
                    final int position = recyclerView.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onCategoryTapped(categories.get(position));
                }
            });
            return new CategoryAdapter.CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        public void updateLockState(int type, boolean hasInsurance) {
            // Only the first category with a matching type is changed, and then the method
            // returns. Having insurance unlocks it, otherwise it is locked, and only that row is
            // redrawn.
            for (int i = 0; i < categories.size(); i++) {
                ArticleCategory cat = categories.get(i);
                if (cat.getType() == type) {
                    cat.setLocked(!hasInsurance);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            this.bindCategory(holder, position);
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public View lockIcon;
            public TextView titleView;
            public ImageView thumbnail;

            public CategoryViewHolder(final View root) {
                super(root);
                thumbnail = root.findViewById(ViewIds.category_image);
                titleView = root.findViewById(ViewIds.title);
                lockIcon = root.findViewById(ViewIds.lock_icon);

                // Overrides the inflated height with columnWidth so every cell in the grid has the
                // same height.
                root.getLayoutParams().height = columnWidth;
                root.requestLayout();
            }
        }
    }
}
