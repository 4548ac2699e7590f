/*
 * Stand-in for the outside wizard framework (JWizard): context help. There is no browser or
 * network here, so a help address is shown in a message window.
 */
package JWizard.Main;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class CSHManager {

    public static void registerHelpID(JComponent component, String id) {
        component.putClientProperty("helpID", id);
    }

    public void displayRemoteHTML(String title, String address) {
        JOptionPane.showMessageDialog(null, address, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
