package sequences;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/*This class states who to create an axis which can be added to an object
  of class SequenceDiagram.  The axis must be horizontal or vertical,
  this fact is specified at creation.  The size of the axis is also set, 
  reflecting the "length" of the axis.  Size is defined in pixels.
 */

public class Axis {
  /**
   * Direction code: 0 is horizontal, 1 is vertical; any other value is forced to 0 by the
   * constructor.
   */
  private int dir;
  private double min, max, centre;
  private int length;
  private int orthlength;
  private int scale;
  private double marks;
  private Font f;
  private boolean whole;
  private Vector<String> labels= new Vector<String>();

  public Axis(int indir, double inmin, double inmax, int inlength, int inorth){
    dir=indir;
    if(dir!=0 && dir!=1)
      dir=0;
    min=inmin;
    max=inmax;
    centre=(min+max)/2;
    marks=1;
    length=inlength;
    orthlength=inorth;
    // A negative pixel length is replaced by 100; zero is kept.
    if(length<0)
      length=100;
    if(max>min)
      scale=(int)Math.floor(length/(max-min)+ 0.5);
    else
      scale=10;
    f=new Font("SansSerif", Font.PLAIN, 14);
    whole=false;
  }

  public double getScale(){
    return scale;
  }

  public boolean setScale(int insc){
    boolean ok=false;
    // Accepts only scales from 2 up to just under 2^30, then rebuilds min and max symmetrically
    // about the kept centre so the visible range matches length/scale.
    if(insc>1 && insc<1073741823){
      scale=insc;
      max=centre+(double)length/(2*scale);
      min=centre-(double)length/(2*scale);
      ok=true;
    }
    return ok;
  }

  public double getMin(){
    return min;
  }

  public double getMax(){
    return max;
  }

  public void setWhole(boolean inWhole){whole=inWhole;}

  public void setOrth(int inl){
    orthlength=inl;
  }

  /**
   * Labels are stored as flat pairs: the mark value as text at an even index, then the label text
   * after it.
   */
  public void addLabel(String inlabel, double inmk){
    labels.addElement(Double.toString(inmk));
    labels.addElement(inlabel);
  }

  /**
   * Removes only the first pair whose label matches; nothing happens if none does.
   */
  public void removeLabel(String inlabel){
    boolean found=false;
    int pos=0;
    while(pos+1<labels.size()&&!found){
      if(inlabel.equals(labels.elementAt(pos+1)))
        found=true;
      else
        pos+=2;
    }
    if(found){
      labels.removeElementAt(pos);
      labels.removeElementAt(pos);
    }
  }
     
  public void setMin(double inmin){
    if(inmin>-16.7e27)
      min=inmin;
    // The visible range is always length/scale; setting one end recomputes the other end and the
    // centre from it.
    double range=length*1.0/(scale*1.0);
    centre=min+range/2;
    max=min+range;
  }

  public void setFont(Font inf){f=inf;}

  public void setMax(double inmax){
    if(inmax<16.7e27)
      max=inmax;
    double range=length*1.0/(scale*1.0);
    centre=max-range/2;
    min=max-range;
  }

  public void setCentre(double incentre){
    centre=incentre;
    double range=length*1.0/(scale*1.0);
    max=centre+range/2;
    min=max-range;
  }

  public void setLength(int inlth){
    length=inlth;
    double range=length*1.0/(scale*1.0);
    min=centre-range/2;
    max=min+range;
  }

  public void setMarks(double inmks){marks=inmks;}

  /**
   * Pixel position of value zero. Horizontal axes count from the left; vertical ones count from
   * the top, so larger values sit nearer 0. E.g. min -5, scale 20, length 400 gives 100
   * horizontally and 300 vertically.
   */
  public int getOrigin(){
    int opos;
    if(dir==0)
      opos=(int)Math.floor(-1*min*scale+0.5);
    else if(min<0)
      opos=length - (int)Math.floor(-1*min*scale+0.5);
    else
      opos=length + (int)Math.floor(min*scale+0.5);
    return opos;
  }

