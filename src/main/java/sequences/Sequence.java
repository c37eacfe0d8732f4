/*
 * Represents a sequence by an expression in n, evaluates its terms and draws them as dots on a
 * diagram whose pixel mapping comes from two Axis objects. A value v becomes the pixel row yaxis
 * origin minus round(v times scale), and the reverse mappings turn a clicked row into a guess or
 * an epsilon, or a clicked column into an index. One epsilon field is shared by the limit checks
 * and the guess checks, so setting either band replaces the other. setAxes must be called before
 * any method that maps or draws, since they all read the axes.
 */
package sequences;

import java.awt.Graphics;
import java.util.Vector;

import shopUtils.ExpressionFunction;
import shopUtils.Parser;

public class Sequence{

  private boolean converges;
  private double guess;
  private double ubound, lbound;
  private double limit, e;
  private Axis xaxis, yaxis;
  private ExpressionFunction termfun;
  /**
   * Indices chosen by setNext, kept strictly increasing.
   */
  private Vector<Integer> subseq=new Vector<Integer>();
  /**
   * Dot size factor, 1 to 3, picked from the font size in setSize.
   */
  private int gsize;

   public Sequence(String fun){
     String[] params= new String[1];
     Parser aParser= new Parser(1094);
     params[0] = "n";
     // The expression is a function of the single variable n, so getVal is given a one-element
     // array holding the index.
     termfun=new ExpressionFunction("nth", params, fun, aParser);
     gsize=1;
     guess=0.0;
   }


   public ExpressionFunction getTermFun(){
     return termfun;
   }

   public void setSize(int s){
     // Maps font sizes 14, 18 and 22 to dot factors 1, 2 and 3; any other size keeps the previous
     // factor.
     switch(s){
       case 14: 
         gsize=1;
         break;
       case 18:   
         gsize=2;
         break;
       case 22: 
         gsize=3;
         break;
     }
   }

  public void setUbound(double ub){ubound=ub;}
  public void setLbound(double lb){lbound=lb;}

  public void setLimit(double inl){limit=inl;}


  public String getStr(){
    return termfun.getDefinitionString();
  }

  public String getPString(){  //workaround to problem with pi display
    int i=0;
    String pi="\u03C0";
    String def=termfun.getDefinitionString();
    int n=def.length();
    StringBuffer shown=new StringBuffer();
    // Each "pi" pair becomes the Greek letter; the loop stops one short of the end and the last
    // character is copied after it, so "2pi" gives "2π" and an empty definition gives an empty
    // string.
    while(i<n-1){
      if(def.charAt(i)=='p'&&def.charAt(i+1)=='i'){
        shown=shown.append(pi);
        i+=2;
      }
      else{
        shown=shown.append(def.charAt(i));
        i++;
      }
    }
    if(i<n)
       shown=shown.append(def.charAt(i));
    return shown.toString();
  }


  public String getString(){  //workaround to deal with powers
    int i=0;
    String pi="&#960";
    String def=termfun.getDefinitionString();
    int n=def.length();
    StringBuffer shown=new StringBuffer();
    // A '^' in the last position is not reached by the loop and is copied as plain text after it.
    while(i<n-1){
      if(def.charAt(i)=='p'&&def.charAt(i+1)=='i'){
        shown=shown.append(pi);
        i+=2;
      }
      else if(def.charAt(i)=='^'){
        shown=shown.append("<sup>");
        i++;
        if(def.charAt(i)!='('){
          shown=shown.append(def.charAt(i));
          i++;
          while(i<n&&isDigit(def.charAt(i))){
            shown=shown.append(def.charAt(i));
            i++;
          }
          shown=shown.append("</sup>");
        }
        else{
          shown=shown.append(def.charAt(i));
          i++;
            while(i<n&&def.charAt(i)!=')'){
              shown=shown.append(def.charAt(i));
              i++;
            } 
          if(i<n){
            shown=shown.append(def.charAt(i));
            i++;
          }
          shown=shown.append("</sup>"); 
        }
      }
      else{
        shown=shown.append(def.charAt(i));
        i++;
      }
    }
    if(i<n)
       shown=shown.append(def.charAt(i));
    return "<html>"+shown+"</html>";

  }

