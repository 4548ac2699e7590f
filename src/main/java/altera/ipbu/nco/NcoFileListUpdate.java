/*
 * Reads the NCO settings from the "parameterization" private section and paths from the flow
 * manager, registers the netlist file, and writes three ModelSim helper files into the project
 * directory: a Tcl script for the VHDL netlist, one for the Verilog netlist, and a wave setup
 * script. Both Tcl scripts load the wave script by its relative name. Each Write method builds its
 * text through the matching Generate method and writes it with FileWriter, replacing any existing
 * file. Paths go through ConvertPath first, so the scripts use forward slashes and can append file
 * names directly. The netlist is also announced as a generate-time file, and the raw directories
 * are echoed to the report.
 */
package altera.ipbu.nco;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.FileWriter;
import java.io.IOException;

public class NcoFileListUpdate extends BasePluginWorkerObject {
    public void NcoFileListUpdate() {
    }

    protected void plugin_initialize() throws Exception {
    }

    protected void plugin_start() throws Exception {
        NetlistPrivateInterface NcoPrivates;
        // All NCO settings come from this one section. MPR, NUMCH and CK_VALUE are later parsed as
        // integers, so a non-numeric value throws NumberFormatException out of plugin_start, while
        // the other values are compared against exact tokens.
        NcoPrivates = this.PRIVATES().getPluginPrivateSection("parameterization");
        String NetlistFileName = NcoPrivates.getStringValue("NETLIST_FILE_NAME");
        String mpr_s = NcoPrivates.getStringValue("MPR");
        String numch_s = NcoPrivates.getStringValue("NUMCH");
        String ckValue = NcoPrivates.getStringValue("CK_VALUE");
        String ckUnit = NcoPrivates.getStringValue("CK_UNIT");
        String wantFmod = NcoPrivates.getStringValue("WANT_FMOD");
        String wantPmod = NcoPrivates.getStringValue("WANT_PMOD");
        String dnso_s = NcoPrivates.getStringValue("DUAL_NOT_SGL_OP");
        String QuartusRootDir = this.FLOW_MANAGER().getQuartusRootDir();
        String WizardDir = this.FLOW_MANAGER().getCoreDirectory();
        // Converted paths end in a separator and use forward slashes. The raw TempDirName is still
        // passed on because the Write methods build local file paths from it with the platform
        // separator.
        String WizardDirUnix = this.ConvertPath(WizardDir);
        String ModuleName = this.MODEL().getModuleName();
        String VariationName = this.FLOW_MANAGER().getNetlistTop();
        String OutputDirName = this.FLOW_MANAGER().getOutputDirectory();
        String OutputDirNameUnix = this.ConvertPath(OutputDirName);
        String TempDirName = this.FLOW_MANAGER().getProjectDirectory();
        String TempDirNameUnix = this.ConvertPath(TempDirName);
        String netlist_file_description = "Generated NCO Compiler Netlist.This file is required for Quartus II synthesis. It will be added to your current Quartus II project";
        ((NetlistWriteableFileInterface)this.FILES()).addFile(NetlistFileName, 2);
        // All three script files land in TempDirName. The wave file must keep the name
        // <variation>_wave.do, because both Tcl scripts run it with "do" under that name.
        this.WriteMsimVhoTcl(QuartusRootDir, WizardDirUnix, OutputDirNameUnix, TempDirName, VariationName, ckValue, ckUnit);
        this.WriteMsimVoTcl(QuartusRootDir, WizardDirUnix, OutputDirNameUnix, TempDirName, VariationName, ckValue, ckUnit);
        this.WriteModelsimWave(TempDirName, VariationName, ckValue, ckUnit, mpr_s, wantFmod, wantPmod, dnso_s, numch_s);
        this.PLUGIN_MANAGER().addGenerateTimeFile(NetlistFileName, netlist_file_description);
        this.REPORT().printLine();
        // The report lists the raw directory values, not the slash-converted forms embedded in the
        // scripts.
        this.REPORT().println("Debug Print (wizdir =" + WizardDir + ")");
        this.REPORT().println("Debug Print (var =" + VariationName + ")");
        this.REPORT().println("Debug Print (TempDirName =" + TempDirName + ")");
        this.REPORT().println("Debug Print (OutputDirName =" + OutputDirName + ")");
        this.REPORT().println("Debug Print (quartusrootdir =" + QuartusRootDir + ")");
        this.REPORT().println("Debug Print (module =" + ModuleName + ")");
    }

