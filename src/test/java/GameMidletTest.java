/*
 * Checks GameMidlet's lifecycle on the headless host, with all tests sharing one started MIDlet.
 * startApp shows the canvas full screen with its sounds loaded, and a pause followed by another
 * start keeps both. The canvas's hide and show calls set the paused and hidden flags. destroyApp
 * frees the sound, the animation slots and the open pak.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;

import com.nokia.mid.sound.Sound;

public class GameMidletTest
{
  private static GameMidlet midlet;

  @BeforeClass
  public static final void startTheGame() throws Exception
  {
    midlet = Host.start();
  }

  @Test
  public void startShowsTheCanvasFullScreenWithItsSoundsAndAResumeKeepsThem() throws Exception
  {
    Canvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    assertTrue(GameState.running);
    // Full screen shows as a canvas as tall as the device's whole display.
    assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), canvas.getHeight());
    // Kept so the resume can be checked to reuse the same table.
    Object sounds = Host.field(SoundPlayer.class, "sounds");
    // A loaded looping sound plays, so a restart finds nothing to do.
    GameCanvas.soundCommand(3, 2);
    assertEquals(1, GameCanvas.soundCommand(2, 0));
    GameCanvas.soundCommand(1, 0);

    midlet.pauseApp();
    midlet.startApp();
    assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    // The resume neither replaces the canvas nor reloads the sound table.
    assertSame(sounds, Host.field(SoundPlayer.class, "sounds"));
  }

  @Test
  public void pauseAndHideSetPausedAndShowClearsHiddenOnly()
  {
    GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    // paused is cleared before each call, so each assert shows that this call set it.
    GameState.paused = false;
    midlet.pauseApp();
    assertTrue(GameState.paused);
    GameState.paused = false;
    canvas.hideNotify();
    assertTrue(GameState.paused && GameState.hidden);
    // showNotify clears hidden but leaves paused set.
    canvas.showNotify();
    assertTrue(GameState.paused && !GameState.hidden);
    // Cleared so that later tests start unpaused.
    GameState.paused = false;
  }

  @Test
  public void exitFreesWhatTheGameHolds() throws Exception
  {
    GameCanvas.soundCommand(3, 2);
    Sound sound = (Sound) Host.field(SoundPlayer.class, "currentSound");
    Animator.acquire();
    // The upper 16 bits pick pak 1, so Resources has an open pak for the exit to reset.
    Resources.loadBytes(0x10000);
    midlet.destroyApp(true);
    assertFalse(GameState.running);
    assertEquals(Sound.SOUND_STOPPED, sound.getState());
    // releaseAll leaves no in-use table at all.
    assertNull(Animator.inUse);
    // -1 marks that no pak is open.
    assertEquals(-1, Host.field(Resources.class, "currentPak"));
    // The next tests run on a started game again.
    midlet.startApp();
  }
}
