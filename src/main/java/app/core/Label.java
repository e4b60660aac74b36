/*
 * Mutable holder for one text string, set and read directly.
 */
package app.core;

public final class Label {
    public String text;
}
