package sequences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import shopUtils.ExpressionProgram;
import shopUtils.Parser;

/*********************************************************************
 * <p>Description: frame to draw sequences</p>
 * <p>The user is presented with a pre written sequence and an epsilon band.
 * The user has to try to guess the limit of the sequence by changing the epsilon
 * band. The user can also switch to a definition of the limit with a given epsilon
 * band to see what happens.</p>
 *********************************************************************/

public class SequenceFrame extends JFrame implements ActionListener,ItemListener,MouseListener,MouseMotionListener,KeyListener,ComponentListener{
	
 Graphics g;
 /** desired width and height */
 Dimension dim, olddim;

/** utility buttons */
 JButton Reset, HClose, MClose;
	
/** buttons for scrolling etc. */
 JButton up, down, right, left, xSlow, xFast, yUp, yDown;
	
/** control labels */
 JLabel xSp, ySc, nLabel, eLabel, sLabel, limLabel;

/** character in buttons */
 Character upC;
 Character downC;
 Character rightC;
 Character leftC;
 Character eps;

/** Choices */
 JComboBox seqChoice;    // sequences

/** Panels for the controls */
 JPanel gcontrol, scontrol, s1control, s2control, acontrol, spanel;

/** Options on the menu */	
 JEditorPane helpPane, mPane;
 JMenuBar mBar;
 JMenu fileMenu, helpMenu, sizeMenu, colMenu;
 JMenuItem exitItem;
 JCheckBoxMenuItem guessItem;
 JMenuItem normItem;
 JMenuItem bigItem;
 JMenuItem hugeItem;
 JMenuItem backItem;
 JMenuItem foreItem;
 JMenuItem highItem;
 JMenuItem h2Item;
 JMenuItem helpItem;

/** frames to be used for various window*/
 JFrame aFrame,hFrame, mFrame;

/** to enter numerical values */	
 JTextField epsField, nField, limField;

/** sequences */	
 SequenceDiagram graph;

/** fonts */
 Font f1, f2;      // main menus, other stuff

/** initial size choice*/
 int sizeChosen;

/** width and height of the available space */ 	
 int width, height;
 
 /** x and y scales (minimum scale) */
 int xscale, yscale;

/** scolling int for panning the graph (speed) */	
 int sp;

/** sequence choice */ 
 int ch;

/**Epsilon value for the difference between the limit and the terms*/	
 double epsilon, ech, centre,  xcentre, lim;

/** colours available */	
 Color back, fore, high, high2;
 
/** Message to be displayed */
 String message, tCol;

/** cursor */ 
 Cursor hand;
 Cursor def;
 Cursor upDownCursor;

/** axes to use for the graph */	
 Axis xaxis, yaxis;

/** array of sequences available to be used*/ 
 Sequence[] seqarr;
 Sequence seq;

/**Flags**/	
 boolean moving, guessing, changing;

/***************************************************************
 * init(): initialise the frame
 ***************************************************************/

