package dorsanex;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel { 

  /**
   * Field initializers run top to bottom, so each setting is read once, when the panel is built,
   * before any netlist method can use it.
   */
  private String dnso_s    =  getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
  private String mpr_s     =  getStringPrivate("MPR", "18");
  private String apr_s     =  getStringPrivate("APR", "32");
  private String aprf_s    =  getStringPrivate("APRF", "32");
  private String apri_s    =  getStringPrivate("APRI", "16");
  private String dpri_s    =  getStringPrivate("DPRI", "5");
  private String aprp_s    =  getStringPrivate("APRP", "16");
  private String rdw_s     =  getStringPrivate("RDW", "16");
  private String rawc_s    =  getStringPrivate("RAWC", "8");
  private String rnwc_s    =  getStringPrivate("RNWC", "256");
  private String rawf_s    =  getStringPrivate("RAWF", "8");
  private String rnwf_s    =  getStringPrivate("RNWF", "256");
  private String maxnumbits_c_s    =  getStringPrivate("MAXC", "1179468");
  private String maxnumbits_f_s    =  getStringPrivate("MAXF", "1179468");


  /**
   * Must stay below mpr_s and apri_s. Moved above them, parseInt would see null and throw
   * NumberFormatException. A non-numeric setting fails the same way, at construction time.
   */
  private int mpr_i        =  Integer.parseInt(mpr_s);
  private int apri_i       =  Integer.parseInt(apri_s);

  //===================================================
  // CORDIC Net List Related Classes

  class CordicNetList
  {
    private String writeCordicCountSig()
    {
      String s = "";

      s = s + "cordic_cnt_sig ccntsig(.clk(clk),\n";
      s = s + "                       .reset(reset),\n";
      s = s + "                       .clken(clken),\n";
      s = s + "                       .counter(counter_w),\n";
      s = s + "                       .cordic_0x(cordic_0x),\n";
      s = s + "                       .cordic_0y(cordic_0y),\n";
      s = s + "                       .cordic_0z(cordic_0z),\n";
      s = s + "                       .cordic_1x_w(cordic_1x_w),\n";
      s = s + "                       .cordic_1y_w(cordic_1y_w),\n";
      s = s + "                       .cordic_1z_w(cordic_1z_w),\n";
      s = s + "                       .cordic_x_res(cordic_x_res),\n";
      s = s + "                       .cordic_y_res(cordic_y_res),\n";
      s = s + "                       .cordic_1x(cordic_1x_rw),\n";
      s = s + "                       .cordic_1y(cordic_1y_rw),\n";
      s = s + "                       .cordic_1z(cordic_1z_rw)\n";
      s = s + "                       );\n";
      // Each defparam names the instance declared just above. Renaming an instance means renaming
      // its defparam lines too.
      s = s + "defparam ccntsig.mpr=mpr;\n";
      s = s + "defparam ccntsig.apri=apri;\n";
      s = s + "defparam ccntsig.cpr=cpr;\n";

      return s;
    }

    private String writeCordicCounter()
    {
      String s = "";

      s = s + "cordic_cnt ccnt(.clk(clk),\n";
      s = s + "                .reset(reset),\n";
      s = s + "                .clken(clken),\n";
      // counter_w is the one net that joins ccnt with ccntsig, cae and clut. The same name must be
      // kept in all four methods.
      s = s + "                .counter(counter_w)\n";
      s = s + "                );\n";
      s = s + "defparam ccnt.cpr=cpr;\n";
      s = s + "defparam ccnt.mval=mval;\n";

      return s;
    }

    private String writeCordicEnable()
    {
      String s = "";

      s = s + "cord_acc_ena cae(.clk(clk),\n";
      s = s + "                 .clken(clken), \n";
      s = s + "                 .counter(counter_w),\n";
      s = s + "                 .sercord_acc(sercord_acc_w)\n";
      s = s + "                 );\n";
      s = s + "defparam cae.mpr=mpr;\n";
      s = s + "defparam cae.cpr=cpr;\n";

      return s;
    }

    private String writeCordicEnableSig()
    {
      String s = "";

      s = s + "cord_en ce(.clken(clken),\n";
      s = s + "           .sc(sercord_acc_w),\n";
      s = s + "           .sco(sercordaccen));\n";

      return s;
    }

    private String writeCordicLut()
    {
      // parameterized atan(2^-j) Look-Up Table

      String s = "";
      int i = 0;

      s = s + "cord_lut_1p clut(.clk(clk),\n";
      s = s + "                 .clken(clken), \n";
      s = s + "                 .reset(reset), \n";
      s = s + "                 .counter(counter_w),\n";
      s = s + "                 .atandata(atandata_w)\n";
      s = s + "                 );\n";
      s = s + "defparam clut.cpr=cpr;\n";
      s = s + "defparam clut.apri=apri;\n";
      // Always emits Z0..Z31, whatever mpr is. The engine only refers to Z0..Z(mpr-2).
      for (i=0; i<=31; i++)
        s = s + "defparam clut.Z" + Integer.toString(i) + "=Z" + Integer.toString(i) + ";\n";

      return s;
    }

    private String writeCordicEngine(int pipe)
    {
      // MPR-stage Cordic Engine:

      String s = "";
      String dev = "";
      int i = 0;

      // Emits one stage for i = 1 .. mpr-1, so mpr of 1 or less gives an empty engine. Instance
      // names are u(3i), u(3i+1) and u(3i+2), so stages never share a name: i=1 gives u3,u4,u5 and
      // i=2 gives u6,u7,u8.
      for (i=1; i<mpr_i; i++) {
        if (pipe == 1) {
          // The z unit of stage i reads cordic_(i-1)z and drives cordic_iz_w. The x/y units read
          // cordic_i and drive cordic_(i+1). Their Zn angle and shiftby both follow i.
          s = s + "cordic_zxor_0p_lpm u" + Integer.toString(3*i) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i-1) + "z),\n";
          s = s + "                                          .zdata(cordic_" + Integer.toString(i-1) + "z[apri-1]), .result(cordic_" + Integer.toString(i) + "z_w));\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".mpr = apri;\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".Zn = Z" + Integer.toString(i-1) + ";\n";
          s = s + "cordic_sxor_0p_lpm u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "cordic_axor_0p_lpm u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
        }
        else if (pipe >= 2) {
          s = s + "cordic_zxor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i-1) + "z),\n";
          s = s + "                                          .zdata(cordic_" + Integer.toString(i-1) + "z[apri-1]), .result(cordic_" + Integer.toString(i) + "z_w));\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".mpr = apri;\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".Zn = Z" + Integer.toString(i-1) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".pipe = 1;\n";
          s = s + "cordic_sxor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".pipe = 1;\n";
          s = s + "cordic_axor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".pipe = 1;\n";
        }
        else {
          s = s + "cordic_sxor_1p u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_0z[apri-" + Integer.toString(i) + "]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "cordic_axor_1p u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_0z[apri-" + Integer.toString(i) + "]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
        }
      }

      return s;
    }

    private String writeTwosComplement()
    {
      String s = "";

      s = s + "cord_2c cordinv(.clk(clk),\n";
      s = s + "                .reset(reset), \n";
      s = s + "                .clken(clken), \n";
      s = s + "                .cordic_x_res(cordic_x_res),\n";
      s = s + "                .cordic_y_res(cordic_y_res),\n";
      s = s + "                .cordic_x_res_d(cordic_x_res_d),\n";
      s = s + "                .cordic_y_res_d(cordic_y_res_d),\n";
      s = s + "                .cordic_x_res_2c(cordic_x_res_2c),\n";
      s = s + "                .cordic_y_res_2c(cordic_y_res_2c)\n";
      s = s + "               );\n";
      s = s + "defparam cordinv.mpr = mpr;\n";

      return s;
    }

    private String writeRotator()
    {
      String s = "";

      // The match is exact and case-sensitive. Any other value selects the sine-only instance,
      // which has no cos_o port.
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
        s = s +"asj_crd     ux005(.clk(clk),\n";
        s = s +"                  .reset(reset),\n";
        s = s +"                  .clken(clken),\n";
        s = s +"                  .qd(qd),\n";
        s = s +"                  .cordic_x_res_d(cordic_x_res_d),\n";
        s = s +"                  .cordic_y_res_d(cordic_y_res_d),\n";
        s = s +"                  .cordic_x_res_2c(cordic_x_res_2c),\n";
        s = s +"                  .cordic_y_res_2c(cordic_y_res_2c),\n";
        s = s +"                  .sin_o(sin_o_w),\n";
        s = s +"                  .cos_o(cos_o_w)\n";
        s = s +"                  );\n";

        s = s +"defparam ux005.mpr = mpr;\n";
      }
      else {
        s = s +"asj_crs     ux006(.clk(clk),\n";
        s = s +"                  .reset(reset),\n";
        s = s +"                  .clken(clken),\n";
        s = s +"                  .qd(qd),\n";
        s = s +"                  .cordic_x_res_d(cordic_x_res_d),\n";
        s = s +"                  .cordic_y_res_d(cordic_y_res_d),\n";
        s = s +"                  .cordic_x_res_2c(cordic_x_res_2c),\n";
        s = s +"                  .cordic_y_res_2c(cordic_y_res_2c),\n";
        s = s +"                  .sin_o(sin_o_w)\n";
        s = s +"                  );\n";
        s = s +"defparam ux006.mpr = mpr;\n";
      }
  
      return s;
    }

    private String writeOutputStage(String reg)
    {
      String s = "";

      // Only the exact string "REGISTERED" adds an output register. Any other value wires sin_o_w,
      // and cos_o_w if present, straight to the outputs.
      if (reg.equals("REGISTERED")) {
        // This must use the same test as writeRotator, so fcos_o is only assigned when cos_o_w is
        // driven.
        if (dnso_s.equals("WANT_SIN_AND_COS")) {
          s = s + "dop_reg dop(.clk(clk),\n";
          s = s + "            .reset(reset),\n";
          s = s + "            .clken(clken), \n";
          s = s + "            .sin_i(sin_o_w),\n";
          s = s + "            .cos_i(cos_o_w),\n";
          s = s + "            .sin_o(fsin_o_w),\n";
          s = s + "            .cos_o(fcos_o_w)\n";
          s = s + "           );\n";
          s = s + "defparam dop.mpr=mpr;\n";
          s = s + "assign fsin_o = fsin_o_w;\n";
          s = s + "assign fcos_o = fcos_o_w;\n";
        }
        else {
          s = s + "sop_reg sop(.clk(clk),\n";
          s = s + "            .clken(clken),\n";
          s = s + "            .reset(reset),\n";
          s = s + "            .sin_i(sin_o_w),\n";
          s = s + "            .sin_o(fsin_o_w)\n";
          s = s + "           );\n";
          s = s + "defparam sop.mpr=mpr;\n";
          s = s + "assign fsin_o = fsin_o_w;\n";
        }
      }
      else {
        s = s + "assign fsin_o = sin_o_w;\n";
        if (dnso_s.equals("WANT_SIN_AND_COS"))
          s = s + "assign fcos_o = cos_o_w;\n";
      }

      return s;
    }

  }

  //===================================================
  // Trig Net List Related Classes

  class TrigNetList
  {
    private String writeParameterList(String fileType)
    {
      String  s = "";
      // The output widths come from the parsed mpr. With the default 18, opr is 36 and oprp1 is
      // 37.
      int opr_i    = 2 * mpr_i;
      int oprp1_i  = 2 * mpr_i + 1;

      // The string settings are written into the Verilog text exactly as stored. Only mpr and apri
      // are parsed here.
      s = s + "parameter mpr = " + mpr_s + ";\n";
      s = s + "parameter opr = " + Integer.toString(opr_i) + ";\n";
      s = s + "parameter oprp1 = " + Integer.toString(oprp1_i) + ";\n";
      s = s + "parameter apr = " + apr_s + ";\n";
      s = s + "parameter apri= " + apri_s + ";\n";
      s = s + "parameter aprf= " + aprf_s + ";\n";
      s = s + "parameter aprp= " + aprp_s + ";\n";
      // apri plus 5, so the default 16 gives 21.
      s = s + "parameter aprid=" + Integer.toString(apri_i+5) + ";\n";
      s = s + "parameter dpri= " + dpri_s + ";\n";
      s = s + "parameter rdw = " + rdw_s  + ";\n";
      s = s + "parameter rawc = " + rawc_s + ";\n";
      s = s + "parameter rnwc = " + rnwc_s + ";\n";
      s = s + "parameter rawf = " + rawf_s + ";\n";
      s = s + "parameter rnwf = " + rnwf_s + ";\n";
      // Pn is 2^(apri-2): apri 16 gives 16384. An apri below 2 floors to 0. An apri above 33
      // saturates to Integer.MAX_VALUE, because a double cast to int clamps.
      s = s + "parameter Pn = " + Integer.toString((int)Math.floor(Math.pow(2.0, apri_i-2.0))) + ";\n";
        
      s = s + "parameter mxnbc = " + maxnumbits_c_s + ";\n";
      s = s + "parameter mxnbf = " + maxnumbits_f_s + ";\n";

      // The ROM file parameters depend on fileType and are placed after the fixed list.
      s = s + writeRomFileParameterList(fileType);

      return s;
    }
  }

}
