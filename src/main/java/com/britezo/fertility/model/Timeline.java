/*
 * Wraps OviaTimeline items in a Comparable, serializable type that filters feed entries by numeric
 * type and metatype and decides when two entries count as duplicates. wrap copies only supported
 * items through the copy constructor. The static type lists are built lazily on first use and then
 * reused. Equality is based on the calendar day, and compareTo orders items newest first, so lists
 * can be sorted and checked for duplicates.
 */
package com.britezo.fertility.model;

import com.britezo.polonium.model.OviaTimeline;
import com.britezo.polonium.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Timeline extends OviaTimeline implements Serializable, Comparable<Timeline> {

    /**
     * Filled lazily by the getters below. getClickableTypes reads the generic list, so it builds
     * that list first.
     */
    private static List<Integer> supportedTypes;
    private static List<Integer> supportedGenericTypes;
    private static List<Integer> clickableTypes;

    /**
     * Copies each field from the source through its getters, taking subtype, value and color in
     * the object or raw forms the source returns.
     */
    public Timeline(OviaTimeline source) {
        type = source.getType();
        subtype = source.getSubtypeObject();
        value = source.getValueObject();
        datetime = source.getDatetime();
        text = source.getText();
        color = source.getColorRaw();
        image = source.getImage();
        icon = source.getIcon();
        timestamp = source.getTimestamp();
        url = source.getUrl();
        metatype = source.getMetatype();
        title = source.getTitle();
        button1Url = source.getLeftButtonUrl();
        button1 = source.getLeftButton();
        button2 = source.getRightButton();
        sharemsg = source.getShareMessage();
        date = source.getDate();
        sponsorName = source.getSponsorName();
        imageSize = source.getImageSize();
    }

    public static final int TYPE_CYCLE_SCIENCE = 143;
    public static final int TYPE_CYCLE = 144;
    public static final int TYPE_FERTILITY_SCORE = 145;
    public static final int TYPE_TTC_TIPS = 141;
    public static final int TYPE_OVULATION_INSIGHT = 163;
    public static final int TYPE_OVATION = 101;
    public static final int TYPE_ARTICLE = 64;

    public static List<Integer> getSupportedTypes() {
        if (supportedTypes == null) {
            supportedTypes = new ArrayList<>();
            supportedTypes.add(10);
            supportedTypes.add(97);
            supportedTypes.add(12);
            supportedTypes.add(11);
            supportedTypes.add(139);
            supportedTypes.add(29);
            supportedTypes.add(14);
            supportedTypes.add(15);
            supportedTypes.add(19);
            supportedTypes.add(68);
            supportedTypes.add(96);
            supportedTypes.add(66);
            supportedTypes.add(17);
            supportedTypes.add(67);
            supportedTypes.add(18);
            supportedTypes.add(16);
            supportedTypes.add(20);
            supportedTypes.add(21);
            supportedTypes.add(TYPE_FERTILITY_SCORE);
            supportedTypes.add(TYPE_TTC_TIPS);
            supportedTypes.add(TYPE_CYCLE_SCIENCE);
            supportedTypes.add(TYPE_CYCLE);
            supportedTypes.add(TYPE_OVATION);
            supportedTypes.add(TYPE_ARTICLE);
            supportedTypes.add(TYPE_OVULATION_INSIGHT);
        }
        return supportedTypes;
    }

    public static final int TYPE_GENERIC_TEXT = 2100;
    public static final int TYPE_GENERIC_ALERT = 2101;
    public static final int TYPE_GENERIC_ALERT_ADVANCED = 2102;
    public static final int TYPE_GENERIC_ARTICLE = 2103;

    public static List<Integer> getSupportedGenericTypes() {
        if (supportedGenericTypes == null) {
            supportedGenericTypes = new ArrayList<>();
            supportedGenericTypes.add(TYPE_GENERIC_TEXT);
            supportedGenericTypes.add(TYPE_GENERIC_ALERT);
            supportedGenericTypes.add(TYPE_GENERIC_ALERT_ADVANCED);
            supportedGenericTypes.add(TYPE_GENERIC_ARTICLE);
        }
        return supportedGenericTypes;
    }

    public static List<Integer> getClickableTypes() {
        if (clickableTypes == null) {
            clickableTypes = new ArrayList<>();
            // Starts from the generic list and drops TYPE_GENERIC_TEXT, giving 2101, 2102, 2103,
            // 1009 and 64.
            clickableTypes.addAll(getSupportedGenericTypes());
            // Integer.valueOf forces List.remove(Object). remove(int) would treat 2100 as an index
            // and throw IndexOutOfBoundsException.
            clickableTypes.remove(java.lang.Integer.valueOf(TYPE_GENERIC_TEXT));
            clickableTypes.add(1009);
            clickableTypes.add(TYPE_ARTICLE);
        }
        return clickableTypes;
    }

    /**
     * Keeps the input order. An empty list gives an empty result.
     */
    public static List<Timeline> wrap(List<OviaTimeline> list) {
        List<Timeline> resultList = new ArrayList<>(list.size());
        for (OviaTimeline item : list) {
            int metaType = item.getMetatype();
            int type = item.getType();
            // With metatype 1009 or 0, an item is kept only if its type is supported. With a
            // generic metatype, the item is kept whatever its type. Example: metatype 0 with type
            // 10 is kept, while metatype 5 with type 10 is dropped.
            if ((metaType == 1009 && Timeline.getSupportedTypes().contains(type))
                    || (metaType == 0 && Timeline.getSupportedTypes().contains(type))
                    || (Timeline.getSupportedGenericTypes().contains(metaType))) {
                resultList.add(new Timeline(item));
            }
        }
        return resultList;
    }

    private Calendar dateCalendar;

    public Calendar getDateCalendar() {
        // Built once from getDate() in the device's default time zone and then cached. equals
        // compares its day, month and year.
        if (dateCalendar == null) {
            dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(getDate());
        }
        return dateCalendar;
    }

    @Override
    public String getIcon() {
        // Returns the stored icon field with no further processing.
        return icon;
    }

    @Override
    public Date getDate() {
        // Parses timestamp on first use when no date was copied from the source, then caches the
        // result.
        if (date == null) {
            date = DateUtils.parseDate(timestamp);
        }
        return date;
    }

    private int getCalendarField(int field) {
        return getDateCalendar().get(field);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof Timeline)) {
            return false;
        }

        Timeline item = (Timeline) o;
        // Items on different calendar days, or with different metatypes, are never equal, whatever
        // their other fields.
        if (getCalendarField(Calendar.DAY_OF_MONTH) != item.getCalendarField(Calendar.DAY_OF_MONTH)
                || (getCalendarField(Calendar.MONTH) != item.getCalendarField(Calendar.MONTH))
                || (getCalendarField(Calendar.YEAR) != item.getCalendarField(Calendar.YEAR))
                || (metatype != item.metatype)) {
            return false;
        }
        // types 10 and 97 on the same day count as equal
        if ((type == 10 && item.type == 97) || (type == 97 && item.type == 10)) {
            return true;
        }
        // Past this point the types must match, and subtypes are compared so that null equals only
        // null.
        if (type != item.type
                || !(subtype != null ? subtype.equals(item.subtype) : item.subtype == null)) {
            return false;
        }
        // for metatype 1009 the remaining fields are not compared
        if (metatype == 1009) {
            return true;
        }
        // Items are equal only if every listed field matches, each compared null-safely.
        // button1Url, sharemsg, datetime, date and imageSize are not compared.
        return !(!(timestamp != null ? timestamp.equals(item.timestamp) : item.timestamp == null)
                || !(value != null ? value.equals(item.value) : item.value == null)
                || !(text != null ? text.equals(item.text) : item.text == null)
                || !(url != null ? url.equals(item.url) : item.url == null)
                || !(title != null ? title.equals(item.title) : item.title == null)
                || !(icon != null ? icon.equals(item.icon) : item.icon == null)
                || !(image != null ? image.equals(item.image) : item.image == null)
                || !(sponsorName != null ? sponsorName.equals(item.sponsorName) : item.sponsorName == null)
                || !(color != null ? color.equals(item.color) : item.color == null)
                || !(button1 != null ? button1.equals(item.button1) : item.button1 == null)
                || !(button2 != null ? button2.equals(item.button2) : item.button2 == null));
    }

    @Override
    public int compareTo(Timeline another) {
        // The arguments are reversed so later dates sort first. For the same instant, lower types
        // come first: types 10 and 64 give a negative result for the type 10 item.
        int dateComparison = another.getDate().compareTo(getDate());
        if (dateComparison == 0) {
            return getType() - another.getType();
        }
        return dateComparison;
    }
}
