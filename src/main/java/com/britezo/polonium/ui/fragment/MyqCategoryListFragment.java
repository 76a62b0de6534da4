/*
 * Shows questions grouped by category in an expandable list. Each time the fragment resumes, the
 * categories are loaded from the host MyqActivity's data repository on a background thread. A
 * ProgressFragment dialog is shown during the load and dismissed when it ends. Tapping a question
 * hands its position within its category and its category id to the host. The host must be both a
 * MyqActivity and a MyqListAllFragment.OnMyqListItemClickListener. Group headers expand and
 * collapse through a click listener on their title view.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.britezo.polonium.R;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.model.MyqCategory;
import com.britezo.polonium.ui.activity.MyqActivity;

import java.util.List;

public class MyqCategoryListFragment extends BaseFragment {

    ExpandableListView listView;

    ProgressFragment progressFragment;

    MyqCategoryAdapter adapter;

    MyqListAllFragment.OnMyqListItemClickListener listener;

    public static MyqCategoryListFragment newInstance() {
        return new MyqCategoryListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement the listener
        // interface.
        listener = (MyqListAllFragment.OnMyqListItemClickListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here and reused by every load that onResume starts.
        progressFragment = ProgressFragment.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ExpandableListView) inflater.inflate(R.layout.myq_list_categories_fragment, container, false);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's getChild returns a MyQuestion. The group_id sent is the question's
                // category id, not the group position.
                MyQuestion question = (MyQuestion) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                int groupId = question.getCategoryId();
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putInt("entry_position", childPosition);
                    args.putInt("group_id", groupId);
                    listener.onItemClicked(args);
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
        // A null indicator removes the default expand/collapse arrow from group rows.
        listView.setGroupIndicator(null);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the categories and replaces the
        // adapter through showCategories.
        new AsyncTask<Void, Void, List<MyqCategory>>() {

            private MyqActivity activity;

            @Override
            protected void onPreExecute() {
                // The activity is captured on the main thread before the background work starts,
                // so doInBackground uses this reference rather than calling getActivity().
                activity = (MyqActivity) getActivity();
                progressFragment.show(getFragmentManager(), "progress_fragment");
            }

            @Override
            protected List<MyqCategory> doInBackground(Void... params) {
                return loadCategories(params);
            }

            protected List<MyqCategory> loadCategories(Void... params) {
                return activity.getDataRepository().getCategories();
            }

            @Override
            protected void onPostExecute(List<MyqCategory> myqCategories) {
                onCategoriesLoaded(myqCategories);
            }

            protected void onCategoriesLoaded(List<MyqCategory> myqCategories) {
                // If the fragment has lost its activity when loading finishes, it returns without
                // touching the views, and the progress dialog is not dismissed here.
                if (getActivity() == null) {
                    return;
                }
                showCategories(myqCategories);
                // dismissAllowingStateLoss lets the dialog close even after the fragment manager
                // has saved its state.
                progressFragment.dismissAllowingStateLoss();
            }
        }.execute();
    }

    public void showCategories(List<MyqCategory> categories) {
        adapter = new MyqCategoryAdapter(this, categories);
        listView.setAdapter(adapter);
    }

    /**
     * Groups are categories and children are each category's questions, indexed straight into the
     * list it was given. Colours, padding and the inflater are read once from the fragment's
     * activity, so the adapter must be built while the fragment is attached.
     */
    static class MyqCategoryAdapter extends BaseExpandableListAdapter {

        private List<MyqCategory> categories;
        private MyqCategoryListFragment fragment;
        private LayoutInflater inflater;
        private int textColor;
        private int paddingLeft;
        private int backgroundColor;

        public MyqCategoryAdapter(final MyqCategoryListFragment fragment, List<MyqCategory> categories) {
            this.categories = categories;
            this.fragment = fragment;
            Activity activity = fragment.getActivity();
            inflater = LayoutInflater.from(activity);
            Resources resources = activity.getResources();
            textColor = resources.getColor(R.color.grey_32);
            backgroundColor = resources.getColor(R.color.white);
            paddingLeft = resources.getDimensionPixelOffset(R.dimen.expandable_item_padding);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getQuestion(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A child's id is its question id, while a group's id is just its position, and
            // hasStableIds reports false.
            return getQuestion(groupPosition, childPosition).getId();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView view;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simple_list_item_activated, parent, false);
            }
            view = (TextView) convertView;
            MyQuestion question = getQuestion(groupPosition, childPosition);
            view.setText(question.getText());
            // Only the left padding is replaced, indenting children by expandable_item_padding
            // while keeping the layout's other paddings.
            view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            view.setTextColor(textColor);
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return categories.get(groupPosition).getMyQuestions().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getCategory(groupPosition);
        }

        public MyqCategory getCategory(int groupPosition) {
            return categories.get(groupPosition);
        }

        public MyQuestion getQuestion(int groupPosition, int childPosition) {
            return categories.get(groupPosition).getMyQuestions().get(childPosition);
        }

        @Override
        public int getGroupCount() {
            return categories.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup group) {
            MyqCategory category = getCategory(groupPosition);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.myq_category_group_item, group, false);
            }
            View container = convertView;
            container.setBackgroundColor(backgroundColor);
            TextView categoryTextView = (TextView) convertView.findViewById(R.id.title);
            categoryTextView.setTextColor(textColor);
            categoryTextView.setText(category.getName());
            // A new listener is set on each bind and captures the current groupPosition, so a
            // recycled header toggles the group it now shows.
            categoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(group, groupPosition);
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Does nothing unless the parent passed from getGroupView is an ExpandableListView.
         */
        public void toggleGroup(View parent, int position) {
            if (parent instanceof ExpandableListView) {
                ExpandableListView expandableListView = (ExpandableListView) parent;
                if (expandableListView.isGroupExpanded(position)) {
                    expandableListView.collapseGroup(position);
                } else {
                    expandableListView.expandGroup(position);
                }
            }
        }

    }
}
