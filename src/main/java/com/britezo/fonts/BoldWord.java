/*
 * Marks a bold span by start position and length; @Keep preserves it under code shrinking.
 */
package com.britezo.fonts;

import androidx.annotation.Keep;

@Keep
public class BoldWord {
    public int position;
    public int length;
}
