/*
 * Drives a SequenceFrame through its controls on the Swing event thread and checks the state that
 * results. The open method builds and initialises a fresh frame on the event thread before each
 * test, and close disposes every open window after it, so no test sees another's frame or dialogs.
 * Synthetic mouse and key events go straight to the graph component. Text fields are filled and
 * fired as if Enter were pressed, and the message pane is read with its whitespace collapsed.
 * Tests that need the mouse handlers first wait, off the event thread, for the main window to
 * become active.
 */
package sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the window, built as Sequences.main builds it and driven on the event thread. */
public class SequenceFrameTest{

  /**
   * The frame under test; it is assigned on the event thread in open, so each test gets a new one.
   */
  SequenceFrame f;

  /**
   * Exists so a job may throw checked exceptions, which a Runnable cannot.
   */
  interface Job{ void run() throws Exception; }

  /**
   * Runs job on the event thread and blocks until it ends. A checked exception is wrapped so it
   * can leave the Runnable, while an AssertionError passes the catch untouched. invokeAndWait
   * wraps whatever escapes in InvocationTargetException, and its cause is rethrown so a failed
   * assertion reports as itself.
   */
  static void onEdt(Job job) throws Throwable{
    try{
      SwingUtilities.invokeAndWait(() -> {
        try{ job.run(); } catch(Exception ex){ throw new RuntimeException(ex); }
      });
    } catch(InvocationTargetException ex){
      throw ex.getCause();
    }
  }

  @Before
  public void open() throws Throwable{
    onEdt(() -> { f=new SequenceFrame(); f.init(); });
  }

  @After
  public void close() throws Throwable{
    // Disposes every window, including help, message or chooser windows a test left open, not only
    // the main frame.
    onEdt(() -> { for(Window w: Window.getWindows()) w.dispose(); });
  }

  /** The mouse handlers act only while the window is active. */
  void waitActive() throws Exception{
    // Polls up to 100 times at 50 ms, about five seconds, and runs off the event thread so focus
    // can arrive in the meantime.
    for(int i=0;i<100 && !f.aFrame.isActive();i++) Thread.sleep(50);
    assertTrue(f.aFrame.isActive());
  }

  void mouse(int id, int button, int x, int y){
    // Dispatched at once to the graph with no modifiers and a click count of 1; moves pass button
    // 0.
    f.graph.dispatchEvent(new MouseEvent(f.graph,id,System.currentTimeMillis(),0,x,y,1,false,button));
  }

  void key(int code){
    // A key press carrying no character, as arrow keys send.
    f.graph.dispatchEvent(new KeyEvent(f.graph,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,code,KeyEvent.CHAR_UNDEFINED));
  }

  static void type(JTextField field, String text){
    field.setText(text);
    // Fires the field's action listeners as pressing Enter would.
    field.postActionEvent();
  }

  String shown(){
    // Runs of whitespace, line breaks included, become one space, so a phrase split across lines
    // still matches.
    return f.mPane.getText().replaceAll("\\s+"," ");
  }

  @Test
  public void startListsThePresetsAndPlotsTheFirst() throws Throwable{
    String[] presets={"0.5cos(pi(n-100/n))","cos(pi(n-16/n))","1-16/(n^2)","1-16sin(n^3)/(n^2)","(1+1/n)^n"};
    onEdt(() -> {
      // The choice has one item more than there are presets: item 0 is not a preset, and item i+1
      // shows preset i.
      assertEquals(presets.length+1,f.seqChoice.getItemCount());
      for(int i=0;i<presets.length;i++){
        assertEquals(presets[i],f.seqarr[i].getStr());
        assertEquals(f.seqarr[i].getString(),f.seqChoice.getItemAt(i+1));
      }
      assertEquals(Math.E,f.seqarr[4].getLimit(),1e-12);
      // Selected index 1 is preset 0, whose term at n=10 is 0.5cos(pi(10-100/10)) = 0.5cos(0) =
      // 0.5.
      assertEquals(1,f.seqChoice.getSelectedIndex());
      assertSame(f.seqarr[0],f.seq);
      assertEquals(0.5,f.seq.xTerm(10),1e-12);
      assertEquals("Sequences and epsilon bands",f.aFrame.getTitle());
    });
  }

