/*
 * Declares four plain enum constants naming passcode screen states, with no fields or methods.
 */
package com.minetec.unrealnotepad.entity;

public enum PasscodeState {
    ENTER_YOUR_PASSCODE,
    SETUP_NEW_PASSCODE,
    TURN_OFF_PASSCODE,
    CHANGE_PASSCODE
}
