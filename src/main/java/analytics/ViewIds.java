/*
 * Holds three integer constants, assigned once in a static initializer and readable anywhere.
 */
package analytics;

public abstract class ViewIds {
    public final static int firstId;
    public final static int secondId;
    public final static int thirdId;

    static {
        firstId = 2131296265;
        secondId = 2131296266;
        thirdId = 2131296267;
    }
}