  public int getLength(){return length;}

  public double getRange(){return max-min;}

  public double getCentre(){return centre;}

  public String doubleDisplay(double d){ 
    int n=1;
    String result;
    if(!whole){
      // Multiplies n by ten until |d| >= 1/n, then keeps two more decimal places; e.g. 0.01234
      // gives n 10000 and displays 0.0123.
      while (d!=0 && Math.abs(d)<1.0/n){
        n*=10;
      }
      n*=100;
      long rd=Math.round(d*n);
      result=Double.toString(rd*1.0/n);
    }
    else
      result=Integer.toString((int)Math.floor(d+0.5));
    return result;
  }

  /**
   * Recentres the current range on n without changing its width.
   */
  public void getInRange(int n){
    double range=max-min;
    min=n-range/2.0;
    max=min+range;
    centre=(max+min)/2.0;
  }
 
  /**
   * Shifts the range by steps times 16 pixels' worth of value; a negative steps shifts it back.
   */
  public void changeRange(int steps){
    max+=steps*16.0/scale;
    min+=steps*16.0/scale;
    centre=(max+min)/2.0;
  }

  /**
   * Draws only the first stored label pair, and only if its mark lies strictly inside the range; a
   * mark that does not parse as a number is skipped, and nothing is drawn before a label is added.
   */
  public void drawLabels(int x, int y, Graphics g){
    int n=labels.size();
    if(n<2)
      return;
    String str=labels.elementAt(0);
    String label=labels.elementAt(1); 
    try{
      double mk=Double.valueOf(str).doubleValue();
      if(mk>min && mk<max){
        int mkpt=(int)Math.floor((mk-min)*scale+0.5);
        switch (dir){
          case 0:
            g.drawLine(mkpt,y-2,mkpt,y+2);
            g.drawString(label,mkpt,y+f.getSize()+5);
            break;

          case 1:
            g.drawLine(x-2,y+length-mkpt,x+2,y+length-mkpt);
            g.drawString(label,0,y+length-mkpt);
            break;
        }
      }
    }
    catch (NumberFormatException e){
    }
  }

  public void drawBoundLabels(Graphics g){ 
    switch (dir){
      case 0:
        g.drawString(doubleDisplay(min),5,orthlength/2);
        g.drawString(doubleDisplay(max),length-f.getSize()*doubleDisplay(max).length(),orthlength/2);
        break;

      case 1:
        g.drawString(doubleDisplay(min),0,length-f.getSize()*3/2);
        g.drawString(doubleDisplay(max),0,f.getSize()+5);
        break;
    }
  }

  public String getMinLabel(){
    return doubleDisplay(min);
  }

  public String getMaxLabel(){
    return doubleDisplay(max);
  }
    

  public void drawAxis(int x, int y, Graphics g){
    int mkpt;
    int opos=getOrigin(); 
    // Pixel spacing between tick marks, at least one pixel so the tick loops below end.
    int mks=Math.max(1,(int)Math.floor(marks*scale+0.5));
    
    switch (dir){
      case 0:
        mkpt=opos;
        g.drawLine(x, y, x+length, y);
        while(mkpt<=length){
          g.drawLine(mkpt,y-2,mkpt,y+2);
          mkpt+=mks;
        }
        if(opos>0){
          mkpt=opos-mks;
          while(mkpt>=0){
            g.drawLine(mkpt,y-2,mkpt,y+2);
            mkpt-=mks;
          } 
        }
        break;

      case 1:
        mkpt=opos;
        g.drawLine(x, y, x, y+length);
        // Vertical ticks start at the origin, step upward to the top, then downward from one step
        // below the origin.
        while(mkpt>0){
          g.drawLine(x-2,mkpt,x+2,mkpt);
          mkpt-=mks;
        }
        if(opos<length){
          mkpt=opos+mks;
          while(mkpt<length){
            g.drawLine(x-2,mkpt,x+2,mkpt); 
            mkpt+=mks;
          }
        }
        break;
    }
  }
}
