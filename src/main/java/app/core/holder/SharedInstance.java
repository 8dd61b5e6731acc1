/*
 * Holds one public static, mutable reference of its own type, null until set.
 */
package app.core.holder;

public class SharedInstance {

    public static SharedInstance instance;
}