    protected void plugin_prepare() throws Exception {
    }

    protected void plugin_uninitialize() throws Exception {
    }

    /**
     * Writes <TempDirName><sep><variation>_wave.do, replacing any existing file of that name.
     */
    private void WriteModelsimWave(String TempDirName, String VariationName, String ckValue, String ckUnit, String mpr_s, String fmod_s, String pmod_s, String dnso_s, String numch_s) {
        String h = "";
        String filesep = System.getProperty("file.separator");
        String file_name = TempDirName + filesep +VariationName + "_wave.do";
        h = this.GenerateModelsimWave(VariationName, ckValue, ckUnit, mpr_s, fmod_s, pmod_s, dnso_s, numch_s);
        try {
            FileWriter pout = new FileWriter(file_name);
            pout.write(h);
            pout.close();
        }
        catch (IOException e) {
            // empty catch block
        }
    }

    /**
     * Writes <variation>_vho_msim.tcl in the project directory. The project and Quartus root paths
     * are converted here because the generator appends sub-paths to them without adding a
     * separator.
     */
    private void WriteMsimVhoTcl(String QuartusRootDir, String WizardDirUnix, String OutputDirNameUnix, String TempDirName, String VariationName, String ckValue, String ckUnit) {
        String vho = "";
        String filesep = System.getProperty("file.separator");
        String file_name = TempDirName + filesep + VariationName + "_vho_msim.tcl";
        String TempDirNameUnix = this.ConvertPath(TempDirName);
        String QuartusRootDirUnix = this.ConvertPath(QuartusRootDir);
        vho = this.GenerateMsimVhoTcl(QuartusRootDirUnix, WizardDirUnix, OutputDirNameUnix, TempDirNameUnix, VariationName, ckValue, ckUnit);
        try {
            FileWriter pout = new FileWriter(file_name);
            pout.write(vho);
            pout.close();
        }
        catch (IOException e) {
            // empty catch block
        }
    }

    /**
     * Writes <variation>_vo_msim.tcl in the project directory, converting the Quartus root for the
     * same reason as WriteMsimVhoTcl.
     */
    private void WriteMsimVoTcl(String QuartusRootDir, String WizardDirUnix, String OutputDirNameUnix, String TempDirName, String VariationName, String ckValue, String ckUnit) {
        String vo = "";
        String filesep = System.getProperty("file.separator");
        String file_name = TempDirName + filesep + VariationName + "_vo_msim.tcl";
        String TempDirNameUnix = this.ConvertPath(TempDirName);
        String QuartusRootDirUnix = this.ConvertPath(QuartusRootDir);
        vo = this.GenerateMsimVoTcl(QuartusRootDirUnix, WizardDirUnix, OutputDirNameUnix, VariationName, ckValue, ckUnit);
        try {
            FileWriter pout = new FileWriter(file_name);
            pout.write(vo);
            pout.close();
        }
        catch (IOException e) {
            // empty catch block
        }
    }

