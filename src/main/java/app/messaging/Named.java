/*
 * Contract for objects that expose a name as a string.
 */
package app.messaging;

public interface Named {
    String name();
}
