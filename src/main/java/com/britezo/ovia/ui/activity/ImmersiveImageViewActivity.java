/*
 * Shows one timeline entry full screen, with a bottom panel and an optional action button over
 * scrollable content, and switches immersive mode on and off. onCreate reads the entry from the
 * intent extra that launch writes, binds it together with the injected presenter, and sets up a
 * tap detector, a scroll listener and a system UI visibility listener. A tap flips between
 * showSystemUi and hideSystemUi, and a shared Runnable on the HandlerUtils handler hides the bars
 * one second after creation or after focus returns. Each visibility change animates the bottom
 * panel, and scrolling sets overlapOffset, the panel position used while the bars are hidden. The
 * remaining view callbacks forward to Navigation, Dialogs and Feedback.
 */
package com.britezo.ovia.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.britezo.ovia.data.utils.HandlerUtils;
import com.britezo.ovia.data.utils.ProgressInfo;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import dagger.android.AndroidInjection;

import databinding.ActivityImmersiveImageViewBinding;

import feedback.Feedback;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import resources.DialogResources;
import resources.DimenResources;

import timelineview.Dialogs;
import timelineview.ImmersivePresenter;
import timelineview.ImmersiveView;
import timelineview.Navigation;

public class ImmersiveImageViewActivity extends BaseActivity implements ImmersiveView {
    @Inject
    ImmersivePresenter presenter;

    private ActivityImmersiveImageViewBinding binding;
    /**
     * Height of the system navigation bar in pixels, or 0 when the platform exposes no such
     * dimension.
     */
    private int navigationBarHeight;
    private View decorView;
    /**
     * Downward translation of the bottom panel worked out from the scroll position, between 0 and
     * the panel height, and 0 away from the end of the content; animateImageOffset moves the panel
     * back to it when the bars hide.
     */
    private float overlapOffset;
    /**
     * A single Runnable instance, so removeCallbacks in scheduleHideUi and onWindowFocusChanged
     * can cancel the pending hide.
     */
    private Runnable hideUiTask = () -> hideSystemUi();

    private void setupScrolling(boolean runAnimation) {
        // Posting waits until layout has run, so the bottom panel height used for the padding is
        // measured rather than 0.
        binding.bottomPanel.post(() -> updateContentPadding());

        // The reveal runs only when the entry has an action button.
        if (runAnimation) {
            binding.buttonCard.button.post(() -> animateButtonReveal());
        }
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and before anything that reads presenter.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        navigationBarHeight = getNavigationBarHeight();

        binding = DataBindingUtil.setContentView(this, DialogResources.immersiveImageView);
        binding.setPresenter(presenter);
        binding.setNavigationBarHeight(navigationBarHeight);

        Intent intent = getIntent();
        // Needs the extra under the same key that launch writes; model is then read by
        // setupScrolling.
        TimelineUiModel model = intent.getParcelableExtra("timeline_model");
        binding.setModel(model);

        decorView = getWindow().getDecorView();
        // Every change in system UI flags, including those the system makes on an edge swipe,
        // moves the bottom panel through animateImageOffset.
        decorView.setOnSystemUiVisibilityChangeListener(v -> onSystemUiVisibilityChanged(v));

        setupTapGestures(binding);
        setupScrollListener(binding);
        setupScrolling(model.hasActionButton());
        // Starts with the bars shown; the delayed hide scheduled in onPostCreate or
        // onWindowFocusChanged hides them later.
        showSystemUi();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        scheduleHideUi(1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            // Regaining focus restarts the one second countdown before the bars hide.
            scheduleHideUi(1000);
        } else {
            // Silently unschedule, don't invoke the task yet.
            HandlerUtils.getHandler().removeCallbacks(hideUiTask);
        }
    }

    /**
     * Removing before posting keeps at most one hide pending, and each call restarts the delay:
     * calls at 0 ms and 600 ms hide the bars at 1600 ms, not at 1000 ms.
     */
    private void scheduleHideUi(long delay) {
        HandlerUtils.getHandler().removeCallbacks(hideUiTask);
        HandlerUtils.getHandler().postDelayed(hideUiTask, delay);
    }

