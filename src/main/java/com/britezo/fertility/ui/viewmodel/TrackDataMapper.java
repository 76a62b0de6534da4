/*
 * Moves tracked values both ways between the track-data form's view models and per-property
 * ResponseData records. applyResponseData walks the adapter's entries once and writes each
 * matching record into its view model. It also queues list changes (child entries to show or hide,
 * activity pickers to add) in a removal list and a position-keyed SparseArray, then applies
 * removals followed by insertions, so indices read during the walk stay valid. toJson goes the
 * other way: each entry without subtypes is written under its property key, and each consecutive
 * run of subtyped entries with one property becomes one nested object keyed by subtype. The
 * option-index conversions used when writing are the inverse of those used when reading, so the
 * paired switches must change together.
 */
package com.britezo.fertility.ui.viewmodel;

import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;

import com.britezo.fertility.R;
import com.britezo.fertility.model.trackdata.Activity;
import com.britezo.fertility.ui.adapters.TrackDataAdapter;
import com.britezo.fertility.ui.adapters.holders.InsertItemVM;
import com.britezo.polonium.model.Data;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.DateJsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; every call works on the adapter, lists or JSON objects
 * passed to it.
 */
public class TrackDataMapper {

    /**
     * Mutates the passed adapter
     */
    public static void applyResponseData(TrackDataAdapter trackDataAdapter, List<ResponseData> responseDataList) {
        // Queued insertions keyed by the adapter position each view model should end up at; a
        // second put at the same position replaces the first.
        SparseArray<DataEntryViewModel> insertPositionToVMs = new SparseArray<>();
        // Entries to remove after the walk; the adapter is never changed inside the loop, so
        // getItemCount() and getItem(i) stay consistent while iterating.
        List<DataEntryViewModel> removalSet = new ArrayList<>();

        for (int i = 0; i < trackDataAdapter.getItemCount(); i++) {
            DataEntryViewModel entry = trackDataAdapter.getItem(i);
            if (entry instanceof ValuableEntry) {
                ValuableEntry<DataEntryViewModel> valuableEntry = (ValuableEntry<DataEntryViewModel>) entry;
                int property = valuableEntry.getProperty();

                // applyChoiceState casts its argument to RadioGroupVM, so an entry with property
                // 10 must be a RadioGroupVM.
                if (property == 10) {
                    // Reset the choice and show or hide its child entries
                    applyChoiceState(valuableEntry, trackDataAdapter, responseDataList, insertPositionToVMs, removalSet);
                } else if (entry instanceof InsertItemVM && property == 96) {
                    InsertItemVM insertItemVM = (InsertItemVM) entry;
                    // Shifts the index past the entries already queued for insertion; e.g. i = 5
                    // with two children queued earlier gives 5 + 1 + 2 = 8 as the first slot after
                    // this item.
                    int holderPosition = i + 1 + insertPositionToVMs.size();
                    addInsertItems(insertItemVM, holderPosition, responseDataList, insertPositionToVMs);
                } else if (valuableEntry instanceof RadioGroupVM) {
                    applyRadioData((RadioGroupVM) valuableEntry, responseDataList);
                } else if (valuableEntry instanceof ValuePickerVM) {
                    applyPickerData((ValuePickerVM) valuableEntry, responseDataList);
                } else if (valuableEntry instanceof NutritionPickerVM) {
                    applyNutritionData((NutritionPickerVM) valuableEntry, responseDataList);
                } else if (valuableEntry instanceof TextInputVM) {
                    applyTextData((TextInputVM) valuableEntry, responseDataList);
                }

            }
        }

        // Removals run before insertions, so the removed child entries are gone before the queued
        // entries are placed.
        if (!removalSet.isEmpty()) {
            for (DataEntryViewModel entry : removalSet) {
                trackDataAdapter.removeItem(entry);
            }
        }

        // SparseArray keeps its keys sorted ascending, so items are inserted from the lowest
        // position up and each lands at its final index with earlier inserts already in place.
        for (int i = 0; i < insertPositionToVMs.size(); i++) {
            int position = insertPositionToVMs.keyAt(i);
            DataEntryViewModel viewModel = insertPositionToVMs.get(position);

            trackDataAdapter.insertItem(viewModel, position);
        }
    }

