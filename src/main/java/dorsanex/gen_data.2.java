package dorsanex;

import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;

public class gen_data extends WYPanel {

    private String fmod_s = getStringPrivate("WANT_FMOD", "");
    private String pmod_s = getStringPrivate("WANT_PMOD", "");
    private String w_vlog = getStringPrivate("WANT_VLOG_SIM", "");
    private String w_vhdl = getStringPrivate("WANT_VHDL_SIM", "");
    /**
     * These parse at construction time, so mpr_s, apr_s, aprf_s and aprp_s must already hold
     * decimal integers or construction throws NumberFormatException.
     */
    private int mpr_i = Integer.parseInt(mpr_s);
    private int apr_i = Integer.parseInt(apr_s);
    private int aprf_i = Integer.parseInt(aprf_s);
    private int aprp_i = Integer.parseInt(aprp_s);
    private String m_outputFilePath;
    private String var_name;


    //*****************************************************************************
    private void write_rom_file_2pi_fine(String rom_file_name, int mpr, int aprc, int aprf, int snc) {
        // initialize

        String s = gen_rom.mif_2pi_fine(mpr, aprc, aprf, snc);
        String h = "";
        // All three files share the base name var_name_rom_file_name and differ only in extension,
        // so a repeated rom_file_name overwrites the earlier output.
        String file_name = var_name + "_" + rom_file_name + ".mif";
        String file_namev = var_name + "_" + rom_file_name + ".v";
        String file_nameh = var_name + "_" + rom_file_name + ".hex";

        try {
            // m_outputFilePath is prefixed directly with no separator added, so it must already
            // end with a path separator.
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            // Any write failure ends the whole process with status 1; files already written for
            // this ROM stay on disk.
            System.exit(1);
        }

        // The .hex file is written only when VHDL simulation is wanted; the .mif and .v files are
        // always written.
        if (w_vhdl.equals("YES")) {
            h = gen_rom.hex_2pi_fine(mpr, aprc, aprf, snc);
            try {
                FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
                pout.write(h);
                pout.close();
            } catch (IOException e) {
                System.out.print("ERROR: gen_data.write_rom_file_2pi_fine: ");
                System.out.print("Unable to open file " + file_nameh + "\n");
                System.out.print(e + "\n");
                System.exit(1);
            }
        }

        s = gen_rom.vlog_2pi_fine(mpr, aprc, aprf, snc);
        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_namev);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file " + file_namev + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }
    } // write_rom_file_2pi_fine
    
    private void write_rom_file_piby4(String rom_file_name, int mpr, int apr, int snc) {
        String s = gen_rom.mif_piby4(mpr, apr, snc);
        String h = "";
        String file_name = var_name + "_" + rom_file_name + ".mif";
        String file_nameh = var_name + "_" + rom_file_name + ".hex";
        String file_namev = var_name + "_" + rom_file_name + ".v";

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_piby4: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }

        // Unlike the other two writers, this one writes the .hex and .v files unconditionally,
        // ignoring the simulation flags.
        h = gen_rom.hex_piby4(mpr, apr, snc);

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
            pout.write(h);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_piby4: ");
            System.out.print("Unable to open file " + file_nameh + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }

        s = gen_rom.vlog_piby4(mpr, apr, snc);

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_namev);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_piby4: ");
            System.out.print("Unable to open file " + file_namev + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }
    }  // write_rom_file_piby4
    
    private void write_rom_file_cordic(String rom_file_name, int mpr, int apr) {
        String s = gen_rom.mif_cordic(mpr, apr);
        String file_name = var_name + "_" + rom_file_name + ".mif";
        String file_nameh = var_name + "_" + rom_file_name + ".hex";
        String file_namev = var_name + "_" + rom_file_name + ".v";

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_cordic: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }

        // Only the CORDIC writer gates the Verilog file on WANT_VLOG_SIM, so with both flags off
        // only the .mif file is produced.
        if (w_vlog.equals("YES")) {
            s = gen_rom.vlog_cordic(mpr, apr);

            try {
                FileWriter pout = new FileWriter(m_outputFilePath + file_namev);
                pout.write(s);
                pout.close();
            } catch (IOException e) {
                System.out.print("ERROR: gen_data.write_rom_file_cordic: ");
                System.out.print("Unable to open file " + file_namev + "\n");
                System.out.print(e + "\n");
                System.exit(1);
            }
        }

        if (w_vhdl.equals("YES")) {
            s = gen_rom.hex_cordic(mpr, apr);

            try {
                FileWriter pout = new FileWriter(m_outputFilePath + file_nameh);
                pout.write(s);
                pout.close();
            } catch (IOException e) {
                System.out.print("ERROR: gen_data.write_rom_file_cordic: ");
                System.out.print("Unable to open file " + file_nameh + "\n");
                System.out.print(e + "\n");
                System.exit(1);
            }
        }
    } // write_rom_file_cordic
    
    //*****************************************************************************

    // generate parameters for include file
    private void write_inc_file(String var_name) {
        // calculate the values to put into the .inc file

        String incstring = new String();

        // create the string
        incstring = write_inc_string(var_name);

        // create the file
        String incfile = var_name +"_st";
        
        // In OpenCore Plus mode the include file gets a _time_limited suffix, e.g. nco_st becomes
        // nco_st_time_limited.inc, so both variants can sit side by side.
        if (CnxGlobal.isOpenCorePlusMode == true) {
        	incfile = (incfile.trim()) + "_time_limited";
        }
       	
        String file_name = incfile + ".inc";
        String s = "";

        s = s + incstring;

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_inc_file: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }
    } // write_inc_file

    // generate testbench vector file
    private void write_vec(String var_name) {
        // initialize

        String s = "";
        String file_name = var_name + ".vec";

        // Integer division by 2 after truncation, so an odd PHI_INC_I value rounds down, e.g.
        // 459769 becomes 229884; a missing value gives 0.
        String freq = Integer.toString( (int) Math.floor(getNumericPrivate("PHI_INC_I", 0)) / 2);
        // Phase step is 2^(aprp_i - 2), a quarter of the phase modulation range, e.g. aprp_i = 16
        // gives 16384; cast of Math.pow is exact here for aprp_i up to 32.
        String phase = Integer.toString( (int) Math.pow(2, (aprp_i - 2)));

        // create the file
        s = s + "% units default to ns %\n";
        s = s + "RADIX DEC ;\n";
        s = s + "START 0 ;\n";
        // Simulation runs for 5185 ns in steps of 5 ns, one step per clock half period.
        s = s + "STOP 5185 ;\n";
        s = s + "INTERVAL 5 ;\n";

        s = s + "INPUTS clk ;\n";
        s = s + "PATTERN\n";
        s = s + "0 1 ;           % relative vector values %\n"; // keep input data transitions on
        // opposite clock edge
        s = s + "% CLOCK ticks every 10 ns %\n";

        s = s + "INPUTS reset;\n";
        s = s + "PATTERN\n";
        s = s + "0>    1\n";
        // Reset is held high for the first 70 ns and then released, before clken goes high at 90
        // ns.
        s = s + "70>  0 ;\n";

        s = s + "INPUTS clken;\n"; // clock enable
        s = s + "PATTERN\n";
        s = s + "0> 0\n";
        // clken rises at 90 ns while clk toggles every 5 ns from 0, so enable changes land between
        // the rising edges rather than on them.
        s = s + "90>  1 ;\n"; // start 180 degrees out of phase with clk

        // Bus widths come from the precision fields, so a width of n gives indices n-1 down to 0;
        // a precision of 0 would produce an invalid range [-1..0].
        s = s + "INPUTS phi_inc_i[" + Integer.toString(apr_i - 1) + "..0];\n";
        s = s + "PATTERN\n";
        s = s + "0> " + getStringPrivate("PHI_INC", "459768") + ";\n";
        
        if (fmod_s.equals("YES")) {
        	s = s + "INPUTS freq_mod_i[" + Integer.toString(aprf_i - 1) + "..0];\n";
        	s = s + "PATTERN\n";
        	s = s + "0> 0\n";
        	// Modulation inputs stay 0 until 2500 ns, leaving the unmodulated output visible
        	// first; the step happens well inside STOP 5185.
        	s = s + "2500> " + freq + ";\n";
        }
        
        if (pmod_s.equals("YES")) {
        	s = s + "INPUTS phase_mod_i[" + Integer.toString(aprp_i - 1) + "..0];\n";
        	s = s + "PATTERN\n";
        	s = s + "0> 0\n";
        	s = s + "2500> " + phase + ";\n";
        }
        
        // Any DUAL_NOT_SGL_OP value other than WANT_SIN_AND_COS, including an unexpected one,
        // selects the single sine output.
        if (getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")) {
    		s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i - 1) + "..0] fcos_o[" + Integer.toString(mpr_i - 1) + "..0]; ";
    	} else {
            s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i - 1) + "..0];";
    	}
        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
             pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_vec: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }
    } //write_vec
}
