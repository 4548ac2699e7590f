/*
 * Stand-in for the outside wizard framework (JWizard): a combo box of the whole numbers from min
 * to max, held as texts.
 */
package JWizard.WComponents;

import javax.swing.JComboBox;

public class WNumericComboBox extends JComboBox {

    public WNumericComboBox(int min, int max) {
        for (int i = min; i <= max; i++) {
            addItem(Integer.toString(i));
        }
    }
}
