/*
 * Holds a loosely typed record whose subtype, subtype2 and value fields are plain Objects, so they
 * keep whatever type a JSON parser gives them; the getters convert them on read.
 */
package com.britezo.polonium.model;

public class Data {

    protected int type;
    protected Object subtype;
    protected Object subtype2;
    protected int subtype3;
    protected Object value;
    protected String datetime;
    protected String text;

    public int getType() {

        return type;
    }

    public Object getSubtypeObject() {
        return subtype;
    }

    public int getSubtype() {

        return intValue(subtype);
    }

    public int getSubtype2() {
        return intValue(subtype2);
    }

    public int getSubtype3() {
        return subtype3;
    }

    public String getDatetime() {

        return datetime;
    }

    public Integer getIntegerValue() {

        return intValue(value);
    }

    /**
     * Any value that is not a Double, including an Integer, reads as -1.0.
     */
    public Double getDoubleValue() {
        if (value instanceof Double) {
            return (Double) value;
        } else {
            return (double) -1;
        }
    }

    public String getStringValue() {
        // A String value is returned as is; any other value is formatted with no decimals, so 2.6
        // gives "3".
        if (value instanceof String) {
            return (String) value;
        } else {
            return String.format("%.0f", value);
        }
    }

    public String getText() {

        return text;
    }

    /**
     * Maps null and unknown types to 0, truncates a Double (3.9 gives 3), passes an Integer
     * through and turns a Boolean into 1 or 0.
     */
    private Integer intValue(Object source) {
        if (source == null) {
            return 0;
        } else if (source instanceof Double) {
            return ((Double) source).intValue();
        } else if (source instanceof Integer) {
            return (Integer) source;
        } else if (source instanceof Boolean) {
            return ((Boolean) source) ? 1 : 0;
        } else {
            return 0;
        }
    }
}
