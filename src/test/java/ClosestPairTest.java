/*
 * JUnit tests that drive the Swing ClosestPair window. Each test builds a fresh window on the
 * event dispatch thread, enters a point count and clicks the button, then checks the generated
 * points, the pair found and what paint draws. Every Swing call goes through invokeAndWait, so
 * fields are read only after that work has finished. closestOf skips the UI and sets points and n
 * directly before calling computeClosestPair.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClosestPairTest {
  ClosestPair app;

  @Before
  public void start() throws Exception {
    // invokeAndWait blocks until the constructor returns, so app is set before any test body runs.
    SwingUtilities.invokeAndWait(() -> app = new ClosestPair());
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> app.dispose());
  }

  void startOver(String count) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      app.textField.setText(count);
      // doClick runs the listener synchronously on this thread, so a parse failure surfaces here
      // and is caught.
      try {
        app.button.doClick();
      } catch (NumberFormatException e) {
        // the program's own listener refuses a non-numeric count
      }
    });
  }

  BufferedImage paintFrame() throws Exception {
    // The image matches the window size, and TYPE_INT_RGB pixels compare directly with
    // Color.green.getRGB().
    BufferedImage image = new BufferedImage(app.getWidth(), app.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> app.paint(image.getGraphics()));
    return image;
  }

  boolean greenInColumn(BufferedImage image, int x) {
    // Only an exact green pixel counts, and the scan stops at the first one.
    for (int y = 0; y < image.getHeight(); y++)
      if (image.getRGB(x, y) == Color.green.getRGB())
        return true;
    return false;
  }

  @Test
  public void startOpensTheWindow() {
    assertTrue(app.isVisible());
    assertEquals("Closest Pair of Points", app.getTitle());
    assertEquals("10", app.textField.getText());
    assertTrue(app.checkBox.isSelected());
    assertEquals(null, app.points);
  }

  @Test
  public void startOverGeneratesAndSolves() throws Exception {
    startOver("40");
    Point[] pts = app.points;
    // Generation may yield fewer points than requested, but n must equal the array length.
    assertTrue(app.n <= 40 && app.n == pts.length);
    // A brute-force minimum over every pair gives the reference distance.
    double smallest = Double.MAX_VALUE;
    for (int i = 0; i < pts.length; i++)
      for (int j = i + 1; j < pts.length; j++)
        smallest = Math.min(smallest, app.distance(pts[i], pts[j]));
    // Points must be strictly ordered by y, then by x, which also rules out duplicates.
    for (int i = 1; i < pts.length; i++)
      assertTrue(pts[i - 1].y < pts[i].y || pts[i - 1].y == pts[i].y && pts[i - 1].x < pts[i].x);
    assertTrue(app.cp.p >= 0 && app.cp.q >= 0 && app.cp.p != app.cp.q);
    assertEquals(app.distance(pts[app.cp.p], pts[app.cp.q]), app.cp.d, 0);
    // A zero tolerance is used because both values come from the same distance method.
    assertEquals(smallest, app.cp.d, 0);
    assertFalse(app.vertLines.isEmpty());
  }

  @Test
  public void showLinesHidesAndShowsTheDividingLines() throws Exception {
    startOver("40");
    int x = app.vertLines.get(0);
    assertTrue(greenInColumn(paintFrame(), x));
    SwingUtilities.invokeAndWait(() -> app.checkBox.doClick());
    assertFalse(app.checkBox.isSelected());
    assertFalse(greenInColumn(paintFrame(), x));
  }

  @Test
  public void badCountAndSinglePointLeaveNoPair() throws Exception {
    startOver("20");
    Point[] before = app.points;
    ClosestPair.ClosestPointPair pairBefore = app.cp;
    // A non-numeric count must leave the same points and pair objects in place.
    startOver("abc");
    assertSame(before, app.points);
    assertSame(pairBefore, app.cp);

    app.n = 5; // as actionPerformed sets it before generatePoints
    // With these arguments generation returns one point and resets n to 1.
    app.points = app.generatePoints(5, 1, 1);
    assertEquals(1, app.points.length);
    assertEquals(1, app.n);
    app.cp = app.computeClosestPair(app.points);
    assertNotSame(pairBefore, app.cp);
    // A lone point yields the sentinel pair p = q = -1.
    assertEquals(-1, app.cp.p);
    assertEquals(-1, app.cp.q);
    paintFrame(); // paint skips the sentinel pair
  }

  Set<Point> closestOf(Point... pts) {
    app.points = pts;
    app.n = pts.length;
    app.cp = app.computeClosestPair(pts);
    // Comparing as a set ignores which point is p and which is q.
    return new HashSet<>(Arrays.asList(pts[app.cp.p], pts[app.cp.q]));
  }

  @Test
  public void findsTheClosestPairAcrossSplitsAndInTheStrip() {
    // The two-point base case must read points through the x order.
    assertEquals(new HashSet<>(Arrays.asList(new Point(12, 7), new Point(10, 8))),
        closestOf(new Point(1, 4), new Point(12, 7), new Point(10, 8), new Point(1, 10)));
    // For (12,7) and (10,8), dx 2 and dy 1 give 4 + 1 = 5.
    assertEquals(Math.sqrt(5), app.cp.d, 1e-9);
    // A farther point between two close ones in y order must not end the strip scan.
    assertEquals(new HashSet<>(Arrays.asList(new Point(19, 2), new Point(18, 7))),
        closestOf(new Point(19, 2), new Point(4, 3), new Point(18, 7)));
    // For (19,2) and (18,7), dx 1 and dy 5 give 26, even though (4,3) sits between them in y.
    assertEquals(Math.sqrt(26), app.cp.d, 1e-9);
  }
}
