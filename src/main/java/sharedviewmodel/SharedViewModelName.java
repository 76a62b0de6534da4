/*
 * Holds one view model's fully qualified class name as a plain, reassignable string.
 */
package sharedviewmodel;

public abstract class SharedViewModelName {
    public static String className = "com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel";
}