 public void init(){
	// getGraphics returns null before the frame is displayable, so g may stay null.
	g=getGraphics();
 	
	/** intial */	
	epsilon=0.5;
	ech=epsilon;
	
	/** * read in the sequences from the sequence string */
	getSequences();
	
	/** initialise choices*/
	initChoices();
	
	/** message for error*/
	message="Hello";

	/** other initial values**/
	width=800;
	height=400;
	xscale=16;
	yscale=64;
	sp=10;
	centre=1.0;
	lim=0;
	moving=false;
	guessing=true;
	changing=false;
	
	/** cursors */	
	hand=new Cursor(Cursor.HAND_CURSOR);
	upDownCursor=new Cursor(Cursor.N_RESIZE_CURSOR);
	def=new Cursor(Cursor.DEFAULT_CURSOR);
	setCursor(def);

	/** size initially*/	
	dim=new Dimension(width,height);
	
	/** previous size initially*/	
	olddim=new Dimension(width,height);

	/** characters for the directions appearing on the buttons*/
	upC=new Character('\u21D1');      // up arrow
	downC=new Character('\u21D3');    // down arrow
	rightC=new Character('\u21D2');   // right arrow
	leftC=new Character('\u21D0');    // left arrow
	eps=new Character('\u03B5');

	/** the diagram of course*/	
	graph= new SequenceDiagram(back,high);
	// The first argument tells the axes apart (0 for x, 1 for y). Each axis gets its own pixel
	// length and then the length of the other direction.
	xaxis=new Axis(0,-1.0,20.0,width,height);
	yaxis=new Axis(1,-0.1,1.5,height,width); 
	xaxis.setMin(-2.0);
	xcentre=xaxis.getCentre();
	xaxis.setScale(xscale);
	yaxis.setCentre(centre);
	yaxis.setScale(yscale);	

    /**frames */	
	aFrame=new JFrame("Sequences and epsilon bands");
    
	/** help window*/ 
	hFrame=new JFrame("Information");
	helpPane= new JEditorPane();
	helpPane.setEditable(false);
	helpPane.setContentType("text/html");
	hFrame.getContentPane().add(new JScrollPane(helpPane));
	hFrame.setSize(700,500);
	hFrame.setResizable(true);
	hFrame.setVisible(false);

	/** other control panels*/
	getContentPane().setBackground(Color.white);
	// These panels are built before initframe because initframe adds scontrol and gcontrol to
	// acontrol. setSControl also needs seqarr from getSequences.
	setGControl();      // graph controls
	setSControl();	    // sequence controls
	
	/** fonts */
    f1=new Font("SansSerif",Font.BOLD,14);
	f2=new Font("SansSerif",Font.PLAIN,14);
	
	/** set colours */
	getContentPane().setBackground(back);
	graph.setBackground(back);
	
   /** utility buttons as well as scrolling buttons etc.*/	
	HClose=new JButton("Close");
	HClose.setMnemonic('c'); 
	HClose.addActionListener(this);
	MClose=new JButton("Close");
	MClose.setMnemonic('c'); 
	MClose.addActionListener(this);
	
	/** initialise frames and menus*/
	initframe();
	// The frame is shown before setFontSize, fonts and colours run, so the first paint may use the
	// defaults.
	aFrame.setVisible(true);
	setFontSize(sizeChosen);
	fonts();
	colours();

    /** allow the user to resize too*/	
	getContentPane().addComponentListener(this);
	
	/** dispose the frames when closed*/	
	aFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
 	// mFrame only exists after initframe has run, so these lines have to stay after that call.
 	mFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
 	hFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    /** add window listeners*/	
	aFrame.addComponentListener(this);  	
    mFrame.addComponentListener(this); 	

	/** close the help frame etc.*/	
	hFrame.addComponentListener(this);
	hFrame.getContentPane().add("South",HClose);
	mFrame.getContentPane().add("South",MClose);

	/** add mouse listeners*/	
	addMouseListener(this);
	graph.addMouseListener(this);
	graph.addMouseMotionListener(this);

	/** add keylisteners*/	
	graph.addKeyListener(this);
	
	/** draw stuff*/	
	update();
	}

/***************************************************************
 * componentHidden(): called when a component is hidden
 ***************************************************************/

 public void componentHidden(ComponentEvent e){
 	// Hiding the message frame, for example with its close box, gets the same handling as the
 	// Close button: move it back to the corner, dispose it, and re-show the main frame so that it
 	// redraws.
 	if(e.getSource()==mFrame ){
  		mFrame.setLocation(new Point(0,0));
  		mFrame.dispose();
  		aFrame.setVisible(false);
  		update();
  		aFrame.setVisible(true);
 		}
	
	}
 
/***************************************************************
 * componentMoved(): called when a component is moved
 ***************************************************************/

 public void componentMoved(ComponentEvent e){
	update();
	}
		
/***************************************************************
 * componentResized(): called when a component is resized
 ***************************************************************/

 public void componentResized(ComponentEvent e){
	update();
	}

/***************************************************************
 * componentShown(): shown
 ***************************************************************/

 public void componentShown(ComponentEvent e){
 	// Only showing the main frame triggers a redraw. Shown events from the help and message frames
 	// are ignored.
 	if (e.getSource()==aFrame) update();
	}

/***************************************************************
 * mouseClicked(): mouse has been clicked in the graph
 ***************************************************************/

 public void mouseClicked(MouseEvent e){
	}		

/***************************************************************
 * mouseEntered(): mouse has moved into the graph
 ***************************************************************/

 public void mouseEntered(MouseEvent e){
	}		

/***************************************************************
 * mouseExited(): mouse has moved out of the graph
 ***************************************************************/

 public void mouseExited(MouseEvent e){
		}

/***************************************************************
 * mousePressed() record position of the mouse
 ***************************************************************/

 public void mousePressed(MouseEvent e){
   	// Clicks are handled only while the main frame has focus, so clicks that arrive while the
   	// message frame is active are dropped.
   	if (aFrame.isActive()){
	 	int x=e.getX();
	 	int y=e.getY();
	 	int b=e.getButton();
  	 
	   	// A right click selects the term nearest the pixel column x. The message then reports
	   	// whether that term lies in the true epsilon band or in the guessed band, depending on the
	   	// mode.
	   	if (b==MouseEvent.BUTTON3){
  	    	graph.setTerm(seq.getN(x));
	    	nField.setText(Integer.toString(seq.getN(x)));
  	    	update();
  	    	if (!guessing){
	  	    	if (!seq.inBand(seq.getN(x))) {
	  	    		message="This point is not in the epsilon band.";
	  	    		alert();
	  	    		}
	    		else {
	    			message="This point is in the epsilon band.";
	    			alert();
				 	}
	    	    }
		    else{
	  	    	if (!seq.inGuessBand(seq.getN(x))) {
	    			  message="This point is not in your epsilon band.";
	  	    		  alert();
	  	    		}
		        else {
		    		message="This point is in your epsilon band.";
		    		alert();
				}
  	    		}
     		}
   		else {
	    /* Clicking  left button which changes the guess or epsilon band  */
		    if (!moving){
		       if (guessing) seq.setGuessBand(y);
		       else seq.setEBand(y);
		   	   graph.setTerm(0);
		   	   nField.setText("");
		     }
		    else {
		      seq.setGuess(y);
		    }
		    update();
		}
	    }
	}

/***************************************************************
 * mouseReleased() mouse button let go
 ***************************************************************/

