/*
 * Tests FontRenderer against the system fonts that GameCanvas holds once the host has started the
 * game. It checks the metrics loadFont copies, the top-left point drawString works out from an
 * anchor, and the colour drawString sets. Recorder takes the place of Graphics so each draw can be
 * read back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class FontRendererTest
{
  /**
   * Records the colour and the top-left point of the last string drawn.
   */
  private static final class Recorder extends Graphics
  {
    /**
     * Starts at an odd colour so a test can tell whether drawString set any colour at all.
     */
    int color = 0x123456, x, y;
    String text;

    public void setColor(int rgb)
    {
      color = rgb;
    }

    public void drawString(String str, int x, int y, int anchor)
    {
      // FontRenderer must do the anchor shift itself and pass Graphics only a LEFT and TOP point.
      assertEquals(Graphics.LEFT | Graphics.TOP, anchor);
      text = str;
      this.x = x;
      this.y = y;
    }
  }

  @BeforeClass
  public static final void loadFonts() throws Exception
  {
    Host.start();
    FontRenderer.loadFont(0);
    FontRenderer.loadFont(1);
  }

  @Test
  public void loadFontTakesTheSystemFontsMetrics()
  {
    // Font index 0 draws with system font 1, whose metrics are 12, 3, 2, 0.
    assertEquals(14, FontRenderer.baselines[0]);
    assertEquals(16, FontRenderer.totalHeights[0]);
    assertEquals(GameCanvas.fonts[1].charWidth('W'), FontRenderer.charWidths[0]);
    assertEquals(GameCanvas.fonts[1].stringWidth("Hi"), FontRenderer.stringWidth(0, "Hi"));
  }

  @Test
  public void drawStringShiftsTheAnchorToTheTopLeft()
  {
    int width = FontRenderer.stringWidth(1, "Hi");
    int[] anchors = {Graphics.LEFT | Graphics.TOP, Graphics.HCENTER | Graphics.BASELINE,
                     Graphics.RIGHT | Graphics.BOTTOM, Graphics.LEFT | Graphics.VCENTER};
    // HCENTER moves left by half the width and RIGHT by the width less one, so a width of 12 would
    // give 44 and 39.
    int[] xs = {50, 50 - (width >> 1), 50 - width + 1, 50};
    // BASELINE and BOTTOM subtract font 0's baseline 14 and total height 16, and VCENTER subtracts
    // half the height, 7.
    int[] ys = {40, 40 - 14, 40 - 16, 40 - 7};
    Recorder g = new Recorder();
    for (int i = 0; i < anchors.length; i++)
    {
      FontRenderer.drawString(0, g, "Hi", 50, 40, anchors[i]);
      assertEquals(xs[i], g.x);
      assertEquals(ys[i], g.y);
    }
  }

  @Test
  public void drawStringColorsNullAndDisabledFonts()
  {
    Recorder g = new Recorder();
    // A null string is drawn as "null". Font 1 leaves the colour as it was, while font 0 sets
    // white.
    FontRenderer.drawString(1, g, null, 0, 0, Graphics.LEFT | Graphics.TOP);
    assertEquals("null", g.text);
    assertEquals(0x123456, g.color);
    FontRenderer.drawString(0, g, "Hi", 0, 0, Graphics.LEFT | Graphics.TOP);
    assertEquals(0xFFFFFF, g.color);
    // A fontStates entry of -1 makes drawString draw nothing, so the recorded text stays "Hi". The
    // state is put back before the assert so that a failure cannot leave font 0 disabled for later
    // tests.
    GameCanvas.fontStates[0] = -1;
    FontRenderer.drawString(0, g, "drawn", 0, 0, Graphics.LEFT | Graphics.TOP);
    GameCanvas.fontStates[0] = 1;
    assertEquals("Hi", g.text);
  }
}
