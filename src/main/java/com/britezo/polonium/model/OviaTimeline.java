/*
 * Represents one timeline entry whose fields are filled by name from JSON, with button1Url mapped
 * from the "button1_url" key through Gson. Getters convert on read: value and subtype go through
 * intValue, image loses its backslashes and carries its pixel size in its name, icon becomes a
 * single character, and color becomes an int. The image size and the date parsed from timestamp
 * are cached in fields on first use. equals and hashCode use the same sixteen raw fields.
 */
package com.britezo.polonium.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;
import com.britezo.polonium.R;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OviaTimeline {

	/**
	 * Filled by getImageSize, which only computes it while it is null, so later changes to image
	 * do not refresh it.
	 */
	protected String[] imageSize;
	protected String datetime;
	protected String timestamp;
	protected int type;
	protected int metatype;
    /**
     * Kept as Object because its JSON type can vary; getSubtype converts it through intValue,
     * while getSubtypeObject returns it unchanged.
     */
    protected Object subtype;
	protected String text;
	protected String title;
	protected String url;

    @SuppressWarnings("unused")
	protected String sponsorName;
    @SuppressWarnings("unused")
	protected String color;
    @SuppressWarnings("unused")
	protected String image;
	@SuppressWarnings("unused")
	protected String icon;
    @SuppressWarnings("unused")
	protected String sharemsg;
    @SuppressWarnings("unused")
    @SerializedName("button1_url")
    protected String button1Url;
    @SuppressWarnings("unused")
    protected String button1;
    @SuppressWarnings("unused")
    protected String button2;

    /** Value may hold different data types. Use
        'getStringValue()','getIntegerValue()', etc to get the right value */
    protected Object value;

    /**
     * Cache for getDate; like imageSize and datetime, it is left out of equals and hashCode.
     */
    protected Date date;

    public Object getSubtypeObject() {
        return subtype;
    }

	public int getSubtype() {
		return intValue(subtype);
	}

    public Object getValueObject() {
        return value;
    }

    public int getIntegerValue() {
		return intValue(value);
	}

	public String getStringValue() {
		if (value == null) {
            return "";
        }

        // A non-String value goes through String.valueOf, so a Double 5.0 yields "5.0", not "5".
        return value instanceof String ? (String) value : String.valueOf(value);
	}

	public String getDatetime() {
		return datetime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public int getType() {
		return type;
	}

	public int getMetatype() {
		return metatype;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public String getColorRaw() {
		return color;
	}

    /**
     * Returns 0 when no color is set; text containing '#' goes to Color.parseColor, which throws
     * IllegalArgumentException on a value it cannot read, and any other text goes to
     * Utils.parseColorName.
     */
    public int getColor() {
		if (color == null || color.length() == 0) {
			return  0;
		}

		if (color.contains("#")) {
			return Color.parseColor(color);
		}

		return Utils.parseColorName(color);
    }

    public String getImage() {
        // The regex "\\\\" matches one backslash, so every backslash is removed, turning
        // "a\/b.png" into "a/b.png".
        return image != null ? image.replaceAll("\\\\", "") : null;
    }

    public int getImageWidth() {
        // When the image name has no size, getImageSize returns a fresh two-slot array of nulls,
        // so both width and height come out as 0; non-numeric text throws NumberFormatException.
        String width = getImageSize()[0];
        return width != null ? Integer.parseInt(width) : 0;
    }

    public int getImageHeight() {
        String height = getImageSize()[1];
        return height != null ? Integer.parseInt(height) : 0;
    }

    public String[] getImageSize() {
        if (imageSize == null) {
            imageSize = new String[2];
            String img = getImage();

            // The size is encoded in the image name as ..._s_<width>_<height>.<ext>
            if (!TextUtils.isEmpty(img) && img.contains("_s_")) {
                // For "photo_s_640_480.jpg" the text between the last "_s_" and the last dot is
                // "640_480", which splits into ["640", "480"].
                String value = img.substring(img.lastIndexOf("_s_") + 3, img.lastIndexOf("."));
                imageSize = value.split("_");
            }
        }
        return imageSize;
    }

    public String getIcon() {
		if (TextUtils.isEmpty(icon)) {
			return null;
		}

		// Reads the last four characters as a hexadecimal code and returns that one char, so an
		// icon ending in "e8b6" gives U+E8B6; an icon shorter than four characters throws
		// StringIndexOutOfBoundsException.
		String unicIcon = icon.substring(icon.length() - 4);
		return "" + (char) Integer.parseInt(unicIcon, 16);
	}

    public String getLeftButtonUrl() {
        return button1Url;
    }

    public String getLeftButton() {
        return button1;
    }

    public String getRightButton() {
        return button2;
    }

    public String getShareMessage() {
        return sharemsg;
    }
    public Date getDate() {
        if (date == null) {
            // If parsing yields null, the cache stays empty and the next call parses again;
            // getDateForTimeline relies on that null to return "".
            date = DateUtils.parseDate(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return date;
    }

	public String getDateForTimeline(Context context) {
		Date date = getDate();
		if (date == null) {
			return "";
		}

        String result;
        // Entries from today show the today_at string followed by the time in the device's 12- or
        // 24-hour style, for example "2:05 PM" or "14:05".
        if (android.text.format.DateUtils.isToday(date.getTime())) {
            SimpleDateFormat df =
                new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a");
            result = context.getString(R.string.today_at) + " " + df.format(date);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            SimpleDateFormat format;
            // Calendar.HOUR_OF_DAY uses the 24-hour clock, so only 23:59:59 counts. Such times
            // show the date without a time.
            if (cal.get(Calendar.HOUR_OF_DAY) == 23 && cal.get(Calendar.MINUTE) == 59
                && cal.get(Calendar.SECOND) == 59) {
                format = new SimpleDateFormat("MMM dd, yyyy");
            } else {
                // All other entries show the month, day and year followed by the time, again in
                // the device's 12- or 24-hour style.
                format = new SimpleDateFormat("MMM dd, yyyy, " +
                        (DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a"));
            }

            result = format.format(date) ;
        }

        return result;
    }

    /**
     * A Double is truncated toward zero, so 2.9 becomes 2, and a Boolean maps to 1 or 0. Null and
     * any other type, such as the String "5", give 0.
     */
    private Integer intValue(final Object v) {
		if (v == null) {
			return 0;
		}

        if (v instanceof Double) {
            return ((Double) v).intValue();
        }

        if (v instanceof Integer) {
            return (Integer) v;
        }

        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }

        return 0;
    }

    /**
     * value and subtype are compared with their own equals, so an Integer 1 and a Double 1.0 count
     * as different; the cached date and imageSize are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OviaTimeline that = (OviaTimeline) o;

        if (metatype != that.metatype) return false;
        if (type != that.type) return false;
        if (subtype != null ? !subtype.equals(that.subtype) : that.subtype != null) return false;
        if (button1Url != null ? !button1Url.equals(that.button1Url) : that.button1Url != null)
            return false;
        if (button1 != null ? !button1.equals(that.button1) : that.button1 != null) return false;
        if (button2 != null ? !button2.equals(that.button2) : that.button2 != null) return false;
        if (sharemsg != null ? !sharemsg.equals(that.sharemsg) : that.sharemsg != null)
            return false;
        if (color != null ? !color.equals(that.color) : that.color != null) return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (sponsorName != null ? !sponsorName.equals(that.sponsorName) : that.sponsorName != null)
            return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines each field equals compares with the usual 31 multiplier, so objects that are
        // equal always share a hash.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + (subtype != null ? subtype.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + metatype;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (button1Url != null ? button1Url.hashCode() : 0);
        result = 31 * result + (button1 != null ? button1.hashCode() : 0);
        result = 31 * result + (button2 != null ? button2.hashCode() : 0);
        result = 31 * result + (sharemsg != null ? sharemsg.hashCode() : 0);
        result = 31 * result + (sponsorName != null ? sponsorName.hashCode() : 0);
        return result;
    }
}