 public void mouseReleased(MouseEvent e){

	}

/***************************************************************
 * mouseDragged(): mouse button is down and mouse is moving
 ***************************************************************/

 public void mouseDragged(MouseEvent e){

	if (aFrame.isActive()){
  	 int y=e.getY();
  	 // changing and moving are set by mouseMoved from the pointer position. A drag therefore keeps
  	 // acting on whatever was under the pointer before the button went down.
  	 if (changing) { // an eband exists
	     if (guessing) seq.setGuessBand(y);
  		 else seq.setEBand(y);
   	     graph.setTerm(0); //switch off point
  	     nField.setText("");
  	    }
  	    if (moving) {
    	  seq.setGuess(y);
  	    }
  	    update();
	    }
	}

/***************************************************************
 * mouseMoved(): mouse is moved
 ***************************************************************/

 public void mouseMoved(MouseEvent e){

  	if (aFrame.isActive()){
     	int y=e.getY();
     	if (guessing){
  	    	if (seq.nearGuessEBand(y)){
     	    graph.setCursor(upDownCursor);
     	    changing=true;
  	    	}
  	    	else {
  	    	 changing=false;
    	    }
  		}
     	else {
     	if (seq.nearEBand(y)){
     		graph.setCursor(upDownCursor);
     		changing=true;
		     }
		 else {
			  changing=false;
			 }
		    }
  	    // The guessed band can only be moved in guessing mode. When the pointer is both near a
  	    // band edge and inside the band, the hand cursor set here overrides the resize cursor.
  	    if (seq.inGuessEBand(y) && guessing) {
  	     	graph.setCursor(hand);
  	     	moving=true;
  	    	}
  	   	else moving=false;
  	   	// The empty statement is deliberate: the cursor set above is kept, and the default cursor
  	   	// is restored only when neither action applies.
  	   	if (changing||(moving)) ;
  	   	else {
  	   	   // here if neither "changing" nor "moving' possible
		   graph.setCursor(def);
  	   		}
  	  	}
 	}

/***************************************************************
 * KeyTyped(): typed a key
 ***************************************************************/

 public void keyTyped(KeyEvent e){

		}

/***************************************************************
 * KeyReleased(): key released
 ***************************************************************/

 public void keyReleased(KeyEvent e){

		}

/***************************************************************
 * KeyPressed(): key pressed
 ***************************************************************/

 public void keyPressed(KeyEvent e) {
   int code=e.getKeyCode();
   // Arrow keys pan by sp, the same step the arrow buttons use. Unlike the buttons, they do not
   // refresh xcentre.
   if (code==KeyEvent.VK_RIGHT){
	  xaxis.changeRange(sp);
	  }
   if (code==KeyEvent.VK_LEFT){
 	  xaxis.changeRange(-sp);
	  }
   if (code==KeyEvent.VK_UP){
 	  yaxis.changeRange(sp);
	  }
   if (code==KeyEvent.VK_DOWN){
 	  yaxis.changeRange(-sp);
	  }
   update();
	}

/*********************************************************************
 * actionPerformed(): action has been completed
 *********************************************************************/