    /**
     * Emits a ModelSim script with these steps: close any open project; create or open the .mpf
     * project in the output directory; create and map the work, lpm, altera_mf and sgate libraries
     * when they are missing; compile the Quartus VHDL models, then the variation's .vho netlist
     * and _tb.vhd testbench; start the testbench; load the wave script; and run.
     */
    private String GenerateMsimVhoTcl(String QuartusRootDirUnix, String WizardDirUnix, String OutputDirNameUnix, String TempDirNameUnix, String VariationName, String ckValue, String ckUnit) {
        // OutputDirNameUnix already ends in "/", so for example "C:/proj/" + "nco1" gives
        // "C:/proj/nco1" and the check looks for "C:/proj/nco1.mpf".
        String fullFilePath = OutputDirNameUnix + VariationName;
        // CK_VALUE must be a plain integer; a value such as "10.5" throws NumberFormatException
        // here.
        int ckva_i = Integer.parseInt(ckValue);
        String w = "";
        w = w + "if {[file exist [project env]] > 0} {project close}\n";
        w = w + "if {[file exist \"" + fullFilePath + ".mpf\"] == 0} {\n";
        w = w + "  project new " + OutputDirNameUnix + " " + VariationName + "\n";
        w = w + "} else\t{\n";
        w = w + "project open " + VariationName + "\n";
        w = w + "}\n";
        w = w + "# Create default work directory if not present\n";
        w = w + "if {[file exist work] ==0} \t{\n";
        w = w + "  exec vlib work\n";
        w = w + "  exec vmap work work";
        w = w + "}      \n";
        w = w + "# Map lpm library\n";
        w = w + "if {[file exist lpm] ==0} \t{\n";
        w = w + "  exec vlib lpm\n";
        w = w + "  exec vmap lpm lpm";
        w = w + "}      \n";
        // QuartusRootDirUnix ends in "/", so "eda/sim_lib/..." attaches directly; each library's
        // package or components file is compiled before its model file.
        w = w + "vcom -93 -work lpm " + QuartusRootDirUnix + "eda/sim_lib/220pack.vhd \n";
        w = w + "vcom -93 -work lpm " + QuartusRootDirUnix + "eda/sim_lib/220model.vhd \n";
        w = w + "# Map altera_mf library\n";
        w = w + "if {[file exist altera_mf] ==0} \t{\n";
        w = w + "  exec vlib altera_mf\n";
        w = w + "  exec vmap altera_mf altera_mf";
        w = w + "}      \n";
        w = w + "vcom -93 -work altera_mf " + QuartusRootDirUnix + "eda/sim_lib/altera_mf_components.vhd \n";
        w = w + "vcom -93 -work altera_mf " + QuartusRootDirUnix + "eda/sim_lib/altera_mf.vhd \n";
        w = w + "# Map sgate library\n";
        w = w + "if {[file exist sgate] ==0} \t{\n";
        w = w + "  exec vlib sgate\n";
        w = w + "  exec vmap sgate sgate";
        w = w + "}      \n";
        w = w + "vcom -93 -work sgate " + QuartusRootDirUnix + "eda/sim_lib/sgate_pack.vhd \n";
        w = w + "vcom -93 -work sgate " + QuartusRootDirUnix + "eda/sim_lib/sgate.vhd \n";
        w = w + "vcom -93 " + VariationName + ".vho\n";
        w = w + "vcom -93 " + VariationName + "_tb.vhd\n";
        w = w + "vsim " + VariationName + "_tb\n";
        w = w + "do " + VariationName + "_wave.do\n";
        // Simulation length is 2200 clock periods: CK_VALUE 10 with CK_UNIT ns emits "run 22000
        // ns;". A CK_VALUE above 976128 overflows the int product.
        w = w + "run " + Integer.toString(2200 * ckva_i) + " " + ckUnit + ";\n";
        return w;
    }

    /**
     * Verilog counterpart with the same project handling and work library. It compiles the Quartus
     * Verilog models with vlog into work, then the .vo netlist and _tb.v testbench, and starts
     * vsim with the convert_hex2ver PLI from the Quartus bin directory.
     */
    private String GenerateMsimVoTcl(String QuartusRootDirUnix, String WizardDirUnix, String OutputDirNameUnix, String VariationName, String ckValue, String ckUnit) {
        String fullFilePath = OutputDirNameUnix + VariationName;
        int ckva_i = Integer.parseInt(ckValue);
        String w = "";
        w = w + "if {[file exist [project env]] > 0} {project close}\n";
        w = w + "if {[file exist \"" + fullFilePath + ".mpf\"] == 0} {\n";
        w = w + "  project new " + OutputDirNameUnix + " " + VariationName + "\n";
        w = w + "} else\t{\n";
        w = w + "project open " + VariationName + "\n";
        w = w + "}\n";
        w = w + "if {[file exist work] ==0} \t{\n";
        w = w + "  exec vlib work\n";
        w = w + "  exec vmap work work";
        w = w + "}      \n";
        w = w + "vlog " + QuartusRootDirUnix + "eda/sim_lib/220model.v\n";
        w = w + "vlog " + QuartusRootDirUnix + "eda/sim_lib/altera_mf.v\n";
        w = w + "vlog " + QuartusRootDirUnix + "eda/sim_lib/sgate.v\n";
        w = w + "vlog " + VariationName + ".vo\n";
        w = w + "vlog " + VariationName + "_tb.v\n";
        w = w + "vsim " + VariationName + "_tb -pli " + QuartusRootDirUnix + "/bin/convert_hex2ver.dll\n";
        w = w + "do " + VariationName + "_wave.do\n";
        w = w + "run " + Integer.toString(2200 * ckva_i) + " " + ckUnit + ";\n";
        return w;
    }

