package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Wizard panel that turns the settings chosen in the GUI into a generated Verilog testbench for
 * the module named by the caller.
 */
public class gen_data extends WYPanel {

  // Parameters passed through from the GUI wizard
  private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","");
  private String fmod_s = getStringPrivate("WANT_FMOD","");	
  private String pmod_s = getStringPrivate("WANT_PMOD","");	
  /**
   * These parse at field initialisation, so a non-numeric setting throws NumberFormatException
   * when the panel is built, not when the testbench is written.
   */
  private int mpr_i = Integer.parseInt(mpr_s);
  private int apr_i = Integer.parseInt(apr_s);
  private int aprf_i = Integer.parseInt(aprf_s);
  private int aprp_i = Integer.parseInt(aprp_s);
  
  // Output settings
  private String m_outputFilePath;
  private boolean m_ocp;
  
	/*
	** Writes Verilog Testbench file.
	*/
	private void write_vlog_tb(String modname_p) {
		String RSF = getStringConstant("RSF","");
		String RCF = getStringConstant("RCF","");
		String CRF = getStringConstant("CRF","");
		String out_filename, s0;
		String RSF_p = getStringPrivate("RSF","");
		String RCF_p = getStringPrivate("RCF","");
		String CRF_p = getStringPrivate("CRF","");
		String MODNAME = getStringPrivate("MODULE_NAME","");
		String ckv_s = getStringPrivate("CK_VALUE","");
		String cku_s = getStringPrivate("CK_UNIT","");
		String numch_s = getStringPrivate("NUMCH","1");
		String accum_clear_s = getStringPrivate("ACCUM_SCLR", "0");
		int i;
		int j;
    int k, l;
		int ckv_i;
		int ckva_i;
		int ckvb_i;
		int numch_i;
	  int log2numch_i;
		long phii_i,freq_i;
		int phase_i;

		out_filename = modname_p + "_tb.v";
		MODNAME = modname_p;
		phii_i = Long.parseLong(getStringPrivate("PHI_INC",""));
    // The starting phase and frequency modulation words are 2^(width-4), a sixteenth of full
    // scale. With aprp_i=16, phase_i is 4096. Widths below 4 give a fraction, which floors to 0.
    phase_i = (int)Math.floor(Math.pow(2, (double)aprp_i-4));
    freq_i = (long)Math.floor(Math.pow(2, (double)aprf_i-4));
		numch_i = Integer.parseInt(numch_s);
		log2numch_i = (int)Math.floor(Math.log(Integer.parseInt(numch_s))/Math.log(2));

		// Derive clock information for TestBench
    ckv_i = Integer.parseInt(ckv_s);
		// ckva_i is half the clock value, rounded down. ckvb_i equals ckv_i only when ckv_i is
		// even, and line 181 relies on that to detect an odd period. With ckv_i=5, ckva_i is 2 and
		// ckvb_i is 4.
		ckva_i = ckv_i / 2;
		ckvb_i = ckva_i * 2;

		// Write out TB header
		//-----------------------------------------------------------------------
		s0 = "";
		s0 += "//\tCopyright (C) 1988-2004 Acme Logic\n";
		s0 += "\n";
		s0 += "//\tAny megafunction design, and related net list (encrypted or decrypted),\n";
		s0 += "//\tsupport information, device programming or simulation file, and any other\n";
		s0 += "//\tassociated documentation or information provided by Acme Logic or a partner\n";
		s0 += "//\tunder Acme Logic's Megafunction Partnership Program may be used only to\n";
		s0 += "//\tprogram PLD devices (but not masked PLD devices) from Acme Logic.  Any other\n";
		s0 += "//\tuse of such megafunction design, net list, support information, device\n";
		s0 += "//\tprogramming or simulation file, or any other related documentation or\n";
		s0 += "//\tinformation is prohibited for any other purpose, including, but not\n";
		s0 += "//\tlimited to modification, reverse engineering, de-compiling, or use with\n";
		s0 += "//\tany other silicon devices, unless such use is explicitly licensed under\n";
		s0 += "//\ta separate agreement with Acme Logic or a megafunction partner.  Title to\n";
		s0 += "//\tthe intellectual property, including patents, copyrights, trademarks,\n";
		s0 += "//\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
		s0 += "//\tnet list, support information, device programming or simulation file, or\n";
		s0 += "//\tany other related documentation or information provided by Acme Logic or a\n";
		s0 += "//\tmegafunction partner, remains with Acme Logic, the megafunction partner, or\n";
		s0 += "//\ttheir respective licensors.  No other licenses, including any licenses\n";
		s0 += "//\tneeded under any third party's intellectual property, are provided herein.\n";
		s0 += "\n";
		s0 += "//   NCO COMPILER ver 2.2.0 VERILOG HDL TESTBENCH\n";


		// Only the instantiated module name gets the suffix. The output file name and the
		// testbench module name still use modname_p.
		if (m_ocp) {
      MODNAME = MODNAME + "_time_limited";
    }

		// A picosecond unit keeps 1ps precision. Any other unit uses 100ps precision, so the
		// emitted delays must stay whole multiples of it.
		if (cku_s.equals("ps"))
			s0 += "`timescale 1ps / 1ps\n";
		else
			s0 += "`timescale 1" + cku_s + " / 100ps\n";

		s0 += "module " + modname_p + "_tb;\n";
		// This bus width comes from the MPR setting (default 18). The print logic below sizes its
		// slices from mpr_i, so the two must agree.
		i = Integer.parseInt(getStringPrivate("MPR", "18")) - 1;

		if (numch_i != 1) {
			s0 += "wire [" + i + ":0] sin_val;\n";
			if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "wire [" + i + ":0] cos_val;\n";
			for (k = 0; k < numch_i; k++) {
				s0 += "reg [" + i + ":0] sin_val_ch" + Integer.toString(k) + ";\n";
				if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "reg [" + i + ":0] cos_val_ch" + Integer.toString(k) + ";\n";
			}
		}
		else {
			s0 += "wire [" + i + ":0] sin_val;\n";
			if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "wire [" + i + ":0] cos_val;\n";
		}

		i = apr_i - 1;
		s0 += "reg [" + i + ":0] phi;\n";
		if (fmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprf_i-1) + ":0] fmod;\n";
		if (pmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprp_i-1) + ":0] pmod;\n";
		if (numch_i > 1)
			for (k = 0; k < numch_i; k++) {
				s0 += "reg [" + i + ":0] phi_ch" + Integer.toString(k) + ";\n";
				if (pmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprp_i-1) + ":0] pmod_ch" + Integer.toString(k) + ";\n";
				if (fmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprf_i-1) + ":0] fmod_ch" + Integer.toString(k) + ";\n";
			}

		if (numch_i > 1) {
			// The select registers are 1 bit for 2 channels and 2 bits for 4 channels. Every other
			// channel count gets 3 bits, which counts through at most 8 channels.
			if (numch_i == 2) s0 += "reg sel_phi;\n";
			else if(numch_i == 4) s0 += "reg [1:0] sel_phi;\n";
			else s0 += "reg [2:0] sel_phi;\n"; 
			if (numch_i == 2) s0 += "reg sel_output;\n";
			else if(numch_i == 4) s0 += "reg [1:0] sel_output;\n";
			else s0 += "reg [2:0] sel_output;\n"; 	
		}
		
		s0 += "wire data_ready;\n";
		
    // Add reset_acc and data_ready_ch if ACCUM_SCLR is set
	  s0 += "reg reset;\n";
	  // There is one reset_acc bit and one data_ready_ch bit per channel. Only the exact string
	  // "1" enables them, both here and at the ports.
	  if (accum_clear_s.equals("1")) {
	    s0 += "reg [" + Integer.toString(numch_i-1) + ":0] reset_acc;\n";
	    s0 += "wire [" + Integer.toString(numch_i-1) + ":0] data_ready_ch;\n";
    }
	  s0 += "reg clken;\n";
	  s0 += "reg clk;\n";
		s0 += "\n";

		// Write out TB clock/reset
		//-----------------------------------------------------------------------
		s0 += "initial\n";
		s0 += "  begin\n";
		s0 += "    $dumpvars;\n";
		s0 += "    #0 clk = 1'b0;\n";
		s0 += "    #0 reset = 1'b1;\n";
		s0 += "    #0 clken = 1'b1;\n";
		if (accum_clear_s.equals("1")) {
	    s0+= "    #0 reset_acc = 0;\n";
	  }
		
		// Each channel gets a distinct increment, phii_i*(k+1). With phii_i=1000 and 4 channels
		// that is 1000, 2000, 3000 and 4000. A single channel gets phii_i unchanged.
		if (numch_i != 1)
			for (k = 0; k < numch_i; k++) s0 += "    #0 phi_ch" + Integer.toString(k) + " = " + Long.toString(phii_i*(k+1)) + ";\n";
		else
	    s0 += "    #0 phi = " + phii_i + ";\n";
		
	                                                                   
		if (numch_i == 1) {
  		if (fmod_s.equals("YES")) s0 += "    #0 fmod = " + Long.toString(freq_i) + ";\n";
	    if (pmod_s.equals("YES")) s0 += "    #0 pmod = " + Integer.toString(phase_i) + ";\n";
		}
		else {
	    // Channel k gets k times the base modulation word, so channel 0 always starts at 0.
	    if (fmod_s.equals("YES")) for (k = 0; k < numch_i; k++) s0 += "    #0 fmod_ch" + Integer.toString(k) + " = " + Long.toString(freq_i*(k)) + ";\n";
      if (pmod_s.equals("YES")) for (k = 0; k < numch_i; k++) s0 += "    #0 pmod_ch" + Integer.toString(k) + " = " + Integer.toString(phase_i*(k)) + ";\n";
    }
		i = ckv_i + ckva_i;
		// Reset is released after seven whole even periods. With ckv_i=10 the line emitted is "#70
		// reset = 1'b0".
		s0 += "    #" + Integer.toString((7*ckvb_i))  + " reset = 1'b0;\n";
		s0 += "  end\n";
		s0 += "\n";
		s0 += "always\n";
		s0 += "  begin\n";
		i = ckva_i + 1;
	  if (ckv_i == ckvb_i) {
  	  // Even period: high and low phases are equal.
   	 	s0 += "    #" + ckva_i + " clk = 1;\n";
			s0 += "    #" + ckva_i + " clk = 0;\n";
	  }
	  else {
  	  // Odd period: the low phase is one unit longer.
   	 	s0 += "    #" + ckva_i + " clk = 1;\n";
			// Odd period: clk stays 1 for ckva_i+1 units and 0 for ckva_i units. With ckv_i=5 that
			// is 3 high plus 2 low, so the full period stays 5.
			s0 += "    #" + i + " clk = 0;\n";
		}
		s0 += "  end\n";
  	s0 += "\n";
		s0 += "integer sin_ch, sin_print;\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "integer cos_ch, cos_print;\n";
		s0 += "initial\n";
		s0 += "  begin\n";
		s0 += "    sin_ch = $fopen (\"fsin_o_ver_" + modname_p + ".txt\");\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "    cos_ch = $fopen (\"fcos_o_ver_" + modname_p + ".txt\");\n";
		s0 += "  end\n";
		s0 += "\n";
		i = mpr_i-1;
		s0 += "always @(posedge clk)\n";
		s0 += "  begin\n";
		s0 += "    if(reset==1'b0 & data_ready==1'b1)\n";
		s0 += "      begin\n";
		// The emitted check turns an unsigned mpr_i-bit value into a signed print value. Values
		// below 2^(mpr_i-1) print as they are; larger ones have 2^mpr_i subtracted. With mpr_i=18
		// the threshold is 131072, and 262143 prints as -1.
		s0 += "        if (sin_val[" + i + ":0] < (1<<" + i + "))\n";
		s0 += "          sin_print = sin_val[" + i + ":0];\n";
		s0 += "        else\n";
		s0 += "          sin_print =  sin_val[" + i + ":0] - (1<<" + mpr_i + ");\n";
		s0 += "\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) {
			s0 += "      if (cos_val[" + i + ":0] < (1<<" + i + "))\n";
			s0 += "        cos_print = cos_val[" + i + ":0];\n";
			s0 += "      else\n";
			s0 += "        cos_print =  cos_val[" + i + ":0] - (1<<" + mpr_i + ");\n";
			s0 += "\n";
		}
		s0 += "    $fdisplay (sin_ch, \"%d\", sin_print);\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "    $fdisplay (cos_ch, \"%d\", cos_print);\n";
		s0 += "      end\n";
		s0 += "end\n";
		s0 += "\n";
		// The instance uses MODNAME, which carries the suffix when m_ocp is set, while the
		// instance label keeps the plain name.
		s0 += MODNAME + " i_" + modname_p + " (\n";
		i = mpr_i-1;

		
		s0 += "    .data_ready(data_ready),\n";
    if (accum_clear_s.equals("1")) s0 += "    .data_ready_ch(data_ready_ch),\n";
		s0 += "    .fsin_o(sin_val[" + i + ":0]),\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "    .fcos_o(cos_val[" + i + ":0]),\n";

		i = apr_i - 1;
		s0 += "    .phi_inc_i(phi[" + i + ":0]),\n";
	  if (fmod_s.equals("YES")) s0 += "    .freq_mod_i(fmod),\n";
		if (pmod_s.equals("YES")) s0 += "    .phase_mod_i(pmod),\n";
		
		s0 += "    .reset(reset),\n";
    if (accum_clear_s.equals("1")) s0 += "    .reset_acc(reset_acc),\n"; 
		s0 += "    .clken(clken),\n";
		s0 += "    .clk(clk)\n";
		s0 += "    );\n";

		if (numch_i > 1) {
			s0 += "////////////////////////////////////////////////////////////////////////////////////\n";
			s0 += "// Input Phase Increment Channel Selector                                           \n";
			s0 += "/////////////////////////////////////////////////////////////////////////////////// \n";
			// Inputs are driven on the falling edge so that they are stable before the rising edge
			// samples them.
			s0 += "always @(negedge clk)                                                               \n";
			s0 += "  begin                                                                             \n";
			s0 += "    if(reset==1'b1)                                                                 \n";
			s0 += "      begin                                                                         \n";
			s0 += "        phi <= 0;                                                                   \n";
			if (fmod_s.equals("YES")) s0 += "        fmod <= 0;                                                                   \n";
			if (pmod_s.equals("YES")) s0 += "        pmod <= 0;                                                                   \n";
			s0 += "        sel_phi <= 0;                                                             \n";
			s0 += "      end                                                                           \n";
			s0 += "    else if(clken==1'b1)                                                                           \n";
			s0 += "      begin                                                                         \n";
			// Two channels use a toggling 1-bit select. Four channels use a 2-bit counter, and any
			// other count uses a 3-bit counter. Case labels run 0..numch_i-1, and the default
			// falls back to channel 0.
			if (numch_i != 2) {
				if (numch_i == 4) {
					s0 += "        sel_phi<=sel_phi+2'b1;                                                          \n";
					s0 += "        case (sel_phi[1:0])\n";
					for (l = 0; l < numch_i; l++) {
						s0 += "          " + Integer.toString(l) + ": \n";
						s0 += "          begin \n";
						s0 += "            phi<=phi_ch" + Integer.toString(l) + ";                                                             \n";
						if (fmod_s.equals("YES")) s0 += "            fmod <= fmod_ch" + Integer.toString(l) + ";                                                             \n";
 						if (pmod_s.equals("YES")) s0 += "            pmod <= pmod_ch" + Integer.toString(l) + ";                                                             \n";
						s0 += "          end \n";
					}
					s0 += "          default: \n";
					s0 += "            begin \n";
					s0 += "              phi<=phi_ch0;                                                             \n";
					if (fmod_s.equals("YES")) s0 += "              fmod<=fmod_ch0;                                                             \n";					
	  				if (pmod_s.equals("YES")) s0 += "              pmod<=pmod_ch0;                                                             \n";				
					s0 += "          end \n";
					s0 += "        endcase                                                    \n";
				}
				else {
					s0 += "        sel_phi<=sel_phi+3'b1;                                                          \n";
					s0 += "        case (sel_phi[2:0])\n";
					for (l = 0; l < numch_i; l++) {
						s0 += "          " + Integer.toString(l) + ": \n";
						s0 += "          begin \n";
						s0 += "            phi<=phi_ch" + Integer.toString(l) + ";                                                             \n";
						if (fmod_s.equals("YES")) s0 += "            fmod <= fmod_ch" + Integer.toString(l) + ";                                                             \n";				
						if (pmod_s.equals("YES")) s0 += "            pmod <= pmod_ch" + Integer.toString(l) + ";                                                             \n";				
						s0 += "          end \n";
					}
					s0 += "          default: \n";
					s0 += "            begin \n";
					s0 += "              phi<=phi_ch0;                                                             \n";
					if (fmod_s.equals("YES")) s0 += "              fmod<=fmod_ch0;                                                             \n";					
	  				if (pmod_s.equals("YES")) s0 += "              pmod<=pmod_ch0;                                                             \n";				
					s0 += "          end \n";
					s0 += "        endcase                                                    \n";
				}
			}	
			else {
				// In the two-channel branch the pmod and fmod assignments are written in different
				// orders for ch0 and ch1. These are nonblocking assignments, so the order has no
				// effect on the result.
				s0 += "        sel_phi<=~sel_phi;                                                          \n";
				s0 += "        if(sel_phi==1'b0)                                                           \n";
				s0 += "        begin                                                           \n";
				s0 += "          phi<=phi_ch0;                                                             \n";
				if (pmod_s.equals("YES")) s0 += "        pmod <= pmod_ch0;                                                                   \n";
				if (fmod_s.equals("YES")) s0 += "        fmod <= fmod_ch0;                                                                   \n";
				s0 += "        end                                                                        \n";
				s0 += "        else                                                                        \n";
				s0 += "        begin                                                           \n";
				s0 += "          phi<=phi_ch1;                                                             \n";
				if (fmod_s.equals("YES")) s0 += "          fmod <= fmod_ch1;                                                                   \n";
				if (pmod_s.equals("YES")) s0 += "          pmod <= pmod_ch1;                                                                   \n";
				s0 += "        end                                                                        \n";
			}
		}

		// Close the input channel selector block
		if (numch_i > 1) {
			s0 += "      end                                                                           \n";
			s0 += "  end                                                                               \n";
		}

		if (numch_i > 1) {
			s0 += "////////////////////////////////////////////////////////////////////////////////////\n";
			s0 += "// Output Channel Selector                                                          \n";
			s0 += "/////////////////////////////////////////////////////////////////////////////////// \n";
			s0 += "always @(posedge clk)                                                               \n";
			s0 += "  begin                                                                             \n";
			s0 += "    if(reset==1'b1)                                                                 \n";
			s0 += "      begin                                                                         \n";
			for (k = 0; k < numch_i; k++) {
				s0 += "        sin_val_ch" + Integer.toString(k) + " <= 0;                                                           \n";
				if (dnso_s.equals("WANT_SIN_AND_COS"))  s0 += "        cos_val_ch" + Integer.toString(k) + " <= 0;                                                           \n";
			}
			s0 += "        sel_output <= 0;                                                            \n";
			s0 += "      end                                                                           \n";
			// The output select advances only on valid samples (data_ready and clken), so each
			// captured sample lands in the next channel register in turn.
			s0 += "    else if(data_ready==1'b1 && clken==1'b1)                                                       \n";
			s0 += "      begin                                                                         \n";
			if (numch_i != 2) {
				if (numch_i == 4) {
					s0 += "        sel_output<=sel_output+2'b1;                                                    \n";
					s0 += "        case (sel_output[1:0])                                                    \n";
					for (k = 0; k < numch_i; k++) {
						s0 += "          " + Integer.toString(k) + ":                                                     \n";	
						s0 += "              begin                                                     \n";
						s0 += "                sin_val_ch" + Integer.toString(k) + " <= sin_val;                                                           \n";	
						if (dnso_s.equals("WANT_SIN_AND_COS"))  s0 += "                cos_val_ch" + Integer.toString(k) + " <= cos_val;                                                           \n";			
						s0 += "              end                                                     \n";	
					}	
					s0 += "             default:                                                     \n";
					s0 += "               begin                                                     \n";
					s0 += "                 sin_val_ch0 <= sin_val;                                                           \n";	
					if (dnso_s.equals("WANT_SIN_AND_COS"))  s0 += "                 cos_val_ch0 <= cos_val;                                                           \n";			
					s0 += "               end                                                     \n";	
					s0 += "           endcase                                                     \n";	
				}
				else {
					s0 += "        sel_output<=sel_output+3'b1;                                                    \n";
					s0 += "        case (sel_output[2:0])                                                    \n";
					for (k = 0; k < numch_i; k++) {
						s0 += "          " + Integer.toString(k) + ":                                                     \n";	
						s0 += "              begin                                                     \n";
						s0 += "                sin_val_ch" + Integer.toString(k) + " <= sin_val;                                                           \n";		
						if (dnso_s.equals("WANT_SIN_AND_COS"))  s0 += "                cos_val_ch" + Integer.toString(k) + " <= cos_val;                                                           \n";			
						s0 += "              end                                                     \n";	
					}	
					s0 += "             default:                                                     \n";
					s0 += "               begin                                                     \n";
					s0 += "                 sin_val_ch0 <= sin_val;                                                           \n";	
					if (dnso_s.equals("WANT_SIN_AND_COS"))  s0 += "                 cos_val_ch0 <= cos_val;                                                           \n";			
					s0 += "               end                                                     \n";	
					s0 += "           endcase                                                     \n";	
				}
			}
			else {
				s0 += "        sel_output<=~sel_output;                                                    \n";
				s0 += "        if(sel_output==1'b0)                                                        \n";
				s0 += "          begin                                                                     \n";
				s0 += "            sin_val_ch0 <= sin_val;                                                 \n";	
				if (dnso_s.equals("WANT_SIN_AND_COS")) s0 +="            cos_val_ch0 <= cos_val;                                                 \n";
				s0 += "          end                                                                       \n";
				s0 += "        else                                                                        \n";
				s0 += "          begin                                                                     \n";
				s0 += "            sin_val_ch1 <= sin_val;                                                 \n";	
				if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "            cos_val_ch1 <= cos_val;                                                 \n";
				s0 += "          end                                                                       \n";
			}
			if (numch_i > 1) {
				s0 += "      end                                                                           \n";
				s0 += "  end                                                                               \n";
			}
		}

		s0 += "\n";
		s0 += "endmodule\n";

		try {
			// The directory path is joined to the file name with nothing in between, so
			// m_outputFilePath must already end with a separator or be empty.
			FileWriter o_unit_file = new FileWriter(m_outputFilePath + out_filename);
			o_unit_file.write(s0);
			o_unit_file.close();
		}
		catch(IOException e) {
			System.out.print("ERROR: gen_data.write_vlog_tb: ");
			System.out.print("Unable to open file " + out_filename + "\n");
			System.out.print(e + "\n");
			// A write failure ends the whole JVM with status 1 rather than returning to the
			// wizard.
			System.exit(1);
		}
	}
  
}
