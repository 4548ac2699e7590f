/*
 * Runs the two file-list and device-family plug-ins through the example generation flow in a
 * separate Java process, using a variation that the wizard wrote first. The child process gets its
 * own working folder, and the checks cover both what it prints and the files it leaves in that
 * folder.
 */
package dorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The two plug-ins, run by the example generation flow on a variation that the wizard wrote. */
public class PluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WizardDriver driver = new WizardDriver();

    /** Runs the example flow in its own working folder and returns what it prints. */
    String flow(File workingFolder, String... args) throws Exception {
        // The child is launched with the test's own Java and class path, so it runs the same
        // classes that the wizard test uses.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "altera.ipbu.flowbase.GenerationFlow"));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into standard output, so a single stream holds everything the
        // flow prints.
        Process process = new ProcessBuilder(command).directory(workingFolder).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        // The output is read to its end before waiting, so the child cannot block on a full pipe.
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        // The flow must exit with 0; on failure the printed output becomes the assertion message.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    @Test
    public void fileListUpdateWritesTheSimulationScripts() throws Exception {
        // The variation goes in a separate folder, so the scripts found in the working folder must
        // come from the plug-in.
        File variation = new File(folder.newFolder("out"), "my_nco.v");
        driver.start(variation);
        driver.act(() -> driver.plot().m_archImpPanel.numchCombo.setSelectedItem("4"));
        driver.act(() -> driver.plot().m_archImpPanel.singleOutputButton.doClick());
        driver.act(() -> driver.plot().m_archImpPanel.m_fmod_box.doClick());
        // Four channels, sine-only output and frequency modulation are chosen, so each shows up in
        // the wave list.
        driver.press("Finish");

        File work = folder.newFolder("work");
        String out = flow(work, "altera.ipbu.nco.NcoFileListUpdate", variation.getPath());
        assertTrue(out.contains("Debug Print (var =my_nco)"));
        assertTrue(out.contains("Files added:\n  my_nco_st.v (type 2)\n"));
        assertTrue(out.contains("Generate-time files:\n  my_nco_st.v: Generated NCO Compiler Netlist."));
        // Both simulation scripts end with the same 22000 ns run command.
        assertTrue(WizardDriver.read(new File(work, "my_nco_vho_msim.tcl")).endsWith("run 22000 ns;\n"));
        assertTrue(WizardDriver.read(new File(work, "my_nco_vo_msim.tcl")).endsWith("run 22000 ns;\n"));
        String wave = WizardDriver.read(new File(work, "my_nco_wave.do"));
        for (int channel = 0; channel < 4; channel++) {
            // Four channels give a phase signal and a sine signal for each channel, and no single
            // phi signal.
            assertTrue(wave.contains("/my_nco_tb/phi_ch" + channel + "\n"));
            assertTrue(wave.contains("/my_nco_tb/sin_val_ch" + channel + "\n"));
        }
        assertFalse(wave.contains("/my_nco_tb/phi\n"));
        assertFalse(wave.contains("cos_val"));
        assertTrue(wave.contains("/my_nco_tb/fmod\n"));
        // Only the modulation that was ticked, fmod, appears in the wave list; pmod does not.
        assertFalse(wave.contains("/my_nco_tb/pmod\n"));
    }

    @Test
    public void importDeviceFamilyKeepsTheFamilyGiven() throws Exception {
        File variation = new File(folder.getRoot(), "my_nco.v");
        driver.start(variation);
        driver.press("Finish");

        String out = flow(folder.getRoot(), "altera.ipbu.nco.ImportDeviceFamilyPlugin", variation.getPath(), "CycloneII");
        // With a family argument the plug-in prints it as devicefamily; without one it prints no
        // plug-in values.
        assertTrue(out.startsWith("Plug-in values:\n  devicefamily = CycloneII\nFiles added:\n"));
        out = flow(folder.getRoot(), "altera.ipbu.nco.ImportDeviceFamilyPlugin", variation.getPath());
        assertTrue(out.startsWith("Plug-in values:\nFiles added:\n"));
    }
}