 public void actionPerformed(ActionEvent e){
 
 if (e.getSource()==Reset){     // reset values
  	xscale=16;
  	yscale=64;
  	sp=1;
  	// ech keeps the initial epsilon from init, so Reset and a change of sequence put it back.
  	epsilon=ech;
  	lim=0.0;
  	seq.setEpsilon(epsilon);
  	graph.setGuessing(guessItem.isSelected());
 	// The y axis is centred on the true limit of the current sequence. xcentre is read only after
 	// setMin, so it matches the new range.
 	centre=seq.getLimit();
  	xaxis.setMin(-2.0);
    xcentre=xaxis.getCentre();
  	xaxis.setScale(xscale);
  	yaxis.setCentre(centre);
  	yaxis.setScale(yscale);
  	update();
 	}

 if (e.getSource()==HClose){     // close help frame
  	hFrame.dispose();
  	update();
	}
	
 if (e.getSource()==MClose){     // close message frame
  	mFrame.setLocation(new Point(0,0));
  	mFrame.dispose();
  	aFrame.setVisible(false);
  	update();
  	aFrame.setVisible(true);
 	}
 	
 if (e.getSource()==yDown){      // halve the y-axis scale
  	// The y scale is halved with integer division and never goes below 1. For example 64 becomes
  	// 32, and 1 stays 1.
  	if (yscale>1) yscale=yscale/2;
   	yaxis.setScale(yscale);
   	update();
 	}

 if (e.getSource()==yUp){        // double the y-axis scale
   	// Doubling is tried first. If the axis rejects the new scale, yscale is halved back, for
   	// example 64 to 128 and back to 64, so the field and the axis stay in step.
   	yscale=yscale*2;
   	boolean ok=yaxis.setScale(yscale);
	if (!ok){
	 yscale=yscale/2;          // scale not possible so go back
	 message="This is the largest scale we can manage. Sorry!";
	 alert();
	 }
	else{
   	update();
   	}
 	}

 if (e.getSource()==xFast){      // scroll faster
  	// The scroll step doubles without any upper bound. Slowing down halves it with integer
  	// division and stops at 1.
  	sp=sp*2;
   	update();
 	}

 if (e.getSource()==xSlow){      // scroll slower
  	if (sp>1) sp=sp/2;
   	update();
 	}
	
 if (e.getSource()==up){           // up button on scrolling box
  	yaxis.changeRange(sp);
   	update();
 	}
	
 if (e.getSource()==down){         // down button on scrolling box
  	yaxis.changeRange(-sp);
   	update();
 	}

 if (e.getSource()==right){          // right button on scrolling box
  	xaxis.changeRange(sp);
   	xcentre=xaxis.getCentre();
   	update();
 	}

 if (e.getSource()==left){         // left button on scrolling box
  	xaxis.changeRange(-sp);
   	xcentre=xaxis.getCentre();
   	update();
 	}

 if (e.getSource()==epsField){     // set the epsilon band from the entered value
  	String epstr=epsField.getText();
  	try{
  	 // Text that is not a number leaves both epsilon and the sequence band as they were. The
  	 // selected term is still cleared.
  	 epsilon=Double.valueOf(epstr).doubleValue();
  	 seq.setEpsilon(epsilon);
    	}
   	catch (NumberFormatException ex){
    	}
   	graph.setTerm(0);
   	nField.setText("");
   	update();
  	}

  if (e.getSource()==limField){     // set the guessed limit from the entered expression
    // The limit text is parsed as an expression, so an entry like "e" or "1/2" is accepted, not
    // just a plain number. Only NumberFormatException is caught here.
    Parser aParser=new Parser(1030); 
  	ExpressionProgram expr;
  	String limstr=limField.getText();
  	try{
 	  expr=aParser.parse(limstr);
   	  lim=expr.getVal();
  	 seq.setGuess(lim);
     }
   	catch (NumberFormatException ex){
    }
   	graph.setTerm(0);
   	nField.setText("");
   	update();
  	}

  if (e.getSource()==nField){     // ensure the point is within range
    int n;
  	String nstr=nField.getText();
  	try{
  	 n=Integer.valueOf(nstr).intValue();
  	 // getInRange is called before the term is drawn, so the x axis scrolls to make term n
  	 // visible.
  	 xaxis.getInRange(n);
  	 graph.setTerm(n);
  	 xcentre=xaxis.getCentre();
   	   update();
   	if (!guessing){
  	    if (!seq.inBand(n)) {
  	    	message="This point is not in the epsilon band.";
  	    	alert();
  	    	}
    	else {
    		message="This point is in the epsilon band.";
    		alert();
		 	}
    	}
    else{
  	    if (!seq.inGuessBand(n)) {
    			message="This point is not in your epsilon band.";
  	    		alert();
  	    		}
	    else {
	    	message="This point is in your epsilon band.";
	    	alert();
		 	}

       }
  	  }
   	catch (NumberFormatException ex){
     }
   // update runs again even after the parse fails, so the fields go back to the sequence's current
   // values.
   update();
  	}

  if (e.getSource()==guessItem){     // are we guessing the limit?
	guessing=guessItem.isSelected();
  	// The limit field can only be edited in guessing mode. In fixed mode update fills it with the
  	// true limit.
  	if (guessing) limField.setEnabled(true);
  	else limField.setEnabled(false);
  	update();
  	}
  	
  if (e.getSource()==exitItem) {    // exit the program
  	aFrame.dispose();
	dispose();
 	}

  if (e.getSource()==helpItem) {    // instructions
  	addHelp();
  	hFrame.setVisible(true);
 	}
 	
 if (e.getSource()==normItem) {    
  	sizeChosen=1;
  	setFontSize(sizeChosen);
  	fonts();
  	update();
	}

 if (e.getSource()==bigItem) {    
  	sizeChosen=2;
    setFontSize(sizeChosen);
    fonts();
  	update();
	}

 if (e.getSource()==hugeItem) {    
  	sizeChosen=3;
    setFontSize(sizeChosen);
    fonts();
  	update();
	}
	
 if (e.getSource()==backItem) colChoice(1); 
 if (e.getSource()==foreItem) colChoice(2); 
 if (e.getSource()==highItem) colChoice(3);
 if (e.getSource()==h2Item) colChoice(4);
   
	}

/*****************************************************************
 *colChoice() put up the correct colour choice for the menu item chosen
 *****************************************************************/

