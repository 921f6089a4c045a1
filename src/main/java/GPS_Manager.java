/*
 * Sets up a timestamped output folder with one subfolder, KML file and text file per tracked unit,
 * then tails a chosen input file and routes each line to the matching Squidbee. fileSetup, run
 * from the constructor, asks for an output directory and an input file. It writes a top-level KML
 * that links every unit's KML and builds the diagnostic window. manageData must be called
 * afterwards; it loops forever, repainting the three panels and dispatching GPS and analog lines
 * by their final letter. The Squidbee array is shared with Switchboard and ButtonPanel, which read
 * each unit's latest values.
 */
import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GPS_Manager extends JFrame {

  static final long  serialVersionUID        = 0L;
  /**
   * Only the first NUM_DUCKS letters of ducks (A through T) serve as unit IDs; lines whose ID
   * falls outside that range are ignored by manageData.
   */
  private final int  NUM_DUCKS               = 20;

  private String     folderTitle, fileTitle, realtimeTitle;
  private final String ducks                = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * Filled in fileSetup in letter order, so index i belongs to unit ducks.charAt(i); the panels
   * built later read this same array.
   */
  private Squidbee[] ducklings               = new Squidbee[NUM_DUCKS];

  File          data;
  
  private Switchboard hud;
  AnalogGrapher aDisplay;
  ButtonPanel moreInfo;
  

  public GPS_Manager() {
    try {

      fileSetup();
      
    } catch (IOException e) {
      System.err.println(e);
      System.exit(1);
    }
  }

  private void fileSetup() throws IOException {
    String fullFolderPath = "";
    String folder = "";

    // open up the file chooser
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("Please select your destination directory");
    chooser.setCurrentDirectory(new File("."));
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int r = chooser.showOpenDialog(new JFrame());

    if (r == JFileChooser.APPROVE_OPTION) {
      fullFolderPath = chooser.getSelectedFile().getAbsolutePath();
    } else {
      // Cancelling the first dialog exits before any folder or file is created.
      System.exit(0);
    }

    // create main folder (under user's selected path)
    DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy_(HHmmss)");
    Date date = new Date();
    // The timestamp, down to the second, gives each run its own folder.
    folder = "/Realtime_GPS_" + dateFormat.format(date);
    folderTitle = fullFolderPath + folder;
    new File(folderTitle).mkdir();

    // create child folders for each individual duck
    for (int i = 0; i < NUM_DUCKS; i++) {
      // Subfolders are named A through T, one per unit.
      new File(folderTitle + "/" + ducks.charAt(i)).mkdir();
    }

    // open up the file chooser for input data
    chooser.setDialogTitle("Please select your incoming data file");
    chooser.setCurrentDirectory(new File("."));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    r = chooser.showOpenDialog(new JFrame());

    if (r == JFileChooser.APPROVE_OPTION) {
      fileTitle = chooser.getSelectedFile().getAbsolutePath();
      data = new File(fileTitle);
    } else {
      // Cancelling here exits after the folders have already been made.
      System.exit(0);
    }

    // create overall KML file, and list the duck files as NetworkLinks
    realtimeTitle = folderTitle + "/realtime_gps.kml";
    // Each NetworkLink refreshes on a one-second interval, so a viewer of the top-level file keeps
    // reloading each unit's KML as Squidbee rewrites it.
    String body1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                   + "<kml xmlns=\"http://earth.google.com/kml/2.1\">\n"
                   + "<Document>\n";
    String duck1 = "<NetworkLink>\n<Link>\n<href>";
    String duck2 = "</href>\n<refreshMode>onInterval</refreshMode>\n"
                   + "<refreshInterval>1</refreshInterval>\n"
                   + "</Link>\n</NetworkLink>\n";
    String body2 = "</Document>\n</kml>";
    FileWriter fstream = new FileWriter(realtimeTitle, true);
    BufferedWriter out = new BufferedWriter(fstream);
    out.write(body1);
    for (int i = 0; i < NUM_DUCKS; i++) {
      String duckKML_Path = folderTitle + "/" + ducks.charAt(i)
                            + "/" + ducks.charAt(i) + ".kml";
      String duckAnalogPath = folderTitle + "/" + ducks.charAt(i)
      + "/" + ducks.charAt(i) + ".txt";
      // Every Squidbee must exist before the panels below are built, since Switchboard,
      // AnalogGrapher and ButtonPanel receive the filled array.
      ducklings[i] = new Squidbee(ducks.charAt(i), duckKML_Path, duckAnalogPath);
      // createNewFile makes an empty file only if none exists, so each linked KML is present
      // before any GPS data arrives.
      new File(duckKML_Path).createNewFile();
      new File(duckAnalogPath).createNewFile();
      out.write(duck1 + duckKML_Path + duck2);
    }
    out.write(body2);
    out.close();
    
    // start the ducks diagnostic display
    JFrame frame = new JFrame("Ducks Diagnostic Display");
    JPanel primary = new JPanel();
    primary.setBackground(Color.gray);
    hud = new Switchboard(NUM_DUCKS, ducklings, 465, 633);
    // The analog graph starts on unit A's text file.
    aDisplay = new AnalogGrapher(ducklings[0].getAnalogFile());
    moreInfo = new ButtonPanel(100, 633, ducklings, aDisplay);
    primary.add(hud);
    primary.add(moreInfo);
    primary.add(aDisplay);
    frame.getContentPane().add(primary);
    
    hud.setBackground(Color.gray);
    hud.setPreferredSize(hud.getPanelSize());
    aDisplay.setPreferredSize(aDisplay.getPanelSize());
    frame.pack();
    frame.setVisible(true);
  }

  public void manageData() throws IOException {
    // RandomAccessFile.readLine returns null at the current end of file; because the handle stays
    // open and keeps its position, lines appended later are picked up on a later pass, giving a
    // tail-like reader that never returns.
    RandomAccessFile filehandler = new RandomAccessFile(data, "r");
    String temp;
    boolean flag = false;
    for (;;) {
      // Repaint requests are issued on every pass, including idle passes after a sleep.
      hud.draw();
      aDisplay.draw();
      moreInfo.draw();
      if ((temp = filehandler.readLine()) != null) {
        // pass the serial data to a duck to manage if data is GPS
        if (temp != null && testGPS(temp)) {
          // The unit ID is the line's last character; a line ending in C gives indexOf 2 and goes
          // to ducklings[2], while a lowercase letter gives -1 and a letter past T gives 20 or
          // more, and both are dropped.
          int idNum = ducks.indexOf(getLastChar(temp));
          if (idNum >= 0 && idNum < NUM_DUCKS) {
            ducklings[idNum].manageGPSData(temp);
          }
          // flag stays true once any GPS line has been seen, so analog lines arriving before the
          // first GPS line are skipped.
          flag = true;
        // or pass the analog data to a duck if data is analog and all the string
        // formatting is correct
        } else if (temp != null && testAnalog(temp) && flag) {
          int idNum = ducks.indexOf(getLastChar(temp));
          if (idNum >= 0 && idNum < NUM_DUCKS) {
            ducklings[idNum].manageAnalogData(temp);
          }
        }
      } else {
        try {
          // The half-second pause at end of file keeps the loop from spinning while it waits for
          // new data.
          Thread.sleep(500); // if nothing found, sleep
        } catch (InterruptedException e) {
        }
      } 
    }
  }
  
  /**
   * Assumes a non-empty string; manageData only calls it after testGPS or testAnalog has confirmed
   * a length over 59.
   */
  private char getLastChar(String sentence) {
    return sentence.charAt(sentence.length() - 1);
  }
  
  private boolean testGPS(String sentence) {
	  if(sentence.length() == 0) return false;
	  
	  // A line counts as GPS only when it is longer than 59 characters and contains GGA anywhere;
	  // Squidbee.parseGPS then relies on its comma-separated fields.
	  if (sentence.length() > 59 && sentence.contains("GGA")) {
		  return true;
	  } else {
		  return false;
	  }
  }
  
  private boolean testAnalog(String sentence) {
	  if(sentence.length() == 0) return false;
	  
	  // The length test also keeps Squidbee.parseAnalog's fixed positions, which reach index 57,
	  // within range.
	  boolean test0 = sentence.length() > 59;
	  boolean test1 = sentence.contains("A X: ");
	  boolean test2 = sentence.contains("M X: ");
	  boolean test3 = sentence.contains("Z: ");
	  
	  if(test0 && test1 && test2 && test3) {
		  return true;
	  } else {
		  return false;
	  }
  }
}
