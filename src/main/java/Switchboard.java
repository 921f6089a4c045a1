/*
 * Draws a fixed-size table with one 30-pixel row per unit, showing satellite count, latitude,
 * longitude, Z acceleration and a green or red validity box. Values are read straight from the
 * shared Squidbee array on every paint, so draw only needs to request a repaint. Row labels come
 * from duckNames by index, so numOfDucks may not exceed its twenty entries or the length of the
 * Squidbee array.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class Switchboard extends JPanel {

  static final long  serialVersionUID = 0L;
  /**
   * TOPBUFF is the header height; row i's top line is drawn at y = 30 + 30i.
   */
  private final int  numOfDucks, TOPBUFF = 30, MARGIN = 70, WIDTH, HEIGHT;
  private final String[] duckNames = { "Axl", "Buddy", "Chuck", "Diana", "Ella",
                                       "Freddie", "George", "Hendrix", "Iggy",
                                       "Janis", "Kurt", "Lynyrd", "Madonna",
                                       "Norah", "Ozzy", "Page", "Queen",
                                       "Ricky", "Stevie", "Tina" };
  private Squidbee[] ducklings;

  /**
   * With 20 units the last row line falls at y = 600 and its text at 620, inside the 633-pixel
   * height that GPS_Manager passes.
   */
  public Switchboard(int duckNum, Squidbee[] squids, int w, int h) {
    numOfDucks = duckNum;
    ducklings = squids;
    WIDTH = w;
    HEIGHT = h;
  }

  @Override
  public void paintComponent(Graphics page) {
    super.paintComponent(page);
    drawNonData(page);
    drawData(page);
  }

  public void draw() {
    // repaint only schedules paintComponent on the event thread; nothing is drawn during this
    // call.
    this.repaint();
  }
  
  public Dimension getPanelSize() {
    return new Dimension(WIDTH, HEIGHT);
  }

  private void drawNonData(Graphics page) {
    page.setColor(Color.white);
    page.fillRect(0, 0, WIDTH - 1, HEIGHT - 1);
    page.setColor(Color.black);
    page.drawRect(0, 0, WIDTH - 1, HEIGHT - 1);

    for (int i = 0; i < numOfDucks; i++) {
      page.drawLine(0, TOPBUFF + (30 * i), WIDTH, TOPBUFF + (30 * i));
      page.drawString(duckNames[i], 10, TOPBUFF + 20 + (30 * i));
    }

    // Header x positions are TOPBUFF + 40 plus an offset, lining them up with the columns drawData
    // uses.
    page.drawString("#Sats", TOPBUFF + 40 + 7, TOPBUFF - 10);
    page.drawString("Lat.", TOPBUFF + 40 + 65, TOPBUFF - 10);
    page.drawString("Lon.", TOPBUFF + 40 + 155, TOPBUFF - 10);
    page.drawString("Acc. Z", TOPBUFF + 40 + 270, TOPBUFF - 10);
    page.drawString("Valid?", TOPBUFF + 40 + 330, TOPBUFF - 10);
  }

  private void drawData(Graphics page) {
    page.setColor(Color.black);
    for (int i = 0; i < numOfDucks; i++) {
      // Text baselines sit 20 pixels below each row's top line.
      page.drawString(Integer.toString(ducklings[i].numSatellites), TOPBUFF
                                                                    + 40
                                                                    + 20,
                      TOPBUFF + 20 + (30 * i));
      page.drawString(Double.toString(ducklings[i].recLat), TOPBUFF + 40
                                                            + 65,
                      TOPBUFF + 20 + (30 * i));
      page.drawString(Double.toString(ducklings[i].recLon), TOPBUFF + 40
                                                            + 155,
                      TOPBUFF + 20 + (30 * i));
      page.drawString(Integer.toString(ducklings[i].az), TOPBUFF + 40
                                                         + 265,
                      TOPBUFF + 20 + (30 * i));
      // The box colour follows valid, which Squidbee updates only when an analog line arrives.
      if (ducklings[i].valid) {
        page.setColor(Color.green);
      } else {
        page.setColor(Color.red);
      }
      // The 15-pixel box starts 7 pixels below its row line and gets a black outline after being
      // filled.
      page.fillRect(TOPBUFF + 40 + 340, TOPBUFF + 7 + (30 * i), 15, 15);
      page.setColor(Color.black);
      page.drawRect(TOPBUFF + 40 + 340, TOPBUFF + 7 + (30 * i), 15, 15);
    }
  }
}
