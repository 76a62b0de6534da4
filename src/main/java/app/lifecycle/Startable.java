/*
 * Contract for components with a start and a stop lifecycle.
 */
package app.lifecycle;

public interface Startable {

    void start();

    void stop();
}
