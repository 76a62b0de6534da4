/*
 * Loads the fragment's questions off the main thread and builds the pager from them. onPreExecute
 * shows progress. doInBackground picks all questions or one group's questions and counts answered
 * ones. showResult returns to content and fills the title, pager and navigation counter only if
 * the fragment is still attached. The background step also sets showCategoryName, which the
 * page-change listener reads later.
 */
package com.britezo.polonium.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.britezo.polonium.R;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.ui.activity.MyqActivity;
import com.britezo.polonium.ui.untils.ProgressShowToggle;

import java.util.List;

class MyqTotalFragment$2 extends AsyncTask<Void, Void, Object[]> {
	final MyqTotalFragment fragment;

	MyqTotalFragment$2(MyqTotalFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressToggle.setState(ProgressShowToggle.State.PROGRESS);
	}

	@Override
	protected Object[] doInBackground(Void... ignore) {
		Object[] result = null;
		if (!fragment.isAdded()) {
			// A detached fragment cannot reach its resources, so the load is cancelled and the
			// result stays null.
			cancel(true);
		} else {
			String categoryTitle;
			List<MyQuestion> questions;
			if (fragment.groupId == -1) {
				fragment.showCategoryName = false;
				categoryTitle = fragment.getResources().getString(R.string.all_question);
				// A non-empty entry id takes precedence over the entry position.
				questions = !TextUtils.isEmpty(fragment.entryId) ? fragment.repository.prioritizeQuestionById(fragment.entryId) : fragment.repository.prioritizeQuestionAt(fragment.entryPosition);
			} else {
				fragment.showCategoryName = true;
				questions = fragment.repository.getQuestionsStartingWith(fragment.groupId, fragment.entryPosition);
				// The title comes from the first returned question, so a group load needs at least
				// one question.
				categoryTitle = questions.get(0).getCategoryName();
			}
			int countUserAnswered = fragment.repository.countAnswered();
			// Fixed order of title, list, count; showResult casts by these same indices.
			result = new Object[]{categoryTitle, questions, countUserAnswered};
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object[] result) {
		showResult(result);
	}

	protected void showResult(Object[] result) {
		fragment.progressToggle.setState(ProgressShowToggle.State.CONTENT);
		if (fragment.isAdded() && !isCancelled() && result != null) {
			fragment.categoryView.setText((String) result[0]);
			//noinspection unchecked
            fragment.questions = (List<MyQuestion>) result[1];
			Integer countUserAnswered = (Integer) result[2];
            fragment.pagerAdapter = new MyqTotalFragment$MyquestionPagerAdapter(fragment,
					fragment.getActivity(), fragment.questions);
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
			((MyqActivity) fragment.getActivity()).getNavigationAdapter().setTotalCount(countUserAnswered);
		}
	}
}
