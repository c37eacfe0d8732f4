/*
 * Panel that paints a Sequence over two axes, fitting the axes to the panel on every repaint.
 * Painting reads the axes and sequence given by setAxes and setSequence, so both must be set
 * before the panel is first shown. The guessing flag chooses between the band and line about the
 * user's guess and those about the limit, and a positive term highlights that index.
 */
package sequences;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class SequenceDiagram extends JPanel {

  private Font f=new Font("SansSerif", Font.PLAIN, 14);
  private Color back;
  private Color high;
  private Color fore;
  private Color high2;
  private Axis xaxis, yaxis;
  private Sequence seq;
  /**
   * Index of the highlighted term; zero or less highlights none.
   */
  private int term;

  private boolean guessing;

  private Graphics g;

  public SequenceDiagram(Color inback, Color inhigh){
    back = inback;
    high = inhigh;
    fore = Color.black;
    high2=Color.red;
    term=0;
    guessing=true;
  }

  public void setGuessing(boolean ind){
    guessing=ind;
  }

  public void setTerm(int n){
    term=n;
  }

  public int getTerm(){
    return term;
  }


  public void setBack(Color inback){back=inback;}

  public void setHigh(Color inhigh){high=inhigh;}

  public void setFore(Color infore){fore=infore;}

  public void setHigh2(Color inh2){high2=inh2;}

  public void setFont(Font inf){f=inf;}

  public void setAxes(Axis inx, Axis iny){
    xaxis=inx; 
    yaxis=iny;
  }

  public void setSequence(Sequence inseq){
    seq=inseq;
  }

  private void resizeAxes(){  //resize the axes to reflect the size of the
                              //window in which they are drawn
    int h=getHeight();  
    int w=getWidth(); 
    // Axis.setLength keeps centre and scale, so a larger panel shows more of the range instead of
    // stretching it.
    yaxis.setLength(h);
    yaxis.setOrth(w);
    xaxis.setLength(w);
    xaxis.setOrth(h);
  }

  public void paintComponent (Graphics g){

    resizeAxes();

    xaxis.setFont(f);
    yaxis.setFont(f);
    seq.setSize(f.getSize());

    // Set before the superclass call, which fills the panel with the background colour.
    setBackground(back);
    super.paintComponent(g);

    g.setFont(f);

    g.setColor(high);

    // The band is painted first so axes, lines and dots lie on top of it.
    if(!guessing)
        seq.drawEband(3,g);
    else
        seq.drawGuessEBand(g);

    g.setColor(fore);
    // Each axis is drawn only when the other axis's origin falls strictly inside the panel.
    if(yaxis.getOrigin()>0 && yaxis.getOrigin()<yaxis.getLength())
      xaxis.drawAxis(0,yaxis.getOrigin(),g);
    if(xaxis.getOrigin()>0 && xaxis.getOrigin()<xaxis.getLength())
      yaxis.drawAxis(xaxis.getOrigin(),0,g);

    xaxis.drawBoundLabels(g);
    yaxis.drawBoundLabels(g);

    g.setColor(fore);
    if(!guessing)
        seq.drawLimit(g);
    else
        seq.drawLine(g);
    seq.plotSequence(g);

    g.setColor(high2);
    if(term>0)
      seq.showTerm(g,term);



  }
}