    private void setupTapGestures(ActivityImmersiveImageViewBinding b) {
        final GestureDetector detector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // A single tap switches the bars to the other state, and returning true
                        // marks the tap as handled.
                        if(!isSystemUiHidden()) {
                            hideSystemUi();
                        } else {
                            showSystemUi();
                        }
                        return true;
                    }
                });

        b.contentLayout.setClickable(true);
        b.contentLayout.setOnTouchListener((v, e) -> {
            return handleTouch(detector, v, e);
        });
    }

    /**
     * Hands every event to the detector and returns whether it consumed the event.
     */
    private static boolean handleTouch(GestureDetector detector, View v, MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    private void setupScrollListener(ActivityImmersiveImageViewBinding b) {
        final ScrollView scrollView = b.scrollView;

        // The listener fires on each change of scroll position, so onContentScrolled runs many
        // times during one fling.
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(() -> onContentScrolled(scrollView));
    }

    private void onContentScrolled(ScrollView scrollView) {
        // i is the content coordinate of the bottom of the visible area, and j is the bottom of
        // the scrolled child.
        int i = scrollView.getHeight() + scrollView.getScrollY();
        int j = scrollView.getChildAt(0).getBottom();

        // With a ScrollView height of 1000, scrollY 500, content bottom 1600 and panel height 200,
        // i is 1500 and the threshold is 1400, so overlapOffset is 100 and the panel sits 100 px
        // down; at the very end i equals j and the offset is 0.
        if (i >= j - binding.bottomPanel.getHeight()) {
            overlapOffset = j - i;
            binding.bottomPanel.setTranslationY(overlapOffset);
        } else {
            overlapOffset = 0;
            // Away from the end, the panel slides fully below its resting place.
            slideImageDown();
        }

        // Prevent that scrolling affects visibility of SystemUi
        if(isSystemUiHidden()) {
            hideSystemUi();
        }
    }

    private void onSystemUiVisibilityChanged(int visibility) {
        boolean toVisible = isSystemUiVisible(visibility);
        animateImageOffset(toVisible);
    }

    /**
     * Only the hide-navigation flag counts: hideSystemUi sets it and showSystemUi does not.
     */
    private boolean isSystemUiVisible(int visibility) {
        return (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    private boolean isSystemUiHidden() {
        return !isSystemUiVisible(decorView.getSystemUiVisibility());
    }

    private void showSystemUi() {
        // The layout flags let content draw behind the bars, and the stable flag keeps its insets
        // fixed, so toggling the bars does not resize the layout.
        decorView.setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

    }

    private void hideSystemUi() {
        // Same layout flags plus the hide flags; with IMMERSIVE, an edge swipe clears them, and
        // the visibility listener sees that change.
        decorView.setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    /**
     * Puts the model under the key that onCreate reads.
     */
    public static void launch(Context context, TimelineUiModel model) {
        Intent intent = new Intent(context, ImmersiveImageViewActivity.class);
        intent.putExtra("timeline_model", model);

        context.startActivity(intent);
    }

    private int getNavigationBarHeight() {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is missing, so
        // the method returns 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * Pads the bottom of the content by the height of the bottom panel so the content can scroll clear of it.
     */
    private void updateContentPadding() {
        LinearLayout ll = binding.contentLayout;
        ll.setPadding(ll.getPaddingLeft(), ll.getPaddingTop(), ll.getPaddingRight(), binding.bottomPanel.getHeight());
    }

    /**
     * Moves the bottom panel above the navigation bar when the system UI shows, and back to its scroll offset when it hides.
     */
    private void animateImageOffset(boolean isSystemUiVisible) {
        if(isSystemUiVisible) {
            final float translationY = binding.bottomPanel.getTranslationY();
            // Negative so the panel rises above the navigation bar; a bar of 126 px gives -126.
            final float offset = -1 * navigationBarHeight;

            // Skips the animation when the panel is already at the target.
            if (translationY != offset) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomPanel, "translationY", offset);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(200);

                animator.start();
            }
        } else {
            final float o = binding.bottomPanel.getTranslationY();
            // While the bars are hidden, the panel goes back to the offset that the last scroll
            // worked out.
            final float f = overlapOffset;

            if (o != f) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.bottomPanel, "translationY", f);
                objectAnimator.setDuration(200);
                objectAnimator.setInterpolator(new AccelerateInterpolator());
                objectAnimator.start();
            }
        }
    }

    /**
     * Moves the panel down by its own height so it leaves the view below its resting place;
     * nothing happens when it is already there.
     */
    private void slideImageDown() {
        final float o = binding.bottomPanel.getTranslationY();
        final int offset = binding.bottomPanel.getHeight();

        if (o != offset) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomPanel, "translationY", offset);
            animator.setDuration(100);
            animator.start();
        }
    }

    /**
     * A reveal from radius 0 to 0 keeps the button fully clipped for as long as it runs, so the
     * button can turn visible without being seen.
     */
    private Animator createClearReveal() {
        Button button = binding.buttonCard.button;
        int cX = 0;
        int cY = 0;
        float startRadius = 0;
        float finalRadius = 0;

        return ViewAnimationUtils.createCircularReveal(button, cX, cY, startRadius, finalRadius);
    }

    private Animator createButtonReveal() {
        Button button = binding.buttonCard.button;

        // Grows from the centre of the button to half its width; a width of 300 gives a final
        // radius of 150.
        int cX = button.getMeasuredWidth() / 2;
        int cY = button.getMeasuredHeight() / 2;
        float startRadius = 0;
        float finalRadius = button.getWidth() / 2;

        return ViewAnimationUtils.createCircularReveal(button, cX, cY, startRadius, finalRadius);
    }

    /**
     * Reveals the button while raising the elevation of its parent card.
     */
    private void animateButtonReveal() {
        AnimatorSet buttonRevealSet = new AnimatorSet();
        Button button = binding.buttonCard.button;
        float initialElevation = 0;
        // ObjectAnimator sets cardElevation by name on the parent of the button, so that parent
        // must provide setCardElevation(float).
        float finalElevation = button.getResources().getDimensionPixelOffset(DimenResources.card_elevation);

        buttonRevealSet.playTogether(
                ObjectAnimator.ofFloat(button.getParent(), "cardElevation", initialElevation, finalElevation),
                createButtonReveal()
        );
        buttonRevealSet.setDuration(250);

        // Once animation to clear the reveal starts, make visible
        Animator clearRevealAnimator = createClearReveal();
        clearRevealAnimator.setDuration(250);
        clearRevealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                button.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet wholeSet = new AnimatorSet();
        // 500 ms in total: 250 ms of hidden reveal during which the button turns visible, then 250
        // ms of elevation and circular growth together.
        wholeSet.playSequentially(clearRevealAnimator, buttonRevealSet);
        wholeSet.start();
    }

    @Override
    public FragmentActivity getFragmentHost() {
        return this;
    }

    /**
     * This and the view callbacks below hand this activity to static helpers in Navigation,
     * Dialogs and Feedback, which do the work.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        Navigation.setRefreshing(this, refreshing);
    }

    @Override
    public void showProgress(ProgressInfo progress) {
        Dialogs.showProgress(this, progress);
    }

    @Override
    public void showChoiceDialog(String header, ChoiceDialogCallback callback) {
        Navigation.showChoiceDialog(this, header, callback);
    }

    @Override
    public void showChoices(List options, ChoiceCallback callback) {
        Navigation.showChoices(this, options, callback);
    }

    @Override
    public void onIndexSelected(int position) {

    }

    @Override
    public void showLabel(String label) {
        Dialogs.showLabel(this, label);
    }

    @Override
    public void updateIndicator(int index) {
        Feedback.updateIndicator(this, binding.feedbackContainer);
    }

    @Override
    public void removeItem(int position) {
        // Any removal closes the screen, whatever the position.
        finish();
    }

    @Override
    public void showTitle(String title) {
        Navigation.showTitle(this, title);
    }

    @Override
    public void showText(String title) {
        Navigation.showText(this, title);
    }

    @Override
    public void openEntry(TimelineUiModel model) {
        Navigation.openEntry(this, model);
    }

    @Override
    public void showDetails(TimelineUiModel model) {
        Navigation.showDetails(this, model);
    }

    @Override
    public void openUrl(String url) {
        Navigation.openUrl(this, url);
    }

    @Override
    public void showDialog(String title, String description, boolean isInfoDialog) {
        Dialogs.showDialog(this, title, description, isInfoDialog);
    }

    @Override
    public void showMessage(String title, String body) {
        Feedback.showMessage(this, title, body);
    }

    @Override
    public void openUri(Uri uri) {
        Dialogs.openUri(this, uri);
    }

    @Override
    public void showDatePicker(Calendar calendar) {
        Navigation.showDatePicker(this, calendar);
    }

    @Override
    public void onDateSet(int id, Calendar calendar) {
        Navigation.onDateSet(this, id, calendar);
    }

    @Override
    public void showSnackbar(String message) {
        Navigation.showSnackbar(this, message);
    }

    @Override
    public void onItemSelected(TimelineUiModel item) {

    }
}
