import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClosestPair extends JFrame implements ActionListener {
  Point[] points;
  Integer[] ptsX;

  /**
   * A pair with p and q at -1 and d at Double.MAX_VALUE means no pair was found, so any real
   * distance replaces it.
   */
  class ClosestPointPair {
    double d;   // how far away
    int p, q;   // indices of the points

    public void setPair(int p, int q, double d) {
      this.p = p;
      this.q = q;
      this.d = d;
    }

    public ClosestPointPair() {
      super();
      setPair(-1, -1, Double.MAX_VALUE);
    }

    public ClosestPointPair(int p, int q, double d) {
      super();
      setPair(p, q, d);
    }

    public ClosestPointPair(ClosestPointPair cpp) {
      super();
      setPair(cpp.p, cpp.q, cpp.d);
    }
  }

  int n;
  ClosestPointPair cp;
  LinkedList<Integer> vertLines = new LinkedList<Integer>();

  JPanel topPanel, drawPanel;
  JTextField textField;
  JCheckBox checkBox;
  JButton button;
  int width, height, shift;

  public static void main(String args[]) {
    ClosestPair cps;
    cps = new ClosestPair();
    cps.setDefaultCloseOperation(EXIT_ON_CLOSE);
  }

  public ClosestPair() {
    super();
    n = 10;
    Dimension frameSize;

    frameSize = Toolkit.getDefaultToolkit().getScreenSize();
    int width = frameSize.width;
    int height = frameSize.height;
    // Three quarters of the screen, offset by an eighth so it is centred: a 1920-wide screen gives
    // a 1440-wide frame at x = 240.
    setSize(3 * width / 4, 3 * height / 4);
    setLocation(width / 8, height / 8);
    setTitle("Closest Pair of Points");

    topPanel = new JPanel();
    topPanel.setBackground(Color.orange);
    topPanel.setLayout(new FlowLayout());
    textField = new JTextField("" + n, 3);
    button = new JButton("Start Over");
    topPanel.add(new JLabel("# of points: "));
    topPanel.add(textField);
    topPanel.add(new JLabel("           "));
    topPanel.add(button);
    topPanel.add(new JLabel("           "));

    checkBox = new JCheckBox("show lines", true);
    checkBox.setBackground(Color.orange);
    topPanel.add(checkBox);
    topPanel.doLayout();

    drawPanel = new JPanel();
    // Packs RGB as red*65536 + green*256 + blue, giving (255, 255, 204), a pale yellow.
    drawPanel.setBackground(new Color(255 * 256 * 256 + 255 * 256 + 204));

    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(topPanel, BorderLayout.NORTH);
    cp.add(drawPanel, BorderLayout.CENTER);

    button.addActionListener(this);
    textField.addActionListener(this);
    checkBox.addActionListener(this);

    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button || e.getSource() == textField) {
      // Non-numeric text throws NumberFormatException here, so nothing is regenerated or
      // repainted.
      n = Integer.parseInt(textField.getText());
      shift = topPanel.getHeight();
      shift = 70;
      height = drawPanel.getHeight();
      width = drawPanel.getWidth();
      points = generatePoints(n, width, height);
      cp = computeClosestPair(points);
    }
    repaint();
  }

  public ClosestPointPair computeClosestPair(Point[] p) {
    ptsX = new Integer[n];
    for (int i = 0; i < n; ++i)
      ptsX[i] = new Integer(i);

    /* sort the list of indices of points according the x-coordinate */
    Arrays.sort(ptsX, new Comparator<Integer>() {
      public int compare(Integer p1, Integer p2) {
        if (points[p1].x == points[p2].x)
          return 0;
        if (points[p1].x < points[p2].x)
          return -1;
        return 1;
      }
    });

    return recursiveClosestPair(0, n - 1);
  }

  public ClosestPointPair recursiveClosestPair(int lo, int hi) {
    // A range of fewer than two points has no pair and returns the empty sentinel; paint checks
    // for it before drawing.
    if (lo >= hi)
      return (new ClosestPointPair());
    if (lo == hi - 1) {
      double d = distance(points[ptsX[lo]], points[ptsX[hi]]);
      return (new ClosestPointPair(ptsX[lo], ptsX[hi], d));
    } else { //...more than two points
      int mid = (lo + hi) / 2;
      int midX = points[ptsX[mid]].x; // the x-coordinate of the vertical line
      // Each split line is recorded in recursion order. paint labels them by that index, and
      // generatePoints clears them for each new point set.
      vertLines.add(new Integer(midX));

      ClosestPointPair cppLeft = recursiveClosestPair(lo, mid);
      ClosestPointPair cppRight = recursiveClosestPair(mid + 1, hi);

      ClosestPointPair cppBest = new ClosestPointPair(cppLeft);
      // Keeps the smaller of the two halves' results; on a tie the left one is kept.
      if (cppLeft.d > cppRight.d)
        cppBest.setPair(cppRight.p, cppRight.q, cppRight.d);

      /* We first find the points that have their x-coordinates
       *  within |cppBest.d| of the x-coordinate of the vertical line
       *  and store their index in the vector indin[]. 
       *  only consider the points within [midX-d, midX+d]
       */
      int indin[] = new int[n];
      int numInStrip = 0;
      for (int i = 0, pX; i < n;) {
        pX = points[i].x;
        // Only points within the current best distance of the dividing line can beat it.
        if (midX - cppBest.d <= pX && pX <= midX + cppBest.d) 
          indin[numInStrip++] = i;
        i++;
      }

      // Now we check pairs indin[i] and indin[j] where i < j, in y order,
      // stopping once the y gap between the two reaches the current best.
      double distanceIToJ;
      for (int i = 0, j, indexI, indexJ; i < numInStrip; i++) {
        indexI = indin[i];
        for (j = i + 1; j < numInStrip; j++) {
          distanceIToJ = distance(points[indexI], points[indexJ = indin[j]]);
          if (points[indexJ].y - points[indexI].y >= cppBest.d)
            break;
          if (distanceIToJ < cppBest.d)
            cppBest.setPair(indexI, indexJ, distanceIToJ);
        }
      }
      return cppBest;
    }
  }

  public double distance(Point p, Point q) {
    return Math.sqrt((p.x - q.x) * (p.x - q.x) + (p.y - q.y) * (p.y - q.y));
  }

  public void paint(Graphics g) {
    super.paint(g);
    int x, i;

    if (points == null) return;
    g.setColor(Color.red); // all points
    for (i = 0; i < n; i++)
      g.fillRect(points[i].x - 1, points[i].y - 1, 3, 3);
    // Skips the sentinel pair, which has no points to draw.
    if (cp.p >= 0 && cp.q >= 0) {
      g.setColor(Color.blue); // the closest pair
      g.fillRect(points[cp.p].x - 2, points[cp.p].y - 2, 5, 5);
      g.fillRect(points[cp.q].x - 2, points[cp.q].y - 2, 5, 5);
      g.drawLine(points[cp.p].x, points[cp.p].y, points[cp.q].x, points[cp.q].y);
    }

    if (checkBox.isSelected() == false) return;
    for (i = 0; i < vertLines.size(); i++) {
      x = vertLines.get(i).intValue();
      g.setColor(Color.green);
      // Lines start at shift to match the offset applied to the y-coordinates in generatePoints.
      g.drawLine(x, shift, x, height + shift);
      g.setColor(Color.black);
      g.drawString("" + i, x, shift + 10);
    }
  }

  public Point[] generatePoints(int n, int xRange, int yRange) {
    vertLines.clear();

    // Sized by this.n, which equals the parameter n when called from actionPerformed.
    Point[] points = new Point[this.n];   // local array points[]
    long seed = Calendar.getInstance().getTimeInMillis();
    Random rand = new Random(seed);
    for (int i = 0; i < n; i++) {
      int x = rand.nextInt(xRange);             // x-coord
      // shift is set before this call, so points sit below the top panel when drawn on the frame.
      int y = rand.nextInt(yRange) + shift;     // y-coord, shifted by shift
      points[i] = new Point(x, y);
    }

    /* Arrays.sort() sorts an array arrays of objects according
    *  to a user-provided comparison function. We sort first
    *  according to the y-coord then by the x-coord.
    */
    Arrays.sort(points, new Comparator<Point>() {
      public int compare(Point p1, Point p2) {
        // Returns 0 only for identical points, so after sorting, duplicates are adjacent and one
        // pass removes them.
        if (p1.x == p2.x && p1.y == p2.y) return 0;
        if (p1.y < p2.y) return -1;
        if (p1.y == p2.y && p1.x < p2.x) return -1;
        return 1;
      }
    });

    /* Remove duplicated entries from the point set points[]
    *  and update the size variable n to the new size.
    */
    LinkedList<Point> noDuplicate = new LinkedList<Point>();
    // A count of 0 leaves the list empty, so no pair is found and nothing is drawn.
    if (points.length > 0)
      noDuplicate.addLast(points[0]);
    for (int i = 1; i < points.length; i++)
      if (!points[i].equals(points[i - 1])) // not duplicated
        noDuplicate.addLast(points[i]);
    // n must shrink to the deduplicated count, since computeClosestPair and paint loop up to n
    // over the returned array.
    this.n = noDuplicate.size();
    return noDuplicate.toArray(new Point[noDuplicate.size()]);
  }
}
