package dorsanex;
import JWizard.Panels.WYPanel;

// Holds the configuration fields read from the panel settings and an inner helper class that
// writes fragments of generated Verilog netlist text: trig parameter lists, wire declarations,
// and instances of the RAM, ROM and 2-cycle enable blocks.
public class GenNetlist extends WYPanel {

	/**
	 * These fields are read once when the panel is constructed, with the second argument as the
	 * default when a setting is absent.
	 */
	private String dnso_s    = getStringPrivate("DUAL_NOT_SGL_OP",   "WANT_SIN_AND_COS");
	private String throughput_s = getStringPrivate("THROUGHPUT",	 "1");

	private String fmod_s    = getStringPrivate("WANT_FMOD",         "NO");
	private String pmod_s    = getStringPrivate("WANT_PMOD",         "NO");

	/**
	 * The empty default means dither wires are left out unless the setting is exactly "YES".
	 */
	private String dither_s  = getStringPrivate("WANT_DITHER",       "");

	private boolean m_ocp;

	class TrigNetList {
	    private String writeRomFileParameterList(String fileType) {
    	String return_s = "";

		// Synthesis and simulation read different setting keys. Any other fileType prints a
		// message and yields an empty string.
		if (fileType.equals("SYNTHESIS")) {
			return_s += "parameter rsfc = \""+getStringPrivate("RSHC", "")+"\";\n";
			return_s += "parameter rsff = \""+getStringPrivate("RSHF", "")+"\";\n";
			return_s += "parameter rcfc = \""+getStringPrivate("RCHC", "")+"\";\n";
			return_s += "parameter rcff = \""+getStringPrivate("RCHF", "")+"\";\n";
		}
		else if (fileType.equals("SIMULATION")) {
			return_s += "parameter rsvc = \""+getStringPrivate("RSVC", "")+"\";\n";
			return_s += "parameter rcvc = \""+getStringPrivate("RCVC", "")+"\";\n";
			return_s += "parameter rsvf = \""+getStringPrivate("RSVF", "")+"\";\n";
			return_s += "parameter rcvf = \""+getStringPrivate("RCVF", "")+"\";\n";
		}
		else System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");

    	return return_s;
    }

	private String writeTrigSignals() {
	    String return_s = "";

		// Each optional wire is gated by the same field that gates its use. The YES tests are
		// case-sensitive, so any other value omits the wire.
		return_s += "wire [apr-1:0]  phi_inc_i_w;\n";
		if (fmod_s.equals("YES"))
			return_s += "wire [aprf-1:0] freq_mod_i_w;\n";
		if (pmod_s.equals("YES"))
			return_s += "wire [aprp-1:0] phase_mod_i_w;\n";
		return_s += "wire [apr-1:0] phi_acc_w;\n";

   		return_s += "wire [mpr-1:0] rfx_s;\t\n";
   		return_s += "wire [mpr-1:0] rcx_s;\n";
   		return_s += "wire [mpr-1:0] rfx_c;\t\n";
   		return_s += "wire [mpr-1:0] rcx_c;\n";
   		return_s += "wire [mpr-1:0] rfy_s;\t\n";
   		return_s += "wire [mpr-1:0] rcy_s;\n";
   		return_s += "wire [mpr-1:0] rfy_c;\t\n";
   		return_s += "wire [mpr-1:0] rcy_c;\n";
   		return_s += "wire [rawc-1:0] raxxx001ms; \n";
   		return_s += "wire [rawc-1:0] raxxx001mc; \n";
   		return_s += "wire [rawc-1:0] raxxx000m; \n";
   		return_s += "wire [rawf-1:0] raxxx000l; \n";
   		return_s += "wire [rawc-1:0] raxxx001m; \n";
   		return_s += "wire [rawf-1:0] raxxx001l; \n";

   		// These wires exist only for throughput "2", matching the instance written by
   		// write2CycleEn.
   		if (throughput_s.equals("2")) {
			return_s += "wire [apri-1:0] ri_dxp2;\n";
			return_s += "wire cx_en;\n";
			return_s += "wire cxe_sig;\n";
   		}
   		if (fmod_s.equals("YES")) {
			return_s += "wire [apr-1:0] phi_acc_w_fmi;\n";
			return_s += "wire [apr-1:0] phi_acc_w_fmo;\n";
		}
		if (pmod_s.equals("YES")) {
			return_s += "wire [aprp-1:0] phi_acc_w_pmi;\n";
			return_s += "wire [aprp-1:0] phi_acc_w_pmo;\n";
			return_s += "wire [aprp-1:0] phi_acc_w_t;\n";
		}
		if (dither_s.equals("YES")) {
			return_s += "wire [aprid-1:0] phi_acc_w_d;\n";
			return_s += "wire [aprid-1:0] phi_acc_w_di;\n";
			return_s += "wire [dpri-1:0] rval_w_d;\n";
			return_s += "wire [dpri-1:0] rval_w;\n";
   		}
   		return_s += "wire select_s;\n";
   		return_s += "wire select_c;\n";
   		return_s += "wire [opr:0] result_i;\t\n";
   		return_s += "wire [opr:0] result_r;\t\n";
   		return_s += "wire [mpr-1:0] fsin_o_w;\t\n";
		// A cosine output wire is declared only when both sine and cosine are requested.
		if (dnso_s.equals("WANT_SIN_AND_COS"))
			return_s += "wire [mpr-1:0] fcos_o_w;\t\n";
		if (m_ocp)
			return_s += "wire timed_out_w;\t\n";

		return return_s;
   	}

