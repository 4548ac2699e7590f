/*
 * Stand-in for the outside wizard framework (JWizard): a label.
 */
package JWizard.WComponents;

import javax.swing.JLabel;

public class WLabel extends JLabel {

    public WLabel(String text) {
        super(text);
    }
}
