package dorsanex;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel {
  private String
  arch_s      = this.getStringPrivate("ARCH","SMALL_ROM_ARCH"),
  throughput_s = this.getStringPrivate("THROUGHPUT","1"),
  cor_type_s = this.getStringPrivate("CORDIC_TYPE", "PARALLEL"),
  fmod_s     = this.getStringPrivate("WANT_FMOD","NO"),
  pmod_s     = this.getStringPrivate("WANT_PMOD","NO"),
  dither_s   = this.getStringPrivate("WANT_DITHER","");
  private int
  apr_i = Integer.parseInt(apr_s,10),
  aprid_i = apri_i+5,
  aprp_i  = Integer.parseInt(aprp_s,10);
  private String
  writePhaseMod() {
    String str = "";
    int depth_i = 0;
    // Dither overrides phase modulation for the base depth, and frequency modulation adds one:
    // dither plus fmod gives 4, pmod plus fmod gives 2, pmod alone gives 1.
    if (dither_s.equals("YES")) depth_i = 3;
    else if (pmod_s.equals("YES"))depth_i = 1;
    if (fmod_s.equals("YES")) depth_i+=1;
    // Any value other than exactly "NO" emits the phase modulator block.
    if (pmod_s.equals("NO")) {
       str += "";
    } else {
      // Only "NO" selects the raw accumulator; any other value, including the empty default, reads
      // the dithered phi_acc_w_d.
      if (dither_s.equals("NO")) {
        str += "assign phi_acc_w_pmi = phi_acc_w[apr-1:apr-aprp];\n";
      } else {
        // The dithered bits fill the top of the wider port and the loop zeroes the rest. With aprp
        // 16 and aprid 12, bits 15:4 carry data and bits 3 down to 0 are 1'b0.
        if (aprid_i<aprp_i) {
          // pad the low bits with zeros
          str += "assign phi_acc_w_pmi[aprp-1:aprp-aprid] = phi_acc_w_d[aprid-1:0];\n";
          for (int i = aprp_i-aprid_i-1;i>=0;i--) {
            str += "assign phi_acc_w_pmi["+Integer.toString(i)+"] = 1'b0;\n";
          }  
        } else
          str += "assign phi_acc_w_pmi = phi_acc_w_d[aprid-1:aprid-aprp];\n";
      }   
      str += "assign phase_mod_i_w = phase_mod_i;\n";
      str += "assign phi_acc_w_t = phi_acc_w_pmo[aprp-1:0];\n";
      str += "\n";
      str += "asj_nco_pxx ux004(.clk(clk), \n";
      str += "             .reset(reset),\n";
      if (arch_s.equals("TRIG_ARCH")&throughput_s.equals("2")) 
        str += "             .clken(cx_en), \n";
      else if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str += "             .clken(sercordaccen), \n";
      else
        str += "             .clken(clken), \n";
      str += "             .phi_acc(phi_acc_w_pmi),\n";
      str += "             .phi_mod_int(phase_mod_i_w),\n";
      str += "             .phi_out(phi_acc_w_pmo)\n";
      str += "             );\n";
      str += "\n";
      str += "defparam ux004.aprp = aprp;\n";
      str += "defparam ux004.pipeline = "+this.getStringPrivate("PMOD_PIPELINE","1")+";\n";
      str += "defparam ux004.depth = "+Integer.toString(depth_i)+";\n";
      str += "\n";

    }
    return str;

  }
  private String
  writeDither() {
    String str = "";

    str += "asj_dxx_g ux001(.clk(clk), \n";
    if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str+= "            .clken(sercordaccen), \n";
      else if (arch_s.equals("TRIG_ARCH") & throughput_s.equals("2")) 
        str += "            .clken(cx_en), \n";
      else
        str += "            .clken(clken), \n";
    str += "              .reset(reset), \n";
    str += "              .dxxrv(rval_w_d)\n";
    str += "              );\n";
    str += "defparam ux001.dpri = dpri;\n";
    str += "assign rval_w = rval_w_d;\n";
    str += "asj_dxx ux002(.clk(clk), \n";
    // Unlike ux001, TRIG_ARCH with throughput 2 still gets clken here.
    if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str += "            .clken(sercordaccen), \n";
      else str += "            .clken(clken), \n";
    str += "\t         .reset(reset), \n";
    str += "            .dxxpdi(phi_acc_w_di), \n";
    str += "            .rval(rval_w), \n";
    str += "            .dxxpdo(phi_acc_w_d) \n";
    str += "           );\n";
    str += "\n";
    str += "defparam ux002.aprid = aprid;\n";
    str += "defparam ux002.dpri = dpri;\n";
    str += "\n";
    // The adapter module is chosen by whether aprid is wider than apr.
    if (aprid_i>apr_i) {
      str += "asj_nco_aprid_dxx ux0219(.pcc_w(phi_acc_w),\n";
    } else {
      str += "asj_nco_apr_dxx ux0219(.pcc_w(phi_acc_w),\n";
    }
    str += "                         .pcc_d(phi_acc_w_di)\n";
    str += "                         ); \n";
    str += "defparam ux0219.apr = apr;    \n";
    str += "defparam ux0219.aprid = aprid;\n";
    str += "\n";

    return str;
  }
}
