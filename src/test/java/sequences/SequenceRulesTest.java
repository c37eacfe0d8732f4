/*
 * Checks the sequence arithmetic, axis mapping and epsilon band calls that the window relies on,
 * each on objects built directly without a window.
 */
package sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The sequence calls and the axis and band rules that the window's jobs rest on. */
public class SequenceRulesTest{

  @Test
  public void cmultAndAddTakeTheWholeDefinitions(){
    // cmult(2) doubles 1-16/(n^2): 0 at n=4, and 2(1-16) = -30 at n=1.
    Sequence twice=new Sequence("1-16/(n^2)").cmult(2);
    assertEquals(0,twice.xTerm(4),1e-12);
    assertEquals(-30,twice.xTerm(1),1e-12);

    Sequence a=new Sequence("1/n"), b=new Sequence("1-1/n");
    a.setLimit(0);
    b.setLimit(1);
    // add sums the terms, 1/n + 1-1/n = 1 at every n, and the limits, 0+1.
    Sequence sum=a.add(b);
    assertEquals(1,sum.xTerm(3),1e-12);
    assertEquals(1,sum.xTerm(7),1e-12);
    assertEquals(1,sum.getLimit(),0);
  }

  /**
   * The timeout bounds the drawing calls at the end, where ticks fall 0.2 pixels apart.
   */
  @Test(timeout=10000)
  public void axisScaleOriginAndDisplay(){
    Axis h=new Axis(0,-5,15,400,300), v=new Axis(1,-5,15,400,300);
    // A range of -5 to 15 over 400 pixels is 20 pixels a unit, which puts 0 at pixel 100.
    assertEquals(100,h.getOrigin());
    assertEquals(300,v.getOrigin());
    // setScale(1) returns false and leaves the scale and range as they were.
    assertFalse(h.setScale(1));
    assertEquals(20,h.getScale(),0);
    assertEquals(-5,h.getMin(),0);
    assertEquals(15,h.getMax(),0);
    // Shown to three significant figures, or rounded to an integer once whole is set.
    assertEquals("0.0123",h.doubleDisplay(0.01234));
    h.setWhole(true);
    assertEquals("3",h.doubleDisplay(2.6));
    Graphics g=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB).getGraphics();
    h.drawLabels(0,150,g);                 // no label added yet
    h.setMarks(0.01);                      // ticks 0.2 pixels apart
    h.drawAxis(0,150,g);
  }

  @Test
  public void epsilonBandOnTheLimitAndNearItsEdge(){
    Sequence s=new Sequence("1/n");
    Axis y=new Axis(1,-1,1,400,400);   // 200 pixels a unit, value 0 at pixel 200
    s.setAxes(new Axis(0,-1,20,400,400),y);
    s.setLimit(0);
    // A band set on the limit's own pixel gets one pixel's worth of epsilon, 1/200.
    s.setEBand(y.getOrigin());
    assertEquals(1.0/200,s.getEpsilon(),1e-15);
    s.setEpsilon(0.125);               // 25 pixels
    // A point 25 pixels up lies on the band edge, so it is near; 55 pixels up, 30 pixels from the
    // edge, is not.
    assertTrue(s.nearEBand(y.getOrigin()-25));
    assertFalse(s.nearEBand(y.getOrigin()-55));
  }
}
