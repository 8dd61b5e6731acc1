/*
 * Holds one shared instance in a static final field.
 */
package app.util.holder;

public final class EmptyHolder {
    public static final EmptyHolder instance = new EmptyHolder();
}