    /**
     * Emits the wave script that both Tcl scripts load. It adds clock and control signals, phase
     * inputs, optional modulation inputs, then digital and analog views of the outputs, and ends
     * with fixed cursor, zoom and column settings. All signal paths sit under /<variation>_tb/.
     */
    private String GenerateModelsimWave(String VariationName, String ckValue, String ckUnit, String mpr_s, String fmod_s, String pmod_s, String dnso_s, String numch_s) {
        double scale = 0.0;
        int k = 0;
        int ckva_i = Integer.parseInt(ckValue);
        int mpr_i = Integer.parseInt(mpr_s);
        int numch_i = Integer.parseInt(numch_s);
        String tb_filename = VariationName + "_tb.do";
        String w = "";
        // The analog trace scale shrinks as the output width grows: MPR 16 gives 32.768 / 2^15 =
        // 0.001, and MPR 12 gives 32.768 / 2048 = 0.016.
        scale = 32.768 / Math.pow(2.0, mpr_i - 1);
        w = w + "onerror {resume}\n";
        w = w + "quietly WaveActivateNextPane {} 0\n";
        w = w + "add wave -noupdate -format Logic /" + VariationName + "_tb/clk\n";
        w = w + "add wave -noupdate -format Logic /" + VariationName + "_tb/reset\n";
        w = w + "add wave -noupdate -format Logic /" + VariationName + "_tb/clken\n";
        // Any NUMCH other than 1 gets per-channel signals, so NUMCH 4 adds phi_ch0 to phi_ch3.
        // NUMCH 0 or a negative value adds no phase signal at all.
        if (numch_i != 1) {
            for (k = 0; k < numch_i; ++k) {
                w = w + "add wave -noupdate -format Literal -radix unsigned /" + VariationName + "_tb/phi_ch" + Integer.toString(k) + "\n";
            }
        } else {
            w = w + "add wave -noupdate -format Literal -radix unsigned /" + VariationName + "_tb/phi\n";
        }
        // Modulation inputs appear only for the exact token YES; any other value, including
        // lowercase "yes", leaves them out.
        if (fmod_s.equals("YES")) {
            w = w + "add wave -noupdate -format Literal -radix unsigned /" + VariationName + "_tb/fmod\n";
        }
        if (pmod_s.equals("YES")) {
            w = w + "add wave -noupdate -format Literal -radix unsigned /" + VariationName + "_tb/pmod\n";
        }
        w = w + "add wave -noupdate -divider -height 50 {New Divider}\n";
        w = w + "add wave -noupdate -format Logic /" + VariationName + "_tb/data_ready\n";
        w = w + "add wave -noupdate -color Yellow -format Literal -radix decimal  /" + VariationName + "_tb/sin_val\n";
        // The cosine output is shown only in WANT_SIN_AND_COS mode; any other DUAL_NOT_SGL_OP
        // value shows the sine alone.
        if (dnso_s.equals("WANT_SIN_AND_COS")) {
            w = w + "add wave -noupdate -color Cyan -format Literal -radix decimal /" + VariationName + "_tb/cos_val\n";
        }
        w = w + "add wave -noupdate -divider -height 80 {New Divider}\n";
        if (numch_i != 1) {
            for (k = 0; k < numch_i; ++k) {
                w = w + "add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale " + Double.toString(scale) + " /" + VariationName + "_tb/sin_val_ch" + Integer.toString(k) + "\n";
                w = w + "add wave -noupdate -divider -height 80 {New Divider}\n";
                // In single-output mode a channel ends after its sine trace and 80-high divider.
                // Dual mode adds the cosine trace and a 150-high divider.
                if (!dnso_s.equals("WANT_SIN_AND_COS")) continue;
                w = w + "add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale " + Double.toString(scale) + " /" + VariationName + "_tb/cos_val_ch" + Integer.toString(k) + "\n";
                w = w + "add wave -noupdate -divider -height 150 {New Divider}\n";
            }
        } else {
            w = w + "add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale " + Double.toString(scale) + " /" + VariationName + "_tb/sin_val\n";
            w = w + "add wave -noupdate -divider -height 80 {New Divider}\n";
            if (dnso_s.equals("WANT_SIN_AND_COS")) {
                w = w + "add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale " + Double.toString(scale) + " /" + VariationName + "_tb/cos_val\n";
                w = w + "add wave -noupdate -divider -height 150 {New Divider}\n";
            }
        }
        w = w + "TreeUpdate [SetDefaultTree]\n";
        // Cursor and zoom use fixed ns values and do not follow ckValue or ckUnit.
        w = w + "WaveRestoreCursors {356 ns}\n";
        w = w + "WaveRestoreZoom {0 ns} {2132 ns}\n";
        w = w + "configure wave -namecolwidth 150\n";
        w = w + "configure wave -valuecolwidth 100\n";
        w = w + "configure wave -justifyvalue left\n";
        w = w + "configure wave -signalnamewidth 0\n";
        w = w + "configure wave -snapdistance 10\n";
        w = w + "configure wave -datasetprefix 0\n";
        w = w + "configure wave -rowmargin 4\n";
        w = w + "configure wave -childrowmargin 2\n";
        return w;
    }

