/*
 * Option group row that keeps the keys chosen now against a baseline and can post update or reset
 * events when a key is chosen. Options are (id, title, goId) triples, and child rows can hang off
 * each key. preselect sets the baseline, select and deselect edit the current set, and isDone and
 * getChanges compare the two. clearSelection empties both sets and clears every ValuableEntry
 * child, and the ValuableEntry property and subtypes come from extraId and selectedIds.
 */
package com.britezo.fertility.ui.viewmodel;

import com.britezo.fertility.services.events.PropertyResetObserver;
import com.britezo.fertility.services.events.PropertyResetPoster;
import com.britezo.fertility.services.events.PropertyUpdateObserver;
import com.britezo.fertility.services.events.PropertyUpdatePoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RadioGroupVM extends DataEntryViewModel implements ValuableEntry<RadioGroupVM> {
    /**
     * When single is false, select and preselect replace the earlier keys; when true they add to
     * them.
     */
    public boolean single, optional = false;
    public List<TripleCortege<Integer, String, Integer>> options;
    public HashMap<Integer, DataEntryViewModel[]> childrenByKey;
    public int defaultKey = -1;
    /**
     * Defaults to 2; kept with the group and carried into copies.
     */
    private int selectionLimit = 2;
    private int extraId;
    private int[] selectedIds;
    public PropertyUpdateObserver updateObserver;
    public PropertyResetObserver resetObserver;
    private PropertyResetPoster resetPoster;
    private PropertyUpdatePoster updatePoster;
    /**
     * initialSelection is the baseline recorded by preselect, selection the current choice; isDone
     * and getChanges compare them.
     */
    private HashSet<Integer> initialSelection, selection;
    private boolean forceComplete;
    /**
     * Only setLastSelected changes this, so select alone never updates it; at its default of -1
     * any non-negative key counts as new.
     */
    private int lastSelected = -1;

    public RadioGroupVM(int id, int flags) {
        super(id, flags);
        childrenByKey = new HashMap<Integer, DataEntryViewModel[]>();
        initialSelection = new HashSet<Integer>();
        selection = new HashSet<Integer>();
        options = new ArrayList<TripleCortege<Integer, String, Integer>>();
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        RadioGroupVM that = (RadioGroupVM) model;
        options = that.options;
        single = that.single;
        // The selection sets are copied so edits to a copy leave the original untouched, while the
        // options list is shared.
        selection = new HashSet<Integer>(that.selection);
        initialSelection = new HashSet<Integer>(that.initialSelection);
        optional = that.optional;
        selectionLimit = that.selectionLimit;
    }

    public RadioGroupVM addOption(Integer id, String title, Integer goId) {
        options.add(TripleCortege.of(id, title, goId));
        return this;
    }

    /**
     * Options added without an id get 0, and those added without a title get null.
     */
    public RadioGroupVM addOption(String title, Integer goId) {
        return addOption(0, title, goId);
    }

    public RadioGroupVM addOption(Integer goId) {
        return addOption(null, goId);
    }

    public RadioGroupVM setSingle(boolean single) {
        this.single = single;
        return this;
    }

    /**
     * Example with single false: selection {2} and select(5) gives {5}; with single true it gives
     * {2, 5}. Either way the posters are notified.
     */
    public RadioGroupVM select(int key) {
        if (!single) {
            selection.clear();
        }
        selection.add(key);
        notifyChange(key);

        return this;
    }

    // Selecting the last selected key again posts a reset, any other key posts an update
    private void notifyChange(int key) {
        if (lastSelected == key && resetPoster != null) {
            resetPoster.post();
        }

        if (updatePoster != null && lastSelected != key) {
            updatePoster.post();
        }
    }

    /**
     * Removes the key without notifying any poster.
     */
    public RadioGroupVM deselect(int key) {
        selection.remove(key);
        return this;
    }

    /**
     * Adds the key to both the baseline and the current set, so it does not by itself make isDone
     * true; the posters still fire through select.
     */
    public void preselect(int i) {
        if (!single) {
            initialSelection.clear();
        }
        initialSelection.add(i);
        select(i);
    }

    public HashSet<Integer> getSelection() {
        return selection;
    }

    public RadioGroupVM setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
        return this;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public RadioGroupVM setOptional(boolean optional) {
        this.optional = optional;
        return this;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void clearSelection() {
        selection.clear();
        initialSelection.clear();
        // Each child array is walked and only ValuableEntry children are cleared; other models are
        // left as they are.
        if (childrenByKey != null) {
            for (int key : childrenByKey.keySet()) {
                for (DataEntryViewModel child : childrenByKey.get(key)) {
                    if (child instanceof ValuableEntry) {
                        ((ValuableEntry) child).clearSelection();
                    }
                }
            }
        }
    }

    /**
     * Returns null when isDone is false, otherwise the keys found in exactly one of the two sets;
     * for example baseline {1} and selection {2} give {1, 2}, and a forced completion with equal
     * sets gives an empty set.
     */
    public HashSet<Integer> getChanges() {
        HashSet<Integer> changes = null;
        if (isDone()) {
            changes = new HashSet<Integer>();
            for (int item : selection) {
                if (!initialSelection.contains(item)) {
                    changes.add(item);
                }
            }
            for (int item : initialSelection) {
                if (!selection.contains(item)) {
                    changes.add(item);
                }
            }
        }
        return changes;
    }

    public boolean isDone() {
        if (forceComplete) return true;

        // Different sizes already prove a change; with equal sizes, one current key missing from
        // the baseline is enough, since that means the sets differ.
        if (initialSelection.size() != selection.size()) {
            return true;
        }

        for (int item : selection) {
            if (!initialSelection.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public RadioGroupVM putChildren(int key, DataEntryViewModel[] children) {
        childrenByKey.put(key, children);
        return this;
    }

    @Override
    public int getProperty() {
        return extraId;
    }

    public RadioGroupVM setExtraId(int extraId) {
        this.extraId = extraId;
        return this;
    }

    @Override
    public int[] getSubtypes() {
        return selectedIds;
    }

    public RadioGroupVM setSelectedIds(int... selectedIds) {
        this.selectedIds = selectedIds;
        return this;
    }

    public RadioGroupVM setUpdatePoster(PropertyUpdatePoster updatePoster) {
        this.updatePoster = updatePoster;
        return this;
    }

    public RadioGroupVM setResetPoster(PropertyResetPoster resetPoster) {
        this.resetPoster = resetPoster;
        return this;
    }

    public RadioGroupVM setUpdateObserver(PropertyUpdateObserver updateObserver) {
        this.updateObserver = updateObserver;
        return this;
    }

    public RadioGroupVM setResetObserver(PropertyResetObserver resetObserver) {
        this.resetObserver = resetObserver;
        return this;
    }

    public RadioGroupVM setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
        return this;
    }

    public void setForceComplete(boolean forceComplete) {
        this.forceComplete = forceComplete;
    }

}
