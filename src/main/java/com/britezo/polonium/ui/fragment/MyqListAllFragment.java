/*
 * Shows every question in a flat list, loaded on a background thread from the host MyqActivity's
 * data repository. Loading runs when the view is created and again whenever onRequestContent is
 * called. showQuestions keeps a single adapter and swaps its list on later loads. After each load,
 * the error text is chosen by connectivity and updateState from BaseListFragment is called. A row
 * tap sends its position to the host through OnMyqListItemClickListener, which
 * MyqCategoryListFragment also uses.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.britezo.polonium.R;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.ui.activity.MyqActivity;
import com.britezo.polonium.ui.view.TextView;

import java.util.List;

public class MyqListAllFragment extends BaseListFragment {

    private MyqAdapter adapter;
    private OnMyqListItemClickListener listener;

    public static MyqListAllFragment newInstance() {
        return new MyqListAllFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; otherwise this cast throws
        // ClassCastException.
        listener = (OnMyqListItemClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundResource(R.color.grey_94);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (listener != null) {
            Bundle args = new Bundle();
            // Only the row position is sent; unlike the category list, no group_id key is added.
            args.putInt("entry_position", position);
            listener.onItemClicked(args);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadQuestions();
    }


    private void loadQuestions() {
        new AsyncTask<Void, Void, List<MyQuestion>>() {

            private MyqActivity activity;

            @Override
            protected void onPreExecute() {
                // Captured on the main thread so the background query does not call getActivity().
                activity = (MyqActivity) getActivity();
                showProgress();
            }

            @Override
            protected List<MyQuestion> doInBackground(Void... params) {
                return queryQuestions(params);
            }

            protected List<MyQuestion> queryQuestions(Void... params) {
                return activity.getDataRepository().getQuestions();
            }

            @Override
            protected void onPostExecute(List<MyQuestion> myqDataList) {
                onQuestionsLoaded(myqDataList);
            }

            protected void onQuestionsLoaded(List<MyQuestion> questions) {
                // Results are dropped if the fragment was detached while the query ran.
                if (isAdded()) {
                    showQuestions(questions);
                    // Picks no_connection when the device is offline and no_questions otherwise,
                    // on every load.
                    showError(!NetworkUtils.isOnline(getActivity()) ? getString(R.string.no_connection) : getString(R.string.no_questions));
                    updateState();
                }
            }
        }.execute();
    }

    public void showQuestions(List<MyQuestion> questions) {
        // The first load creates the adapter, and later loads only replace its list and notify.
        // setListAdapter runs only while no adapter is set.
        if (adapter == null) {
            adapter = new MyqAdapter(this, questions);
        } else {
            adapter.setQuestions(questions);
        }
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }
    }

    @Override
    public void onRequestContent() {
        loadQuestions();
    }

    static class MyqAdapter extends BaseAdapter {

        private final MyqListAllFragment fragment;
        private List<MyQuestion> questions;
        private LayoutInflater inflater;

        /**
         * The list is stored as given, not copied.
         */
        public MyqAdapter(MyqListAllFragment fragment, List questions) {
            this.fragment = fragment;
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return getQuestion(position);
        }

        public MyQuestion getQuestion(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getQuestion(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            // The inflater is created lazily from the parent's context on the first getView call.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simple_list_item_activated, parent, false);
            }
            // Assumes simple_list_item_activated's root is this project's TextView view class.
            view = (TextView) convertView;
            MyQuestion question = getQuestion(position);
            view.setTextColor(fragment.getResources().getColor(R.color.grey_32));
            view.setText(question.getText());
            return view;
        }

        public void setQuestions(List<MyQuestion> questions) {
            this.questions = questions;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives a Bundle with the int "entry_position" and, from the category list only,
     * "group_id".
     */
    public static interface OnMyqListItemClickListener {

        void onItemClicked(Bundle args);
    }
}
