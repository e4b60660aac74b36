/*
 * Declares three plain enum constants naming security-question states, with no behavior attached.
 */
package com.minetec.unrealnotepad.entity;

public enum SecurityQuestionState {
    ASK_QUESTION,
    SAVE_QUESTION,
    REVEAL_PASSCODE
}
