/*
 * Plays the game's tone sounds, with one Sound object per slot and at most one sound playing. play
 * maps a sound id to a slot through soundSlots, stops the current sound and starts the new one,
 * looping it when its slot is flagged. Looped ids are kept in GameState.pendingSoundIndex so that
 * playPending can restart them. The shared listener instance chains to the next sound from
 * nextSoundIds when one stops.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

public final class SoundPlayer implements UiConstants, SoundListener
{
  private static final int[] soundResIds = new int[] {
    65536,
    65537,
    65538,
    65539,
  };
  private static final boolean[] loopFlags = new boolean[] {
    false, false, true, true
  };
  private static final int[] soundSlots = new int[] {
    0, 1, 2, 3, 3
  };

  private static Sound[] sounds;
  private static Sound currentSound;
  private static int currentSoundIndex;
  private static SoundPlayer instance = new SoundPlayer();
  private static boolean listenerEnabled;

  public static final void init()
  {
    sounds = new Sound[soundResIds.length];
    for (int i = 0; i < sounds.length; i++)
    {
      sounds[i] = new Sound(Resources.loadBytes(soundResIds[i]), Sound.FORMAT_TONE);
      sounds[i].setSoundListener(instance);
    }
    enableListener();
  }

  public static final void play(int id)
  {
    if (id >= soundSlots.length)
      return;

    int slot = soundSlots[id];
    if (slot == -1)
      return;

    // The looped id is recorded even when sound is off, so once sound is enabled playPending can
    // start it.
    GameState.pendingSoundIndex = (loopFlags[slot]) ? id : -1;
    if (!GameState.soundEnabled)
      return;

    // The listener is off while stopping, so the stop event of the old sound does not start a
    // chained sound.
    disableListener();
    stop();
    currentSound = sounds[slot];
    currentSoundIndex = id;
    // loop count: 0 repeats forever, 1 plays once
    currentSound.play(loopFlags[slot] ? 0 : 1);
    enableListener();
  }

  public static final void stop()
  {
    if (currentSound != null)
    {
      // stop leaves the listener off; only play turns it back on.
      disableListener();
      currentSound.stop();
      currentSound = null;
    }
  }

  public static final boolean playPending()
  {
    int id = GameState.pendingSoundIndex;
    if (!GameState.soundEnabled || id == -1 || isCurrentPlaying())
      return true;

    play(id);
    return isCurrentPlaying();
  }

  private static final boolean isCurrentPlaying()
  {
    if (currentSound != null)
    {
      int state = currentSound.getState();

      if (state == Sound.SOUND_PLAYING)
        return true;
    }

    return false;
  }

  private SoundPlayer()
  {
  }

  public static final void disableListener()
  {
    listenerEnabled = false;
  }

  public static final void enableListener()
  {
    listenerEnabled = true;
  }

  public final void soundStateChanged(Sound sound, int state)
  {
    if (!listenerEnabled)
      return;

    // When a sound stops, nextSoundIds names the sound to play next, or -1 for none; for example,
    // id 1 chains to sound 2.
    if (state == Sound.SOUND_STOPPED && nextSoundIds[currentSoundIndex] != -1)
      GameCanvas.soundCommand(3, nextSoundIds[currentSoundIndex]);
  }
}
