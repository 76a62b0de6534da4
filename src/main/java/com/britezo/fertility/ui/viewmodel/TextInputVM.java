/*
 * Text field row that compares current text with the text it was given as a baseline.
 * setEditedText and setIntValue set both as the starting value, setText records user edits, and
 * hasChanged and getValidText report whether the row holds a new value; input type, length and IME
 * settings are stored for the view.
 */
package com.britezo.fertility.ui.viewmodel;

import android.text.InputType;
import android.text.TextUtils;

public class TextInputVM extends DataEntryViewModel implements ValuableEntry<TextInputVM> {
    /**
     * Defaults to plain text with sentence capitalisation; inputType below is a separate field.
     */
    private int androidInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    private String editedText;
    private String text;
    /**
     * maxLength defaults to -1, and minLength stays 1, having no setter.
     */
    private int maxLength = -1, minLength = 1;
    private int imeOptions = -1;
    private int groupId;
    private int inputType;

    public TextInputVM(int id) {
        super(id, 0);
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        TextInputVM tim = (TextInputVM) model;
        androidInputType = tim.androidInputType;
        text = tim.text;
        maxLength = tim.maxLength;
        inputType = tim.inputType;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public TextInputVM setAndroidInputType(int inputType) {
        this.androidInputType = inputType;
        return this;
    }

    public int getAndroidInputType() {
        return androidInputType;
    }

    public TextInputVM setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getValidText() {
        return hasChanged() ? text : null;
    }

    public TextInputVM setEditedText(String value) {
        editedText = value;
        setText(value);
        return this;
    }

    public TextInputVM setIntValue(int value) {
        // For example 12 becomes the baseline and text "12".
        return setEditedText(String.valueOf(value));
    }

    public TextInputVM setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public int getInputType() {
        return inputType;
    }

    public TextInputVM setMaxLength(int len) {
        maxLength = len;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public TextInputVM setImeOptions(int imeOptions) {
        this.imeOptions = imeOptions;
        return this;
    }

    public int getImeOptions() {
        return imeOptions;
    }

    @Override
    public int getProperty() {
        return groupId;
    }

    public TextInputVM setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public int[] getSubtypes() {
        // Always an empty array, never null.
        return new int[0];
    }

    @Override
    public void clearSelection() {
        // Both null, so a cleared field reports no change.
        this.text = null;
        this.editedText = null;
    }

    /**
     * Needs at least one non-empty string and a difference: baseline "5" with text "7" or null is
     * a change, "5" with "5" is not, and two empty values never are.
     */
    public boolean hasChanged() {
        return (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(editedText)) &&
                (text == null || !text.equals(editedText));
    }

}
