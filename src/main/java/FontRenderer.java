/*
 * Measures and draws text for the game's font slots, each backed either by a platform Font or by a
 * bitmap glyph set. The static block turns GameCanvas.fontMetrics into an ascent and a line height
 * per platform font. loadFont fills baselines, totalHeights and charWidths for a slot, and when
 * the slot's state is 0 it reads a metrics resource and cuts glyph sprites. drawString maps a slot
 * to its platform font through GameCanvas.fontColors, moves the position by the anchor and the
 * stored metrics, and draws with that font.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontRenderer
{
  private static int[] ascents = new int[GameCanvas.fonts.length];
  private static int[] lineHeights = new int[GameCanvas.fonts.length];
  private static Sprite[][] glyphSets = new Sprite[2][];
  private static char[][] glyphChars = new char[2][];
  private static int[] fontSpacings = new int[2];
  public static int[] charWidths = new int[2];
  public static int[] baselines = new int[2];
  public static int[] totalHeights = new int[2];

  // derive ascent and line height of each Java font from its metrics
  static
  {
    // Each font has four metric entries: baseline, bottom, leading, then a shift. Font 0 with 9,
    // 3, 2, 0 gets ascent 9 - 0 + 2 = 11 and line height 9 - 0 + 3 + 1 = 13.
    for (int i = 0; i < GameCanvas.fonts.length; i++)
    {
      int base = i * 4;
      int baseline = GameCanvas.fontMetrics[base + 0];
      int bottom = GameCanvas.fontMetrics[base + 1];
      int delta = GameCanvas.fontMetrics[base + 3];
      int leading = GameCanvas.fontMetrics[base + 2];
      ascents[i] = baseline - delta + leading;
      lineHeights[i] = baseline - delta + bottom + 1;
    }
  }

  public static final void loadFont(int fontIndex)
  {
    if (GameCanvas.fontStates[fontIndex] != 0)
    {
      // fontColors holds a pair per slot: the platform font index, then a text colour or -1.
      int systemFont = GameCanvas.fontColors[fontIndex * 2 + 0];

      baselines[fontIndex] = ascents[systemFont];
      totalHeights[fontIndex] = lineHeights[systemFont];
      charWidths[fontIndex] = GameCanvas.fonts[systemFont].charWidth('W');
      return;
    }
    // A loaded glyph set is kept. After a failed load it stays null, so a later call tries again.
    if (FontRenderer.glyphSets[fontIndex] != null)
      return;

    try
    {
      // fontResourceIds holds a pair per key: the image resource, then the metrics resource.
      int index = GameCanvas.fontKeys[fontIndex * 2 + 0];
      DataInputStream dis =
          new DataInputStream(new ByteArrayInputStream(Resources.loadBytes(
          GameCanvas.fontResourceIds[index * 2 + 1])));

      // The metrics resource is read in this order: spacing, char width, baseline, image height,
      // glyph count, the glyph characters as UTF, one width byte per glyph, then an x,y short pair
      // per glyph.
      fontSpacings[fontIndex] = dis.readByte();

      // char width
      charWidths[fontIndex] = dis.readByte();
      // base line
      baselines[fontIndex] = dis.readByte();
      // img height
      int imgHeight = dis.readByte();
      totalHeights[fontIndex] = baselines[fontIndex] + imgHeight;

      int glyphCount = dis.readByte();

      // chars text
      String s = dis.readUTF();
      glyphChars[fontIndex] = s.toCharArray();

      byte[] widths = new byte[glyphCount];
      short[] fontCoords = new short[glyphCount * 2];

      for (int i = 0; i < widths.length; i++)
        widths[i] = dis.readByte();
      for (int i = 0; i < fontCoords.length; i++)
        fontCoords[i] = dis.readShort();

      byte[] imgData = Resources.loadBytes(
          GameCanvas.fontResourceIds[index * 2 + 0]);
      Sprite img;

      // fontKeys holds a pair per font: a key into fontResourceIds, then a palette resource, or -1
      // for none.
      if (GameCanvas.fontKeys[fontIndex * 2 + 1] ==
          -1)
        img = new Sprite(imgData, "font " + fontIndex);
      else
      {
        byte[] plt = Resources.loadBytes(
            GameCanvas.fontKeys[fontIndex * 2 + 1]);
        img = new Sprite(GameState.applyPalette(imgData, plt),
            "font " + fontIndex +
            " plt " + GameCanvas.fontKeys[fontIndex * 2 + 1]);
      }

      Sprite[] chs = new Sprite[widths.length];

      for (int i = 0; i < chs.length; i++)
      {
        int width = widths[i];
        int x = fontCoords[i << 1];
        int y = fontCoords[(i << 1) + 1];
        // Each glyph is cut at its stored x,y with its own width and with the baseline as its
        // height. Passing false stores it in a format without alpha bits.
        chs[i] = new Sprite(img, x, y, width, baselines[fontIndex],
                            false);
      }

      FontRenderer.glyphSets[fontIndex] = chs;

      dis.close();
    } catch (Exception ex)
    {
    }
  }

  public static final int stringWidth(int fontIndex, String text)
  {
    if (GameCanvas.fontStates[fontIndex] == -1)
      return Font.getDefaultFont().stringWidth(text);

    return
        (GameCanvas.fonts[GameCanvas.fontColors[fontIndex * 2 + 0]].
         stringWidth(text));
  }

  public static final void drawString(int fontIndex, Graphics g, String text, int x, int y,
                                      int anchor)
  {
    if (GameCanvas.fontStates[fontIndex] == -1)
      return;

    // A null text is drawn as the word null rather than failing.
    if (text == null)
      text = "null";

    int textColor =
        GameCanvas.fontColors[fontIndex * 2 + 1];
    if (textColor != -1)
      g.setColor(textColor);

    int systemFont = GameCanvas.fontColors[fontIndex * 2 + 0];
    Font font = GameCanvas.fonts[systemFont];

    // The anchor is turned into a top-left point. For example, HCENTER with a text 40 pixels wide
    // moves x left by 20, and RIGHT moves it left by 39.
    if ((anchor & Graphics.HCENTER) > 0)
      x -= FontRenderer.stringWidth(systemFont, text) >> 1;
    else if ((anchor & Graphics.RIGHT) > 0)
      x -= FontRenderer.stringWidth(systemFont, text) - 1;

    if ((anchor & Graphics.BASELINE) > 0)
      y -= baselines[fontIndex];
    else if ((anchor & Graphics.BOTTOM) > 0)
      y -= (baselines[fontIndex] + 2);

    if ((anchor & Graphics.VCENTER) > 0)
      y -= (baselines[fontIndex] >> 1);

    // The font's fourth metric entry moves the text up; it is 0 for both fonts listed in
    // GameCanvas.
    y -= GameCanvas.fontMetrics[(systemFont << 2) + 3];

    g.setFont(font);
    g.drawString(text, x, y,
                 Graphics.LEFT | Graphics.TOP);
  }
}
