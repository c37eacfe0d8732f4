package sequences;

import javax.swing.JFrame;

public class Sequences{

/**
 * main
 *  Open the sequence window.
 */
 public static void main(String[] args){
   // Closing the window disposes only this frame.
   SequenceFrame f=new SequenceFrame();
   f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
   f.init();
 }
}
