/*
 * Builds launch Intents for the community question screen and adapts the shared base activity to
 * this app: Up navigation, search, header color and audience editing. All three static factories
 * go through createIntent, which packs a list of question extras plus the one to show. Callers
 * then add paging or search extras on top. Between onStart and onStop the activity is registered
 * on the default EventBus, so onEvent receives EditQuestionAudience events only while it is
 * started.
 */
package com.britezo.fertility.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import audience.EditAudienceFragment;

import com.britezo.fertility.R;
import com.britezo.ovia.data.model.Community;
import com.britezo.ovia.data.network.events.Events;
import com.britezo.ovia.model.CommunityQuestionExtraData;
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity;
import com.britezo.ovia.ui.activity.community.BaseCommunityQuestionViewActivity;
import com.britezo.ovia.ui.fragment.community.home.BaseCommunityHomeFragment;
import com.britezo.ovia.utils.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommunityQuestionViewActivity extends BaseCommunityQuestionViewActivity {

    /**
     * Converts every Community in the list so the screen can move between them, with question
     * marking the entry shown first. The list must be non-empty, because the last element's
     * timestamp is read; an empty list throws IndexOutOfBoundsException.
     */
    public static Intent createIntentForList(Activity activity, List<Community> questions, Community question, boolean enableLoadMore) {
        CommunityQuestionExtraData extraData = createExtraDataFromCommunity(question);
        ArrayList<CommunityQuestionExtraData> questionList = new ArrayList<>(questions.size());
        for (Community questionIt : questions) {
            questionList.add(CommunityQuestionViewActivity.createExtraDataFromCommunity(questionIt));
        }
        Intent intent = createIntent(activity, questionList, extraData);
        // Sends the last list item's timestamp together with the enable_paging flag. These are the
        // only paging extras; the single-question factories never set them.
        intent.putExtra("extra_last_item_timestamp", questions.get(questions.size() - 1).getTimestamp());
        intent.putExtra("enable_paging", enableLoadMore);
        return intent;
    }

    /**
     * Opens one question by id: the list holds only that entry, built with -1 and false as the
     * other createExtraData arguments, and no paging extras are added.
     */
    public static Intent createIntentForQuestion(Context context, int questionId) {
        ArrayList<CommunityQuestionExtraData> questionList = new ArrayList<>(1);
        CommunityQuestionExtraData extraData = CommunityQuestionViewActivity.createExtraData(questionId, -1, false);
        questionList.add(extraData);
        return createIntent(context, questionList, extraData);
    }

    /**
     * Reuses the single-question Intent and adds the keyword under search_keyword.
     */
    public static Intent createWithSearchKeyword(Context context, int questionId, String keyword) {
        Intent intent = createIntentForQuestion(context, questionId);
        intent.putExtra("search_keyword", keyword);
        return intent;
    }

    private static Intent createIntent(Context context,
                                       ArrayList<CommunityQuestionExtraData> communityQuestions,
                                       CommunityQuestionExtraData currentQuestion) {
        Intent intent = new Intent(context, CommunityQuestionViewActivity.class);
        intent.putParcelableArrayListExtra("question_data_list", communityQuestions);
        intent.putExtra("current_question_data", currentQuestion);
        return intent;
    }

    /**
     * Up always leads to MainActivity showing the community home fragment with createArguments(0),
     * whichever screen started this one.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return MainActivity.createFragmentIntent(this, "CommunityHomeFragment",
                BaseCommunityHomeFragment.createArguments(0));
    }

    @Override
    protected void onMenuActionSelected() {
        // The menu action opens the community search fragment inside the generic fragment holder
        // activity.
        BaseFragmentHolderActivity.start(this, "SearchCommunityFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, since the header view has to exist by then. It is tinted
        // with the theme's colorPrimary.
        findViewById(R.id.header).setBackgroundColor(ThemeUtils.getColorFromAttr(this, R.attr.colorPrimary));
    }

    /**
     * Delivered by EventBus only while registered. Opens the audience editor for the event's
     * question id and current selections, with request code 0.
     */
    @SuppressWarnings("unused")
    public void onEvent(Events.EditQuestionAudience audience) {
        startActivityForResult(BaseFragmentHolderActivity.createIntent(this, "EditAudienceFragment",
                EditAudienceFragment.createArguments(audience.getQuestionId(), audience.getSelections())), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so events reach only a
        // visible activity and the bus drops its reference when it stops.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