   	private String writeTrigAltSyncRam(String initFile, String ramComponentID, String targetFamily) {
    String return_s = "";
    String whichGrain = "c";
		// The component ID selects the grain. For example, "1" gives "c" (the rawc, rnwc and r?x
		// signals), while "2" or higher gives "f". A non-numeric ID throws NumberFormatException.
		if (Integer.parseInt(ramComponentID)>1)
			whichGrain = "f";
		// The first three characters of targetFamily choose the instance: "Str" or "Cyc" families
		// get the clock-enabled variant with a clken port, others get the plain one. A family name
		// under three characters makes substring throw.
		if ( (targetFamily.substring(0, 3).equals("Str")) | (targetFamily.substring(0, 3).equals("Cyc")) ) {
			return_s += "asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
			return_s += "                   .clken (clken),\n";
		} else {
			return_s += "asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
		}
		if (Integer.parseInt(ramComponentID)<=1) 
			return_s += "                   .raxx(raxxx001m[rawc-1:0]),\n";
		else 
			return_s += "                   .raxx(raxxx001l[rawf-1:0]),\n";
		// The second character of initFile picks sine or cosine. For example, "rsfc" has 's' and
		// drives r?x_s, and "rcfc" drives r?x_c. initFile needs at least two characters.
		if (initFile.substring(1, 2).equals("s"))
			return_s += "                   .srw_int_res(r"+whichGrain+"x_s[mpr-1:0])\n";
		else 
			return_s += "                   .srw_int_res(r"+whichGrain+"x_c[mpr-1:0])\n";
		return_s += "                     );\n";
		return_s += "defparam ux012"+ramComponentID+".mpr = mpr;\n";
		return_s += "defparam ux012"+ramComponentID+".rdw = rdw;\n";
		return_s += "defparam ux012"+ramComponentID+".raw = raw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
		// StratixII, StratixGX and Cyclone are passed to the dev parameter as "Stratix". Any other
		// family is written unchanged.
		if ( (targetFamily.equals("StratixII")) | (targetFamily.equals("StratixGX")) | (targetFamily.equals("Cyclone")) )
			targetFamily = "Stratix";
		return_s += "defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";

   		return return_s;
   	}

	/**
	 * This is the dual-port form. Port a reads the sine address and port b the cosine address, so
	 * one block feeds both r?x_s and r?x_c.
	 */
	private String writeTrigAltSyncRamDp(String initFile, String ramComponentID, String targetFamily) {
    String return_s = "";
    String whichGrain = "c";
		if (Integer.parseInt(ramComponentID)>1)	
			whichGrain = "f";
		if ( (targetFamily.substring(0, 3).equals("Str")) | (targetFamily.substring(0, 3).equals("Cyc")) ) {
			return_s += "asj_nco_as_m_dp_cen ux022"+ramComponentID+"(.clk(clk),\n";
			return_s += "                   .clken (clken),\n";
		} else {
			return_s += "asj_nco_as_m_dp ux022"+ramComponentID+"(.clk(clk),\n";
		}
		return_s += "                   .raxx_a(raxxx001ms[rawc-1:0]),\n";
		return_s += "                   .raxx_b(raxxx001mc[rawc-1:0]),\n";
		return_s += "                   .q_a(r"+whichGrain+"x_s[mpr-1:0]),\n";
		return_s += "                   .q_b(r"+whichGrain+"x_c[mpr-1:0])\n";
		return_s += "                     );\n";
		return_s += "defparam ux022"+ramComponentID+".mpr = mpr;\n";
		return_s += "defparam ux022"+ramComponentID+".rdw = rdw;\n";
		return_s += "defparam ux022"+ramComponentID+".raw = raw"+whichGrain+";\n";
		return_s += "defparam ux022"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
		return_s += "defparam ux022"+ramComponentID+".rf = "+initFile+";\n";
		if ( (targetFamily.equals("StratixII")) | (targetFamily.equals("StratixGX")) | (targetFamily.equals("Cyclone")) )
			targetFamily = "Stratix";
		return_s += "defparam ux022"+ramComponentID+".dev = \""+targetFamily+"\";\n";

   		return return_s;
   	}

   	/**
   	 * The ROM instance takes no family and no clock enable. Its grain and sine/cosine choice
   	 * follow the same rules as the single-port RAM.
   	 */
   	private String writeTrigLpmRom(String initFile, String ramComponentID) {
    String return_s = "";
    String whichGrain = "c";
		if (Integer.parseInt(ramComponentID)>1)
			whichGrain = "f";
		if (initFile.substring(1, 2).equals("s"))
			return_s += "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(r"+whichGrain+"x_s),\n";
		else 
			return_s += "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(r"+whichGrain+"x_c),\n";
		return_s += "                    .clk(clk), \n";
		if (Integer.parseInt(ramComponentID)<=1) return_s += "                    .raxx(raxxx001m[rawc-1:0])\n";
		else return_s += "                    .raxx(raxxx001l[rawf-1:0])\n";
		return_s += "                   );\n";
		return_s += "\n";
		return_s += "defparam ux012"+ramComponentID+".rdw   = rdw;\n";
		return_s += "defparam ux012"+ramComponentID+".raw   = raw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rnw   = rnw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".mpr   = mpr;\n";
		return_s += "defparam ux012"+ramComponentID+".rf    = "+initFile+";\n";

   		return return_s;
   	}

   	private String write2CycleEn(String fileType) {
   	String return_s = "";

		// This returns an empty string unless throughput is "2". The cx_en wire it drives is
		// declared only under the same condition.
		if (throughput_s.equals("2")) {
			return_s += "asj_nco_pmd2 ux0144(.clk(clk),\n";
			return_s += "                    .reset(reset),\n";
			return_s += "                    .clken(clken),\n";
			return_s += "                    .cxe(cx_en)\n";
			return_s += "                    );\n";
			return_s += "defparam ux0144.aprp = aprp; \n";
		}
   		return return_s;
   	}

	}

}
