/*
 * Jobs of the program as Darkwing_GPS.main joins them: the start-up dialogs and output folders,
 * and the routing of GPS and analog lines from a capture file that the test appends to.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GPS_ManagerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Holds every window that start has returned; it is static so it lasts across test methods, and
   * later starts dispose these windows and skip them when searching for the new one.
   */
  private static final Set<Frame> started = new HashSet<>();

  /** Closes the earlier windows, runs Darkwing_GPS.main on a daemon thread, answers its dialogs. */
  static GPS_Manager start(File dest, File capture) throws Exception {
    // Each call to main opens a new window, so the earlier ones are found through their display's
    // window ancestor and disposed before another is started.
    for (Frame f : started) {
      SwingUtilities.getWindowAncestor(((GPS_Manager) f).aDisplay).dispose();
    }
    // main runs on its own thread so this thread stays free to find and approve the dialogs it
    // opens; daemon keeps it from holding the JVM open.
    Thread main = new Thread(() -> Darkwing_GPS.main(new String[0]));
    main.setDaemon(true);
    main.start();
    // The destination dialog is answered before the capture dialog, and answer waits for each
    // title, so they are approved in that order.
    answer("Please select your destination directory", dest);
    answer("Please select your incoming data file", capture);
    GPS_Manager[] found = new GPS_Manager[1];
    // Polls for a GPS_Manager frame not yet in started whose display is showing; if several match,
    // the last one in getFrames wins.
    await(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof GPS_Manager && !started.contains(f) && ((GPS_Manager) f).aDisplay != null
            && ((GPS_Manager) f).aDisplay.isShowing()) {
          found[0] = (GPS_Manager) f;
        }
      }
      return found[0] != null;
    });
    started.add(found[0]);
    return found[0];
  }

  private static void answer(String title, File file) throws Exception {
    JDialog[] dialog = new JDialog[1];
    await(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
          dialog[0] = (JDialog) w;
        }
      }
      return dialog[0] != null;
    });
    // The cast relies on the chooser being the first component of the dialog's content pane.
    JFileChooser chooser = (JFileChooser) dialog[0].getContentPane().getComponent(0);
    // Both calls run on the event thread, and approveSelection closes the dialog with the approve
    // option.
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  static void await(BooleanSupplier done) throws InterruptedException {
    // The condition is checked before each 50 ms sleep, so one that is already true returns at
    // once; after 20 seconds the assertion fails with "timed out".
    for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(50)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
    }
  }

  /**
   * Reads the private ducklings array by reflection and indexes it by id - 'A', so 'C' gives index
   * 2; an id past the array's end throws.
   */
  static Squidbee unit(GPS_Manager m, char id) throws Exception {
    Field f = GPS_Manager.class.getDeclaredField("ducklings");
    f.setAccessible(true);
    return ((Squidbee[]) f.get(m))[id - 'A'];
  }

  /**
   * Lines are joined with newlines and end with one, so every appended line is complete when the
   * program reads the capture file.
   */
  static void append(File capture, String... lines) throws IOException {
    Files.write(capture.toPath(), (String.join("\n", lines) + "\n").getBytes(),
                StandardOpenOption.APPEND);
  }

  /**
   * Wraps the IOException unchecked so tests can call it inside assertions.
   */
  static String read(String path) {
    try {
      return new String(Files.readAllBytes(new File(path).toPath()));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The satellite count is zero-padded to two digits and the unit id follows the checksum
   * directly, so 8 and 'C' end the line in "08,...*47C".
   */
  static String gga(String lat, String lon, int sats, char id) {
    return String.format("$GPGGA,123519,%s,N,%s,E,1,%02d,0.9,545.4,M,46.9,M,,*47%c", lat, lon,
                         sats, id);
  }

  /**
   * %+05d gives a sign and at least four digits, so -200 becomes "-0200" and 0 becomes "+0000".
   */
  static String analog(int ax, int ay, int az, int mx, int my, int mz, char id) {
    return String.format("A X: %+05d Y: %+05d Z: %+05d M X: %+05d Y: %+05d Z: %+05d ID:%c", ax,
                         ay, az, mx, my, mz, id);
  }

  @Test
  public void startMakesUnitFilesTopKmlAndWindow() throws Exception {
    File dest = tmp.newFolder();
    GPS_Manager m = start(dest, tmp.newFile());
    File[] made = dest.listFiles();
    assertEquals(1, made.length);
    assertTrue(made[0].getName().matches("Realtime_GPS_\\d\\d-\\d\\d-\\d{4}_\\(\\d{6}\\)"));
    // Twenty unit folders, A through T, plus realtime_gps.kml.
    assertEquals(21, made[0].list().length);
    for (char c = 'A'; c <= 'T'; c++) {
      assertEquals("", read(made[0] + "/" + c + "/" + c + ".kml"));
      assertEquals("", read(made[0] + "/" + c + "/" + c + ".txt"));
    }
    String top = read(made[0] + "/realtime_gps.kml");
    // Splitting on 20 NetworkLink tags leaves 21 pieces.
    assertEquals(21, top.split("<NetworkLink>").length);
    assertTrue(top.contains("<href>" + made[0] + "/T/T.kml</href>"));
    JFrame window = (JFrame) SwingUtilities.getWindowAncestor(m.aDisplay);
    assertEquals("Ducks Diagnostic Display", window.getTitle());
  }

  @Test
  public void gpsLineRewritesTrackAndPositionOfItsUnit() throws Exception {
    File capture = tmp.newFile();
    Locale before = Locale.getDefault();
    // The German locale is in force only while start runs, yet the expected coordinates use dots.
    Locale.setDefault(Locale.GERMANY); // decimal comma
    Squidbee c;
    try {
      c = unit(start(tmp.newFolder(), capture), 'C');
    } finally {
      Locale.setDefault(before);
    }
    // 4807.038 is 48 degrees plus 7.038 minutes, so 48 + 7.038/60 = 48.1173; 01131.000 gives 11 +
    // 31/60 = 11.516667.
    append(capture, gga("4807.038", "01131.000", 8, 'C'), gga("4807.050", "01131.050", 7, 'C'));
    // Seven satellites appear only with the second fix, so both points are in the track when this
    // returns.
    await(() -> c.numSatellites == 7);
    assertTrue(read(c.kmlFile).contains(
        "<coordinates>\n-11.516667,48.1173\n-11.5175,48.1175\n</coordinates>"));
    assertEquals(48.1175, c.recLat, 0);
    assertEquals(-11.5175, c.recLon, 0);
  }

  @Test
  public void analogLineIsLoggedParsedAndValidated() throws Exception {
    File capture = tmp.newFile();
    Squidbee c = unit(start(tmp.newFolder(), capture), 'C');
    String line = analog(-200, 300, -950, -500, 600, -700, 'C');
    append(capture, gga("4807.038", "01131.000", 8, 'C'), line);
    await(() -> c.valid);
    assertEquals(line + "\n", read(c.analogFile));
    assertArrayEquals(new int[] { -200, 300, -950, -500, 600, -700 },
                      new int[] { c.ax, c.ay, c.az, c.mx, c.my, c.mz });
  }

  @Test
  public void unroutableShortAndEarlyLinesAreIgnored() throws Exception {
    File capture = tmp.newFile();
    GPS_Manager m = start(tmp.newFolder(), capture);
    Squidbee a = unit(m, 'A'), b = unit(m, 'B');
    String fix = gga("4807.050", "01131.050", 8, 'B');
    // In order: an A analog line before any A fix, the one good B fix, ids 'b', 'U' and 'Z',
    // shortened copies of a B fix and a B analog line, then a zero-coordinate fix with 3
    // satellites.
    append(capture, analog(-10, 20, -980, 150, -300, 420, 'A'),
           gga("4807.038", "01131.000", 8, 'B'),
           gga("4807.038", "01131.000", 8, 'b'), gga("4807.038", "01131.000", 8, 'U'),
           analog(-10, 20, -980, 150, -300, 420, 'Z'),
           fix.substring(0, 58) + "B", analog(-10, 20, -980, 150, -300, 420, 'B').substring(0, 57) + " B",
           gga("0000.000", "00000.000", 3, 'B'));
    // The last appended line is the sentinel: once its satellite count shows, the test checks the
    // effects of the earlier lines.
    await(() -> b.numSatellites == 3);
    assertEquals("", read(a.analogFile));
    assertEquals("", read(b.analogFile));
    // Only the first B fix is in the track; the zero-coordinate fix changed the satellite count
    // but neither the track nor the position.
    assertTrue(read(b.kmlFile).contains("<coordinates>\n-11.516667,48.1173\n</coordinates>"));
    assertEquals(48.1173, b.recLat, 0);
    assertEquals(-11.516667, b.recLon, 0);
  }
}
