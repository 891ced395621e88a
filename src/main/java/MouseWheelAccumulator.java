/*
 * Collects mouse wheel rotation from an AWT component into one counter that callers read and
 * reset. The registration methods add or remove this listener on the given component,
 * mouseWheelMoved adds each event's rotation, and getOption, getHeight, getWidth and getCursor
 * each return the total since the last read and zero it.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelAccumulator extends ClientUi
  implements MouseWheelListener {
  /**
   * Stored scaled by the multiplier in mouseWheelMoved; the readers multiply by a second constant
   * before returning.
   */
  int wheelDelta = 0;


  /**
   * attach, layout and unfocus register this listener; handleInput, focus, repaint and detach
   * remove it.
   */
  @Override
  public void layout(Component target, int action) {
    try {
      target.addMouseWheelListener(this);
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bd.b(" + ')');
    }
  }

  @Override
  public void handleInput(Component target, byte action) {
    try {
      target.removeMouseWheelListener(this);
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bd.h(" + ')');
    }
  }

  /**
   * Runs on the AWT event thread; it locks with the readers, so rotation that arrives during a
   * read is never dropped by that read's reset.
   */
  @Override
  public synchronized void mouseWheelMoved(MouseWheelEvent event) {
    try {
      this.wheelDelta += -1782429835 * event.getWheelRotation();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bd.mouseWheelMoved(" + ')');
    }
  }


  /**
   * Returns the sum and clears it in one locked step, so a second call with no wheel movement
   * between returns 0.
   */
  @Override
  public synchronized int getOption(int option) {
    try {
      int v = -831713059 * this.wheelDelta;
      this.wheelDelta = 0;
      return v;
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bd.k(" + ')');
    }
  }

  
  @Override
  public void attach(Component target) {
    target.addMouseWheelListener(this);
  }

  @Override
  public void unfocus(Component target) {
    target.addMouseWheelListener(this);
  }

  /**
   * Same read-and-clear as getOption.
   */
  @Override
  public synchronized int getHeight() {
    int v = -831713059 * this.wheelDelta;
    this.wheelDelta = 0;
    return v;
  }

  
  @Override
  public void focus(Component target) {
    target.removeMouseWheelListener(this);
  }

  @Override
  public void repaint(Component target) {
    target.removeMouseWheelListener(this);
  }

  @Override
  public synchronized int getWidth() {
    int v = -831713059 * this.wheelDelta;
    this.wheelDelta = 0;
    return v;
  }

  
  @Override
  public void detach(Component target) {
    target.removeMouseWheelListener(this);
  }

  @Override
  public synchronized int getCursor() {
    int v = -831713059 * this.wheelDelta;
    this.wheelDelta = 0;
    return v;
  }
}
