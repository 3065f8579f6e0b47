/**
 * The game's input: GameCanvas turns each key code into a key bit.
 */
public interface InputHandler
{
  public int mapKeyCode(int keyCode);
}
