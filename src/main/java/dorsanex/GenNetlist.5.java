package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;

/***
 * The GenNetlist class is used to dynamically write the customized parameterized Verilog code.
 */
public class GenNetlist extends WYPanel {
    //Netlist settings read from the wizard's private strings
    private String dnso_s=getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
    /**
     * Only the exact string YES turns an option on. The default NO, and any other value, leaves it
     * off.
     */
    private String fmod_s=getStringPrivate("WANT_FMOD","NO");
    private String pmod_s=getStringPrivate("WANT_PMOD","NO");
    /**
     * The empty default means dither is off unless WANT_DITHER is set to YES.
     */
    private String dither_s=getStringPrivate("WANT_DITHER","");
    private String mpr_s=getStringPrivate("MPR","18");
    private String apr_s=getStringPrivate("APR","32");
    private String aprf_s=getStringPrivate("APRF","32");
    private String apri_s=getStringPrivate("APRI","16");
    private String dpri_s=getStringPrivate("DPRI","5");
    private String aprp_s=getStringPrivate("APRP","16");
	private String rdw_s=getStringPrivate("RDW","16");
	private String raw_s=getStringPrivate("RAW","16");
	private String rnw_s=getStringPrivate("RNW","65556");
    private String maxnumbits_s=getStringPrivate("MAX","1179468");
    /**
     * This is parsed once, when the object is built, from apri_s declared just above. Fields
     * initialise in declaration order, so apri_s must stay above this line. A non-numeric APRI
     * throws NumberFormatException here.
     */
    private int apri_i=Integer.parseInt(apri_s);
    private boolean m_ocp;

    /**
     * The class is static, so it reaches the settings only through owner.
     */
    static class SmallRomNetList extends WXPanel {
        private final GenNetlist owner;

        SmallRomNetList(GenNetlist owner) {
            this.owner = owner;
        }

        /**
         * Plain parameters come first, then the ROM file parameters for the given fileType.
         */
        private String writeParameterList(String fileType) {
            String s="";
            // write out mpr and apr and components
            s=s+"parameter mpr = "+owner.mpr_s+";\n";							// mpr sets the width of the sin and cos outputs.
            s=s+"parameter apr = "+owner.apr_s+";\n"; 							// apr determines the bits used by the phase accumulator.
            s=s+"parameter apri= "+owner.apri_s+";\n";
            s=s+"parameter aprf= "+owner.aprf_s+";\n";							// aprf determines the frequency modulation bits of the accumulator.
            s=s+"parameter aprp= "+owner.aprp_s+";\n";							// aprp determines the phase modulation bits of the accumulator
            // aprid is apri plus five, so the default APRI of 16 gives aprid = 21. The dithered
            // phase wires are declared with this width.
            s=s+"parameter aprid="+Integer.toString(owner.apri_i+5)+";\n";
            s=s+"parameter dpri= "+owner.dpri_s+";\n";
            s=s+"parameter rdw = "+owner.rdw_s+";\n"; 							//rom word width
            s=s+"parameter raw = "+owner.raw_s+";\n"; 							//rom address width
            s=s+"parameter rnw = "+owner.rnw_s+";\n";  							//No. of rom words
            s=s+"parameter mxnb = "+owner.maxnumbits_s+";\n";


            s=s+writeRomFileParameterList(fileType);
            return s;
        }

        private String writeRomFileParameterList(String fileType) {
            String s="";
            // write out rom init files as paramters, using appropriate tags for simulation or synthesis
            if (fileType.equals("SYNTHESIS")) {
                // getStringPrivate is called on this panel here, not on owner as for the fields.
                s=s+"parameter rsf = \""+getStringPrivate("RSH","")+"\";\n"; 				// Sin Rom file name
                s=s+"parameter rcf = \""+getStringPrivate("RCH","")+"\";\n"; 				// Cos Rom file name
            } else if (fileType.equals("SIMULATION")) {
                s=s+"parameter rsv = \""+getStringPrivate("RSV","")+"\";\n"; 				// Sin Rom file name
                s=s+"parameter rcv = \""+getStringPrivate("RCV","")+"\";\n"; 				// Cos Rom file name
            } else {
                // For any fileType other than SYNTHESIS or SIMULATION (the match is
                // case-sensitive), a warning is printed and an empty string is returned. In that
                // case no ROM file parameters are written.
                System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED"+"\n");
            }
            return s;
        }