 public void colChoice(int colCh){
  	Color oldHigh, oldFore, oldBack, oldh2;
  	oldHigh=high;
  	oldBack=back;
  	oldFore=fore;
  	oldh2=high2;
   	switch (colCh){

//	 Get the background color, but avoid duplications
      case 1:          // back
   	  back=JColorChooser.showDialog(this,"Background Colour",back);
   	  // A cancelled chooser returns null. A background equal to any other colour is also rejected,
   	  // so points and bands stay visible. The other colours are only checked against the
   	  // background.
   	  if (back==null||back.equals(high)||back.equals(fore)||back.equals(high2)) back=oldBack;
   	  break;
     case 2:          // fore
   	  fore=JColorChooser.showDialog(this,"Foreground Colour",fore);
   	  if (fore==null||fore.equals(back)) fore=oldFore;
   	  break;
     case 3:          // high
   	  high=JColorChooser.showDialog(this,"Highlight Colour",high);
   	  if (high==null||high.equals(back)) high=oldHigh;
   	  break;
     case 4:          // high2
   	  high2=JColorChooser.showDialog(this,"2nd Highlight Colour",high2);
   	  if (high2==null||high2.equals(back)) high2=oldh2;
   	  break;
      default:
   	  break;
  	}
   	// colours runs after every choice, even a rejected one, so tCol always matches the current
   	// foreground.
   	colours();
   	update();
  	}
	
/****************************************************************
 * itemStateChanged(); state of an membervariable 
 ****************************************************************/

 public void itemStateChanged(ItemEvent e){

   if (e.getSource()== seqChoice){         // determines the sequence
  	// Index 0 of the combo box is the "Sequence" title entry, so list index k maps to seqarr[k-1].
  	// Choosing the title gives -1 and only repaints.
  	int choice=seqChoice.getSelectedIndex()-1; //one back - sequence0=title
  	xscale=16;
  	yscale=64;
  	sp=1;
  	epsilon=ech;
  	lim=0.0;
  	// choice can only go up to seqarr.length-1 here, because the combo box holds the title plus
  	// exactly seqarr.length entries. That keeps the upper test from ever reaching an index out of
  	// range.
  	if (choice>=0 && choice<=seqarr.length){
   	seq= seqarr[choice];
    centre=seq.getLimit();

  	graph.setSequence(seq);
  	seq.setEpsilon(epsilon);
  	yaxis.setCentre(centre);
  	xaxis.setMin(-2.0);
    xcentre=xaxis.getCentre();
   	yaxis.setScale(yscale);
    update();
  	    }
  	aFrame.getContentPane().repaint();
 		}
 }

/************************************************************************
 * getSeqences(): reads in the sequences from the sequence string
 ***********************************************************************/

 private void getSequences(){

   Parser aParser=new Parser(1030);
   ExpressionProgram expr;
   // Format: a count, then for each sequence "expression,limit;" where the limit is itself an
   // expression parsed like the limit field. The leading 5 must match the number of pairs, or the
   // loop runs out of separators.
   String seqparam="5;0.5cos(pi(n-100/n)),0.5;cos(pi(n-16/n)),0;1-16/(n^2),1;1-16sin(n^3)/(n^2),1;(1+1/n)^n,e;";
   double bd; 
   int num;
   int first,last, i;

 	int len=seqparam.length();

 	first=0;
 	ch=1;
 	last=seqparam.indexOf(';');
 	try{
 	 // The count is everything before the first ';'. If it does not parse, only one sequence slot
 	 // is made.
 	 num=Integer.valueOf(seqparam.substring(first,last)).intValue();
 	}

 	catch(NumberFormatException ex){
 	   num=1;
 	}
 	seqarr= new Sequence[num];    // sequences!

    for (i=0;i<num;i++){
 	  try{
       first=last+1;
 	   last=seqparam.indexOf(',',first);
	   // The sequence text runs from just after the previous ';' up to the next ','. If there is
	   // no later ',', indexOf gives -1 and substring throws, which the NumberFormatException
	   // handler does not catch.
	   seqarr[i]= new Sequence(seqparam.substring(first,last));

       // the limit follows the comma
       first=last+1;
       last=seqparam.indexOf(';',first);
       expr=aParser.parse(seqparam.substring(first,last));
       bd=expr.getVal();
       seqarr[i].setLimit(bd);
 	     }

 		catch (NumberFormatException ex){
 		  // A pair that fails to parse is replaced by a default sequence, so seqarr never holds
 		  // null for an index below num.
 		  seqarr[i]= new Sequence("1-1/n");
          seqarr[i].setLimit(0.0);
 		 }
     }
  // ch is 1, so the second sequence in the string is the one shown first. This needs num to be at
  // least 2.
  seq=seqarr[ch];
  seq.setEpsilon(epsilon);
  centre=seq.getLimit();
	}
	

	
 /***************************************************************
  * update(): redraws the graph and panels
  ***************************************************************/

