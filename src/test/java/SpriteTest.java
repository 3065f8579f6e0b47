/*
 * Tests Sprite's drawing through the Nokia DirectGraphics stubs. Each case draws into a fresh
 * mutable image, which starts white, and compares its RGB pixels row by row. The 4 by 2 test PNG
 * has one transparent pixel, so the asserts can tell whether transparency survives loading,
 * cutting, mirroring and turning. Further tests cover drawAligned's anchor shift, applyTransform's
 * offset arithmetic, bytes that are no image, and GameState.applyPalette.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest
{
  /**
   * Opaque RGB values as Host.pixels returns them, with alpha masked off.
   */
  private static final int R = 0xFF0000, G = 0x00FF00, B = 0x0000FF, K = 0x000000, C = 0x00FFFF,
      M = 0xFF00FF, W = 0xFFFFFF;
  private static byte[] png;

  @BeforeClass
  public static final void makeImage() throws Exception
  {
    Host.start();
    // 4 by 2; the fourth pixel of the top row is transparent.
    png = Host.png(4, new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0x00FF0000,
                                 0xFFFFFFFF, 0xFF000000, 0xFF00FFFF, 0xFFFF00FF});
  }

  /**
   * Anchor -1 selects draw and any other value selects drawAligned. A pixel left undrawn or drawn
   * transparent reads as the image's white.
   */
  private static final int[] drawn(Sprite sprite, int width, int height, int x, int y,
                                   int anchor)
  {
    Image image = Image.createImage(width, height);
    if (anchor == -1)
      sprite.draw(image.getGraphics(), x, y);
    else
      sprite.drawAligned(image.getGraphics(), x, y, anchor);
    return Host.pixels(image);
  }

  @Test
  public void drawsAResourceAtItsOffsetKeepingTransparency() throws Exception
  {
    // Four bytes ahead of the PNG, which Sprite(6, ...) skips as it loads file 6.
    byte[] res = new byte[png.length + 4];
    System.arraycopy(png, 0, res, 4, png.length);
    Host.write("6.res", res);
    Sprite sprite = new Sprite(6, "sprite");
    assertEquals(4, sprite.width);
    // offsetX 1 moves the drawing one column right, leaving column 0 white and the transparent
    // pixel white at column 4.
    sprite.offsetX = 1;
    assertArrayEquals(new int[] {W, R, G, B, W, W, W, K, C, M}, drawn(sprite, 5, 2, 0, 0, -1));
  }

  @Test
  public void splitCutsCellsRowByRow()
  {
    // 2 by 1 cells are cut row by row, so cells[1] is the top row's right half (blue, then
    // transparent) and cells[2] the bottom row's left half.
    Sprite[] cells = new Sprite(png, "sprite").split(2, 1);
    assertEquals(4, cells.length);
    assertArrayEquals(new int[] {B, W}, drawn(cells[1], 2, 1, 0, 0, -1));
    assertArrayEquals(new int[] {W, K}, drawn(cells[2], 2, 1, 0, 0, -1));
    // A region without the transparency key draws its transparent pixel opaque.
    Sprite opaque = new Sprite(new Sprite(png, "sprite"), 2, 0, 2, 1, false);
    assertArrayEquals(new int[] {B, R}, drawn(opaque, 2, 1, 0, 0, -1));
    // splitColumns(2) cuts full-height columns two pixels wide.
    cells = new Sprite(png, "sprite").splitColumns(2);
    assertArrayEquals(new int[] {B, W, C, M}, drawn(cells[1], 2, 2, 0, 0, -1));
  }

  @Test
  public void mirrorsAndRotatesAsTheTransformSays()
  {
    Sprite sprite = new Sprite(png, "sprite");
    // Transform 1 mirrors each row, moving the transparent pixel to the left edge.
    assertArrayEquals(new int[] {W, B, G, R, M, C, K, W},
        drawn(new Sprite(sprite, 1), 4, 2, 0, 0, -1));
    // Turned counter-clockwise: the right column becomes the top row.
    assertArrayEquals(new int[] {W, M, B, C, G, K, R, W},
        drawn(new Sprite(sprite, 3), 2, 4, 0, 0, -1));
  }

  @Test
  public void drawAlignedMovesTheAnchorToTheTopLeft()
  {
    Sprite sprite = new Sprite(png, "sprite");
    int[] atOrigin = drawn(sprite, 4, 2, 0, 0, -1);
    // TOP and LEFT need no shift, BOTTOM and RIGHT at (4, 2) subtract the whole size, and the
    // centres at (2, 1) subtract half, so each case lands on the origin. Unlike FontRenderer,
    // RIGHT here subtracts the full width.
    assertArrayEquals(atOrigin, drawn(sprite, 4, 2, 0, 0, Graphics.TOP | Graphics.LEFT));
    assertArrayEquals(atOrigin, drawn(sprite, 4, 2, 4, 2, Graphics.BOTTOM | Graphics.RIGHT));
    assertArrayEquals(atOrigin, drawn(sprite, 4, 2, 2, 1, Graphics.VCENTER | Graphics.HCENTER));
  }

  @Test
  public void applyTransformMovesTheOffsets()
  {
    Sprite sprite = new Sprite(png, "sprite");
    // A 4 by 2 sprite placed at (2, 1) inside a 10 by 6 frame.
    sprite.totalWidth = 10;
    sprite.totalHeight = 6;
    sprite.offsetX = 2;
    sprite.offsetY = 1;
    Sprite mirrored = new Sprite(sprite, 1);
    mirrored.applyTransform();
    // Mirroring makes the right margin the new left offset: 10 - 2 - 4 = 4.
    assertEquals(4, mirrored.offsetX);
    Sprite flipped = new Sprite(sprite, 2);
    flipped.applyTransform();
    // Flipping does the same vertically: 6 - 1 - 2 = 3.
    assertEquals(3, flipped.offsetY);
    Sprite turned = new Sprite(sprite, 3);
    turned.applyTransform();
    // Transform 3 gives (1, 2), the two offsets swapped.
    assertEquals(1, turned.offsetX);
    assertEquals(2, turned.offsetY);
    Sprite turnedBack = new Sprite(sprite, 5);
    turnedBack.applyTransform();
    assertEquals(2, turnedBack.offsetX);
    // Transform 5 keeps offsetX, and its offsetY can go negative.
    assertEquals(-1, turnedBack.offsetY);
  }

  @Test
  public void bytesThatAreNoImageLeaveTheSpriteEmpty()
  {
    // Bytes that do not decode leave the sprite at 0 by 0 and do not throw out of the constructor.
    Sprite sprite = new Sprite(new byte[] {1, 2, 3}, "sprite");
    assertEquals(0, sprite.width);
    assertEquals(0, sprite.height);
  }

  @Test
  public void applyPaletteRecolorsAPng() throws Exception
  {
    // A two-pixel indexed image whose palette is red and green; pixel 1 uses index 1.
    BufferedImage indexed = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_INDEXED,
        new IndexColorModel(8, 2, new byte[] {-1, 0}, new byte[] {0, -1}, new byte[] {0, 0}));
    indexed.getRaster().setSample(1, 0, 0, 1);
    // The new RGB triples, where -1 is 255, are blue and cyan, so the same indices draw B and C.
    byte[] recolored = GameState.applyPalette(Host.bytes(indexed), new byte[] {0, 0, -1, 0, -1, -1});
    assertArrayEquals(new int[] {B, C}, drawn(new Sprite(recolored, "palette"), 2, 1, 0, 0, -1));
  }
}
