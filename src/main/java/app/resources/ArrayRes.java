package app.resources;

/**
 * String array resources, by name.
 */
public abstract class ArrayRes {

    public static final int optionLabels = R.array.option_labels;
    public static final int optionDescriptions = R.array.option_descriptions;

}
