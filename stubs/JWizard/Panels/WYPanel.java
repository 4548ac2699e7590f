/*
 * Stand-in for the outside wizard framework (JWizard): a panel laid out along Y.
 */
package JWizard.Panels;

import javax.swing.BoxLayout;

public class WYPanel extends WPanel {

    public WYPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }
}
