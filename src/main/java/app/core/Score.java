/*
 * Mutable holder for one int value, accessed through its field.
 */
package app.core;

public final class Score {
    public int value;
}
