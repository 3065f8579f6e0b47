/*
 * Drives GameCanvas's static sound command, its key mapping and its vibra and lights calls on the
 * canvas that the headless host shows. Sound state is read through SoundPlayer's private
 * currentSound. The Nokia stubs give the tone player a real state and print device calls on
 * System.out. After each test, sound is on, stopped and no loop is pending, so the tests do not
 * see each other's sound.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class GameCanvasTest
{
  private static GameCanvas canvas;

  @BeforeClass
  public static final void startTheGame() throws Exception
  {
    // Host.start waits until the Display has a current screen, which is the game's canvas.
    canvas = (GameCanvas) Display.getDisplay(Host.start()).getCurrent();
  }

  @After
  public void stopTheSound()
  {
    GameState.soundEnabled = true;
    GameCanvas.soundCommand(1, 0);
    GameState.pendingSoundIndex = -1;
  }

  private static final Sound current() throws Exception
  {
    return (Sound) Host.field(SoundPlayer.class, "currentSound");
  }

  @Test
  public void soundPlaysStopsAndRestartsALoop() throws Exception
  {
    // Command 3 plays the given id; sound 2 is still playing afterwards, so it loops.
    GameCanvas.soundCommand(3, 2);
    assertEquals(Sound.SOUND_PLAYING, current().getState());
    GameCanvas.soundCommand(1, 0);
    assertNull(current());
    // After a stop, command 2 restarts the remembered loop and returns 1.
    assertEquals(1, GameCanvas.soundCommand(2, 0));
    assertEquals(Sound.SOUND_PLAYING, current().getState());
  }

  @Test
  public void aOneShotThatEndsStartsItsFollowUp() throws Exception
  {
    // Sound 1 is a one-shot and leaves pendingSoundIndex at -1. When the stub ends it on its own
    // thread, the game starts sound 2 as the pending loop.
    GameCanvas.soundCommand(3, 1);
    assertEquals(-1, GameState.pendingSoundIndex);
    // Polls for up to two seconds, 40 times 50 ms, because the end arrives on the stub's thread.
    for (int i = 0; i < 40 && GameState.pendingSoundIndex != 2; i++)
      Thread.sleep(50);
    assertEquals(2, GameState.pendingSoundIndex);
    assertEquals(Sound.SOUND_PLAYING, current().getState());
  }

  @Test
  public void withSoundOffALoopIsRememberedUntilSoundIsOn() throws Exception
  {
    GameState.soundEnabled = false;
    // With sound off, command 3 only records loop 3 as pending. Command 2 still returns 1 but
    // plays nothing until sound is on again.
    GameCanvas.soundCommand(3, 3);
    assertEquals(3, GameState.pendingSoundIndex);
    assertEquals(1, GameCanvas.soundCommand(2, 0));
    assertNull(current());
    GameState.soundEnabled = true;
    assertEquals(1, GameCanvas.soundCommand(2, 0));
    assertEquals(Sound.SOUND_PLAYING, current().getState());
    // An id past the table is ignored.
    GameCanvas.soundCommand(3, 5);
    assertEquals(3, GameState.pendingSoundIndex);
  }

  @Test
  public void mapKeyCodeGivesTheGameKeyBit()
  {
    // Digits 2, 8, 4, 6 and 5 give bits 1 to 16, digits 1, 3, 7 and 9 give 256 to 2048, the soft
    // keys -6 and -7 give 64 and 128, -1 gives the same bit as '2', and '0' gives 8192.
    int[] keys = {'2', '8', '4', '6', '5', '1', '3', '7', '9', -6, -7, -1, '0'};
    int[] bits = {1, 2, 4, 8, 16, 256, 512, 1024, 2048, 64, 128, 1, 8192};
    for (int i = 0; i < keys.length; i++)
      assertEquals(bits[i], canvas.mapKeyCode(keys[i]));
    // flipSoftKeys swaps the two soft keys' bits; the flag is cleared again for the other tests.
    GameState.flipSoftKeys = true;
    assertEquals(128, canvas.mapKeyCode(-6));
    assertEquals(64, canvas.mapKeyCode(-7));
    GameState.flipSoftKeys = false;
  }

  @Test
  public void vibratesOnlyWhenEnabledAndSetsTheLights()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream system = System.out;
    // DeviceControl's stub reports each call by printing a line here.
    System.setOut(new PrintStream(out, true));
    try
    {
      GameCanvas.vibrate(100);
      GameState.vibrationEnabled = false;
      GameCanvas.vibrate(200);
      canvas.setBacklight(true);
      canvas.setBacklight(false);
    } finally
    {
      // Restored in finally, so that a failed call still leaves vibration on and System.out as it
      // was.
      GameState.vibrationEnabled = true;
      System.setOut(system);
    }
    // Only the first vibrate prints, at frequency 30, because the second runs with vibration off.
    // setBacklight true and false give light levels 100 and 0. Any \r is dropped so the compare
    // holds on any line separator.
    assertEquals("vibra 30 for 100 ms\nlights 0 at 100\nlights 0 at 0\n",
        out.toString().replace("\r", ""));
  }
}