  private void update(){
    // epsilon is read back from the sequence, so any limit that setEpsilon applies is reflected in
    // the field.
    epsilon=seq.getEpsilon();
  	epsField.setText(Double.toString(epsilon));
  	if (guessing) limField.setText(Double.toString(seq.getGuess()));
  	else limField.setText(Double.toString(seq.getLimit()));

  	graph.setAxes(xaxis,yaxis);
 	seq.setAxes(xaxis,yaxis);
  	graph.setGuessing(guessing);
    aFrame.getContentPane().repaint();
  	graph.repaint();
  	// Focus goes back to the graph after every redraw so the arrow keys keep reaching keyPressed,
  	// since only the graph has the key listener.
  	graph.requestFocus();
    }

/*************************************************************************
 * initMenu(): set up the menu items
*************************************************************************/

 private void initmenu(){

  fileMenu=new JMenu("File");
  fileMenu.setMnemonic('f');
  fileMenu.setToolTipText("File Menu");
  mBar.add(fileMenu);

  guessItem=new JCheckBoxMenuItem("Guess limit");
  guessItem.setMnemonic('g');
  guessItem.setSelected(true);
  guessItem.addActionListener(this);

  exitItem=new JMenuItem("Exit");
  exitItem.addActionListener(this);
  exitItem.setMnemonic('x');

  fileMenu.add(guessItem);
  fileMenu.add(exitItem);

  sizeMenu=new JMenu("Size");
  sizeMenu.setMnemonic('s');
  sizeMenu.setToolTipText("Choose preferred size");
  mBar.add(sizeMenu);

  normItem=new JMenuItem("Normal");
  normItem.addActionListener(this);
  sizeMenu.add(normItem);
  bigItem=new JMenuItem("Large");
  bigItem.addActionListener(this);
  sizeMenu.add(bigItem);
  hugeItem=new JMenuItem("Largest");
  hugeItem.addActionListener(this);
  sizeMenu.add(hugeItem);
  
  colMenu=new JMenu("Colours");
  colMenu.setMnemonic('c');
  colMenu.setToolTipText("Choose preferred colours");
  mBar.add(colMenu);

  backItem=new JMenuItem("Background");
  backItem.addActionListener(this);
  colMenu.add(backItem);
  foreItem=new JMenuItem("Points");
  foreItem.addActionListener(this);
  colMenu.add(foreItem);
    highItem=new JMenuItem(eps.toString()+"-band");
  highItem.addActionListener(this);
  colMenu.add(highItem);
  h2Item=new JMenuItem("Highlight");
  h2Item.addActionListener(this);
  colMenu.add(h2Item);

  helpMenu=new JMenu("Help");
  helpMenu.setMnemonic('h');
  helpMenu.setToolTipText("Instructions");
  mBar.add(helpMenu);

  helpItem=new JMenuItem("Help");
  helpItem.addActionListener(this);
  helpItem.setMnemonic('h');
  helpMenu.add(helpItem);
 
 }

/************************************************************************
 * setGControl(): set up the controls for the graph
 *************************************************************************/

 private void setGControl(){
	gcontrol= new JPanel();
 	gcontrol.setLayout(new GridLayout(3,2));  
 	gcontrol.setBackground(Color.cyan);
    xSp=new JLabel("Scroll speed");
 	ySc=new JLabel("y-axis scale");
 	yUp= new JButton("Up");
    yUp.setMnemonic('u');
    yUp.addActionListener(this);
 	yDown= new JButton("Down");
    yDown.setMnemonic('d');
    yDown.addActionListener(this);
 	xFast= new JButton("Speed up");
    xFast.setMnemonic('p');
    xFast.addActionListener(this);
 	xSlow=new JButton("Slow down");
    xSlow.setMnemonic('l');
    xSlow.addActionListener(this);
    gcontrol.add(ySc);
 	gcontrol.add(xSp);
 	gcontrol.add(yUp);
	gcontrol.add(xFast);
	gcontrol.add(yDown);
    gcontrol.add(xSlow);
 	}

/***********************************************************************
 *setSControl() set up panel to indicate which sequence is being used
 **********************************************************************/

 private void setSControl(){
 	scontrol=new JPanel();
 	s1control= new JPanel();
 	s2control= new JPanel();
 	s1control.setLayout(new GridLayout(1,2));   // choose sequence
 	s2control.setLayout(new BoxLayout(s2control,BoxLayout.X_AXIS));
 	scontrol.setLayout(new GridLayout(3,1));    
 	int i;

    seqChoice=new JComboBox();
	seqChoice.addItem("Sequence");
	for (i=0;i<seqarr.length;i++) seqChoice.addItem(seqarr[i].getString());
	seqChoice.addItemListener(this);
	seqChoice.setPrototypeDisplayValue("This is really quite a long string"); // set the width

	  seq=seqarr[ch];

    sLabel=new JLabel("Sequence is ",SwingConstants.LEFT);
 	s1control.setBackground(Color.cyan);
 	
    eLabel=new JLabel(eps.toString()+" = ",SwingConstants.RIGHT);
    nLabel=new JLabel("n = ",SwingConstants.RIGHT);
    limLabel=new JLabel("l = ",SwingConstants.RIGHT);
    
    epsField=new JTextField(10);
 	epsField.setText(Double.toString(epsilon));
 	epsField.addActionListener(this);
 	nField=new JTextField(4);
 	nField.setText("");
 	nField.addActionListener(this);
 	limField=new JTextField(10);
 	limField.setText(Double.toString(lim));
 	limField.addActionListener(this);
   	Reset=new JButton("Reset");
 	Reset.addActionListener(this);
   	Reset.setMnemonic('r');
   	s1control.add(sLabel);
    s1control.add(seqChoice);
    s2control.add(eLabel);
    s2control.add(epsField);
    s2control.add(nLabel);
    s2control.add(nField);
    s2control.add(limLabel);
    s2control.add(limField);
    scontrol.add(s1control);
    scontrol.add(s2control);
    scontrol.add(Reset);
  	}

/*************************************************************************
 * initframe(): initialise and add the components to the frame
 **************************************************************************/

