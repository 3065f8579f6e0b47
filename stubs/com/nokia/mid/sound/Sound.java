package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The phone's tone player is a
 * device: this one plays nothing, but its state is real and each change is told to the listener.
 * A sound played a finite number of times stops by itself a short while later, on its own thread.
 */
public class Sound
{
  public static final int FORMAT_TONE = 1;
  public static final int SOUND_PLAYING = 0;
  public static final int SOUND_STOPPED = 1;
  public static final int SOUND_UNINITIALIZED = 3;
  /**
   * How long a sound played once lasts here.
   */
  private static final long PLAY_MILLIS = 200;

  private int state;
  private SoundListener listener;
  /**
   * Counts plays and stops, so an end that a later call overtook is dropped.
   */
  private int generation;

  public Sound(byte[] data, int type)
  {
    state = (data == null) ? SOUND_UNINITIALIZED : SOUND_STOPPED;
  }

  public void setSoundListener(SoundListener listener)
  {
    this.listener = listener;
  }

  public int getState()
  {
    return state;
  }

  /**
   * Loop 0 plays for ever.
   */
  public void play(int loop)
  {
    if (state == SOUND_UNINITIALIZED)
      return;
    final int playing = change(SOUND_PLAYING, -1);
    if (loop == 0)
      return;
    final long millis = PLAY_MILLIS * loop;
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(millis);
        } catch (InterruptedException ex)
        {
        }
        change(SOUND_STOPPED, playing);
      }
    }.start();
  }

  public void stop()
  {
    if (state != SOUND_UNINITIALIZED)
      change(SOUND_STOPPED, -1);
  }

  /**
   * Sets the state, unless it is the end of the play numbered from (not -1) that a later call
   * overtook.
   */
  private int change(int newState, int from)
  {
    int current;
    synchronized (this)
    {
      if (from != -1 && from != generation)
        return generation;
      state = newState;
      current = ++generation;
    }
    if (listener != null)
      listener.soundStateChanged(this, newState);
    return current;
  }
}
