import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMidlet once for the run as the host does, MicroEmulator's headless start, and makes
 * the data the tests need.
 */
public final class Host
{
  public static final synchronized GameMidlet start() throws Exception
  {
    if (GameState.midlet == null)
    {
      Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
      // The emulator starts the MIDlet and shows its canvas on threads of its own.
      for (int i = 0; i < 100 && !(GameState.midlet != null
          && Display.getDisplay(GameState.midlet).getCurrent() != null); i++)
        Thread.sleep(50);
    }
    return GameState.midlet;
  }

  /**
   * Writes a file where Resources reads the game's resources from: the classpath's root.
   */
  public static final void write(String name, byte[] data) throws Exception
  {
    File root = new File(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    FileOutputStream out = new FileOutputStream(new File(root, name));
    out.write(data);
    out.close();
  }

  /**
   * A PNG of width by height ARGB pixels, row by row.
   */
  public static final byte[] png(int width, int[] argb) throws Exception
  {
    BufferedImage image = new BufferedImage(width, argb.length / width,
        BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
    return bytes(image);
  }

  public static final byte[] bytes(BufferedImage image) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /**
   * The pixels of a mutable image, as the game drew them.
   */
  public static final int[] pixels(Image image)
  {
    int[] argb = new int[image.getWidth() * image.getHeight()];
    image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    for (int i = 0; i < argb.length; i++)
      argb[i] &= 0xFFFFFF;
    return argb;
  }

  /**
   * A private static field of the game, for state that no member hands out.
   */
  public static final Object field(Class owner, String name) throws Exception
  {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }
}