 private void initframe(){
  mBar=new JMenuBar();
  initmenu();
  acontrol=new JPanel();
  spanel=new JPanel();
  spanel.setLayout(new BorderLayout());
  aFrame.getContentPane().setBackground(Color.white);
  aFrame.setResizable(true);
  	aFrame.setSize(850,600);
  	olddim=aFrame.getSize();
  	dim=aFrame.getSize();
  	aFrame.setJMenuBar(mBar);

   			    aFrame.addMouseListener(this);

  mFrame=new JFrame("Message");
  mPane= new JEditorPane();
  mPane.setEditable(false);
  mPane.setContentType("text/html");
  mFrame.getContentPane().add(new JScrollPane(mPane));
  mFrame.setSize(400,200);
  mFrame.setVisible(false);

  graph.setAxes(xaxis,yaxis);
  graph.setSequence(seq);
  seq.setAxes(xaxis,yaxis);

  // The combo box index is one ahead of the array index because of the title entry. Selecting ch
  // here therefore shows seqarr[ch-1], while seq is seqarr[ch]. The item listener is already
  // attached, so this call can fire itemStateChanged and replace seq.
  seqChoice.setSelectedIndex(ch);

  up=new JButton(upC.toString());
  up.addActionListener(this);
  down=new JButton(downC.toString());
  down.addActionListener(this);
  right=new JButton(rightC.toString());
  right.addActionListener(this);
  left=new JButton(leftC.toString());
  left.addActionListener(this);

  acontrol.add(scontrol);
  acontrol.add(gcontrol);
  aFrame.getContentPane().add("North",up);
  aFrame.getContentPane().add("West",left);
  aFrame.getContentPane().add("East",right);
  aFrame.getContentPane().add("South",spanel);
  spanel.add("North",down);
  spanel.add("South",acontrol);
  aFrame.getContentPane().add("Center",graph);
 }
  
/****************************************************************
 * alert() : message appears in message pane
 **************************************************************/

  public void alert(){
  	String message2="";
  	// tCol is six hex digits with no '#' (see colours). The "<big>" wrapper is used for every size
  	// except Normal.
  	if (sizeChosen==1) message2="<html><FONT COLOR="+tCol+">";
  	else message2="<html><FONT COLOR="+tCol+"><big>";
	message2=message2+message;
  	if (sizeChosen==1) message2=message2+"</p></html>";
  	else   message2=message2+"</p></big></html>";
	mPane.setText(message2);
 	mFrame.setVisible(true);
  }
 /***************************************************************
  * initChoices(): initialise choices
  ***************************************************************/

   private void initChoices(){
    back=Color.white;
    high=Color.yellow;
    fore=Color.black;
    high2=Color.red;
    sizeChosen=1;
  	}	

/*************************************************************************
 * setColour(): read the colour choice and sets the colour
 ************************************************************************/

 private Color setColour(char c){
 	Color result;
 	switch (c){
 	 case 'r' : result=Color.red;
 	 	break;
 	 case 'w' : result=Color.white;
 	 	break;
 	 case 'y' : result=Color.yellow;
 	 	break;
   	 case 'g' : result=Color.green;
 	 	break;
 	 case 'm' : result=Color.magenta;
 	 	break;
 	 case 'p' : result=Color.pink;
 	 	break;
  	 case 'c' : result=Color.cyan;
 	 	break;
 	 case '0' : result=Color.black;
 	 	break;
	 case 'b' : result=Color.blue;
 	 	break;
	 case 'o' : result=Color.orange;
 	 	break;
	 // The only custom colour in this switch. Unknown characters fall back to white.
	 case 'n' : result=new Color(50,0,100);  // purple!
 	 	break;
	 default :  result=Color.white;
 	  	}
 	return result;
 	}

/********************************************************************
 * setFontSize(): set the font size
 *********************************************************************/

