/*
 * Contract for holding an r0_2 instance through a getter and setter, and for reporting a current
 * position as a long.
 */
package app.listeners;

import com.google.android.exoplayer2.r0_2;

public interface PlayerHolder {
    long getCurrentPosition();

    r0_2 getPlayer();

    void setPlayer(r0_2 player);
}