  @Test
  public void choosingASequenceCentresItsLimitWithTheFirstEpsilon() throws Throwable{
    onEdt(() -> {
      assertEquals("0.5",f.epsField.getText());
      type(f.epsField,"0.2");
      // Index 3 selects preset 2, 1-16/(n^2). Its limit 1 becomes the y centre, and the typed
      // epsilon 0.2 is replaced by the first epsilon 0.5 in both the sequence and the field.
      f.seqChoice.setSelectedIndex(3);
      assertSame(f.seqarr[2],f.seq);
      assertEquals(1,f.yaxis.getCentre(),0);
      assertEquals(0.5,f.seq.getEpsilon(),0);
      assertEquals("0.5",f.epsField.getText());
    });
  }

  @Test
  public void guessModeMovesBandAndGuess() throws Throwable{
    waitActive();
    onEdt(() -> {
      int o=f.yaxis.getOrigin();               // 64 pixels a unit, guess 0
      mouse(MouseEvent.MOUSE_MOVED,0,200,o-200);
      // A press 64 pixels above the origin, the value 1, sets epsilon to its distance 1 from guess
      // 0.
      mouse(MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON1,200,o-64);
      assertEquals(1,f.seq.getEpsilon(),1e-12);
      mouse(MouseEvent.MOUSE_MOVED,0,200,o-16);
      // The press at 16 pixels, the value 0.25, moves the guess instead and leaves epsilon at 1.
      mouse(MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON1,200,o-16);
      assertEquals(0.25,f.seq.getGuess(),1e-12);
      assertEquals(1,f.seq.getEpsilon(),1e-12);
      // The limit field takes an expression, so 1/2 gives the guess 0.5; text that does not parse,
      // such as 1/, leaves the guess as it was.
      type(f.limField,"1/2");
      assertEquals(0.5,f.seq.getGuess(),0);
      type(f.limField,"1/");
      assertEquals(0.5,f.seq.getGuess(),0);
    });
  }

  @Test
  public void fixedLimitModeSetsEpsilonAboutTheLimit() throws Throwable{
    waitActive();
    onEdt(() -> {
      // Switches to fixed-limit mode: the limit field is disabled and shows 0.5.
      f.guessItem.doClick();
      assertFalse(f.limField.isEnabled());
      assertEquals("0.5",f.limField.getText());
      // 80 pixels at 64 a unit is 1.25, and epsilon is now measured from the limit: 1.25 - 0.5 =
      // 0.75.
      mouse(MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON1,200,f.yaxis.getOrigin()-80);
      assertEquals(0.75,f.seq.getEpsilon(),1e-12);
    });
  }

  @Test
  public void epsilonFieldTakesNumbersOnly() throws Throwable{
    onEdt(() -> {
      type(f.epsField,"0.25");
      assertEquals(0.25,f.seq.getEpsilon(),0);
      // A non-number leaves epsilon unchanged and puts the last accepted text back in the field.
      type(f.epsField,"abc");
      assertEquals(0.25,f.seq.getEpsilon(),0);
      assertEquals("0.25",f.epsField.getText());
    });
  }

