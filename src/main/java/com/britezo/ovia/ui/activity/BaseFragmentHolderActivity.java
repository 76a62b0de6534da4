/*
 * Hosts a single fragment chosen by a string tag in the launching intent, with optional arguments
 * and a flag that makes back presses go to openHome. The static factories build that intent.
 * onCreate reads the tag to set immersive mode and the system bar styles, sets the layout, and
 * adds the fragment made from the tag, but only on first creation. Later swaps go through
 * replaceFragment, which skips a swap to the tag already shown. Subclasses can extend the handled
 * tags by overriding createFragment, configureForFragment and usesLightStatusBar.
 */
package com.britezo.ovia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.article.list.ArticleSearchFragment;
import app.article.list.ArticlesByCategoryFragment;
import app.browser.WebViewFragment;
import app.resources.AppColors;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.ActivityExtensionsKt;

import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.ui.fragment.AppInfoFragment;
import com.britezo.ovia.ui.fragment.logpage.CustomizeLogPageFragment;
import com.britezo.ovia.ui.fragment.logpage.SearchLogDataFragment;
import com.britezo.ovia.ui.fragment.more.debug.AppLaunchTrackerFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugHelpshiftIssueFieldsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugInterstitialsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugMaterial3PreviewsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugMoreFragment;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsFragment;
import com.britezo.ovia.ui.fragment.more.debug.SentrySettingsFragment;
import com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnFragment;
import com.britezo.ovia.utils.ThemeAttrUtils;

