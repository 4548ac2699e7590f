/*
 * Keeps the mouse-driven zoom state for plot canvases whose subclasses do the painting, over a
 * plot area from x 40 to 510 and y 20 to 180. A plain left press records the drag origin, each
 * drag moves the rubber-band corner and repaints, and the release turns the dragged rectangle into
 * new index, dB and time windows measured inside the current one, so zooms nest. A click whose
 * modifiers are exactly META_MASK restores the full view.
 */
package dorsanex;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

public class MyCanvas extends JLabel implements MouseListener, MouseMotionListener {
    static final int offset = 20;
    static final int lengthCanvas = 490;
    static final int widthCanvas = 200;
    static final float dash1[] = {5.0f};
    static final BasicStroke dashed = new BasicStroke(1.0f,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            5.0f, dash1, 0.0f);
    static final BasicStroke normal = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    static final BasicStroke heavy = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    /**
     * initial is the press point, current the moving rubber-band corner and final the release
     * point; initial and current are zeroed after each release.
     */
    int initialX = 0, initialY = 0, currentX = 0, currentY = 0, finalX = 490, finalY = 256;
    int startX = 40, startY = 20;
    /**
     * The visible window: 1-based sample indices startIndex to finishIndex, a dB window whose
     * start is drawn at the top edge, and time values falling from startT to finishT as y grows.
     */
    int startIndex = 1, finishIndex = 1024;
    double startdB = 0, finishdB = 160;
    int startT = TimeFreqAnalysis.maxTimePlotValue, finishT = -1 * TimeFreqAnalysis.maxTimePlotValue;
    int zoomed = 0;

    int XRange = lengthCanvas;
    int YRange = widthCanvas;
    int indexRange = 1024;
    double dBRange = 160;
    int valueRange = 2 * TimeFreqAnalysis.maxTimePlotValue;
    double scaleFactorX = lengthCanvas / (double) indexRange;
    double scaleFactorY = 1.5428;

    public MyCanvas() {
        addMouseListener(this);
        addMouseMotionListener(this);

    }

    /**
     * All three size hints return 530 by 220, matching the fixed pixel layout the subclasses draw.
     */
    public Dimension getPreferredSize() {
        return new Dimension(530, 220);
    }

    public Dimension getMinimumSize() {
        return new Dimension(530, 220);
    }

    public Dimension getMaximumSize() {
        return new Dimension(530, 220);
    }


    /**
     * The reset needs the modifiers to equal META_MASK exactly; the clamped click point is stored
     * either way.
     */
    public void mouseClicked(MouseEvent evt) {

        initialX = evt.getX();
        initialY = evt.getY();
        if (initialX <= 39) initialX = 40;
        if (initialY <= 20) initialY = 20;
        if (initialY >= 179) initialY = 179;

        int s = evt.getModifiers();
        if (s == InputEvent.META_MASK) {

            zoomed = 0;
            initialX = 0;
            initialY = 0;
            currentX = 0;
            currentY = 0;
            finalX = 400;
            finalY = 256;
            startX = 40;
            startY = 0;
            startIndex = 1;
            finishIndex = 1024;
            startdB = 0;
            finishdB = 160;
            startT = TimeFreqAnalysis.maxTimePlotValue;
            finishT = -1 * TimeFreqAnalysis.maxTimePlotValue;
            this.repaint();

        }
    }

    /**
     * Only modifiers exactly equal to BUTTON1_MASK record the origin, clamped to x 40 or more and
     * y 20 or more.
     */
    public void mousePressed(MouseEvent evt) {
        if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
            initialX = evt.getX();
            initialY = evt.getY();
            if (initialX <= 39) initialX = 40;
            if (initialY <= 20) initialY = 20;


        }


    }

    /**
     * Each new edge is the old start plus the old range times the edge's share of the 470 by 160
     * pixel plot; from the full view a drag from x 275, y 60 gives startIndex 1024*235/470 + 1 =
     * 513 and startdB 160*40/160 + 0 = 40.
     */
    public void mouseReleased(MouseEvent evt) {

        int N = 2048;
        int ss;
        double ssdB;
        int ssT;

        int rightClickMask = InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK;
        int rightClick = rightClickMask & evt.getModifiers();


        finalX = evt.getX();
        finalY = evt.getY();
        if (finalX >= 510) finalX = 509;
        if (finalY > 179) finalY = 179;

        startX = initialX;
        startY = initialY;

        initialX = 0;
        initialY = 0;
        currentX = 0;
        currentY = 0;

        // Only a left-to-right drag from a recorded left press zooms; a click, a reverse drag or a
        // drag with another button leaves the view as it is.
        if ((rightClick != 0) || (startX == 0) || (finalX <= startX)) return;

        zoomed++;
        XRange = finalX - startX - 40;
        // The ranges and the saved starts ss, ssdB and ssT describe the view before this zoom,
        // because every new edge is an offset into it.
        indexRange = finishIndex - startIndex + 1;
        dBRange = Math.abs(finishdB - startdB);
        valueRange = Math.abs(startT - finishT);

        ss = startIndex;
        ssdB = startdB;
        ssT = startT;


        startIndex = Math.round(indexRange * (startX - 40) / 470) + (ss);

        finishIndex = Math.round(N * 490 / 960) + 1;

        startdB = dBRange * (startY - 20) / 160 + ssdB;
        // Time falls as y grows, so the offset is subtracted; valueRange*(startY-20)/160 divides
        // as integers.
        startT = ssT - Math.round(valueRange * (startY - 20) / 160);

        // Uses 470.0 so the fraction is not truncated; finalX is at most 509, so a full view ends at
        // 1022 + 1 = 1023.
        if ((finalX <= 530))
            finishIndex = ((int) Math.round(indexRange * ((finalX - 40) / 470.0))) + (ss);

        if (finalY <= 180) finishdB = dBRange * (finalY - 20) / 160 + ssdB;

        if (finalY <= 180) finishT = ssT - (int) Math.floor((float) (valueRange * (finalY - 20) / 160));


        this.repaint();
    }

    public void mouseEntered(MouseEvent evt) {
    }


    public void mouseExited(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
    }

    /**
     * The clamps and repaint run for every drag, but only a plain left drag moves the corner.
     */
    public void mouseDragged(MouseEvent evt) {

        if (evt.getModifiers() == InputEvent.BUTTON1_MASK) {
            currentX = evt.getX();
            currentY = evt.getY();
        }
        if (currentX < 39) currentX = 40;
        if (currentY > 180) currentY = 180;
        if (currentX >= 510) currentX = 509;

        this.repaint();
    }


    public void repaintcanvas() {
        this.repaint();
    }

    protected boolean onInitialize() {
        return true;
    }

}