  @Test
  public void selectingATermSaysWhetherItIsInTheBand() throws Throwable{
    waitActive();
    onEdt(() -> {
      f.seq.setEpsilon(0.3);                    // guess 0; term 3 is 0.25, term 10 is 0.5
      // The right button selects a term. At 16 pixels a term, origin+48 is term 3, where
      // 0.5cos(pi(3-100/3)) = 0.5cos(pi/3) = 0.25, within 0.3 of guess 0.
      mouse(MouseEvent.MOUSE_PRESSED,MouseEvent.BUTTON3,f.xaxis.getOrigin()+3*16,100);
      assertEquals(3,f.graph.getTerm());
      assertEquals("3",f.nField.getText());
      assertTrue(shown().contains("This point is in your epsilon band."));
      // Typing a term number selects it and centres the x axis on it. Term 10 is 0.5, outside the
      // band.
      type(f.nField,"10");
      assertEquals(10,f.graph.getTerm());
      assertEquals(10,f.xaxis.getCentre(),1e-9);
      assertTrue(shown().contains("This point is not in your epsilon band."));
      // A non-number keeps term 10 selected.
      type(f.nField,"ten");
      assertEquals(10,f.graph.getTerm());
      assertTrue(f.mFrame.isVisible());
    });
  }

  @Test
  public void buttonsAndKeysScrollByTheStep() throws Throwable{
    onEdt(() -> {
      double x0=f.xaxis.getMin(), y0=f.yaxis.getMin();   // step 1: 1 on x, 0.25 on y
      // One click each of right and up moves the minima by one step.
      f.right.doClick();
      f.up.doClick();
      assertEquals(x0+1,f.xaxis.getMin(),1e-9);
      assertEquals(y0+0.25,f.yaxis.getMin(),1e-9);
      key(KeyEvent.VK_LEFT);
      key(KeyEvent.VK_DOWN);
      assertEquals(x0,f.xaxis.getMin(),1e-9);
      assertEquals(y0,f.yaxis.getMin(),1e-9);
      // xFast doubles the step sp to 2, so keys and buttons then move 2 on x and 0.5 on y.
      f.xFast.doClick();
      assertEquals(2,f.sp);
      key(KeyEvent.VK_RIGHT);
      key(KeyEvent.VK_UP);
      assertEquals(x0+2,f.xaxis.getMin(),1e-9);
      assertEquals(y0+0.5,f.yaxis.getMin(),1e-9);
      f.left.doClick();
      f.down.doClick();
      assertEquals(x0,f.xaxis.getMin(),1e-9);
      assertEquals(y0,f.yaxis.getMin(),1e-9);
      // Two clicks from 2 leave sp at 1, so halving stops at 1.
      f.xSlow.doClick();
      f.xSlow.doClick();
      assertEquals(1,f.sp);
    });
  }

  @Test
  public void yScaleDoublesAndHalvesUpToTheLargest() throws Throwable{
    onEdt(() -> {
      f.yUp.doClick();
      assertEquals(128,f.yaxis.getScale(),0);
      f.yDown.doClick();
      assertEquals(64,f.yaxis.getScale(),0);
      // Doubles from 64, at most 30 times, until the message shows. The scale stops at 2^29, which
      // is 23 doublings from 2^6, and the frame's yscale field holds the same value.
      for(int i=0;i<30 && !shown().contains("largest scale");i++) f.yUp.doClick();
      assertTrue(shown().contains("This is the largest scale we can manage."));
      assertEquals(1<<29,f.yaxis.getScale(),0);
      assertEquals(1<<29,f.yscale);
    });
  }

  @Test
  public void resetBringsBackEpsilonScalesAndAxes() throws Throwable{
    onEdt(() -> {
      type(f.epsField,"0.2");
      f.yUp.doClick();
      f.xFast.doClick();
      f.right.doClick();
      // Reset restores epsilon 0.5, y scale 64, the y centre at the limit, the x minimum -2 and
      // step 1.
      f.Reset.doClick();
      assertEquals("0.5",f.epsField.getText());
      assertEquals(0.5,f.seq.getEpsilon(),0);
      assertEquals(64,f.yaxis.getScale(),0);
      assertEquals(f.seq.getLimit(),f.yaxis.getCentre(),0);
      assertEquals(-2,f.xaxis.getMin(),1e-9);
      assertEquals(1,f.sp);
    });
  }