        private String writeSmallRomSignals() {
            String s="";
            s=s+"wire [apr-1:0]  phi_inc_i_w;"+"\n";
            if (owner.fmod_s.equals("YES")) {
                s=s+"wire [aprf-1:0] freq_mod_i_w;"+"\n";
            }
            if (owner.pmod_s.equals("YES")) {
                s=s+"wire [aprp-1:0] phase_mod_i_w;"+"\n";
            }

            s=s+"wire [mpr-1:0] sin_rom_2c_w;"+"\n"; //Sin output of 2s comp mapper
            s=s+"wire [mpr-1:0] cos_rom_2c_w;"+"\n"; //Cos output of 2s comp mapper
            s=s+"wire [mpr-1:0] sin_rom_d_w;"+"\n"; //Sin output of 2s comp mapper
            s=s+"wire [mpr-1:0] cos_rom_d_w;"+"\n"; //Cos output of 2s comp mapper
            s=s+"wire [raw-1:0] raxx001w;"+"\n"; //Folded ROM address
            s=s+"wire [apr-1:0] phi_acc_w;"+"\n";
            if (owner.fmod_s.equals("YES")) {
                s=s+"wire [apr-1:0] phi_acc_w_fmi;"+"\n"; //Input to frequency modulation process.
                s=s+"wire [apr-1:0] phi_acc_w_fmo;"+"\n"; //Output of frequency modulation process
            }

            if (owner.pmod_s.equals("YES")) {
                s=s+"wire [aprp-1:0] phi_acc_w_pmi;"+"\n";
                s=s+"wire [aprp-1:0] phi_acc_w_pmo;"+"\n";
                s=s+"wire [aprp-1:0] phi_acc_w_t;"+"\n";
            }

            // These wires are referenced only by the dither paths of the quadrant and address
            // generators.
            if (owner.dither_s.equals("YES")) {
                s=s+"wire [aprid-1:0] phi_acc_w_d;"+"\n";
                s=s+"wire [aprid-1:0] phi_acc_w_di;"+"\n";
                s=s+"wire [dpri-1:0] rval_w_d;"+"\n";
                s=s+"wire [dpri-1:0] rval_w;"+"\n";
            }
            s=s+"wire [mpr-1:0] sin_o_w;"+"\n"; //Sin output Passing via the segment rotator
            s=s+"wire [mpr-1:0] cos_o_w;"+"\n"; //Cos output Passing via the segment rotator
            // ROM outputs are one bit narrower than mpr. sid2c takes these and drives the mpr-wide
            // 2c and d wires.
            s=s+"wire [mpr-2:0] rxs_w;"+"\n"; //Sin ROM output
            s=s+"wire [mpr-2:0] rxc_w;"+"\n"; //Cos ROM output
            s=s+"wire [mpr-1:0] fsin_o_w;\t"+"\n"; //Sin output of the final output stage
            // fcos_o_w exists only in dual output mode. writeOutputStage references it under the
            // same condition, so both checks must stay in step.
            if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
                s=s+"wire [mpr-1:0] fcos_o_w;\t"+"\n"; //Cos output of the final output stage in dual output
            }
            s=s+"wire [2:0] selector_rot;"+"\n";  //Segment selector for the rotator
            s=s+"wire [2:0] nq;"+"\n";  //Current segment of the phase
            if (owner.m_ocp) {
                s=s+"wire timed_out_w;\t"+"\n";
            }

            return s;
        }