 private void setFontSize(int s){

  	switch (s){
 	case 1 :
		    f1=new Font("SansSerif",Font.BOLD,14);
 	        f2=new Font("SansSerif",Font.PLAIN,14);
 		    break;
   case 2 :
		    f1=new Font("SansSerif",Font.BOLD,18);
 	        f2=new Font("SansSerif",Font.PLAIN,18);
 		    break;
   case 3 :
		    f1=new Font("SansSerif",Font.BOLD,22);
            f2=new Font("SansSerif",Font.PLAIN,22);
  		    break;
	default : f1=new Font("SansSerif",Font.BOLD,14);
	          f2=new Font("SansSerif",Font.PLAIN,14);
  		    break;
	    	}
 }

/***********************************************************
 * colours() : set colours
 *********************************************************/

 private void colours(){

  		getContentPane().setBackground(back);
  		aFrame.getContentPane().setBackground(back);
  		hFrame.getContentPane().setBackground(back);
  		getContentPane().setForeground(fore);
  		aFrame.getContentPane().setForeground(fore);
  		hFrame.getContentPane().setForeground(fore);
  		helpPane.setBackground(back);
  		mPane.setBackground(back);

   	graph.setBack(back);
    graph.setFore(fore);
  	graph.setHigh(high);
  	graph.setHigh2(high2);

   	// hex colour string of the foreground for the html panes
   	String sCol;
   	// Each channel is written as two hex digits, padded with a leading zero. For example
   	// Color(5,0,255) gives "05" + "00" + "ff" = "0500ff".
   	int c=fore.getRed();
   	sCol=Integer.toString(c,16);
  	if (sCol.length()==1) sCol="0"+sCol;
   	tCol=sCol;
   	c=fore.getGreen();
   	sCol=Integer.toString(c,16);
  	if (sCol.length()==1) sCol="0"+sCol;
   	tCol=tCol+sCol;
   	c=fore.getBlue();
   	sCol=Integer.toString(c,16);
  	if (sCol.length()==1) sCol="0"+sCol;
   	tCol=tCol+sCol;
   }

 /****************************************************************
  * font() : set fonts
  ****************************************************************/

  private void fonts(){
   graph.setFont(f1);
   HClose.setFont(f1);
   MClose.setFont(f1);
   Reset.setFont(f1);
   xFast.setFont(f1);
   yUp.setFont(f1);
   yDown.setFont(f1);
   xSlow.setFont(f1);
   ySc.setFont(f1);
   xSp.setFont(f1);
   up.setFont(f1);
   down.setFont(f1);
   right.setFont(f1);
   left.setFont(f1);
   fileMenu.setFont(f1);
   exitItem.setFont(f1);
   guessItem.setFont(f1);
   epsField.setFont(f1);
   nField.setFont(f1);
   limField.setFont(f1);
   seqChoice.setFont(f1);
   eLabel.setFont(f1);
   nLabel.setFont(f1);
   limLabel.setFont(f1);
   sLabel.setFont(f1);
   sizeMenu.setFont(f1);
   colMenu.setFont(f1);
   helpMenu.setFont(f1);
   helpItem.setFont(f1);
   normItem.setFont(f1);
   bigItem.setFont(f1);
   hugeItem.setFont(f1);
   backItem.setFont(f1);
   foreItem.setFont(f1);
   highItem.setFont(f1);
   h2Item.setFont(f1);
   // Only the main frame's content pane gets the plain font. Every other component gets the bold
   // one.
   aFrame.getContentPane().setFont(f2);
   helpPane.setFont(f1);
   mPane.setFont(f1);
  }

/**************************************************************
 *addHelp(): give instructions
 ************************************************************/

 public void addHelp(){

  // The help page uses the same colour and size wrapper as alert. It overwrites message, so a
  // later alert with no new text would show the help page.
  if (sizeChosen==1) message="<html><FONT COLOR="+tCol+">";
  else message="<html><FONT COLOR="+tCol+"><big>";

  message=message+"This applet allows you to experiment with some given sequences.";
  message=message+"<ul>";

  message=message+"<li>Choose your sequence from the list provided.</li>";
  message=message+"<li>Guess the limit of the sequence by moving the epsilon band.</li>";
  message=message+"<li>Epsilon can be fixed by entering a number in the box marked epsilon";
  message=message+" or by clicking (or dragging) on the graph with the mouse.</li>";
  message=message+"<li>A point of the sequence can be selected by right clicking on it";
  message=message+" with the mouse or by entering the number in the sequence in the box";
  message=message+" labelled n. A message will appear to let you know if it is in the band.</li>";
  message=message+"<li>You can change to a fixed limit by switching off the 'guess limit' option in the file menu.</li>";
  message=message+"<li>The scale of the graph can be increased in the y direction.</li>";
  message=message+"<li>The graph can be scrolled either by clicking on the arrows or by using the arrow keys.</li>";
  message=message+"</ul>";
 
  if (sizeChosen==1) message=message+"</p></html>";
  else   message=message+"</p></big></html>";

  helpPane.setText(message);
  // The caret is put back at the start so the help window opens scrolled to the top.
  helpPane.setCaretPosition(0);
 	}
 }
