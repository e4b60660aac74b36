/*
 * Immutable pairing of an int value with a boolean flag.
 */
package app.listeners;

public final class Option {
    public final int value;

    public final boolean flag;

    public Option(int ignored, boolean flag, int value) {
        this.value = value;
        this.flag = flag;
    }
}