        private String writeNewQuadAssignment() {
            String s="";
            s=s+"asj_xnqg u011("+".phi_a(";
            // Phase modulation takes precedence over dither, and dither over the plain
            // accumulator. The defparam below must use the same order so the port width matches
            // apr.
            if (owner.pmod_s.equals("YES")) {
                s=s+"phi_acc_w_t),\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"phi_acc_w_d),\n";
            } else {
                s=s+"phi_acc_w),\n";
            }
            s=s+"             .xnq(nq)\n";
            s=s+"             );\n";
            if (owner.pmod_s.equals("YES")) {
                s=s+"defparam u011.apr=aprp;\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"defparam u011.apr=aprid;\n";
            } else {
                s=s+"defparam u011.apr=apr;\n";
            }
            s=s+"\n";
            return s;
        }

        private String writeSegmentTdl() {
            String s="";
            s=s+"segment_arr_tdl tdl( .clk(clk),\n";
            s=s+"                     .reset(reset),\n";
            s=s+"                     .clken(clken), \n";
            s=s+"                     .current_seg(nq),\n";
            s=s+"                     .seg_rot(selector_rot)\n";
            s=s+"                      );\n";
            s=s+"defparam tdl.npiperom = 2;\n";
            s=s+"defparam tdl.npiperot = 4;\n";
            return s;
        }

        private String writeAddressGenerator() {
            String s="";
            s=s+"asj_gar ux007( .clk(clk),\n";
            s=s+"                   .reset(reset), \n";
            if (owner.pmod_s.equals("YES")) {
                // The address takes raw bits and skips the top three of the phase word. For
                // example, aprp = 32 and raw = 16 gives [28:13]. The pmod, then dither, then plain
                // priority must match writeNewQuadAssignment.
                s=s+"                   .phi_acc_w(phi_acc_w_t[aprp-4:aprp-3-raw]),\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"                   .phi_acc_w(phi_acc_w_d[aprid-4:aprid-3-raw]),\n";
            } else {
                s=s+"                   .phi_acc_w(phi_acc_w[apr-4:apr-3-raw]),\n";
            }
            s=s+"                   .clken(clken),\n";
            s=s+"                   .segment_lsb(nq[0]),\n";
            s=s+"                   .rom_add(raxx001w)\n";
            s=s+"                   );\n";
            s=s+"defparam ux007.raw = raw;\n";

            if (owner.dither_s.equals("YES")) {
                s=s+"defparam ux007.apr = apri;\n";
            } else {
                s=s+"defparam ux007.apr = apr;\n";
            }
            return s;

        }

        private String writeTwosComplement() {
            String s="";
            s=s+"sid_2c_1p sid2c(.clk(clk), \n";
            s=s+"                .reset(reset), \n";
            s=s+"                .clken(clken),\n";
            s=s+"                .sin_rom(rxs_w), \n";
            s=s+"                .cos_rom(rxc_w), \n";
            s=s+"                .sin_rom_2c(sin_rom_2c_w),\n";
            s=s+"                .cos_rom_2c(cos_rom_2c_w),\n";
            s=s+"                .sin_rom_d(sin_rom_d_w),\n";
            s=s+"                .cos_rom_d(cos_rom_d_w)\n";
            s=s+"                );\n";
            s=s+"\n";
            s=s+"defparam sid2c.mpr = mpr;\n";
            return s;

        }

        /**
         * This builds one sin or cos ROM instance. ramComponentID is appended to ux012, so it must
         * differ between the two calls.
         */
        private String writeSmallAltSyncRam(String initFile, String ramComponentID, String targetFamily) {
            String s ="";
            // Families starting with Str or Cyc get the clock-enabled variant with a clken port. A
            // targetFamily shorter than three characters throws StringIndexOutOfBoundsException.
            if ((targetFamily.substring(0,3).equals("Str")) |
                    (targetFamily.substring(0,3).equals("Cyc")))
            {
                s=s+"asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
                s=s+"                   .clken (clken),\n";

            } else {
                s=s+"asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
            }
            s=s+"                   .raxx (raxx001w[raw-1:0]),\n";
            // The second character of initFile picks the ROM output. With the names written by
            // writeRomFileParameterList (rsf, rcf, rsv, rcv), an s feeds rxs_w and anything else
            // feeds rxc_w. initFile is written unquoted as rf, so it must be a Verilog parameter
            // name. A string shorter than two characters throws.
            if (initFile.substring(1,2).equals("s")) {
                s=s+"                   .srw_int_res(rxs_w[mpr-2:0])\n";
            } else {
                s=s+"                   .srw_int_res(rxc_w[mpr-2:0])\n";
            }
            s=s+"                    );\n";
            s=s+"\n";
            s=s+"defparam ux012"+ramComponentID+".mpr = mpr;\n";
            s=s+"defparam ux012"+ramComponentID+".rdw = rdw;\n";
            s=s+"defparam ux012"+ramComponentID+".raw = raw;\n";
            s=s+"defparam ux012"+ramComponentID+".rnw = rnw;\n";
            s=s+"defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
            // Only StratixII, StratixGX and Cyclone are collapsed to Stratix for dev. Every other
            // family name is passed through unchanged.
            if ((targetFamily.equals("StratixII")) |
                    (targetFamily.equals("StratixGX")) |
                    (targetFamily.equals("Cyclone"))) {
                targetFamily="Stratix";
            }
            s=s+"defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";

            return s;
        }

        private String writeSmallLpmRom(String initFile, String ramComponentID) {
            String s="";
			/*
				Create an LPM ROM instance for the sin or cos table.
			*/
            if (initFile.substring(1,2).equals("s")) {
                // The same s or c rule as in writeSmallAltSyncRam picks the output wire.
                s=s+ "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(rxs_w[mpr-2:0]),\n";
            } else {
                s=s+ "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(rxc_w[mpr-2:0]),\n";
            }
            s=s+ "                    .clk(clk), \n";
            s=s+ "                    .raxx(raxx001w[raw-1:0])\n";
            s=s+ "                   );\n";
            s=s+"\n";
            s=s+"defparam ux012"+ramComponentID+".rdw   = rdw;\n";
            s=s+"defparam ux012"+ramComponentID+".raw   = raw;\n";
            s=s+"defparam ux012"+ramComponentID+".rnw   = rnw;\n";
            s=s+"defparam ux012"+ramComponentID+".mpr   = mpr;\n";
            s=s+"defparam ux012"+ramComponentID+".rf    = "+initFile+";\n";
            return s;

        }

        private String writeRotator() {
            String s="";
			/*
				Create the segment rotator, this takes the cos and sin values
				and selects the outputs based on the segment that is passed into it
			*/
            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"segment_sel  rot(.clk(clk),\n";
                s=s+"                 .reset(reset), \n";
                s=s+"                 .clken(clken), \n";
                s=s+"                 .segment(selector_rot),\n";
                s=s+"                 .sin_rom_d(sin_rom_d_w),\n";
                s=s+"                 .cos_rom_d(cos_rom_d_w),\n";
                s=s+"                 .sin_rom_2c(sin_rom_2c_w),\n";
                s=s+"                 .cos_rom_2c(cos_rom_2c_w),\n";
                s=s+"                 .sin_o(sin_o_w),\n";
                s=s+"                 .cos_o(cos_o_w)\n";
                s=s+"\t\t     );\n";
                s=s+"\n";
                s=s+"defparam rot.mpr = mpr;\n";
            } else {
                s=s+"segment_sel_sgl  rot(.clk(clk),\n";
                s=s+"                     .reset(reset), \n";
                s=s+"                     .clken(clken),\n";
                s=s+"                     .segment(selector_rot),\n";
                s=s+"                     .sin_rom_d(sin_rom_d_w),\n";
                s=s+"                     .cos_rom_d(cos_rom_d_w),\n";
                s=s+"                     .sin_rom_2c(sin_rom_2c_w),\n";
                s=s+"                     .cos_rom_2c(cos_rom_2c_w),\n";
                s=s+"                     .sin_o(sin_o_w)\n";
                s=s+"\t\t     );\n";
                s=s+"\n";
                s=s+"defparam rot.mpr = mpr;\n";
            }
            return s;

        }

        private String writeOutputStage() {
            String s="";

 			/*
				Create the output stage after the segment rotation, this
				will either be a single sin output or a dual sin/cos output.
			*/
            s=s+"asj_nco_mob_rw ux122(.data_in(sin_o_w),\n";
            s=s+"                     .data_out(fsin_o_w),\n";
            s=s+"                     .reset(reset),\n";
            s=s+"                     .clken(clken),\n";
            s=s+"                     .clk(clk)\n";
            s=s+");\n";
            s=s+"defparam ux122.mpr = mpr;\n";
            s=s+"defparam ux122.sel = 0;\n";

            // The cos output register is instantiated only for dual output.
            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"asj_nco_mob_rw ux123(.data_in(cos_o_w),\n";
                s=s+"                     .data_out(fcos_o_w),\n";
                s=s+"                     .reset(reset),\n";
                s=s+"                     .clken(clken),\n";
                s=s+"                     .clk(clk)\n";
                s=s+");\n";
                s=s+"defparam ux123.mpr = mpr;\n";
                s=s+"defparam ux123.sel = 0;\n";
            }

            // fsin_o is always assigned, and fcos_o only in dual mode.
            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"assign fsin_o = fsin_o_w;\n";
                s=s+"assign fcos_o = fcos_o_w;\n";
            } else {
                s=s+"assign fsin_o = fsin_o_w;\n";
            }
            return s;

        }
    }
}
