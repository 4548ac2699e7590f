/*
 * Tints the tabs of a three-tab pane while the mouse moves over the 20-pixel tab strip: the tab
 * under the pointer and the selected tab take the pane's own background colour, and the others
 * turn light gray. Below the strip only the selected tab keeps the pane colour.
 */
package dorsanex;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTabbedPane;

public class MyTabbedPane extends JTabbedPane implements MouseMotionListener, MouseListener {
    Color veryLightGray = new Color((float) 0.9, (float) 0.9, (float) 0.9);

    public MyTabbedPane() {
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    public void mouseEntered(MouseEvent evt) {
    }


    public void mouseExited(MouseEvent evt) {
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {

        int x = evt.getX();
        int y = evt.getY();
        int k;

        int selectedInd = this.getSelectedIndex();

        // This loop needs at least three tabs, since setBackgroundAt rejects an index out of
        // range.
        if (y > 20) {
            for (k = 0; k < 3; k++) {
                if (k == selectedInd) {
                    this.setBackgroundAt(selectedInd, this.getBackground());
                } else {
                    this.setBackgroundAt(k, veryLightGray);
                }
            }
            return;
        }


        // Fixed hover bands: tab 0 covers x 1 to 67, tab 1 x 68 to 147 and tab 2 x 148 to 257.
        if ((x > 0) & (x <= 67)) {
            this.setBackgroundAt(0, this.getBackground());
        } else {
            this.setBackgroundAt(0, veryLightGray);
        }

        if ((x > 67) & (x <= 147)) {
            this.setBackgroundAt(1, this.getBackground());
        } else {
            this.setBackgroundAt(1, veryLightGray);
        }

        if ((x > 147) & (x <= 257)) {
            this.setBackgroundAt(2, this.getBackground());
        } else {
            this.setBackgroundAt(2, veryLightGray);
        }

        // Applied last so the selected tab keeps the pane colour even when the pointer is outside
        // its band.
        this.setBackgroundAt(selectedInd, this.getBackground());

    }


    public void mouseClicked(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }


}
