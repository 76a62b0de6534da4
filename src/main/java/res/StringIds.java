package res;

/**
 * Four string resource ids, assigned once in the static initializer.
 */
public abstract class StringIds {
    public static final int stringIdFirst;
    public static final int stringIdSecond;
    public static final int stringIdThird;
    public static final int stringIdFourth;

    static {
        stringIdFirst = 2131886093;
        stringIdSecond = 2131886095;
        stringIdThird = 2131886096;
        stringIdFourth = 2131886106;
    }
}
