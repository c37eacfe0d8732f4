package sequences;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the window, built as Sequences.main builds it and driven on the event thread. */
public class SequenceFrameTest{

  SequenceFrame f;

  interface Job{ void run() throws Exception; }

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
    onEdt(() -> { for(Window w: Window.getWindows()) w.dispose(); });
  }

  @Test
  public void startListsThePresetsAndPlotsTheFirst() throws Throwable{
    String[] presets={"0.5cos(pi(n-100/n))","cos(pi(n-16/n))","1-16/(n^2)","1-16sin(n^3)/(n^2)","(1+1/n)^n"};
    onEdt(() -> {
      assertEquals(presets.length+1,f.seqChoice.getItemCount());
      for(int i=0;i<presets.length;i++){
        assertEquals(presets[i],f.seqarr[i].getStr());
        assertEquals(f.seqarr[i].getString(),f.seqChoice.getItemAt(i+1));
      }
      assertEquals(Math.E,f.seqarr[4].getLimit(),1e-12);
      assertEquals(1,f.seqChoice.getSelectedIndex());
      assertEquals(f.seqarr[0],f.seq);
      assertEquals(0.5,f.seq.xTerm(10),1e-12);
      assertEquals("Sequences and epsilon bands",f.aFrame.getTitle());
    });
  }
}
