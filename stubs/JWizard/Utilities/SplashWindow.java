/*
 * Stand-in for the outside wizard framework (JWizard): a small window with a text, shown while the
 * wizard starts.
 */
package JWizard.Utilities;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashWindow {

    private static JWindow splash;

    public static void createSplashWindow(JFrame frame, String text) {
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
                BorderFactory.createEmptyBorder(20, 20, 20, 40)));
        splash = new JWindow();
        splash.getContentPane().setBackground(frame.getBackground());
        splash.getContentPane().add(label);
        splash.pack();
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);
    }

    public static void disposeSplashWindow() {
        if (splash != null) {
            splash.dispose();
            splash = null;
        }
    }
}