  /**
   * Counts '.' as a digit so decimal exponents stay inside the superscript.
   */
  public boolean isDigit(char c){
    boolean result=false;
    if(c=='0') result=true;
    if(c=='1') result=true;
    if(c=='2') result=true;
    if(c=='3') result=true;
    if(c=='4') result=true;
    if(c=='5') result=true;
    if(c=='6') result=true;
    if(c=='7') result=true;
    if(c=='8') result=true;
    if(c=='9') result=true;
    if(c=='.') result=true;
    return result;
  }

  /**
   * Joins the two definitions with '+' and adds the limits; bounds, guess, epsilon and axes of the
   * result are left at their defaults, so setAxes must be called on it before drawing.
   */
  public Sequence add(Sequence inseq){
    String s=termfun.getDefinitionString()+ "+" +inseq.getStr();
    Sequence news=new Sequence(s);
    news.setLimit(limit+inseq.getLimit());
    return news;
  }

  /**
   * Only the definition carries over, the limit staying at its default; with c=2 and "1/n" the new
   * definition is "(2.0)(1/n)".
   */
  public Sequence cmult(double c){
    String cstr=Double.toString(c);
    String s="(" + cstr + ")(" + termfun.getDefinitionString() + ")";
    return new Sequence(s);
  }

  public boolean inBand(int n){ //to check whether a term is 
                                //in the epsilon band about the limit
    double[] arg=new double[1];
    boolean ok = false;
    double term=0;

    arg[0]=n;
    try{
      term=termfun.getVal(arg);
    
      // Strict test: a term exactly e away counts as outside, and a term that fails to evaluate
      // also counts as outside.
      if (Math.abs(term-limit)<e)
        ok=true;
      else
        ok=false;
    } catch (Exception ex){}
    return ok;
  }

  public boolean inGuessBand(int n){
    double[] arg=new double[1];
    boolean ok = false;
    double term=0;

    arg[0]=n;
    try{
      term=termfun.getVal(arg);

      // Same test as inBand, but about the guess instead of the limit.
      if (Math.abs(term-guess)<e)
        ok=true;
      else
        ok=false;
    } catch (Exception ex){}
    return ok;
  }

  public int nTerm(int n){   //to get y position of the nth term
    double[] arg= new double[1];
    arg[0]=n;
    int termpt;
    try{   
      double term=termfun.getVal(arg);
      // The result is the term's offset in pixels above the origin, not an absolute row; callers
      // subtract it from the origin.
      termpt=(int)Math.floor(term*yaxis.getScale()+0.5);
    } catch (Exception ex){
      // Callers then get row origin minus (origin+1), which is -1, so their row > 0 test hides a
      // term that cannot be evaluated.
      termpt=yaxis.getOrigin()+1;
    }
    return termpt;
  }

  public double xTerm(int n){ //to get the value of the nth term
    double term;
    double[] arg=new double[1]; 
    arg[0]=n;
    try{
      term=termfun.getVal(arg);
    } catch (Exception ex){
      term=yaxis.getOrigin()+50;
    }
    return term;
  }


  public void setGuess(int iny){ //set guess from a y position on the diagram
    // Inverts the row mapping; getScale returns a double so the division is not truncated. With
    // origin 200, scale 20 and iny 150 the guess is 2.5.
    guess=(yaxis.getOrigin()-iny)/yaxis.getScale();
  }

  public void setGuess(double ing){ //set guess to prespecified number
    guess=ing;
  }

  public double getGuess(){
    return guess;
  }

  public void setEBand(int iny){
    double scale=yaxis.getScale();
    double value=(yaxis.getOrigin()-iny)/scale;
    // A click exactly on the limit row would give a zero band, so the band falls back to one
    // pixel's worth of value, 1/scale.
    if(value==limit)
      e=1/scale;
    else
      e=Math.abs(limit-value);
  }
  public void setGuessBand(int iny){
    double scale=yaxis.getScale();
    double value=(yaxis.getOrigin()-iny)/scale;
    if(value==guess)
      e=1/scale;
    else
      e=Math.abs(guess-value);
  }


  public int getN(int inx){   //get index n of the term nearest x
    // Rounds to the nearest index: with origin 40 and scale 20, inx 105 gives 65/20+0.5=3.75, so
    // n=3.
    return (int)Math.floor((inx-xaxis.getOrigin())/xaxis.getScale()+0.5);
  }

