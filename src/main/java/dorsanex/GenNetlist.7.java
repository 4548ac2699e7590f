package dorsanex;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel {
  private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
  private String fmod_s = getStringPrivate("WANT_FMOD", "NO");
  private String pmod_s = getStringPrivate("WANT_PMOD", "NO");
  private String dither_s = getStringPrivate("WANT_DITHER", "");
  private String mpr_s = getStringPrivate("MPR", "18");
  /**
   * MPR sets the data width and, in the parallel netlist, the number of CORDIC stages. A
   * non-numeric value throws NumberFormatException while the panel is being built.
   */
  private int mpr_i = Integer.parseInt(mpr_s);
  private int apri_i = Integer.parseInt(apri_s);
  private int aprp_i = Integer.parseInt(aprp_s);
  private boolean m_ocp;

  class CordicNetList
  {

    private String writeCordicSignals() {
      String cordic_sig = "";

      int i = 0;

      cordic_sig += "wire [apr-1:0]  phi_inc_i_w;\n";
      cordic_sig += "wire [apr-1:0]  phi_acc_w;\n";

      // The options are on only when the string is exactly "YES", and the comparison is
      // case-sensitive. WANT_DITHER defaults to "", so dither is off unless it is set.
      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprf-1:0] freq_mod_i_w;\n";
      }

      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phase_mod_i_w;\n";
      }

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmi;\n";
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmo;\n";
      }
      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmi;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmo;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_t;\n";
      }

      if(dither_s.equals("YES"))
      {
        cordic_sig += "wire [aprid-1:0] phi_acc_w_d;\n";
        cordic_sig += "wire [aprid-1:0] phi_acc_w_di;\n";
        cordic_sig += "wire [dpri-1:0] rval_w_d;\n";
        cordic_sig += "wire [dpri-1:0] rval_w;\n";
      }

      // One set of x/y/z wires per stage, from 0 to mpr_i-1. For mpr 18 this declares cordic_0x
      // through cordic_17z_w.
      for(i = 0; i < mpr_i; i++) {
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "x" + ";\n";
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "y" + ";\n";
        cordic_sig += "wire [apri-1:0] cordic_" + Integer.toString(i) + "z" + ";\n";

        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "x_w" + ";\n";
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "y_w" + ";\n";
        cordic_sig += "wire [apri-1:0] cordic_" + Integer.toString(i) + "z_w" + ";\n";
      }

      // The last stage has only x and y outputs, because no angle is needed after it. With mpr 18
      // these are cordic_18x_w and cordic_18y_w.
      cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(mpr_i) + "x_w" + ";\n";
      cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(mpr_i) + "y_w" + ";\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_d;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_d;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_2c;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_2c;\n";

      cordic_sig += "wire [1:0] qd;\n";
      cordic_sig += "wire [1:0] curqd;\n";

      cordic_sig += "wire [mpr-1:0] sin_o_w;\n";
      cordic_sig += "wire [mpr-1:0] cos_o_w;\n";

      cordic_sig += "wire [mpr-1:0] fsin_o_w;\t\n";
      // The cosine output wire is declared only for dual output. Any other DUAL_NOT_SGL_OP value
      // yields sine only.
      if (dnso_s.equals("WANT_SIN_AND_COS"))
        cordic_sig += "wire [mpr-1:0] fcos_o_w;\t\n";

      // The timeout wire exists only when m_ocp is set. Code that references timed_out_w must be
      // under the same condition.
      if ( m_ocp )
        cordic_sig += "wire timed_out_w;\t\n";

      return cordic_sig;
    }

    private String writeSerialCordicSignals() {
      String cordic_sig = "";

      int i = 0;

      cordic_sig += "wire [apr-1:0]  phi_inc_i_w;\n";
      cordic_sig += "wire [apr-1:0]  phi_acc_w;\n";

      // The serial engine reuses a single stage-1 register set for every iteration, instead of one
      // wire set per stage.
      cordic_sig += "wire [mpr-1:0] cordic_1x_reg;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_reg;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_reg;\n";

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprf-1:0] freq_mod_i_w;\n";
      }

      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phase_mod_i_w;\n";
      }

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmi;\n";
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmo;\n";
      }
      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmi;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmo;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_t;\n";
      }

      if(dither_s.equals("YES"))
      {
        cordic_sig += "wire [aprid-1:0] phi_acc_w_d;\n";
        cordic_sig += "wire [aprid-1:0] phi_acc_w_di;\n";
        cordic_sig += "wire [dpri-1:0] rval_w_d;\n";
        cordic_sig += "wire [dpri-1:0] rval_w;\n";
      }

      cordic_sig += "wire [mpr-1:0] cordic_0x;\n";
      cordic_sig += "wire [mpr-1:0] cordic_0y;\n";
      cordic_sig += "wire [apri-1:0] cordic_0z;\n";

      cordic_sig += "wire [mpr-1:0] cordic_1x_rw;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_rw;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_rw;\n";

      cordic_sig += "wire [mpr-1:0] cordic_1x_w;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1x_shmux;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_shmux;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_w;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_w;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_d;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_d;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_2c;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_2c;\n";

      cordic_sig += "wire [1:0] qd;\n";
      cordic_sig += "wire [1:0] curqd;\n";

      // Stage counter is cpr bits wide
      cordic_sig += "wire [cpr-1:0] counter_w;\n";
      cordic_sig += "wire [apri-1:0] atandata_w;\n";
      cordic_sig += "wire sercordaccen;\n";
      cordic_sig += "wire sercord_acc_w;\n";

      cordic_sig += "wire [mpr-1:0] sin_o_w;\n";
      cordic_sig += "wire [mpr-1:0] cos_o_w;\n";

      cordic_sig += "wire [mpr-1:0] fsin_o_w;\t\n";
      if (dnso_s.equals("WANT_SIN_AND_COS"))
        cordic_sig += "wire [mpr-1:0] fcos_o_w;\t\n";

      if ( m_ocp )
        cordic_sig += "wire timed_out_w;\t\n";

      return cordic_sig;
    }

    private String writeCordicQuadrantAssignments() {
      String ca = "";

      // The quadrant comes from the top two bits of whichever phase feeds the initializer. The
      // precedence is phase modulation, then dither, then the plain accumulator. It must stay in
      // step with the phi_acc_w and apr choices in both initializer writers.
      if(pmod_s.equals("YES"))
        ca += "assign curqd = phi_acc_w_t[aprp-1:aprp-2];\n";
      else if(dither_s.equals("YES"))
        ca += "assign curqd = phi_acc_w_d[aprid-1:aprid-2];\n";
      else
        ca += "assign curqd = phi_acc_w[apr-1:apr-2];\n";

      return ca;
    }

    private String writeCordicEngineAssignments() {
      String ca = "";

      int i = 0;

      // Starts at 1 because cordic_0x/y/z are driven by the cord_init outputs. For mpr 18 this
      // assigns stages 1 to 17, and the results come from cordic_18x_w and cordic_18y_w.
      for(i = 1; i < mpr_i; i++) {
        ca += "assign cordic_" + Integer.toString(i) + "x" + " = cordic_" +Integer.toString(i)+"x_w"+";\n";
        ca += "assign cordic_" + Integer.toString(i) + "y" + " = cordic_" +Integer.toString(i)+"y_w"+";\n";
        ca += "assign cordic_" + Integer.toString(i) + "z" + " = cordic_" +Integer.toString(i)+"z_w"+";\n";
      }

      ca += "assign cordic_x_res" + " = cordic_" +Integer.toString(mpr_i)+"x_w"+";\n";
      ca += "assign cordic_y_res" + " = cordic_" +Integer.toString(mpr_i)+"y_w"+";\n";

      return ca;
    }

    private String writeCordicInitialize() {
      String ci = "";

      if(pmod_s.equals("YES")) {
        // cord_init_pm is used only when the modulated phase is exactly apri bits wide. Otherwise
        // the generic cord_init takes phi_acc_w_t, and its apr parameter is set to aprp below.
        if(aprp_i == apri_i) {
          ci += "cord_init_pm ci(.clk(clk),\n";
          ci += "                .clken(clken), \n";
          ci += "                .reset(reset), \n";
        } else {
          ci += "cord_init ci(.clk(clk),\n";
          ci += "                .reset(reset), \n";
          ci += "                .clken(clken), \n";
        }
        ci += "             .phi_acc_w(phi_acc_w_t),\n";
      } else {
        ci += "cord_init ci(.clk(clk),\n";
        ci += "                .reset(reset), \n";
        ci += "                .clken(clken), \n";
        if(dither_s.equals("YES"))
          ci += "             .phi_acc_w(phi_acc_w_d),\n";
        else
          ci += "             .phi_acc_w(phi_acc_w),\n";
      }

      ci += "             .corx(cordic_0x),\n";
      ci += "             .cory(cordic_0y),\n";
      ci += "             .corz(cordic_0z)\n";
      ci += ");\n";

      // apr must match the width of the phase bus connected above: aprp, aprid or apr, with the
      // same precedence.
      if(pmod_s.equals("YES"))
        ci += "defparam ci.apr=aprp;\n";
      else if(dither_s.equals("YES"))
        ci += "defparam ci.apr=aprid;\n";
      else
        ci += "defparam ci.apr=apr;\n";

      ci += "defparam ci.apri=apri;\n";
      ci += "defparam ci.mpr=mpr;\n";
      ci += "defparam ci.X0=X0;\n";

      return ci;
    }

    private String writeSerialCordicInitialize() {
      String ci = "";

      if(pmod_s.equals("YES")) {
        if(aprp_i == apri_i) {
          ci += "cord_init_ser_pm ci(.clk(clk),\n";
        } else {
          ci += "cord_init_ser_pm ci(.clk(clk),\n";
        }
        ci += "             .phi_acc_w(phi_acc_w_t),\n";
      } else {
        // Unlike the parallel initializer, the serial one is instantiated with no reset or clken
        // port.
        ci += "cord_init_ser ci(.clk(clk),\n";
        if(dither_s.equals("YES"))
          ci += "             .phi_acc_w(phi_acc_w_d),\n";
        else
          ci += "             .phi_acc_w(phi_acc_w),\n";
      }

      ci += "             .corx(cordic_0x),\n";
      ci += "             .cory(cordic_0y),\n";
      ci += "             .corz(cordic_0z)\n";
      ci += ");\n";

      if(pmod_s.equals("YES"))
        ci += "defparam ci.apr=aprp;\n";
      else if(dither_s.equals("YES"))
        ci += "defparam ci.apr=aprid;\n";
      else
        ci += "defparam ci.apr=apr;\n";

      ci += "defparam ci.apri=apri;\n";
      ci += "defparam ci.mpr=mpr;\n";
      ci += "defparam ci.X0=X0;\n";

      return ci;
    }

    private String writeCordicFirstStage() {
      String cfs = "";

      cfs += "cord_fs cfs(.clk(clk),\n";
      cfs += "            .reset(reset),\n";
      cfs += "            .clken(clken), \n";
      cfs += "            .cor0x(cordic_0x),\n";
      cfs += "            .cor0y(cordic_0y),\n";
      // The first stage takes only the sign of the initial angle to choose the rotation direction.
      // It produces stage-1 x and y but no z.
      cfs += "            .cor0zmsb(cordic_0z[apri-1]),\n";
      cfs += "            .cor1x(cordic_1x_w),\n";
      cfs += "            .cor1y(cordic_1y_w)\n";
      cfs += "           );\n";

      cfs += "defparam cfs.mpr=mpr;\n";

      return cfs;
    }

    private String writeSegmentTdl() {
      String cfs = "";

      cfs += "cord_seg_sel css(.clk(clk),\n";
      cfs += "                 .reset(reset),\n";
      cfs += "                 .clken(clken), \n";
      // The current quadrant goes through cord_seg_sel, sized by nstages, to produce qd.
      cfs += "                 .cur_seg(curqd),\n";
      cfs += "                 .seg_rot(qd)\n";
      cfs += "                 );\n";
      cfs += "defparam css.nstages = nstages;\n";

      return cfs;
    }

    private String writeSerialCordicReg() {
      String crs = "";
      crs += "cordic_reg_ser crs(.clk(clk),\n";
      crs += "                   .reset(reset),\n";
      crs += "                   .clken(clken),\n";
      crs += "                   .cordic_1x_rw(cordic_1x_rw),\n";
      crs += "                   .cordic_1y_rw(cordic_1y_rw),\n";
      crs += "                   .cordic_1z_rw(cordic_1z_rw),\n";
      crs += "                   .cordic_1x_reg(cordic_1x_reg),\n";
      crs += "                   .cordic_1y_reg(cordic_1y_reg),\n";
      crs += "                   .cordic_1z_reg(cordic_1z_reg)\n";
      crs += "                   );\n";

      crs += "defparam crs.mpr = mpr;\n";
      crs += "defparam crs.apri = apri;\n";
      return crs;
    }

    private String writeSerialCordicEngine() {
      String ca = "";

      // All three serial units are steered by the sign bit of the registered angle,
      // cordic_1z_reg[apri-1].
      ca += "cordic_zxor_ser u3(.dataa(cordic_1z_reg),\n";
      ca += "                   .datab(atandata_w),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1z_w)\n";
      ca += "                   );\n";
      // The z path is apri bits wide, so this unit's mpr parameter takes apri instead of mpr.
      ca += "defparam u3.mpr = apri;\n";

      ca += "cordic_sxor_ser u4(.dataa(cordic_1x_reg),\n";
      ca += "                   .datab(cordic_1y_shmux),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1x_w)\n";
      ca += "                  );\n";
      ca += "defparam u4.mpr = mpr;\n";

      ca += "cordic_axor_ser u5(.dataa(cordic_1y_reg),\n";
      ca += "                   .datab(cordic_1x_shmux),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1y_w)\n";
      ca += "                  );\n";
      ca += "defparam u5.mpr = mpr;\n";

      return ca;
    }

    private String writeCordicMux() {
      String shmux = "";

      // The module name uses the MPR text as entered. MPR "18" selects cordic_18_m, so a module
      // with that name must exist for each supported precision.
      shmux += "cordic_" + mpr_s + "_m shmux0(.clk(clk),\n";
      shmux += "                          .reset(reset),\n";
      shmux += "                          .clken(clken), \n";
      shmux += "                          .a(cordic_1x_rw),\n";
      shmux += "                          .b(cordic_1y_rw),\n";
      // counter_w selects the shift amount applied to the registered x and y for the current
      // iteration.
      shmux += "                          .sh(counter_w),\n";
      shmux += "                          .c(cordic_1x_shmux),\n";
      shmux += "                          .d(cordic_1y_shmux));\n";
      return shmux;
    }
  }

}
