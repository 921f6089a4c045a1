/*
 * The rule behind each unit's valid flag: a GPS fix with satellites, gravity on Z, and every
 * other axis inside its bounds.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SquidbeeTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void validNeedsFixAndBelievableSensors() throws Exception {
    File dir = tmp.getRoot();
    // Built directly with its id and file paths in the temporary root, with no manager involved.
    Squidbee s = new Squidbee('A', dir + "/A.kml", dir + "/A.txt");
    // Each value sits one step inside its bound: ±749 for X and Y, ±1199 for the three M axes, and
    // -1 for Z.
    String good = GPS_ManagerTest.analog(-749, 749, -1, -1199, 1199, -1199, 'A');
    s.manageAnalogData(good);
    assertFalse(s.valid);
    // Each fix is followed by the same analog line, so validity is judged again; zero coordinates
    // with 5 satellites fail, and so do real coordinates with 0.
    s.manageGPSData(GPS_ManagerTest.gga("0000.000", "00000.000", 5, 'A'));
    s.manageAnalogData(good);
    assertFalse(s.valid);
    s.manageGPSData(GPS_ManagerTest.gga("4807.038", "01131.000", 0, 'A'));
    s.manageAnalogData(good);
    assertFalse(s.valid);
    s.manageGPSData(GPS_ManagerTest.gga("4807.038", "01131.000", 5, 'A'));
    s.manageAnalogData(good);
    assertTrue(s.valid);
    // Each line breaks one rule: all zeros puts no gravity on Z, and each of the others sets a
    // single axis to 750 or 1200 in the direction it tests.
    String[] bad = { GPS_ManagerTest.analog(0, 0, 0, 0, 0, 0, 'A'),
                     GPS_ManagerTest.analog(750, 0, -980, 0, 0, 0, 'A'),
                     GPS_ManagerTest.analog(0, -750, -980, 0, 0, 0, 'A'),
                     GPS_ManagerTest.analog(0, 0, -980, 1200, 0, 0, 'A'),
                     GPS_ManagerTest.analog(0, 0, -980, 0, -1200, 0, 'A'),
                     GPS_ManagerTest.analog(0, 0, -980, 0, 0, 1200, 'A') };
    for (String line : bad) {
      s.manageAnalogData(line);
      assertFalse(line, s.valid);
    }
  }
}
