/*
 * Declares three plain enum constants for a lock status, carrying no data or behavior.
 */
package com.minetec.unrealnotepad.entity;

public enum LockStatus {
    LOCKED,
    UNLOCKED,
    NEVER_MIND
}
