/*
 * Stand-in for the outside wizard framework (JWizard): settings shared by the whole program.
 */
package JWizard.Utilities;

import java.awt.Font;
import java.io.File;
import java.net.URISyntaxException;

public class CnxGlobal {

    // launched from a DSP tool host; never here
    public static boolean isAnacondaMode = false;
    // true when no licence for this core is found
    public static boolean isOpenCorePlusMode = false;
    public static Font STD_ARIAL_PLAIN = new Font("Arial", Font.PLAIN, 11);

    /**
     * The folder that holds the program's classes or jar, ending in a separator.
     */
    public static String getWizardDirectory() {
        try {
            File classes = new File(CnxGlobal.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return (classes.isFile() ? classes.getParentFile() : classes).getAbsolutePath() + File.separator;
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void SHOW(String text) {
        System.out.println(text);
    }
}
