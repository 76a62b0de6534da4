/*
 * Drives a RecyclerView of data-entry rows built from DataEntryViewModel items, with a header
 * placeholder inserted at list index 0 by setItems so that adapter positions equal list indices.
 * Each model's view type picks the holder that createHolder inflates, and several holders get this
 * adapter so they can insert, remove or refresh rows. Rows can be parked in pendingItems while
 * hidden; applyResponses and toJson splice them back at pendingIndex around the TrackDataMapper
 * call, so hidden rows still receive server values and still serialize, then take them out again.
 * setItems also ties EventBus registration of picker and radio-group observers to the current
 * list.
 */
package com.britezo.fertility.ui.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.fertility.R;
import com.britezo.fertility.services.network.EmptyDataException;
import com.britezo.fertility.ui.adapters.holders.ActivityPickerViewHolder;
import com.britezo.fertility.ui.adapters.holders.BindableHolder;
import com.britezo.fertility.ui.adapters.holders.CategoryViewHolder;
import com.britezo.fertility.ui.adapters.holders.InsertItemViewHolder;
import com.britezo.fertility.ui.adapters.holders.ItemsHiderViewHolder;
import com.britezo.fertility.ui.adapters.holders.NutritionPickerViewHolder;
import com.britezo.fertility.ui.adapters.holders.RadioGroupViewHolder;
import com.britezo.fertility.ui.adapters.holders.SubCategoryViewHolder;
import com.britezo.fertility.ui.adapters.holders.TextInputViewHolder;
import com.britezo.fertility.ui.adapters.holders.ValuePickerViewHolder;
import com.britezo.fertility.ui.viewmodel.CategoryVM;
import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.OnModelUpdateListener;
import com.britezo.fertility.ui.viewmodel.RadioGroupVM;
import com.britezo.fertility.ui.viewmodel.TrackDataMapper;
import com.britezo.fertility.ui.viewmodel.ValuePickerVM;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.DateJsonObject;
import com.britezo.polonium.network.update.Updateable;
import com.britezo.polonium.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackDataAdapter extends RecyclerView.Adapter implements OnModelUpdateListener, Updateable {
    private Context context;
    /**
     * List handed in by setItems and changed in place; after setItems index 0 holds headerModel.
     */
    private List<DataEntryViewModel> items;
    /**
     * Models added through insertItem since the last setItems; removeInsertedItems removes exactly
     * these.
     */
    private List<DataEntryViewModel> insertedItems;
    /**
     * Rows taken out of items by moveToPending; they are not displayed, but applyResponses and
     * toJson put them back in items for the length of the mapper call.
     */
    private List<DataEntryViewModel> pendingItems = new ArrayList<>();
    /**
     * List index where pending rows are re-inserted: one past the index given to the last
     * moveToPending or restorePending call.
     */
    private int pendingIndex;
    private final FragmentManager fragmentManager;
    /**
     * Passed with the items to TrackDataMapper.toJson when the update payload is built.
     */
    private final Calendar calendar;
    // placeholder kept at position 0 for the header row (view type 336)
    private DataEntryViewModel headerModel = new DataEntryViewModel() {
        @Override
        protected void copyFrom(DataEntryViewModel copyFrom) {
            // no implementation
        }



        @Override
        public int getViewType() {
            return 336;
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BindableHolder) holder, position);
    }

    /**
     * items stays null until setItems runs, and getItemCount reads it, so setItems must be called
     * before the adapter is attached.
     */
    public TrackDataAdapter(Context context, FragmentManager manager, Calendar calendar) {
        this.context = context;
        this.fragmentManager = manager;
        this.calendar = calendar;
    }

    /**
     * Takes the header out of the previous list and unregisters that list's observers before
     * switching, so the old list gets its own shape back and its observers leave the bus. The new
     * list is modified in place: the header goes in at its index 0.
     */
    public void setItems(List<DataEntryViewModel> items) {
        if (this.items != null) {
            this.items.remove(headerModel);
            unregisterBusListeners();
        }
        this.items = items;
        this.items.add(0, headerModel);
        insertedItems = new ArrayList<>();
        notifyDataSetChanged();
        registerBusListeners();
    }

    /**
     * Turns a model view type into a layout and holder: types 2, 4 and 7 receive this adapter, and
     * types 3, 4 and 5 receive the fragment manager for their dialogs. A view type not listed here
     * returns null.
     */
    public BindableHolder<? extends DataEntryViewModel> createHolder(ViewGroup parent, int viewType) {
        BindableHolder<? extends DataEntryViewModel> holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        switch (viewType) {
        case 0:
            view = layoutInflater.inflate(R.layout.cell_category, parent, false);
            holder = new CategoryViewHolder(view);
            break;
        case 1:
            view = layoutInflater.inflate(R.layout.cell_sub_category, parent, false);
            holder = new SubCategoryViewHolder(view);
            break;
        case 2:
            view = layoutInflater.inflate(R.layout.cell_radio_group, parent, false);
            holder = new RadioGroupViewHolder(view, this);
            break;
        case 3:
            view = layoutInflater.inflate(R.layout.cell_value_picker, parent, false);
            holder = new ValuePickerViewHolder(view, fragmentManager);
            break;
        case 4:
            view = layoutInflater.inflate(R.layout.cell_activity_picker, parent, false);
            holder = new ActivityPickerViewHolder(view, fragmentManager, this);
            break;
        case 5:
            view = layoutInflater.inflate(R.layout.cell_nutrition_picker, parent, false);
            holder = new NutritionPickerViewHolder(view, fragmentManager);
            break;
        case 6:
            view = layoutInflater.inflate(R.layout.cell_text_input, parent, false);
            holder = new TextInputViewHolder(view);
            break;
        case 7:
            view = layoutInflater.inflate(R.layout.cell_add_item, parent, false);
            holder = new InsertItemViewHolder(view, this);
            break;
        case 8:
            // Type 8 reuses the category cell layout but binds it with ItemsHiderViewHolder.
            view = layoutInflater.inflate(R.layout.cell_category, parent, false);
            holder = new ItemsHiderViewHolder(view);
            break;
        case 336:
            // The header is a bare View sized to the double divider height; it uses no layout
            // resource.
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.list_divider_height_double)));
            view.setBackgroundResource(2131230892);
            holder = new HeaderHolder(view);
            break;
        }


        return holder;
    }

    /**
     * The header holder is skipped because headerModel at position 0 has no data to show.
     */
    public void bindHolder(BindableHolder holder, int position) {
        if (!(holder instanceof HeaderHolder)) {
            holder.bind(getItem(position), position);
        }
    }

    public DataEntryViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as the header type without asking the model, which matches what
        // headerModel.getViewType returns.
        if (position == 0) {
            return 336;
        }
        return getItem(position).getViewType();
    }

    /**
     * Registers on the default EventBus each non-null ValuePickerVM observer and each non-null
     * RadioGroupVM reset and update observer; unregisterBusListeners walks the same cases, so the
     * two stay paired.
     */
    private void registerBusListeners() {
        for (DataEntryViewModel item : items) {
            if (item instanceof ValuePickerVM) {
                ValuePickerVM vm = (ValuePickerVM) item;
                if (vm.observer != null) {
                    EventBus.getDefault().register(vm.observer);
                }
            } else if (item instanceof RadioGroupVM) {
                RadioGroupVM vm = (RadioGroupVM) item;
                if (vm.resetObserver != null) {
                    EventBus.getDefault().register(vm.resetObserver);
                }
                if (vm.updateObserver!= null) {
                    EventBus.getDefault().register(vm.updateObserver);
                }
            }
        }
    }

    /**
     * Must run over the same list that was registered; setItems calls it before replacing items.
     */
    public void unregisterBusListeners() {
        for (DataEntryViewModel item : items) {
            if (item instanceof ValuePickerVM) {
                ValuePickerVM vm = (ValuePickerVM) item;
                if (vm.observer != null) {
                    EventBus.getDefault().unregister(vm.observer);
                }
            } else if (item instanceof RadioGroupVM) {
                RadioGroupVM vm = (RadioGroupVM) item;
                if (vm.resetObserver != null) {
                    EventBus.getDefault().unregister(vm.resetObserver);
                }
                if (vm.updateObserver!= null) {
                    EventBus.getDefault().unregister(vm.updateObserver);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list index is also the adapter position. Example: an add-item row at position 5 inserts
     * at 6, directly below itself. The model is recorded so removeInsertedItems can drop it later.
     */
    public void insertItem(DataEntryViewModel vm, int index) {
        items.add(index, vm);
        insertedItems.add(vm);
        notifyItemInserted(index);
    }

    /**
     * Finds the row through indexOf, which uses equals; a model not in the list is ignored. The
     * index is read before removal so the removal notice points at the right row.
     */
    public void removeItem(DataEntryViewModel vm) {
        int index = items.indexOf(vm);
        if (index >= 0) {
            items.remove(vm);
            notifyItemRemoved(index);
        }
    }

    /**
     * Negative indexes are ignored; callers must pass an index below getItemCount.
     */
    public void removeItemAt(int index) {
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Removes every model recorded by insertItem and then refreshes the whole list, because the
     * removed rows need not be next to each other.
     */
    public void removeInsertedItems() {
        if (insertedItems.size() > 0) {
            for (DataEntryViewModel vm : insertedItems) {
                items.remove(vm);
            }
            notifyDataSetChanged();
            insertedItems.clear();
        }
    }

    /**
     * Called by holders that got this adapter as their OnModelUpdateListener; the model is found
     * with indexOf and only that row is rebound.
     */
    @Override
    public void onModelUpdated(DataEntryViewModel vm) {
        int index = items.indexOf(vm);
        notifyItemChanged(index);
    }

    /**
     * Pending rows go back in at pendingIndex before mapping so that TrackDataMapper can also set
     * their values, and are removed again afterwards. The full refresh follows because any row may
     * have changed.
     */
    public void applyResponses(List<ResponseData> measures) {
        if (!pendingItems.isEmpty()) {
            items.addAll(pendingIndex, pendingItems);
        }
        TrackDataMapper.applyResponseData(this, measures);
        if (!pendingItems.isEmpty()) {
            items.removeAll(pendingItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the update payload from all rows, with pending rows spliced in around the mapper call
     * as in applyResponses. A JSONException is printed and null is returned.
     */
    @Override
    public String toJson() {
        String json = null;
        try {
            if (!pendingItems.isEmpty()) {
                items.addAll(pendingIndex, pendingItems);
            }
            JSONObject jsonObject = TrackDataMapper.toJson(items, calendar);
            // The changed values sit under the "data" key; both the emptiness check and the
            // analytics check read only this object.
            JSONObject data = jsonObject.getJSONObject("data");
            if (!pendingItems.isEmpty()) {
                items.removeAll(pendingItems);
            }
            // A payload with no changes is not sent; it is reported through EmptyDataException.
            if (data.length() == 0) {
                throw new EmptyDataException("There are not any changed for update");
            }
            // Tagging runs only when the context is a BaseActivity that has an analytics object.
            // It reads the entry under key "14" in data as a DateJsonObject and tags the event
            // when that entry's first value equals 1; a missing key is printed and skipped.
            if (context instanceof BaseActivity) {
                OviaAnalytics analytics = ((BaseActivity) context).getAnalytics();
                if (analytics != null) {
                    DateJsonObject labsJson = null;
                    try {
                        labsJson = (DateJsonObject) data.getJSONObject(String.valueOf(14));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (labsJson != null && labsJson.getInt(labsJson.keys().next()) == 1) {
                        analytics.tagEvent("Positive pregnancy test");
                    }
                }
            }
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int indexOfItem(DataEntryViewModel item) {
        return items.indexOf(item);
    }

    /**
     * Returns the list index of the first CategoryVM whose tag equals category, or 0, the header
     * position, when nothing matches.
     */
    public int findCategoryPosition(int category) {
        // category 139 is listed under category 11
        if (category == 139) {
            category = 11;
        }
        for (int i = 0; i < items.size(); i++) {
            DataEntryViewModel item = items.get(i);
            if (item instanceof CategoryVM) {
                CategoryVM category1 = (CategoryVM) item;
                if (category1.getTag() == category) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The given rows are added to pendingItems and removed from items, and a removed range
     * starting at index + 1 is announced, so index must be the row just above them and the rows
     * must sit next to each other below it. Example: index 4 with three rows announces positions 5
     * to 7. Only the last index is kept in pendingIndex.
     */
    public void moveToPending(List<DataEntryViewModel> items, int index) {
        pendingIndex = index + 1;
        pendingItems.addAll(items);
        this.items.removeAll(items);
        notifyItemRangeRemoved(pendingIndex, items.size());
    }

    /**
     * Restores only when every given row is currently parked; otherwise nothing changes. The rows
     * go back at index + 1 in the given order, mirroring moveToPending.
     */
    public void restorePending(List<DataEntryViewModel> items, int index) {
        if (pendingItems.containsAll(items)) {
            pendingIndex = index + 1;
            pendingItems.removeAll(items);
            this.items.addAll(pendingIndex, items);
            notifyItemRangeInserted(pendingIndex, items.size());
        }
    }

   /**
    * Holder for the header spacer; its bind does nothing.
    */
   private static class HeaderHolder extends BindableHolder<DataEntryViewModel> {

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DataEntryViewModel model, int position) {
            // no-op
        }
    }
}
