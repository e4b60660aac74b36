/*
 * Holds one shared DefaultConfig, created once at class initialization.
 */
package app.core;

import config.DefaultConfig;

public abstract class Defaults {
    public static final DefaultConfig instance = new DefaultConfig();
}
