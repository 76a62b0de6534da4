/*
 * Lets a caller ask whether the implementing object is currently active.
 */
package analytics;

public interface Activatable {

    boolean isActive();
}
