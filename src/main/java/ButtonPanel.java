/*
 * Builds a gray column of twenty buttons, each tied to one fixed index of the Squidbee array it is
 * given. A single shared listener finds which button fired, asks the Squidbee at that index for
 * its analog file name and passes it to the AnalogGrapher's changeFile. That call repaints the
 * graph, and the graph reads the new file while painting. The button panel holds no data of its
 * own beyond the references to the array and the graph.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel{
	///////////////////////////////////////////////	CONSTANTS	////////////////////////////////////////////////////////////
	
	static final long serialVersionUID = 0L;		// for serialization

	/**
	 * Declaration order is index order for the listener: the first button maps to index 0 and the
	 * last to 19.
	 */
	JButton axlButton, buddyButton, chuckButton , dianaButton, ellaButton,
			freddieButton, georgeButton, hendrixButton, iggyButton, janisButton,
			kurtButton, lynyrdButton, madonnaButton, norahButton, ozzyButton,
			pageButton, queenButton, rickyButton, stevieButton, tinaButton;
	
	/**
	 * Holds the caller's array reference, not a copy. It needs at least 20 elements, because the
	 * listener indexes up to 19 and a shorter array throws ArrayIndexOutOfBoundsException when a
	 * later button is pressed.
	 */
	private Squidbee[] ducklings;
	
	/**
	 * The graph whose file each button switches.
	 */
	AnalogGrapher aDisplay;
	
	public ButtonPanel(int width, int height, Squidbee[] squids, AnalogGrapher display){
		ducklings = squids;
		aDisplay = display;
		// One listener serves all twenty buttons and tells them apart by the event source.
		ActionListener listener = new ButtonListener();
								// initialize ActionListener inner-class
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); 
		// The vertical BoxLayout set just above stacks components top to bottom in the order they
		// are added below; the preferred size is the caller's width and height.
		this.setBackground(Color.gray);
		this.setPreferredSize(new Dimension(width,height));
								// create the panel for the BUTTONS
		
		axlButton  		= new JButton("Axl");	
		buddyButton  	= new JButton("Buddy");
		chuckButton  	= new JButton("Chuck");	
		dianaButton  	= new JButton("Diana");
		ellaButton  	= new JButton("Ella");	
		freddieButton  	= new JButton("Freddie");
		georgeButton  	= new JButton("George");
		hendrixButton  	= new JButton("Hendrix");
		iggyButton  	= new JButton("Iggy");
		janisButton  	= new JButton("Janis");
		kurtButton  	= new JButton("Kurt");
		lynyrdButton  	= new JButton("Lynyrd");
		madonnaButton  	= new JButton("Madonna");
		norahButton  	= new JButton("Norah");
		ozzyButton  	= new JButton("Ozzy");
		pageButton  	= new JButton("Page");
		queenButton  	= new JButton("Queen");
		rickyButton  	= new JButton("Ricky");
		stevieButton  	= new JButton("Stevie");
		tinaButton  	= new JButton("Tina");
		
		// Each button must be registered here, because one left out would do nothing when clicked.
		axlButton.addActionListener(listener);
		buddyButton.addActionListener(listener);
		chuckButton.addActionListener(listener);
		dianaButton.addActionListener(listener);
		ellaButton.addActionListener(listener);
		freddieButton.addActionListener(listener);
		georgeButton.addActionListener(listener);
		hendrixButton.addActionListener(listener);
		iggyButton.addActionListener(listener);
		janisButton.addActionListener(listener);
		kurtButton.addActionListener(listener);
		lynyrdButton.addActionListener(listener);
		madonnaButton.addActionListener(listener);
		norahButton.addActionListener(listener);
		ozzyButton.addActionListener(listener);
		pageButton.addActionListener(listener);
		queenButton.addActionListener(listener);
		rickyButton.addActionListener(listener);
		stevieButton.addActionListener(listener);
		tinaButton.addActionListener(listener);
		
		// A 30-pixel gap sits above the first button, then a 1-pixel spacer between each pair of
		// buttons, with none after the last.
		this.add(Box.createRigidArea(new Dimension(0, 30)));	// offset top line
		this.add(axlButton);										// add BUTTONS to the panel
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(buddyButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(chuckButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(dianaButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(ellaButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(freddieButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(georgeButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(hendrixButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(iggyButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(janisButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(kurtButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(lynyrdButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(madonnaButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(norahButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(ozzyButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(pageButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(queenButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(rickyButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(stevieButton);
		this.add(Box.createRigidArea(new Dimension(0, 1)));			// offset
		this.add(tinaButton);
	}
	/**
	 * Asks Swing to repaint this panel.
	 */
	public void draw(){
		repaint();
	}
	///////////////////////////////////////////////	INNER CLASSES	////////////////////////////////////////////////////////
	// switches the graph to the analog file of the squidbee whose button was pressed
	private class ButtonListener implements ActionListener{
		/**
		 * Index choice is fixed per button, and changeFile both stores the name and triggers the
		 * repaint that reloads the graph.
		 */
		public void actionPerformed(ActionEvent event){
			Object source = event.getSource();
		      	    
			// Matching is by reference identity with the stored fields, so an event from any other
			// source falls through every branch and changes nothing.
			if (source == axlButton){
				aDisplay.changeFile(ducklings[0].getAnalogFile());
			}
			else if (source == buddyButton){
				aDisplay.changeFile(ducklings[1].getAnalogFile());
			}
			else if (source == chuckButton){
				aDisplay.changeFile(ducklings[2].getAnalogFile());
			}
			else if (source == dianaButton){
				aDisplay.changeFile(ducklings[3].getAnalogFile());
			}
			else if (source == ellaButton){
				aDisplay.changeFile(ducklings[4].getAnalogFile());
			}
			else if (source == freddieButton){
				aDisplay.changeFile(ducklings[5].getAnalogFile());
			}
			else if (source == georgeButton){
				aDisplay.changeFile(ducklings[6].getAnalogFile());
			}
			else if (source == hendrixButton){
				aDisplay.changeFile(ducklings[7].getAnalogFile());
			}
			else if (source == iggyButton){
				aDisplay.changeFile(ducklings[8].getAnalogFile());
			}
			else if (source == janisButton){
				aDisplay.changeFile(ducklings[9].getAnalogFile());
			}
			else if (source == kurtButton){
				aDisplay.changeFile(ducklings[10].getAnalogFile());
			}
			else if (source == lynyrdButton){
				aDisplay.changeFile(ducklings[11].getAnalogFile());
			}
			else if (source == madonnaButton){
				aDisplay.changeFile(ducklings[12].getAnalogFile());
			}
			else if (source == norahButton){
				aDisplay.changeFile(ducklings[13].getAnalogFile());
			}
			else if (source == ozzyButton){
				aDisplay.changeFile(ducklings[14].getAnalogFile());
			}
			else if (source == pageButton){
				aDisplay.changeFile(ducklings[15].getAnalogFile());
			}
			else if (source == queenButton){
				aDisplay.changeFile(ducklings[16].getAnalogFile());
			}
			else if (source == rickyButton){
				aDisplay.changeFile(ducklings[17].getAnalogFile());
			}
			else if (source == stevieButton){
				aDisplay.changeFile(ducklings[18].getAnalogFile());
			}
			else if (source == tinaButton){
				aDisplay.changeFile(ducklings[19].getAnalogFile());
			}
		}
	}
}