  public void setNext(int inx){
    int m,n=(int)Math.floor((inx-xaxis.getOrigin())/xaxis.getScale()+0.5);
    if(subseq.size()==0)
      subseq.addElement(new Integer(n));
    else{
      m=subseq.lastElement();
      // A click at or before the last chosen index is ignored, which keeps the subsequence
      // strictly increasing.
      if(n>m)
        subseq.addElement(new Integer(n));
    }
  }


  public void setAxes(Axis inx, Axis iny){
    xaxis=inx;
    yaxis=iny;
    // Bound labels on the x-axis are then shown as whole numbers, matching integer indices.
    xaxis.setWhole(true);
  }

  public void setEpsilon(double ine){
    e=ine;
  }

  public double getEpsilon(){
    return e;
  }

  public double getUBound(){return ubound;}   

  public double getLBound(){return lbound;}   

  public double getLimit(){return limit;}   

  public boolean inEBand(int iny){
    int y=yaxis.getOrigin()+-1*(int)Math.floor(limit*yaxis.getScale()+0.5);
    // Epsilon is truncated to whole pixels, so a band narrower than one pixel makes this test
    // false for every row.
    int eInt=(int)Math.floor(e*yaxis.getScale());
    return (Math.abs(y-iny)<eInt);
  }

  public boolean inGuessEBand(int iny){
    int y=yaxis.getOrigin()+-1*(int)Math.floor(guess*yaxis.getScale()+0.5);
    int eInt=(int)Math.floor(e*yaxis.getScale());
    return (Math.abs(y-iny)<eInt);
  }

  public boolean nearEBand(int iny){
    boolean ok=false;
    int y=yaxis.getOrigin()+-1*(int)Math.floor(limit*yaxis.getScale()+0.5);
    int eInt=(int)Math.floor(e*yaxis.getScale());
    // True when the row is on or outside the band edge but less than 30 pixels beyond it.
    if(Math.abs(y-iny)-eInt>=0 && Math.abs(y-iny)-eInt<30)
      ok=true;

    return ok;

  }

  public boolean nearGuessEBand(int iny){
    boolean ok=false;
    int y=yaxis.getOrigin()+-1*(int)Math.floor(guess*yaxis.getScale()+0.5);
    int eInt=(int)Math.floor(e*yaxis.getScale());
    if(Math.abs(y-iny)-eInt>=0 && Math.abs(y-iny)-eInt<30)
      ok=true;

    return ok;

  }

  public void showTerm(Graphics g, int n){
    int ny=yaxis.getLength();
    int yval=yaxis.getOrigin()+-1*nTerm(n);
    // Only terms whose row lies strictly inside the y-axis length are drawn.
    if(yval>0&&yval<ny){
      int j=xaxis.getOrigin()+(int)Math.floor(n*xaxis.getScale()+0.5);
      // Hollow circle of diameter 4*gsize, twice the size of the dots from plotSequence, centred
      // on the term.
      g.drawOval(j-2*gsize,yval-2*gsize,4*gsize,4*gsize);
    }
  }


  public void showSubsequence(Graphics g){
    // The visible index range is truncated to integers and only indices strictly between its two
    // ends are shown.
    int m=(int)xaxis.getMin(), n=(int)xaxis.getMax();
    int k,j;
    int yval;
    int ns=subseq.size();
    int ny=yaxis.getLength();

    for(int i=0;i<ns;i++){  
      k=subseq.elementAt(i).intValue();
      yval=yaxis.getOrigin()+-1*nTerm(k);
      if(yval>0&&yval<ny){
        if(k>m&&k<n){
          j=xaxis.getOrigin()+(int)Math.floor(k*xaxis.getScale()+0.5);
          g.fillOval(j-gsize,yval-gsize,2*gsize,2*gsize);
        }
      }
    }
  }



  public void drawLimitPt(Graphics g){ 
    // Places a 10-pixel cross at the limit read along the x-axis, on the row of the y-axis origin.
    int lim1=xaxis.getOrigin()+(int)Math.floor(getLimit()*xaxis.getScale()+0.5);
    int lim2=yaxis.getOrigin();
    g.drawLine(lim1-5,lim2-5,lim1+5,lim2+5);
    g.drawLine(lim1+5,lim2-5,lim1-5,lim2+5);
  }


