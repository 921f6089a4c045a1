/*
 * Holds one tracked unit's latest GPS and sensor readings and keeps its two output files current.
 * Each GPS line is parsed into decimal coordinates, appended to an in-memory path, and the whole
 * KML file is rewritten with that path. Each analog line is appended verbatim to the text file,
 * parsed at fixed character positions into six axis readings, and then checked with the latest GPS
 * values to set valid. The package-visible fields are read directly by the display panels.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Scanner;

public class Squidbee {
  char   name;
  String kmlFile;
  String analogFile;
  /**
   * Accumulated lon,lat lines, one per accepted fix; it only grows, so each KML rewrite carries
   * the whole path.
   */
  String coordinates = "";
  /**
   * KML colour string in aabbggrr order, set once by generateHexColor.
   */
  String color = "";
  DecimalFormat coordForm;
  FileWriter kmlStream;
  FileWriter analogStream;
  BufferedWriter kmlOut;
  BufferedWriter analogOut;
  
  double recLat; // most recent latitude recorded by GPS
  double recLon; // most recent longitude recorded by GPS
  int numSatellites; // most recent number of satellites used by the GPS
  /**
   * Set by isValid after each analog line, not after GPS lines.
   */
  boolean valid;
  int ax; // most recent x-axis acceleration measurement
  int ay; // most recent y-axis acceleration measurement
  int az; // most recent z-axis acceleration measurement
  int mx; // most recent x-axis magnetic field measurement
  int my; // most recent y-axis magnetic field measurement
  int mz; // most recent z-axis magnetic field measurement

  public Squidbee(char charID, String kmlPath, String analogPath) {
    name = charID;
    generateHexColor();
    kmlFile = kmlPath;
    analogFile = analogPath;
    // Rounds to at most six decimal places, so 48.1173 stays 48.1173 and trailing zeros are
    // dropped; the decimal point is kept in every locale so that Double.valueOf reads it back.
    coordForm = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.US));
  }

  public void manageGPSData(String sentence) {
    parseGPS(sentence);

    generateKML();
  }
  
  private void parseGPS(String data) {
    // gather relevant information from the sentence
    Scanner parser = new Scanner(data).useDelimiter(",");
    String burn = parser.next(); // "GPGGA"
    burn = parser.next(); // time (UTC)
    String rawLat = parser.next();
    burn = parser.next(); // N/S indicator
    String rawLon = parser.next();
    burn = parser.next(); // W/E indicator
    burn = parser.next(); // GPS quality indicator
    String numSat = parser.next();
    burn += "";
    // The satellite count is stored even when the fix is rejected below, so a unit without a fix
    // can still show a count.
    numSatellites = Integer.parseInt(numSat);
    
    // dissect & calculate relevant latitude and longitude coordinates
    double latDeg = Double.parseDouble(rawLat.substring(0, 2));
    // A latitude whose degree part is 00 is treated as no fix and leaves recLat, recLon and the
    // path unchanged.
    if (latDeg != 0) { // only deal with valid data
      // Latitude is ddmm.mmmm and longitude dddmm.mmmm; for example 4807.038 gives 48 + 7.038/60 =
      // 48.1173, and 01131.000 gives 11 + 31/60 = 11.516667.
      double lonDeg = Double.parseDouble(rawLon.substring(0, 3));
      double latMin = Double.parseDouble(rawLat.substring(2));
      latMin = latMin / 60;
      double lonMin = Double.parseDouble(rawLon.substring(3));
      lonMin = lonMin / 60;
      double lat = Double.valueOf(coordForm.format(latDeg + latMin));
      double lon = Double.valueOf(coordForm.format(lonDeg + lonMin));
      // The hemisphere fields are skipped, so longitude is always negated, turning 11.516667 into
      // -11.516667; the pair is then appended as lon,lat, the order KML uses.
      lon = lon * -1;

      // append new latitude and longitude coordinates
      coordinates += lon + "," + lat + "\n";
      
      recLat = lat;
      recLon = lon;
    }
  }

  private void generateKML() {
    // open file stream
    try {
      // Append is false, so each call replaces the file with a fresh document built from the full
      // coordinates list.
      kmlStream = new FileWriter(kmlFile, false);
      kmlOut = new BufferedWriter(kmlStream);
    } catch (IOException e) {
      System.err.println(e);
      return;
    }

    // format the information to wrap it in KML code
    String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<kml>\n" + "<Document>\n"
                  + "<name>" + name + "</name>\n"
                  + "<Style id=\"thickBlackLine\">\n"
                  + "<LineStyle>\n" + "<color>" + color + "</color>\n"
                  + "<width>5</width>\n" + "</LineStyle>\n" + "</Style>\n"
                  + "<Placemark>\n" + "<name>GPS</name>\n"
                  + "<visibility>1</visibility>\n"
                  + "<styleUrl>#thickBlackLine</styleUrl>\n"
                  + "<LineString>\n" + "<tessellate>1</tessellate>\n"
                  + "<altitudeMode>relativeToGround</altitudeMode>\n"
                  + "<coordinates>\n" + coordinates + "</coordinates>\n"
                  + "</LineString>\n" + "</Placemark>\n" + "</Document>\n"
                  + "</kml>";

    try {
      // write the file
      try {
        kmlOut.write(body);
      } finally {
        // close the stream, also when the write fails
        kmlOut.close();
      }
    } catch (IOException e) {
      System.err.println(e);
    }
  }

  // generate a random color to differentiate the GPS path
  private void generateHexColor() {
    // randomly generate each primary color value from 0 to 255
    // each hex value should be >16
    int num1 = (int) (Math.random() * 256);
    // Values up to 16 are raised by 16, so each channel lands in 16..255 and toHexString always
    // yields two digits, keeping the colour at eight characters; for example 5 becomes 21, hex 15.
    if (num1 <= 16) {
      num1 = num1 + 16;
    }
    int num2 = (int) (Math.random() * 256);
    if (num2 <= 16) {
      num2 = num2 + 16;
    }
    int num3 = (int) (Math.random() * 256);
    if (num3 <= 16) {
      num3 = num3 + 16;
    }
    // The leading ff is the alpha byte, meaning full opacity.
    color = "ff" + Integer.toHexString(num1) + Integer.toHexString(num2)
            + Integer.toHexString(num3);
  }
  
  public void manageAnalogData(String sentence) {
	  parseAnalog(sentence);
	  // isValid must run after parseAnalog so the freshly parsed axes are checked together with
	  // the last stored GPS values.
	  isValid();
  }
  
  // parse through the bee's analog data sentence
  private void parseAnalog(String data) {
	  // write straight to the analog .txt file
	  try {
        // Opened in append mode, so the text file keeps every raw analog line in arrival order.
        analogStream = new FileWriter(analogFile, true);
        analogOut = new BufferedWriter(analogStream);
        try {
          analogOut.write(data + "\n");
        } finally {
          analogOut.close();
        }
      } catch (IOException e) {
        System.err.println(e);
      }
	  
	  // begin parsing current analog string
	  if(data.substring(5, 6).contentEquals("+")) {
		  ax = Integer.parseInt(data.substring(6, 10));
	  } else {
		  ax = Integer.parseInt(data.substring(5, 10));
	  }
	  
	  if(data.substring(14, 15).contentEquals("+")) {
		  ay = Integer.parseInt(data.substring(15, 19));
	  } else {
		  ay = Integer.parseInt(data.substring(14, 19));
	  }
	  
	  if(data.substring(23, 24).contentEquals("+")) {
		  az = Integer.parseInt(data.substring(24, 28));
	  } else {
		  az = Integer.parseInt(data.substring(23, 28));
	  }
	  
	  if(data.substring(34, 35).contentEquals("+")) {
		  mx = Integer.parseInt(data.substring(35, 39));
	  } else {
		  mx = Integer.parseInt(data.substring(34, 39));
	  }
	  
	  if(data.substring(43, 44).contentEquals("+")) {
		  my = Integer.parseInt(data.substring(44, 48));
	  } else {
		  my = Integer.parseInt(data.substring(43, 48));
	  }
	  
	  if(data.substring(52, 53).contentEquals("+")) {
		  mz = Integer.parseInt(data.substring(53, 57));
	  } else {
		  mz = Integer.parseInt(data.substring(52, 57));
	  }
  }
  
  // check to see if each data packet is valid
  private void isValid() {
	 boolean test1, test2, test3, test4, test5, test6, test7, test8, test9;
	
	 // test that GPS data meet's the criteria; note: an unlocked GPS delivers info
	 //   of lat = N/S 0.0000 and lon = E/W 0.0000
	 test1 = numSatellites > 0;
	 // Zero latitude or longitude means no fix has been accepted yet, since these fields start at
	 // 0 and parseGPS stores only fixes with non-zero latitude degrees.
	 test2 = recLat != 0;
	 test3 = recLon != 0;
	 
	 // test the acceleration to make sure one axis is registering gravity (i.e. bee is alive!)
	 test4 = az < 0;
	 
	 // make sure the bee's sensors all were reporting believable data
	 test5 = ax < 750 && ax > -750; 
     // Bounds are exclusive, so 749 passes and 750 fails; az gets only the sign check above.
     test6 = ay < 750 && ay > -750; 	
	 test7 = mx < 1200 && mx > -1200;
     test8 = my < 1200 && my > -1200; 
     test9 = mz < 1200 && mz > -1200;
	 
	 // evaluate the tests
	 valid = test1 && test2 && test3 && test4 && test5 && test6 && test7 && test8 && test9;
  }
  
  public String getAnalogFile() {
	  return analogFile;
  }
}
