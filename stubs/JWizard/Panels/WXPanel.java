/*
 * Stand-in for the outside wizard framework (JWizard): a panel laid out along X.
 */
package JWizard.Panels;

import javax.swing.BoxLayout;

public class WXPanel extends WPanel {

    public WXPanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }
}