    private static void addInsertItems(InsertItemVM insertItemVM, int holderPosition, List<ResponseData> responseDataList, SparseArray<DataEntryViewModel> insertPositionToVMs) {
        List<Data> secondData = null;
        // The previous selection is cleared even when no property 96 record exists, so stale
        // pickers are not recreated from old state.
        insertItemVM.clearSelection();
        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() == 96) {
                secondData = responseData.getData();
                insertItemVM.setSecondaryProperty(new PropertyWrapper(responseData));
                break;
            }
        }

        // A missing record or an empty data list queues nothing.
        if (secondData != null && !secondData.isEmpty()) {
            int itemIndex = 0;
            for (Data data : secondData) {
                if (data.getIntegerValue() != 0) {
                    // Only non-zero values take a slot, so values [2, 0, 5] queue pickers at
                    // holderPosition and holderPosition + 1. All pickers share the single
                    // PropertyWrapper stored on insertItemVM.
                    insertPositionToVMs.put(holderPosition + itemIndex++, createActivityPicker(data, insertItemVM.getSecondaryProperty()));
                }
            }
        }
    }

    private static DataEntryViewModel createActivityPicker(Data data, PropertyWrapper property) {
        ActivityPickerVM viewModel = new ActivityPickerVM(R.string.activity_picker_dialog_title, data.getIntegerValue());
        viewModel.setProperty(property);
        // The data subtype selects the Activity shown by the picker.
        viewModel.setActivity(Activity.getActivityMap().get(data.getSubtype()));
        return viewModel;
    }

    private static void applyChoiceState(ValuableEntry viewModel, TrackDataAdapter trackDataAdapter, List<ResponseData> responseDataList, SparseArray<DataEntryViewModel> insertPositionToVM, List<DataEntryViewModel> removalSet) {
        // Only the last record for each of properties 10, 94 and 97 is kept if any property
        // repeats; property 1066 counts as present only when its data list is non-empty.
        List<Data> cycleLengthData = null;
        List<Data> lastPeriodDateData = null;
        List<Data> periodLengthData = null;
        boolean hadMissedPeriod = false;

        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() == 10) {
                cycleLengthData = responseData.getData();
            } else if (responseData.getProperty() == 94) {
                lastPeriodDateData = responseData.getData();
            } else if (responseData.getProperty() == 97) {
                periodLengthData = responseData.getData();
            } else if (responseData.getProperty() == 1066) {
                hadMissedPeriod = !responseData.getData().isEmpty();
            }
        }

        // keyDefault is the option to preselect on the group, or -1 for none. secondaryKeyDefault
        // is the option for the child radio groups, or -1 to clear them.
        int keyDefault = -1;
        int secondaryKeyDefault = -1;
        RadioGroupVM radioGroupVM = (RadioGroupVM) viewModel;
        if (radioGroupVM != null) {
            radioGroupVM.clearSelection();
            // && binds tighter than ||, so this holds when property 10's first value is 1, or when
            // property 94's first value is positive. For example, property 94 with value 3 gives
            // keyDefault 1 and secondaryKeyDefault 2.
            if (cycleLengthData != null && !cycleLengthData.isEmpty() && cycleLengthData.get(0).getIntegerValue() == 1 || (lastPeriodDateData != null && !lastPeriodDateData.isEmpty() && lastPeriodDateData.get(0).getIntegerValue() > 0)) {
                keyDefault = 1;
                if (lastPeriodDateData != null && !lastPeriodDateData.isEmpty()) {
                    secondaryKeyDefault = lastPeriodDateData.get(0).getIntegerValue() - 1;
                }
            } else {
                // Reached only when the first branch fails; a non-zero first value of property 97
                // picks option 2.
                if (periodLengthData != null && !periodLengthData.isEmpty() && periodLengthData.get(0).getIntegerValue() != 0) {
                    keyDefault = 2;
                    int value = periodLengthData.get(0).getIntegerValue();
                    // Value 3 clears the child selection; other values shift down by one, e.g. 2
                    // becomes index 1.
                    if (value == 3) {
                        value = -1;
                    } else {
                        value--;
                    }
                    secondaryKeyDefault = value;

                } else if (cycleLengthData != null && cycleLengthData.isEmpty()) {
                    keyDefault = -1;
                } else {
                    keyDefault = 0;
                }
            }
            if (keyDefault != -1) {
                radioGroupVM.preselect(keyDefault);
            }
            // A non-empty property 1066 record overrides the preselection with option 1 and forces
            // completion, unless option 2 was chosen.
            if (hadMissedPeriod && keyDefault != 2) {
                radioGroupVM.select(1);
                radioGroupVM.setForceComplete(true);
            }
            // If the chosen key has children, they are queued for display. Otherwise, any children
            // shown earlier under defaultKey are queued for removal.
            if (radioGroupVM.childrenByKey.containsKey(keyDefault)) {
                showChildEntries(keyDefault, radioGroupVM, insertPositionToVM, trackDataAdapter);
                setDependentSelection(radioGroupVM, keyDefault, secondaryKeyDefault);
            } else if (radioGroupVM.defaultKey != -1 && radioGroupVM.childrenByKey.containsKey(radioGroupVM.defaultKey)) {
                hideChildEntries(radioGroupVM.defaultKey, radioGroupVM, removalSet);
            }
        }
    }

    private static void setDependentSelection(RadioGroupVM viewModel, int keyDefault, int secondaryKeyDefault) {
        DataEntryViewModel[] secondaryEntries = viewModel.childrenByKey.get(keyDefault);
        // Walks the children from last to first. Every child RadioGroupVM is either cleared or
        // preselected with the same secondary index.
        for (int pos = secondaryEntries.length - 1; pos >= 0; pos--) {
            if (secondaryEntries[pos] instanceof RadioGroupVM) {
                RadioGroupVM secondaryVM = (RadioGroupVM) secondaryEntries[pos];
                if (secondaryKeyDefault == -1) {
                    secondaryVM.clearSelection();
                } else {
                    secondaryVM.preselect(secondaryKeyDefault);
                }
            }
        }
    }

    private static void showChildEntries(int keyDefault, RadioGroupVM radioGroupVM,
                                         SparseArray<DataEntryViewModel> insertPositionToVM, TrackDataAdapter trackDataAdapter) {
        DataEntryViewModel[] secondaryEntries = radioGroupVM.childrenByKey.get(keyDefault);
        for (int pos = 0; pos < secondaryEntries.length; pos++) {
            // Children go directly after the group in order; a group at index 4 with two children
            // queues positions 5 and 6. Positions use the adapter index at the time of this call.
            insertPositionToVM.put(trackDataAdapter.indexOfItem(radioGroupVM) + 1 + pos, secondaryEntries[pos]);
        }
        // Records which key's children are shown, so a later pass can find and hide them.
        radioGroupVM.defaultKey = keyDefault;
    }

    private static void hideChildEntries(int keyDefault, RadioGroupVM radioGroupVM, List<DataEntryViewModel> removalSet) {
        DataEntryViewModel[] secondaryEntries = radioGroupVM.childrenByKey.get(keyDefault);
        Collections.addAll(removalSet, secondaryEntries);
        // Resets to -1 so the hidden children are not queued for removal again.
        radioGroupVM.defaultKey = -1;
    }

    /**
     * Uses records whose property equals the group's. Each matching record clears the selection
     * before applying its own data.
     */
    private static void applyRadioData(RadioGroupVM radioGroupVM, List<ResponseData> responseDataList) {
        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() != radioGroupVM.getProperty())
                continue;

            List<Data> data = responseData.getData();
            int id;
            radioGroupVM.clearSelection();
            if (data != null && !data.isEmpty()) {
                int[] subtypes = radioGroupVM.getSubtypes();
                if (subtypes != null) {
                    // Property 139 stores one value under subtypes[0] and maps it to a single
                    // option through indexFromSubtype.
                    if (radioGroupVM.getProperty() == 139) {
                        id = indexFromSubtype(radioGroupVM, data);
                        if (id >= 0) {
                            radioGroupVM.preselect(id);
                        } else {
                            radioGroupVM.clearSelection();
                        }
                    } else {
                        // Any other subtyped group is multi-select: option i is preselected when a
                        // data entry with subtypes[i] has value 1.
                        for (int i = 0; i < subtypes.length; i++) {
                            if (hasSelectedSubtype(subtypes[i], data)) {
                                radioGroupVM.preselect(i);
                            }
                        }
                    }
                    // subtyped entries keep looking through the remaining response data
                    continue;
                } else {
                    // map the value to an option index
                    id = indexFromValue(radioGroupVM, data);
                    if (id >= 0) {
                        radioGroupVM.preselect(id);
                    } else {
                        radioGroupVM.clearSelection();
                    }
                }
            }

            // Reached after an unsubtyped match, or after a match with null or empty data, so only
            // the first such record is applied.
            break;
        }
    }

    /**
     * Converts a stored value to an option index, as the inverse of putRadioEntry. Unknown
     * properties and unmapped values return -1, which the caller treats as "clear".
     */
    private static int indexFromValue(RadioGroupVM radioGroupVM, List<Data> data) {
        int value = data.get(0).getIntegerValue();
        switch (radioGroupVM.getProperty()) {
            // Reverses the property 11 write mapping: value 1 gives index 3, 3 gives 2, 2 gives 1,
            // and 4 gives 0.
            case 11:
                if (value == 1)
                    return 3;
                else if (value == 3)
                    return 2;
                else if (value == 2)
                    return 1;
                else if (value == 4)
                    return 0;
                break;
            case 12:
                if (value == 1)
                    return 0;
                if (value == 0)
                    return 1;
                break;
            // Stored values are one-based, so value 2 gives index 1 and value 0 gives -1.
            case 14:
            case 29:
                return value - 1;
        }
        return -1;
    }

    private static int indexFromSubtype(RadioGroupVM radioGroupVM, List<Data> data) {
        if (!data.isEmpty()) {
            for (Data entry : data) {
                if (radioGroupVM.getSubtypes()[0] == entry.getSubtype()) {
                    // Uses the first entry matching subtypes[0]; value 0 gives index 3, and other
                    // values shift down by one, e.g. 2 gives 1. This is the inverse of the
                    // property 139 case in putRadioSubtypes.
                    return (entry.getIntegerValue() == 0) ? 3 : entry.getIntegerValue() - 1;
                }
            }
        }

        return -1;
    }

    /**
     * True only if some entry has this subtype with value exactly 1.
     */
    private static boolean hasSelectedSubtype(int subtype, List<Data> data) {
        for (Data entry : data) {
            if (entry.getSubtype() == subtype && entry.getIntegerValue() == 1)
                return true;
        }
        return false;
    }

    private static void applyPickerData(ValuePickerVM valuePickerVM, List<ResponseData> responseDataList) {
        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() != valuePickerVM.getProperty()) {
                continue;
            }
            List<Data> data = responseData.getData();
            // Each matching record resets the picker before its data is applied, so an empty
            // record leaves it unset.
            valuePickerVM.resetValue();
            if (data != null && !data.isEmpty()) {
                int[] subtypes = valuePickerVM.getSubtypes();
                // single value
                if (subtypes == null) {
                    // Without subtypes, only the first data entry is used.
                    applyPickerValue(valuePickerVM, data.get(0));
                } else {
                    // With exactly one subtype, the first entry of that subtype is applied. With
                    // several subtypes, nothing is applied.
                    if (subtypes.length == 1) {
                        for (Data iterData : data) {
                            if (iterData.getSubtype() == subtypes[0]) {
                                applyPickerValue(valuePickerVM, iterData);
                                break;
                            }
                        }
                    }
                    // subtyped entries keep looking through the remaining response data
                    continue;
                }
            }

            // Reached after an unsubtyped match or empty data, stopping at the first such record.
            break;
        }
    }

    private static void applyPickerValue(ValuePickerVM valuePickerVM, Data values) {
        // Properties 15, 19 and 67 are decimal and 68 is an integer. Any other property keeps the
        // value left by resetValue.
        switch (valuePickerVM.getProperty()) {
            case 15:
            case 19:
            case 67:
                valuePickerVM.setPickedDecimal(values.getDoubleValue());
                break;
            case 68:
                valuePickerVM.setPickedInt(values.getIntegerValue());
                break;
            default:
                break;
        }
    }

    private static void applyNutritionData(NutritionPickerVM nutritionPickerVM, List<ResponseData> responseDataList) {
        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() != nutritionPickerVM.getProperty())
                continue;

            List<Data> data = responseData.getData();
            nutritionPickerVM.clearSelection();
            if (data != null && !data.isEmpty()) {
                // Requires getSubtypes() to be non-null and non-empty. Only the first data entry
                // with that subtype sets the pending value.
                int subtype = nutritionPickerVM.getSubtypes()[0];
                for (Data iterData : data) {
                    if (iterData.getSubtype() == subtype) {
                        nutritionPickerVM.setPendingValue(iterData.getIntegerValue());
                        break;
                    }
                }
                // subtyped entries keep looking through the remaining response data
                continue;
            }

            // Reached only when a matching record has null or empty data. Records with data always
            // continue to later records.
            break;
        }
    }

    private static void applyTextData(TextInputVM textInputVM, List<ResponseData> responseDataList) {
        for (ResponseData responseData : responseDataList) {
            if (responseData.getProperty() != textInputVM.getProperty())
                continue;

            List<Data> data = responseData.getData();
            textInputVM.clearSelection();
            if (data != null && !data.isEmpty()) {
                Data edited = data.get(0);
                // Property 16 takes the integer value; every other property takes the string value
                // of the first data entry.
                if (textInputVM.getProperty() == 16) {
                    textInputVM.setIntValue(edited.getIntegerValue());
                } else {
                    textInputVM.setEditedText(edited.getStringValue());
                }
            }
            // Only the first matching record is applied, even when its data is empty, in which
            // case the input stays cleared.
            break;
        }
    }

    /**
     * Returns an object whose "data" member maps property keys to DateJsonObject values built with
     * the given calendar. List order matters: a later put under the same key replaces an earlier
     * one.
     */
    public static JSONObject toJson(List<DataEntryViewModel> viewModels, Calendar calendar) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        // Collects a run of consecutive subtyped entries sharing one property. A property that
        // appears again after another property starts a new group, whose output replaces the
        // earlier group's.
        List<ValuableEntry> group = new ArrayList<>();
        int groupPropery = -1;
        RadioGroupVM choiceVM = null;
        for (DataEntryViewModel viewModel : viewModels) {
            if (viewModel instanceof ValuableEntry) {
                ValuableEntry<DataEntryViewModel> valuableEntry = (ValuableEntry<DataEntryViewModel>) viewModel;
                // An empty subtype array counts the same as null.
                if (valuableEntry.getSubtypes() == null || valuableEntry.getSubtypes().length == 0) {
                    putEntry(data, valuableEntry, calendar);

                    // Remembers the property 10 group so a value can be added for it after the
                    // loop.
                    if (viewModel instanceof RadioGroupVM && valuableEntry.getProperty() == 10) {
                        choiceVM = (RadioGroupVM) viewModel;
                    }
                } else {
                    // group fields with subtyped fields
                    if (valuableEntry.getProperty() != groupPropery) {
                        groupPropery = valuableEntry.getProperty();

                        // A change of property flushes the previous run before the new entry is
                        // added.
                        if (!group.isEmpty()) {
                            putGroupedEntries(data, group, calendar);
                            group.clear();
                        }
                    }
                    group.add(valuableEntry);
                }
            }

        }

        // Flushes the last run, which has no following property change to trigger it.
        if (!group.isEmpty()) {
            putGroupedEntries(data, group, calendar);
            group.clear();
        }

        // there was at least one change
        if (choiceVM != null && data.length() > 0) {
            // Adds property 10 only when another value was written, putRadioEntry did not write
            // it, and the group has a selection. Option 1 is written as 1 and any other selection
            // as 0.
            if (!data.has(String.valueOf(10)) && !choiceVM.getSelection().isEmpty()) {
                int value = 0;
                if (choiceVM.getSelection().contains(1)) {
                    value = 1;
                }
                DateJsonObject valueObj = new DateJsonObject(calendar, value);
                data.put(String.valueOf(10), valueObj);
            }
        }

        json.put("data", data);
        return json;
    }

    private static void putEntry(JSONObject data, ValuableEntry valuableEntry, Calendar calendar) throws JSONException {
        if (valuableEntry instanceof RadioGroupVM) {
            putRadioEntry(data, (RadioGroupVM) valuableEntry, calendar);
        } else if (valuableEntry instanceof ValuePickerVM) {
            putPickerEntry(data, (ValuePickerVM) valuableEntry, calendar);
        } else if (valuableEntry instanceof TextInputVM) {
            putTextEntry(data, (TextInputVM) valuableEntry, calendar);
        } else if (valuableEntry instanceof InsertItemVM) {
            putInsertItemEntry(data, (InsertItemVM) valuableEntry, calendar);
        }
    }

    /**
     * Writes only the first id returned by the selection's iterator, because of the break after
     * the put.
     */
    private static void putRadioEntry(JSONObject data, RadioGroupVM valuableEntry, Calendar calendar) throws JSONException {
        if (valuableEntry.isDone()) {
            for (int id : valuableEntry.getSelection()) {
                switch (valuableEntry.getProperty()) {
                    // For property 10, option 0 also writes 0 under 94 and 97, and option 1 writes
                    // 0 under 97. Any other option writes 0 under 94 and stores 0 itself. A later
                    // entry for 94 or 97 in the list replaces these values.
                    case 10:
                        if (id == 0) {
                            id = 0;

                            for (int property : new int[]{94, 97}) {
                                DateJsonObject valueObj = new DateJsonObject(calendar, 0);
                                data.put(String.valueOf(property), valueObj);
                            }
                        } else if (id == 1) {
                            id = 1;

                            DateJsonObject valueObj = new DateJsonObject(calendar, 0);
                            data.put(String.valueOf(97), valueObj);
                        } else {
                            id = 0;

                            DateJsonObject valueObj = new DateJsonObject(calendar, 0);
                            data.put(String.valueOf(94), valueObj);

                        }
                        break;
                    // The inverse of indexFromValue for property 11: index 0 gives 4, 3 gives 1,
                    // and 1 or 2 give 2 or 3.
                    case 11:
                        if (id == 0)
                            id = 4;
                        else if (id == 3)
                            id = 1;
                        else
                            id++;
                        break;
                    // Index 1 is stored as 0 and any other index as 1.
                    case 12:
                        if (id == 1)
                            id = 0;
                        else
                            id = 1;
                        break;
                    // Other properties store one-based values, so index 0 gives 1.
                    default:
                        id++;
                }

                DateJsonObject valueObj = new DateJsonObject(calendar, id);
                data.put(String.valueOf(valuableEntry.getProperty()), valueObj);
                break;
            }
        } else {
            // An unfinished property 97 group writes 3 only if property 10 was already written,
            // which depends on the property 10 entry coming earlier in the list.
            if (valuableEntry.getProperty() == 97) {
                if (data.has(String.valueOf(10))) {
                    int notSure = 3;

                    DateJsonObject valueObj = new DateJsonObject(calendar, notSure);
                    data.put(String.valueOf(valuableEntry.getProperty()), valueObj);
                }

            }
        }
    }

    private static void putPickerEntry(JSONObject data, ValuePickerVM valuableEntry, Calendar calendar) throws JSONException {
        DateJsonObject dateJsonObject;
        switch (valuableEntry.getProperty()) {
            // Property 0 is never written.
            case 0:
                return;
            case 15:
            case 19:
            case 67:
                double value = valuableEntry.resolveDecimal();
                // Exact comparison with the sentinel detects an unset decimal, and nothing is
                // written.
                if (value == ValuePickerVM.UNSET_DOUBLE) {
                    return;
                }
                dateJsonObject = new DateJsonObject(calendar, value);
                break;
            default:
                int intValue = valuableEntry.resolveInt();
                // An unset integer writes nothing.
                if (intValue == ValuePickerVM.UNSET_INT) {
                    return;
                }
                dateJsonObject = new DateJsonObject(calendar, intValue);
                break;
        }
        data.put(String.valueOf(valuableEntry.getProperty()), dateJsonObject);
    }

    private static void putTextEntry(JSONObject data, TextInputVM valuableEntry, Calendar calendar) throws JSONException {
        String validText = valuableEntry.getValidText();
        if (validText != null) {
            // Only an input type exactly equal to TYPE_CLASS_NUMBER, with no variation flags, is
            // sent as a number.
            if(valuableEntry.getAndroidInputType() == InputType.TYPE_CLASS_NUMBER) {
                int value = 0;
                // Text that cannot be parsed, e.g. "12a", prints the stack trace and sends 0.
                try {
                    value = Integer.parseInt(validText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                data.put(String.valueOf(valuableEntry.getProperty()), new DateJsonObject(calendar, value));
            } else {
                data.put(String.valueOf(valuableEntry.getProperty()), new DateJsonObject(calendar,
                        TextUtils.isEmpty(validText) ? "" : validText));
            }

        }
    }

    private static void putInsertItemEntry(JSONObject data, InsertItemVM valuableEntry, Calendar calendar) throws JSONException {
        JSONObject value = valuableEntry.buildChangeJson();
        // A null change object means nothing is written for this entry.
        if (value != null) {
            DateJsonObject dateJsonObject = new DateJsonObject(calendar, value);
            data.put(String.valueOf(valuableEntry.getProperty()), dateJsonObject);
        }
    }

    /**
     * Every entry in the group shares one property, so the first entry's property keys the nested
     * object.
     */
    private static void putGroupedEntries(JSONObject data, List<ValuableEntry> group, Calendar calendar) throws JSONException {
        JSONObject dataGroup = new JSONObject();
        for (ValuableEntry valuableEntry : group) {
            if (valuableEntry instanceof RadioGroupVM) {
                putRadioSubtypes(dataGroup, (RadioGroupVM) valuableEntry);
            } else if (valuableEntry instanceof ValuePickerVM) {
                putPickerSubtype(dataGroup, (ValuePickerVM) valuableEntry);
            } else if (valuableEntry instanceof NutritionPickerVM) {
                putNutritionSubtype(dataGroup, (NutritionPickerVM) valuableEntry);
            }
        }
        // If no entry produced a subtype value, no key is added for the group.
        if (dataGroup.length() > 0) {
            DateJsonObject dateJsonObject = new DateJsonObject(calendar, dataGroup);
            data.put(String.valueOf(group.get(0).getProperty()), dateJsonObject);
        }
    }

    private static void putRadioSubtypes(JSONObject dataGroup, RadioGroupVM radioGroupVM) throws JSONException {
        int[] subtypes = radioGroupVM.getSubtypes();

        HashSet<Integer> selection = radioGroupVM.getSelection();
        switch (radioGroupVM.getProperty()) {
            // Writes the first selected index from the iterator under subtypes[0]. A selection
            // containing 3 is written as 0, and otherwise the index plus one is written, e.g.
            // index 1 gives 2.
            case 139:
                if (radioGroupVM.isDone()) {
                    Iterator<Integer> iterator = selection.iterator();
                    if (iterator.hasNext()) {
                        int pos = iterator.next();
                        if (selection.contains(3)) {
                            pos = 0;
                        } else {
                            pos++;
                        }
                        dataGroup.put(String.valueOf(subtypes[0]), pos);
                    }
                }
                break;
            // multiple selection
            case 17:
            case 18:
                // Writes only options listed in getChanges(): 1 if selected, 0 if not. For
                // example, subtypes {5, -1, 7}, changes {0, 2} and selection {2} give "5":0 and
                // "7":1.
                HashSet<Integer> changes = radioGroupVM.getChanges();
                if (changes != null) {
                    for (int pos = 0; pos < subtypes.length; pos++) {
                        // Options with a negative subtype are never written. Properties other than
                        // 139, 17 and 18 write nothing.
                        if (subtypes[pos] >= 0) {
                            if (changes.contains(pos)) {
                                dataGroup.put(String.valueOf(subtypes[pos]), selection.contains(pos) ? 1 : 0);
                            }
                        }
                    }
                }
                break;
        }
    }

    private static void putPickerSubtype(JSONObject data, ValuePickerVM valuableEntry) throws JSONException {
        int value = valuableEntry.resolveInt();
        // An unset picker adds no subtype key.
        if (value == ValuePickerVM.UNSET_INT) {
            return;
        }

        data.put(String.valueOf(valuableEntry.getSubtypes()[0]), value);
    }

    private static void putNutritionSubtype(JSONObject data, NutritionPickerVM valuableEntry) throws JSONException {
        int value = valuableEntry.getChangedValue();
        // -1 means no change, so the subtype key is left out.
        if (value != -1) {
            data.put(String.valueOf(valuableEntry.getSubtypes()[0]), value);
        }
    }
}
