/*
 * Tints the tabs of a two-tab pane as the mouse moves: within the top 20 pixels the tab under the
 * pointer takes the pane's background colour and any tab not under it turns light gray, while the
 * selected tab is set white.
 */
package dorsanex;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTabbedPane;

public class MyCanvasTabbedPane extends JTabbedPane implements MouseMotionListener, MouseListener {

    /**
     * Components of 0.9 give about 230 of 255 per channel.
     */
    Color veryLightGray = new Color((float) 0.9, (float) 0.9, (float) 0.9);

    public MyCanvasTabbedPane() {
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
        //Change back ground colour when mouse above tab

        int x = evt.getX();
        int y = evt.getY();

        int selectedInd = this.getSelectedIndex();
        int k;


        // Below the tab strip the hover tint is cleared; this loop needs at least two tabs, since
        // setBackgroundAt rejects an index out of range.
        if (y > 20) {
            for (k = 0; k < 2; k++) {
                if (k == selectedInd) {
                    this.setBackgroundAt(selectedInd, Color.white);
                } else {
                    this.setBackgroundAt(k, veryLightGray);
                }
            }
            return;
        }

        // Fixed hover bands: tab 0 covers x 1 to 155 and tab 1 x 156 to 256.
        if ((x > 0) & (x <= 155)) {
            this.setBackgroundAt(0, this.getBackground());
        } else {
            this.setBackgroundAt(0, veryLightGray);
        }


        if ((x > 155) & (x <= 256)) {
            this.setBackgroundAt(1, this.getBackground());
        } else {
            this.setBackgroundAt(1, veryLightGray);
        }

        this.setBackgroundAt(selectedInd, Color.white);

    }


    public void mouseClicked(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }


}
