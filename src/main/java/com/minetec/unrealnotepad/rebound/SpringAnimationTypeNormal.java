/*
 * Declares nine plain enum constants naming view properties for spring animations, without
 * behavior.
 */
package com.minetec.unrealnotepad.rebound;

public enum SpringAnimationTypeNormal {
    TRANSLATEX,
    TRANSLATEY,
    ROTATEX,
    ROTATEY,
    SCALEXY,
    SCALEX,
    SCALEY,
    ALPHA,
    ROTATION
}