import kotlin.Unit;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class BaseFragmentHolderActivity extends BaseActivity {

    private static final String EXTRA_ARGUMENTS = "arguments";

    /**
     * configureForFragment turns immersive on for the tags it lists. These flags are read once in
     * onCreate, when the system bars are configured.
     */
    protected boolean immersive = false;
    protected boolean showStatusBar = true;
    protected boolean backToTimeline;
    /**
     * A style that is already non-null when onCreate runs is kept. Only null styles get the
     * defaults.
     */
    protected SystemBarStyle statusBarStyle;
    protected SystemBarStyle navBarStyle;

    public static Intent createIntent(Context context, String fragTag) {
        return createFragmentIntent(context, fragTag, false);
    }

    public static Intent createIntentWithArguments(
            Context context, String fragTag, Bundle args) {
        return createIntentWithArgumentsAndBack(context,
                fragTag, args, false);
    }

    /**
     * Puts the arguments bundle under EXTRA_ARGUMENTS. If the bundle is null, createFragment
     * leaves the fragment's arguments unset.
     */
    public static Intent createIntentWithArgumentsAndBack(Context context,
                                                          String fragTag, Bundle args, boolean backToTimeline) {
        Intent i = createFragmentIntent(context, fragTag, backToTimeline);
        i.putExtra(EXTRA_ARGUMENTS, args);
        return i;
    }


    public static Intent createFragmentIntent(Context context, String fragTag, boolean backToTimeline) {
        // The target class comes from the application instance rather than this class. The tag and
        // the back flag go under fixed keys that onCreate reads.
        Intent i = new Intent(context, OviaApplication.getInstance().getReceiverClass());
        i.putExtra("fragTag", fragTag);
        i.putExtra("fragBackToTimeline", backToTimeline);
        return i;
    }

    /**
     * Returns Unit because it is passed to configureSystemBars as a Kotlin lambda.
     * usesLightStatusBar is false here, so layoutIdFirst is used unless a subclass overrides it.
     */
    private Unit setContentLayout(String fragTag) {
        setContentView(usesLightStatusBar(fragTag) ? LayoutIds.layoutIdSecond : LayoutIds.layoutIdFirst);
        return Unit.INSTANCE;
    }

    public static void launch(Context context, String fragTag) {
        launchWithArguments(context, fragTag, null);
    }

    public static void launchWithArguments(Context context, String fragTag, Bundle args) {
        context.startActivity(createIntentWithArguments(context, fragTag, args));
    }

    private void commitFragment(String fragTag, Fragment fragment, boolean addToBackStack,
                                int enterAnim, int exitAnim) {

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // When both animations are 0, the default pair from DrawableIds is used. Otherwise the
        // given pair is used as is, even if one of them is 0. Either way, the same pair also
        // serves as the pop-enter and pop-exit animations.
        if (enterAnim == 0 && exitAnim == 0) {
            enterAnim = DrawableIds.drawableIdFirst;
            exitAnim = DrawableIds.drawableIdSecond;
            transaction.setCustomAnimations(
                    enterAnim,
                    exitAnim,
                    enterAnim,
                    exitAnim);
        } else {
            transaction.setCustomAnimations(
                    enterAnim,
                    exitAnim,
                    enterAnim,
                    exitAnim);
        }
        // replace removes the fragment currently in the container and adds this one under fragTag,
        // which getCurrentFragmentTag later reads back.
        transaction.replace(ViewIds.fragmentContainer, fragment, fragTag);
        // With addToBackStack set, a back press pops this replace and brings back the previous
        // fragment. The entry has no name.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    protected Fragment findContentFragment() {
        return getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    protected String getCurrentFragmentTag() {
        Fragment contentFragment = findContentFragment();
        // Returns an empty string when the container is empty. A fragment added without a tag
        // gives null instead.
        if (contentFragment == null) return "";
        return contentFragment.getTag();
    }

    protected boolean usesLightStatusBar(String fragTag) {
        return false;
    }

    public void handleBackPress() {
        // When the intent set the back flag, back goes to openHome instead of the normal back
        // dispatch.
        if (backToTimeline) {
            openHome();
        } else {
            super.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    protected void configureForFragment(String fragTag) {
        // Only the listed tags turn immersive on; any other tag leaves the field as it was. A null
        // tag throws NullPointerException, as any switch on a null String does.
        switch (fragTag) {
            case "WebViewFragment":
            case "DebugInterstitialsFragment":
            case "SentrySettingsFragment":
            case "AppLaunchTrackerFragment":
            case "DebugMoreFragment":
            case "DebugMaterial3PreviewsFragment":
            case "StartWeekOnFragment":
            case "DebugHelpshiftIssueFieldsFragment":
            case "AppInfoFragment":
                immersive = true;
                break;
        }
    }

    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        replaceFragmentWithAnimations(fragment, tag, addToBackStack, 0, 0);
    }

    public void replaceFragmentWithAnimations(Fragment fragment, String tag, boolean addToBackStack,
                                              int enterAnim, int exitAnim) {
        String currentTag = getCurrentFragmentTag();
        // A replace with the tag already shown is ignored, so the same screen is not committed
        // twice in a row. A null tag throws here.
        if (tag.equals(currentTag)) {
            return;
        }
        commitFragment(tag, fragment, addToBackStack, enterAnim, exitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String fragTag = getIntent().getStringExtra("fragTag");

        // This must run before configureSystemBars so the immersive flag is already set when it is
        // read.
        configureForFragment(fragTag);

        if (statusBarStyle == null) {
            // The default status bar style uses the theme's status bar color attribute in light
            // mode and black in dark mode.
            statusBarStyle =
                    SystemBarStyle.auto(
                            ThemeAttrUtils.getThemeAttrData(this, AppColors.statusBarColorAttr),
                            Color.BLACK);
        }

        if (navBarStyle == null) {
            // The default navigation bar style is transparent in light mode and black in dark
            // mode.
            navBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.BLACK);
        }

        // The layout is set inside the callback passed here, so setContentView runs as part of the
        // system bar setup.
        ActivityExtensionsKt.configureSystemBars(this, true, immersive,
                showStatusBar, statusBarStyle, navBarStyle, () -> setContentLayout(fragTag));

        // On recreation the fragment manager restores the earlier fragment itself, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.fragmentContainer, createFragment(fragTag), fragTag)
                    .commit();
        }

        backToTimeline = getIntent().getBooleanExtra("fragBackToTimeline", false);
        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A visible showcase consumes the back press. Otherwise this callback steps
                // aside for this press only, so later presses still reach it.
                if (FancyShowCaseView.isVisible(BaseFragmentHolderActivity.this)) {
                    FancyShowCaseView.hideCurrent(BaseFragmentHolderActivity.this);
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    public void openHome() {
        Intent i = new Intent(OviaApplication.getInstance().getSignInIntent(this));
        // These flags clear the current task, so the new activity becomes its only entry and back
        // cannot return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    protected Fragment createFragment(String fragTag) {
        Fragment fragment;
        // The same null-tag rule applies as in configureForFragment. An unknown tag returns null,
        // and no arguments are read for it.
        switch (fragTag) {
            case "WebViewFragment":
                fragment = new WebViewFragment();
                break;
            case "ArticlesByCategoryFragment":
                fragment = new ArticlesByCategoryFragment();
                break;
            case "DebugInterstitialsFragment":
                fragment = new DebugInterstitialsFragment();
                break;
            case "SentrySettingsFragment":
                fragment = new SentrySettingsFragment();
                break;
            case "AppLaunchTrackerFragment":
                fragment = new AppLaunchTrackerFragment();
                break;
            case "DebugMoreFragment":
                fragment = new DebugMoreFragment();
                break;
            case "CustomizeLogPageFragment":
                fragment = new CustomizeLogPageFragment();
                break;
            case "OviaArticleSearchFragment":
                fragment = new ArticleSearchFragment();
                break;
            case "HealthEventsFragment":
                fragment = new HealthEventsFragment();
                break;
            case "SearchLogDataFragment":
                fragment = new SearchLogDataFragment();
                break;
            case "DebugMaterial3PreviewsFragment":
                fragment = new DebugMaterial3PreviewsFragment();
                break;
            case "StartWeekOnFragment":
                fragment = new StartWeekOnFragment();
                break;
            case "DebugHelpshiftIssueFieldsFragment":
                fragment = new DebugHelpshiftIssueFieldsFragment();
                break;
            case "AppInfoFragment":
                fragment = new AppInfoFragment();
                break;
            default:
                return null;
        }
        // Every fragment created here gets the intent's arguments bundle, if there is one.
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGUMENTS);
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
