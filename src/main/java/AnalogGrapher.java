/*
 * Plots the newest sensor readings from a text file as two line graphs: three accelerometer series
 * in the upper box and three magnetometer series in the lower box. Every paint re-reads the file
 * through openFile, which clears the shared arrays, stores the valid lines from the file's tail,
 * and has parseAnalog fill the six value arrays and numOfDataPoints. drawGraphs, drawAccData and
 * drawMagData then draw from that state. changeFile swaps the file name and repaints, so the next
 * paint shows the new file.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JPanel;

public class AnalogGrapher extends JPanel{
	///////////////////////////////////////////////	CONSTANTS	////////////////////////////////////////////////////////////
	
	static final long serialVersionUID = 0L;	// for serialization
	/**
	 * Also sizes the tail read: openFile starts 50*LINES = 2500 bytes before the end of the file.
	 */
	final int LINES = 50;	// amount of strings to store in memory
	/** the most recent valid analog lines read from the file */
	String[] lineArray = new String[LINES];
	/** accelerometer and magnetometer values parsed from the stored lines */
	int[] ax = new int[LINES], ay = new int[LINES], az = new int[LINES], mx = new int[LINES], my = new int[LINES], mz = new int[LINES];
	/** the number of lines parsed into data points */
	int numOfDataPoints = 0;
	// Graphing constants
	final int LEFT_EDGE = 50, GRAPH_W = 540, GRAPH_H = 200, GRAPH1_Y = 20, GRAPH2_Y = 250;
	/**
	 * Path of the file read on every paint, set by the constructor and by changeFile.
	 */
	private String name;
	
	public AnalogGrapher(String analogFile){
		name = analogFile;
		
		try {
			// If the file cannot be opened, the message is printed and the arrays stay cleared, so
			// only empty frames and legends are drawn.
			openFile();
		}catch(IOException exception) {
			System.out.println(exception.getMessage());
		}
	}
	
	@Override
	public void paintComponent(Graphics page){
		super.paintComponent(page);
		
		try {
			// The file is re-read on each repaint, so the graph follows lines appended to it; the
			// draw calls below use whatever this read left in the arrays.
			openFile();
		}catch(IOException exception) {
			System.out.println(exception.getMessage());
		}
		
		drawGraphs(page);
		drawAccData(page);
		drawMagData(page);
	}
	
	public void draw(){
		repaint();
	}
	/**
	 * retrieves the dimension of the panel containing the graphics
	 * @return the dimension of the panel with width 675 and height 475
	 */
	public Dimension getPanelSize(){
		return new Dimension(675, 475);
	}
	
	private void openFile() throws IOException {
		String temp;
		int y = 0;	// holds current array location	
		boolean valid = false;
		
		// Clearing first matters because parseAnalog stops at the first null entry, so stale lines
		// from an earlier, longer read would otherwise be parsed again.
		eraseData();
											// open the correct file for reading
		
		File data = new File(name);
		RandomAccessFile filehandler = new RandomAccessFile(data, "r");	// open file
		long fileLength = data.length()-1;
		// For a 10000-byte file the start is 9999-2500 = 7499; files of 2501 bytes or less clamp
		// to 0 and are read whole.
		long filePointer = fileLength - (50*LINES);	// only read the tail of the file
		
		if (filePointer < 0) filePointer = 0;
		filehandler.seek( filePointer );
		
		// After a mid-file seek the first line read may begin partway through a record; lines are
		// kept, in file order, only when testAnalogLine accepts them.
		while( (temp = filehandler.readLine()) != null )
		{
			/** 				PARSE CHECK 		   */
			valid = testAnalogLine(temp);
			
			if (valid == true){
				lineArray[y] = temp;
				y++;
			}
		
		}
		filehandler.close();
		
		parseAnalog();
	}
	/**
	 * A line passes only if it is longer than 59 characters and contains "A X: ", "M X: " and "Z:
	 * ", so a 59-character line fails even with all labels; 60 characters covers parseAnalog's
	 * last field, which ends at index 56.
	 */
	private boolean testAnalogLine(String sentence){
		if (sentence.length() == 0){
			return false;
		}
		boolean test0 = sentence.length() > 59;
		boolean test1 = sentence.contains("A X: ");
		boolean test2 = sentence.contains("M X: ");
		boolean test3 = sentence.contains("Z: ");
		
		if (test0 == true){
			if (test1 == true && test2 == true && test3 == true){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Walks lineArray from index 0 up to the first null, turning each line into one entry of all
	 * six arrays at the same index and counting it in numOfDataPoints.
	 */
	private void parseAnalog(){
		int i = 0;
		
		while(i < lineArray.length){
			if (lineArray[i] == null)	break;
			
			// each value sits at a fixed column; a leading '+' is skipped before parsing
			if (lineArray[i].substring(5,6).contentEquals("+")){
				// A field "+0123" has its '+' skipped and "0123" gives 123, while "-0456" is
				// parsed whole and gives -456.
				ax[i] = Integer.parseInt(lineArray[i].substring(6,10));
			}
			else ax[i] = Integer.parseInt(lineArray[i].substring(5,10));
			
			if (lineArray[i].substring(14,15).contentEquals("+")){
				ay[i] = Integer.parseInt(lineArray[i].substring(15,19));
			}
			else ay[i] = Integer.parseInt(lineArray[i].substring(14,19));
			
			if (lineArray[i].substring(23,24).contentEquals("+")){
				az[i] = Integer.parseInt(lineArray[i].substring(24,28));
			}
			else az[i] = Integer.parseInt(lineArray[i].substring(23,28));
			
			// Magnetometer fields start at columns 34, 43 and 52, each five characters wide like
			// the acceleration fields at 5, 14 and 23.
			if (lineArray[i].substring(34,35).contentEquals("+")){
				mx[i] = Integer.parseInt(lineArray[i].substring(35,39));
			}
			else mx[i] = Integer.parseInt(lineArray[i].substring(34,39));
			
			if (lineArray[i].substring(43,44).contentEquals("+")){
				my[i] = Integer.parseInt(lineArray[i].substring(44,48));
			}
			else my[i] = Integer.parseInt(lineArray[i].substring(43,48));
			
			if (lineArray[i].substring(52,53).contentEquals("+")){
				mz[i] = Integer.parseInt(lineArray[i].substring(53,57));
			}
			else mz[i] = Integer.parseInt(lineArray[i].substring(52,57));
			
			i++;
			
			numOfDataPoints++;
		}
	}
	/**
	 * Draws 540x200 white boxes at y=20 and y=250 with black borders, middle lines at y=120 and
	 * y=350, and scale labels to their left.
	 */
	public void drawGraphs(Graphics page){
		page.setColor(Color.white);
		page.fillRect(LEFT_EDGE, GRAPH1_Y, GRAPH_W, GRAPH_H);					// draw white backgrounds
		page.fillRect(LEFT_EDGE, GRAPH2_Y, GRAPH_W, GRAPH_H);
		
		page.setColor(Color.black);
		page.drawRect(LEFT_EDGE, GRAPH1_Y, GRAPH_W, GRAPH_H);					// draw black borders
		page.drawRect(LEFT_EDGE, GRAPH2_Y, GRAPH_W, GRAPH_H);
		page.drawLine(LEFT_EDGE, GRAPH1_Y+GRAPH_H/2, GRAPH_W+LEFT_EDGE, GRAPH1_Y+GRAPH_H/2); // draw Zero lines
		page.drawLine(LEFT_EDGE, GRAPH2_Y+GRAPH_H/2, GRAPH_W+LEFT_EDGE, GRAPH2_Y+GRAPH_H/2);
		
		/** second graph labels */
		page.drawString("-1200", 7, 450);
		page.drawString("0", 37, 355);
		page.drawString("1200", 15, 260);
		
		/** first graph labels */
		page.drawString("-1500", 7, 220);
		page.drawString("0", 37, 125);
		page.drawString("1500", 15, 30);
	}
	public void drawAccData(Graphics page){
		Point previous = new Point(0,0);
		double Y_RES = 15.0;			// value units per pixel
		// Integer division sets the spacing: 50 points give 540/49 = 11, so the last point lands
		// at 50+49*11 = 589, inside the right edge at 590; a single point gets spacing 0.
		int pointDistance = (numOfDataPoints > 1) ? GRAPH_W / (numOfDataPoints-1) : 0;
		int x,y;
		
		/** first graph */
			/** plot AX */
		page.setColor(Color.blue);
		
		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			// y = 20 + (1500 - ax)/15, so ax=1500 gives 20 (top), 0 gives 120 (middle line) and
			// -1500 gives 220 (bottom); the -2 centers the 4x4 marker.
			y = (int)Math.round(GRAPH1_Y+((3000-(ax[i]+1500))/Y_RES))-2;
			
			page.fillRect(x, y, 4, 4);
			// The first point only records its center, so a series never joins to the last point
			// of the series drawn before it through the shared previous.
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		// Legend swatch filled in the series color, then outlined and labelled in black.
		page.fillRect(610, 60, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 60, 10, 10);
		page.drawString("= AX", 625, 70);
		
			/** plot AY */
		page.setColor(Color.red);

		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			// AY and AZ use AX's formula, so 1500 maps to 20 and 0 maps to 120.
			y = (int)Math.round(GRAPH1_Y+((3000-(ay[i]+1500))/Y_RES))-2;
			
			page.fillRect(x, y, 4, 4);
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		page.fillRect(610, 80, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 80, 10, 10);
		page.drawString("= AY", 625, 90);
		
			/** plot AZ  */
		page.setColor(Color.black);
		
		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			y = (int)Math.round(GRAPH1_Y+((3000-(az[i]+1500))/Y_RES))-2;
			
			page.fillRect(x, y, 4, 4);
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		page.fillRect(610, 100, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 100, 10, 10);
		page.drawString("= AZ", 625, 110);
	}
	public void drawMagData(Graphics page){
		Point previous = new Point(0,0);
		// At 12 units per pixel the 200-pixel box spans -1200 to 1200, matching the lower graph's
		// labels.
		double Y_RES = 12.0;		// value units per pixel
		int pointDistance = (numOfDataPoints > 1) ? GRAPH_W / (numOfDataPoints-1) : 0;
		int x,y;
		
		/** second graph */
			/** plot MX */
		page.setColor(Color.cyan);

		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			// y = 250 + (1200 - mx)/12, so mx=1200 gives 250 (top), 0 gives 350 (middle line) and
			// -1200 gives 450 (bottom); MY and MZ use the same formula.
			y = (int)Math.round(GRAPH2_Y+((2400-(mx[i]+1200))/Y_RES))-2;
			
			page.fillRect(x, y, 4, 4);
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		page.fillRect(610, 290, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 290, 10, 10);
		page.drawString("= MX", 625, 300);
		
			/** plot MY */
		page.setColor(Color.magenta);

		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			y = (int)Math.round(GRAPH2_Y+((2400-(my[i]+1200))/Y_RES))-2;			
			page.fillRect(x, y, 4, 4);
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		page.fillRect(610, 310, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 310, 10, 10);
		page.drawString("= MY", 625, 320);
		
			/** plot MZ */
		page.setColor(Color.green);

		for(int i=0; i<numOfDataPoints; i++){
			x = (LEFT_EDGE + i*pointDistance)-2;
			y = (int)Math.round(GRAPH2_Y+((2400-(mz[i]+1200))/Y_RES))-2;			
			page.fillRect(x, y, 4, 4);
			if (i == 0){
				previous.x = x + 2;
				previous.y = y + 2;
			}
			else{
				page.drawLine(previous.x, previous.y, x+2, y+2);
				previous.x = x + 2;
				previous.y = y + 2;
			}
		}
		
		page.fillRect(610, 330, 10, 10);
		page.setColor(Color.black);
		page.drawRect(610, 330, 10, 10);
		page.drawString("= MZ", 625, 340);
	}
	/**
	 * Resets the count, stored lines and all six value arrays, so a read that finds fewer valid
	 * lines leaves no old points behind.
	 */
	private void eraseData(){
		numOfDataPoints=0;
		for(int i=0;i<lineArray.length;i++)		lineArray[i]=null;
		for(int i=0;i<ax.length;i++)			ax[i]=0;
		for(int i=0;i<ay.length;i++)			ay[i]=0;
		for(int i=0;i<az.length;i++)			az[i]=0;
		for(int i=0;i<mx.length;i++)			mx[i]=0;
		for(int i=0;i<my.length;i++)			my[i]=0;
		for(int i=0;i<mz.length;i++)			mz[i]=0;
	}
	/**
	 * Only records the new path; the file is read by openFile during the paint that repaint
	 * schedules.
	 */
	public void changeFile(String newFile){
		name = newFile;
		repaint();
	}
}
