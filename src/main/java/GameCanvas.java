/*
 * Full-screen canvas that links the game to the device. It maps keys to input bit flags, routes
 * numbered sound commands to SoundPlayer, and drives vibration and the backlight. It marks
 * GameState paused and hidden when the screen is hidden. It also holds the font tables that
 * FontRenderer reads.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements InputHandler
{
  public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM,
                                                      Font.STYLE_BOLD,
                                                      Font.SIZE_SMALL);

  /**
   * Per font slot: -1 stops drawString from drawing, any other nonzero value uses the platform
   * font, and 0 loads a bitmap glyph set.
   */
  public static int[] fontStates = new int[]
  {
    1, 1
  };
  public static final Font[] fonts =
  {
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL),
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)
  };
  public static final int[] fontMetrics =
  {
    9, 3, 2, 0,
    12, 3, 2, 0
  };
  public static final int[] fontColors =
  {
    1, 0xFFFFFF, 1, -1
  };
  public static final int[] fontResourceIds = new int[0];
  public static final int[] fontKeys =
  {
    0, -1
  };

  public GameCanvas()
  {
    super();
  }

  public static final int handleCommand(int command)
  {
    return soundCommand(command, 0);
  }

  public static final int soundCommand(int cmd, int arg)
  {
    // Commands: 0 loads the sounds, 1 stops playback, and 3 plays sound arg. Command 2 retries a
    // pending looped sound and returns 1 if it plays or if nothing needs playing.
    switch (cmd)
    {
      case 0:
        SoundPlayer.init();
        return 0;
      case 1:
        SoundPlayer.stop();
        break;
      case 2:
        return (SoundPlayer.playPending()) ? 1 : 0;
      case 3:
        SoundPlayer.play(arg);
        break;
    }
    return 0;
  }

  public static final void vibrate(int duration)
  {
    if (GameState.vibrationEnabled)
      DeviceControl.startVibra(30, duration);
  }

  public final void setBacklight(boolean enabled)
  {
    DeviceControl.setLights(0, enabled ? 100 : 0);
  }

  public final void hideNotify()
  {
    GameState.paused = true;
    GameState.hidden = true;
  }

  public final void showNotify()
  {
    // Only hidden is cleared; the paused flag set by hideNotify stays set.
    GameState.hidden = false;
  }

  public void paint(Graphics g)
  {
  }

  public final int mapKeyCode(int keyCode)
  {
    // Digit keys are checked before game actions, so 2, 4, 6, 8 and 5 map directly. Each result is
    // a single bit flag: up 1, down 2, left 4, right 8, fire 16.
    if (keyCode == KEY_NUM5)
      return 16;
    else if (keyCode == -6)
      return (GameState.flipSoftKeys) ? 128 : 64;
    else if (keyCode == -7)
      return (GameState.flipSoftKeys) ? 64 : 128;
    else if (keyCode == KEY_NUM2)
      return 1;
    else if (keyCode == KEY_NUM8)
      return 2;
    else if (keyCode == KEY_NUM4)
      return 4;
    else if (keyCode == KEY_NUM6)
      return 8;


    else if (keyCode == KEY_NUM1)
      return 256;
    else if (keyCode == KEY_NUM3)
      return 512;
    else if (keyCode == KEY_NUM7)
      return 1024;
    else if (keyCode == KEY_NUM9)
      return 2048;

    int action = getGameAction(keyCode);
    switch (action)
    {
      case Canvas.UP:
        return 1;
      case Canvas.LEFT:
        return 4;
      case Canvas.RIGHT:
        return 8;
      case Canvas.DOWN:
        return 2;
      case Canvas.FIRE:
        return 16;
    }


    // Keys with no mapping return 8192.
    return 8192;
  }

}
