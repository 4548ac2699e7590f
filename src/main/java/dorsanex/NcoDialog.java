/*
 * Its main only constructs an NcoDialog; nothing shown here makes it visible.
 */
package dorsanex;

import javax.swing.JDialog;

public class NcoDialog extends JDialog {
    public static void main(String[] args) {
        new NcoDialog();
    }
}
