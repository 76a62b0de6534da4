/*
 * Attribute and array ids: four fixed int literals, then two fields whose values are read from
 * R.array entries.
 */
package app.resources;

public abstract class AttrIds {

    public static final int attrIdFirst = 2130903047;

    public static final int attrIdSecond = 2130903051;

    public static final int attrIdThird = 2130903063;

    public static final int attrIdFourth = 2130903064;

    public static final int stateAbbreviations = R.array.state_abbreviations;

    public static final int stateNames = R.array.state_names;

}
