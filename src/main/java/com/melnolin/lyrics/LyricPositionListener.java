/*
 * Callback receiving each new LyricPosition, or null without lyrics.
 */
package com.melnolin.lyrics;

public interface LyricPositionListener
{
    public abstract void onPositionChanged(LyricPosition position);
}