  @Test
  public void sizeMenuChangesTheFonts() throws Throwable{
    onEdt(() -> {
      // Sizes read off the Reset button: big 18, huge 22, normal 14.
      f.bigItem.doClick();
      assertEquals(18,f.Reset.getFont().getSize());
      f.hugeItem.doClick();
      assertEquals(22,f.Reset.getFont().getSize());
      f.normItem.doClick();
      assertEquals(14,f.Reset.getFont().getSize());
    });
  }

  /**
   * Depth-first search of the component tree for the first JColorChooser; null where there is
   * none.
   */
  static JColorChooser chooserIn(Container c){
    for(Component k: c.getComponents()){
      JColorChooser found=k instanceof JColorChooser ? (JColorChooser)k : k instanceof Container ? chooserIn((Container)k) : null;
      if(found!=null) return found;
    }
    return null;
  }

  /** Opens the chooser of item and picks colour c in it, or cancels it where c is null. */
  void choose(JMenuItem item, Color c) throws Throwable{
    // An array so the timer's lambda can set it. The timer starts before the click so it can act
    // on the dialog while the click is still running.
    boolean[] seen={false};
    Timer t=new Timer(50,ev -> {
      for(Window w: Window.getWindows())
        if(w instanceof JDialog && w.isShowing() && !seen[0]){
          // Marked at once, so the timer acts on only one dialog.
          seen[0]=true;
          // Disposing the dialog cancels it. Otherwise the colour is set in the chooser and the
          // dialog's default button is clicked.
          if(c==null) w.dispose();
          else{
            chooserIn(w).setColor(c);
            ((JDialog)w).getRootPane().getDefaultButton().doClick();
          }
        }
    });
    t.start();
    onEdt(item::doClick);
    t.stop();
    // Fails when no dialog showed.
    assertTrue(seen[0]);
  }

  @Test
  public void coloursMenuAppliesAllowedColours() throws Throwable{
    choose(f.foreItem,Color.blue);
    choose(f.backItem,Color.cyan);
    choose(f.backItem,Color.yellow);           // the band colour
    // Picking yellow for the background is refused, so the background stays cyan; the cancelled
    // highlight choice leaves high at yellow.
    choose(f.highItem,null);
    choose(f.h2Item,Color.magenta);
    onEdt(() -> {
      assertEquals(Color.blue,f.fore);
      // tCol holds the foreground as six lowercase hex digits.
      assertEquals("0000ff",f.tCol);
      assertEquals(Color.cyan,f.aFrame.getContentPane().getBackground());
      BufferedImage img=new BufferedImage(f.graph.getWidth(),f.graph.getHeight(),BufferedImage.TYPE_INT_RGB);
      f.graph.paint(img.getGraphics());        // the graph alone fills its background
      // A pixel near the top right corner shows the graph's own background.
      assertEquals(Color.cyan.getRGB(),img.getRGB(img.getWidth()-2,1));
      assertEquals(Color.yellow,f.high);
      assertEquals(Color.magenta,f.high2);
    });
  }

  @Test
  public void helpAndMessageWindowsOpenAndClose() throws Throwable{
    onEdt(() -> {
      f.helpItem.doClick();
      assertTrue(f.hFrame.isVisible());
      assertTrue(f.helpPane.getText().contains("Guess the limit of the sequence"));
      f.HClose.doClick();
      // The close buttons dispose the windows, so they are no longer displayable.
      assertFalse(f.hFrame.isDisplayable());
      // Entering a term opens the message window.
      type(f.nField,"10");
      assertTrue(f.mFrame.isVisible());
      f.MClose.doClick();
      assertFalse(f.mFrame.isDisplayable());
    });
  }

  @Test
  public void exitDisposesTheWindow() throws Throwable{
    onEdt(() -> {
      // Exit disposes the main frame.
      f.exitItem.doClick();
      assertFalse(f.aFrame.isDisplayable());
    });
  }
}
