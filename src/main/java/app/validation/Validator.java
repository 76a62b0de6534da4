/*
 * Declares a test, a description, and a message that defaults to null.
 */
package app.validation;

public interface Validator {

    boolean test(Object value);

    String describe();

    default String getMessage() {
        return null;
    }
}
