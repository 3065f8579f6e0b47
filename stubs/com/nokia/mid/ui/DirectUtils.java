package com.nokia.mid.ui;

import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves. MicroEmulator's mutable
 * images are opaque, so an image made here keeps its decoded ARGB pixels itself and getPixels
 * reads them through the Graphics that the image gave.
 */
public class DirectUtils
{
  private static final Map pixelsOf = new WeakHashMap();

  public static Image createImage(byte[] data, int offset, int length)
  {
    Image png = Image.createImage(data, offset, length);
    PixelImage image = new PixelImage();
    image.w = png.getWidth();
    image.h = png.getHeight();
    image.argb = new int[image.w * image.h];
    png.getRGB(image.argb, 0, image.w, 0, 0, image.w, image.h);
    image.canvas = Image.createImage(image.w, image.h);
    image.canvas.getGraphics().drawImage(png, 0, 0, Graphics.TOP | Graphics.LEFT);
    return image;
  }

  private static final class PixelImage extends Image
  {
    int w, h;
    int[] argb;
    Image canvas;

    public Graphics getGraphics()
    {
      Graphics g = canvas.getGraphics();
      pixelsOf.put(g, this);
      return g;
    }

    public int getWidth()
    {
      return w;
    }

    public int getHeight()
    {
      return h;
    }

    public boolean isMutable()
    {
      return true;
    }
  }

  public static DirectGraphics getDirectGraphics(final Graphics g)
  {
    return new DirectGraphics()
    {
      public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width,
                            int height, int format)
      {
        PixelImage image = (PixelImage) pixelsOf.get(g);
        for (int row = 0; row < height; row++)
          for (int col = 0; col < width; col++)
          {
            int p = image.argb[(y + row) * image.w + x + col];
            // The top four bits of each channel, as 4444 ARGB.
            pixels[offset + row * scanlength + col] = (short) (((p >>> 16) & 0xF000)
                | ((p >>> 12) & 0xF00) | ((p >>> 8) & 0xF0) | ((p >>> 4) & 0xF));
          }
      }

      public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                             int x, int y, int width, int height, int manipulation, int format)
      {
        int rotation = manipulation & 0x1FF;
        boolean turned = rotation == ROTATE_90 || rotation == ROTATE_270;
        int w = turned ? height : width, h = turned ? width : height;
        int[] argb = new int[w * h];
        for (int sy = 0; sy < height; sy++)
          for (int sx = 0; sx < width; sx++)
          {
            int p = pixels[offset + sy * scanlength + sx];
            if (format != TYPE_USHORT_4444_ARGB || !transparency)
              p |= 0xF000;
            int fx = ((manipulation & FLIP_HORIZONTAL) != 0) ? width - 1 - sx : sx;
            int fy = ((manipulation & FLIP_VERTICAL) != 0) ? height - 1 - sy : sy;
            int dx = fx, dy = fy;
            if (rotation == ROTATE_90)
            {
              dx = fy;
              dy = width - 1 - fx;
            } else if (rotation == ROTATE_180)
            {
              dx = width - 1 - fx;
              dy = height - 1 - fy;
            } else if (rotation == ROTATE_270)
            {
              dx = height - 1 - fy;
              dy = fx;
            }
            // Each 4-bit channel times 17 spans 0 to 255.
            argb[dy * w + dx] = (((p >> 12) & 0xF) * 17 << 24) | (((p >> 8) & 0xF) * 17 << 16)
                | (((p >> 4) & 0xF) * 17 << 8) | ((p & 0xF) * 17);
          }
        // MicroEmulator's drawRGB writes alpha into an opaque image without blending and ignores
        // the clip, so the pixels are drawn as an image.
        g.drawImage(Image.createRGBImage(argb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
      }
    };
  }
}
