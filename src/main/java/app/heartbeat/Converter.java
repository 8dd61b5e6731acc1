/*
 * Defines one conversion from a value of type T to a string.
 */
package app.heartbeat;

public interface Converter<T> {
    String convert(T t);
}
