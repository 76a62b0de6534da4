/*
 * Groups four fixed int constants under string names; they are not declared in numeric order,
 * since QUATERNARY comes before SECONDARY.
 */
package com.dordevan.dlp;

public abstract class LogPageStringIds {
    public static final int STRING_PRIMARY = 2131886092;
    public static final int STRING_QUATERNARY = 2131886099;
    public static final int STRING_SECONDARY = 2131886093;
    public static final int STRING_TERTIARY = 2131886098;
}
