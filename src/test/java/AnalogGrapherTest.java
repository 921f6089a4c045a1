/*
 * The graph job: a unit button switches the graph to that unit's log, and the graph plots only
 * the valid lines from the log's tail, each accelerometer axis on the upper graph's scale.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalogGrapherTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static BufferedImage paint(AnalogGrapher graph) throws Exception {
    BufferedImage image = new BufferedImage(675, 475, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> graph.paintComponent(image.getGraphics()));
    return image;
  }

  @Test
  public void unitButtonShowsThatUnitsLogOnTheScale() throws Exception {
    File capture = tmp.newFile();
    GPS_Manager m = GPS_ManagerTest.start(tmp.newFolder(), capture);
    Squidbee c = GPS_ManagerTest.unit(m, 'C');
    GPS_ManagerTest.append(capture, GPS_ManagerTest.gga("4807.038", "01131.000", 8, 'C'),
                           GPS_ManagerTest.analog(-200, 0, -750, -500, 600, -700, 'C'));
    GPS_ManagerTest.await(() -> c.valid);
    SwingUtilities.invokeAndWait(() -> m.moreInfo.chuckButton.doClick());
    BufferedImage image = paint(m.aDisplay);
    assertEquals(1, m.aDisplay.numOfDataPoints);
    assertEquals(-200, m.aDisplay.ax[0]);
    // one point at x 48..51: AX -200 at y 131..134, AY 0 on the zero line 118..121, AZ -750 at 168..171
    assertEquals(Color.blue.getRGB(), image.getRGB(49, 132));
    assertEquals(Color.red.getRGB(), image.getRGB(49, 120));
    assertEquals(Color.black.getRGB(), image.getRGB(49, 170));
  }

  @Test
  public void onlyValidLinesOfTheTailArePlotted() throws Exception {
    StringBuilder log = new StringBuilder();
    for (int i = 0; i < 60; i++) {
      log.append(GPS_ManagerTest.analog(i, 0, -980, 0, 0, 0, 'A')).append('\n');
    }
    log.append("short\n").append(GPS_ManagerTest.analog(99, 0, -980, 0, 0, 0, 'A')
                                                 .replace("M X", "M W")).append('\n');
    File file = tmp.newFile();
    Files.write(file.toPath(), log.toString().getBytes());
    AnalogGrapher graph = new AnalogGrapher(file.getPath());
    paint(graph);
    // 63-byte lines; the read starts 2500 bytes before the end, inside line 21
    assertEquals(38, graph.numOfDataPoints);
    assertEquals(22, graph.ax[0]);
    assertEquals(59, graph.ax[37]);
  }
}
