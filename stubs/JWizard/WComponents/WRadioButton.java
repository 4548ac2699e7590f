/*
 * Stand-in for the outside wizard framework (JWizard): a radio button.
 */
package JWizard.WComponents;

import javax.swing.JRadioButton;

public class WRadioButton extends JRadioButton {

    public WRadioButton(String text) {
        super(text);
    }
}
