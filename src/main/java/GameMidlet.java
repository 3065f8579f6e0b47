import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
  private GameState state = new GameState(this);

  public final void startApp()
  {
    // A resume after pauseApp keeps the canvas and the sounds of the first start.
    if (GameState.running)
      return;
    GameState.running = true;
    GameCanvas.handleCommand(0);
    Display.getDisplay(this).setCurrent(new GameCanvas());
  }

  public final void pauseApp()
  {
    if (state != null)
      GameState.paused = true;
  }

  public final void destroyApp(boolean unconditional)
  {
    // Clears state with argument 0 before marking the game as not running.
    GameState.clearState(0);
    GameState.running = false;
  }
}
