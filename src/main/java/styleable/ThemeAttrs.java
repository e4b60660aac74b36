/*
 * Exposes one public static array of twelve int values, listed in ascending order.
 */
package styleable;

public abstract class ThemeAttrs {
    public static final int[] attributes = {16842948, 16842987, 16842993, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969294, 2130969635, 2130969716, 2130969728};
}
