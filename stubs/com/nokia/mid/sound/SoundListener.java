package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's SoundListener, which no registry serves: told each state change
 * of a Sound.
 */
public interface SoundListener
{
  public void soundStateChanged(Sound sound, int event);
}