  public void plotSequence(Graphics g){  //plot the nth term for each n
    int m=(int)xaxis.getMin(), n=(int)xaxis.getMax();
    int j,yval;
    int ny=yaxis.getLength();
    // Indices run from the truncated axis minimum up to, but not including, the truncated maximum;
    // indices of zero or less are skipped.
    for(int i=m;i<n;i++){  
      if(i>0){
        yval=yaxis.getOrigin()+-1*nTerm(i);
        if(yval>0&&yval<ny){
          j=xaxis.getOrigin()+(int)Math.floor(i*xaxis.getScale()+0.5);
          g.fillOval(j-gsize,yval-gsize,2*gsize,2*gsize);
        }
      }
    }
  }
  
  public void drawEband(int type, Graphics g){

    // Epsilon in whole pixels, used as the height of each strip; fillRect grows downward from its
    // row, toward smaller values.
    int epos=(int)Math.floor(e*yaxis.getScale()+0.5);
    // This first row is replaced in every case; a type outside 0 to 3 draws nothing.
    int y=yaxis.getOrigin()+-1*(int)Math.floor(ubound*yaxis.getScale()+0.5);
    switch(type){
      case 0: //draw upper and lower bound
        // The strips run from ubound down to ubound-e and from lbound+e down to lbound, so both
        // lie inside the bounds.
        y=yaxis.getOrigin()+-1*(int)Math.floor(ubound*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
         y=yaxis.getOrigin()+-1*(int)Math.floor((lbound+e)*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
        break;
      case 1: //draw upper bound
        y=yaxis.getOrigin()+-1*(int)Math.floor(ubound*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
        break;
      case 2: //draw lower bound
         y=yaxis.getOrigin()+-1*(int)Math.floor((lbound+e)*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
        break;
      case 3: //draw general e_band about limit
        // The two strips cover limit-e to limit and limit to limit+e. With origin 200, scale 20,
        // limit 2.5 and e 0.5, epos is 10 and rows 150 to 160 and 140 to 150 are filled.
        y=yaxis.getOrigin()+-1*(int)Math.floor(limit*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
        y=yaxis.getOrigin()+-1*(int)Math.floor((limit+e)*yaxis.getScale()+0.5);
        g.fillRect(0,y,xaxis.getLength(),epos);
        break;
    }
  }

  public void drawGuessEBand(Graphics g){

    int epos=(int)Math.floor(e*yaxis.getScale()+0.5);
    int y=yaxis.getOrigin()+-1*(int)Math.floor(guess*yaxis.getScale()+0.5);

    // Same two strips as type 3 of drawEband, centred on the guess.
    g.fillRect(0,y,xaxis.getLength(),epos);
    y=yaxis.getOrigin()+-1*(int)Math.floor((guess+e)*yaxis.getScale()+0.5);
    g.fillRect(0,y,xaxis.getLength(),epos);
  }


  public void drawLine(Graphics g){
    int line=yaxis.getOrigin()+-1*(int)Math.floor(guess*yaxis.getScale()+0.5);
    g.drawLine(0,line,xaxis.getLength(),line);
  }


  public void drawUBound(Graphics g){
    // The second line one pixel above thickens the bound away from the region inside it.
    int y=yaxis.getOrigin()+-1*(int)Math.floor(ubound*yaxis.getScale()+0.5);
    g.drawLine(0,y,xaxis.getLength(),y);
    g.drawLine(0,y-1,xaxis.getLength(),y-1);
  }

  public void drawLBound(Graphics g){
    // The second line one pixel below thickens the bound away from the region inside it.
    int y=yaxis.getOrigin()+-1*(int)Math.floor(lbound*yaxis.getScale()+0.5);
    g.drawLine(0,y,xaxis.getLength(),y);
    g.drawLine(0,y+1,xaxis.getLength(),y+1);
  }

  public void drawLimit(Graphics g){
    int y=yaxis.getOrigin()+-1*(int)Math.floor(limit*yaxis.getScale()+0.5);
    g.drawLine(0,y,xaxis.getLength(),y);
  }


}
