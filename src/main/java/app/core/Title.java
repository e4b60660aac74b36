/*
 * Mutable holder for one text string, accessed through its field.
 */
package app.core;

public final class Title {
    public String text;
}