    /**
     * Returns two newline-separated lists of 65536 random integers each. Each value is (2^(mpr-1)
     * - 1) times a factor in (-1, 1], truncated toward zero, so for mpr 16 the values fall between
     * -32766 and 32767.
     */
    private String[] GenerateSourceData(String WizardDirUnix, String OutputDir, String VariationName, String ModuleName, int mpr, int arch, int nps) {
        String[] outStringArr = new String[]{"", ""};
        // 0x20000 (131072) characters is only the starting capacity; the buffer grows if the text
        // is longer.
        StringBuffer h0Buffer = new StringBuffer(0x20000);
        StringBuffer h1Buffer = new StringBuffer(0x20000);
        int EndInput = 65536;
        int h0Rand = 0;
        int h1Rand = 0;
        for (int i = 0; i < EndInput; ++i) {
            h0Rand = (int)((Math.pow(2.0, mpr - 1.0) - 1.0) * (1.0 - 2.0 * Math.random()));
            h1Rand = (int)((Math.pow(2.0, mpr - 1.0) - 1.0) * (1.0 - 2.0 * Math.random()));
            h0Buffer.append(Integer.toString(h0Rand) + "\n");
            h1Buffer.append(Integer.toString(h1Rand) + "\n");
        }
        outStringArr[0] = h0Buffer.toString();
        outStringArr[1] = h1Buffer.toString();
        return outStringArr;
    }

    /**
     * Appends the platform separator if it is missing, then replaces every backslash with "/". On
     * Windows "C:\q\proj" becomes "C:/q/proj/", and on Unix "a/b" becomes "a/b/". A null path
     * throws NullPointerException at endsWith.
     */
    private String ConvertPath(String RetrievedPath) {
        String WizPath = RetrievedPath;
        String fileSep = System.getProperty("file.separator");
        String aTemp = "";
        int i = 0;
        if (!WizPath.endsWith(fileSep)) {
            WizPath = WizPath + fileSep;
        }
        for (i = 0; i < WizPath.length(); ++i) {
            // Each character is checked as a one-character substring; anything other than a
            // backslash is copied unchanged.
            if (WizPath.substring(i, i + 1).equals("\\")) {
                aTemp = aTemp + "/";
                continue;
            }
            aTemp = aTemp + WizPath.substring(i, i + 1);
        }
        return aTemp;
    }
}
