/*
 * An audience-targeting selection identified by category, criterion and option ids, with names
 * kept for display. equals, hashCode and compareTo use only the three ids, so entries that differ
 * only in names are equal and sort as ties.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;

public class CommunityTargetCriterion implements Comparable<CommunityTargetCriterion> {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("criterion_id")
    private int criterionId;

    @SerializedName("display_text")
    private String displayText;

    @SerializedName("option_id")
    private int optionId;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CommunityTargetCriterion)) {
            return false;
        }
        CommunityTargetCriterion other = (CommunityTargetCriterion) o;
        return categoryId == other.categoryId
                && criterionId == other.criterionId
                && optionId == other.optionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCriterionId() {
        return criterionId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getOptionId() {
        return optionId;
    }

    @Override
    public int hashCode() {
        // Hashes the ids joined as decimal text. Different triples can share a hash: (1, 23, 4)
        // and (12, 3, 4) both become "1234". equals still tells them apart.
        return String.valueOf("" + categoryId + criterionId + optionId).hashCode();
    }

    @Override
    public int compareTo(CommunityTargetCriterion another) {
        if (this == another) {
            return 0;
        }

        // Orders by category, then criterion, then option, using the difference of the ids.
        // Example: categoryId 2 against 5 gives -3, so the first sorts earlier.
        int res = this.categoryId - another.categoryId;
        if (res != 0) {
            return res;
        }

        res = this.criterionId - another.criterionId;
        if (res != 0) {
            return res;
        }

        res = this.optionId - another.optionId;
        if (res != 0) {
            return res;
        }
        // res is 0 here, meaning all three ids match.
        return res;
    }
}
