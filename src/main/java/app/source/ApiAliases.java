/*
 * Annotation kept at runtime, so reflection can read its list of alternative names.
 */
package app.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiAliases {
    String[] names();
}
