package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel {
	static final double pi = 4.0*Math.atan(1.0);
	
  // ************************************************** Private Stuff
  private String dnso_s             = getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
  private String cor_type_s         = getStringPrivate("CORDIC_TYPE","PARALLEL");
                                    
  private String fmod_s             = getStringPrivate("WANT_FMOD","NO");
  private String pmod_s             = getStringPrivate("WANT_PMOD","NO");		
  /**
   * With the empty default, equals("YES") fails, so dither stays off unless the setting is YES.
   */
  private String dither_s           = getStringPrivate("WANT_DITHER","");
  private String mpr_s              = getStringPrivate("MPR","18");
  private String apr_s              = getStringPrivate("APR","32");
  private String aprf_s             = getStringPrivate("APRF","32");	
  private String apri_s             = getStringPrivate("APRI","16");	
  private String dpri_s             = getStringPrivate("DPRI","5");  
  private String aprp_s             = getStringPrivate("APRP","16");	
  private String rdw_s              = getStringPrivate("RDW","16");
  private String raw_s              = getStringPrivate("RAW","16");

  private String rnw_s              = getStringPrivate("RNW","65556");
  private String maxnumbits_s       = getStringPrivate("MAX","1179468");
  /**
   * A stored value that is not an integer makes parseInt throw while the panel is being built.
   */
  private int mpr_i                 = Integer.parseInt(mpr_s);
  private int apri_i                = Integer.parseInt(apri_s);

  private int cordic_pipe_i         = Integer.parseInt(cordic_pipe_s); 
  private int pmod_pipe_i           = Integer.parseInt(pmod_pipe_s);

  private boolean m_ocp;
 
  // ************************************************** LargeRomNetList
  static class LargeRomNetList extends WXPanel {
  	/**
  	 * This is a static nested class, so every outer setting is read through owner.
  	 */
  	private final GenNetlist owner;
  	
  	LargeRomNetList(GenNetlist owner) {
  		this.owner = owner;
  	}
  	
    private String writeParameterList(String fileType) 
    {
      String s = "";
      // Settings are copied verbatim into the Verilog text without any range check.
      s = s + "parameter mpr = "+owner.mpr_s+";\n";
      s = s + "parameter apr = "+owner.apr_s+";\n";
      s = s + "parameter apri= "+owner.apri_s+";\n";
      s = s + "parameter aprf= "+owner.aprf_s+";\n";
      s = s + "parameter aprp= "+owner.aprp_s+";\n";
      // aprid is apri widened by 5 bits (16 gives 21); the dither wires are declared at this
      // width.
      s = s + "parameter aprid="+Integer.toString(owner.apri_i + 5) +";\n";	
      s = s + "parameter dpri= "+owner.dpri_s+";\n";
      s = s + "parameter rdw = "+owner.rdw_s+";\n";
      s = s + "parameter raw = "+owner.raw_s+";\n";
    	
      s = s + "parameter rnw = "+owner.rnw_s+";\n";
      s = s + "parameter mxnb = "+owner.maxnumbits_s+";\n";
      s = s + this.writeRomFileParameterList(fileType);
      return s;
    }

    private String writeRomFileParameterList(String fileType)
    {
      String s = "";
      // An unrecognised fileType only logs a message and adds no ROM file parameters; the rest of
      // the list is still returned.
      if (fileType.equals("SYNTHESIS")) {
        s += "parameter rsf = \""+getStringPrivate("RSH","")+"\";\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
        	s += "parameter rcf = \""+getStringPrivate("RCH","")+"\";\n";
        }
      } else if (fileType.equals("SIMULATION")) {
        s += "parameter rsv = \""+getStringPrivate("RSV","")+"\";\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
        	s += "parameter rcv = \""+getStringPrivate("RCV","")+"\";\n";
        }
      } else {
        System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");
      }
      return s;
    }
	
    private String writeLargeRomSignals()
    {
    	String s = "";
    	s = s + "wire [apr-1:0]  phi_inc_i_w;\n";
        if (owner.fmod_s.equals("YES"))
            s = s+ "wire [aprf-1:0] freq_mod_i_w;\n";
        if (owner.pmod_s.equals("YES"))
            s = s+ "wire [aprp-1:0] phase_mod_i_w;\n";
    	s = s + "wire [raw-1:0] raxx001w;\n";
    	s = s + "wire [apr-1:0] phi_acc_w;\n";
        if (owner.fmod_s.equals("YES")) {
            s = s + "wire [apr-1:0] phi_acc_w_fmi;\n";
            s = s + "wire [apr-1:0] phi_acc_w_fmo;\n";
        }
        if (owner.pmod_s.equals("YES")) {
            s = s + "wire [aprp-1:0] phi_acc_w_pmi;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_pmo;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_t;\n";
        }	
        if (owner.dither_s.equals("YES")) {
            s = s + "wire [aprid-1:0] phi_acc_w_d;\n";
            s = s + "wire [aprid-1:0] phi_acc_w_di;\n";
            s = s + "wire [dpri-1:0] rval_w_d;\n";
            s = s + "wire [dpri-1:0] rval_w;\n";
        }
    	s = s + "wire [apri-1:0] phi_acc_w_addr;\n";
    	s = s + "wire [mpr-1:0] sin_o_w;\n";
    	s = s + "wire [mpr-1:0] cos_o_w;\n";
    	s = s + "wire [mpr-1:0] rxs_w;\n";
    	s = s + "wire [mpr-1:0] rxc_w;\n";
    	s = s + "wire [mpr-1:0] fsin_o_w;\t\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            s = s + "wire [mpr-1:0] fcos_o_w;\t\n";
        // The timeout wire is declared only when m_ocp is set.
        if (owner.m_ocp)
            s = s + "wire timed_out_w;\t\n";
    	return s;
    }
	
    private String writeFreqMod()
    {
    	String s = "";
        // Only the exact string NO bypasses the modulator; any other value instantiates fmod_1p.
        if (owner.fmod_s.equals("NO")) 
            s = s+"assign phi_inc_i_w = phi_inc_i;\n";
        else {
            // The incoming increment is cut to apr bits before it enters the modulator.
            s = s+"assign phi_acc_w_fmi = phi_inc_i[apr-1:0];\n";
            s = s+"assign freq_mod_i_w = freq_mod_i;\n";		
            s = s+"assign phi_inc_i_w = phi_acc_w_fmo;\n";
            s = s+"\n";

            s = s+"fmod_1p fmod(.clk(clk), \n";
            s = s+"             .reset(reset), \n";
            s = s+"             .phi_acc(phi_acc_w_fmi),\n";
            s = s+"             .phi_mod_int(freq_mod_i_w),\n";
            s = s+"             .phi_out(phi_acc_w_fmo)\n";
            s = s+"             );\n";
            s = s+"defparam fmod.apr = apr;\n";
            s = s+"defparam fmod.aprf = aprf;\n";
            s = s+"defparam fmod.pipeline = "+getStringPrivate("FMOD_PIPELINE","1")+";\n";
        }
    	
    	return s;
    }
	
    private String writeAddressGenerator()
    {
    	String s = "";
    	s = s+"asj_gal ux009( .clk(clk),\n";
    	s = s+"                   .reset(reset), \n";
    	s = s+"                   .clken(clken), \n";
        // Phase source priority is phase modulation, then dither, then the plain accumulator. The
        // ROM address is the top raw bits of that source; for example, apr 32 and raw 16 give
        // phi_acc_w[31:16].
        if (owner.pmod_s.equals("YES"))
            s = s+"                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-raw]),\n";
        else if (owner.dither_s.equals("YES"))
            s = s+"                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-raw]),\n";
        else 
            s = s+"                   .phi_acc_w(phi_acc_w[apr-1:apr-raw]),\n";
    	s = s+"                   .rom_add(raxx001w)\n";
    	s = s+"                   );\n";
    	
    	s = s+"defparam ux009.raw = raw;\n";
        if (owner.dither_s.equals("YES"))
            s = s+"defparam ux009.apr = raw;\n";
        else 
            s = s+"defparam ux009.apr = raw;\n";	
    
    	return s;
    }
	
    private String writeLargeAltSyncRam(String initFile, String ramComponentID, String targetFamily) 
    {
	String s = "";
	// The first three characters of targetFamily pick the RAM variant, so the name needs at least
	// three characters or substring throws; only Str* and Cyc* families get the clock-enable
	// variant.
	if (targetFamily.substring(0,3).equals("Str") | targetFamily.substring(0,3).equals("Cyc"))
	{
		// Stratix and Cyclone families use the RAM variant with a clock enable
	    s = s+"asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
	    s = s+"                   .clken (clken),\n";
	}
	else
	{
		s = s+"asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
	}
        s = s+"                   .raxx (raxx001w[raw-1:0]),\n";
        // The second character of initFile picks the output: 's' (as in rsf or rsv) drives rxs_w,
        // anything else drives rxc_w. initFile is emitted unquoted, and it needs at least two
        // characters.
        if (initFile.substring(1,2).equals("s"))
        	s = s+"                   .srw_int_res(rxs_w[mpr-1:0])\n";
        else
        	s = s+"                   .srw_int_res(rxc_w[mpr-1:0])\n";
        	
        s = s+"                   );\n";
        s = s+"defparam ux012"+ramComponentID+".mpr = mpr;\n";
        s = s+"defparam ux012"+ramComponentID+".rdw = rdw;\n";
        s = s+"defparam ux012"+ramComponentID+".raw = raw;\n";
	    s = s+"defparam ux012"+ramComponentID+".rnw = rnw;\n";
	    s = s+"defparam ux012"+ramComponentID+".rf = " + initFile + ";\n";	
		// This rewrite only changes the dev string passed to the RAM; the component was already
		// chosen above. Other family names go through unchanged.
		if (targetFamily.equals("StratixGX") | targetFamily.equals("Cyclone"))
			targetFamily = "Stratix";

	    s = s+"defparam ux012"+ramComponentID+".dev = \"" + targetFamily +"\";\n";
	    
	    return s;    
    }
    
    private String writeLargeLpmRom(String initFile, String ramComponentID)
    {
    	String s = "";
    	s = s+"asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(";
        // Same routing rule as the altsyncram path: a second character of 's' selects rxs_w.
        if (initFile.substring(1,2).equals("s"))
        	s = s+"rxs_w[mpr-1:0]),\n";
        else
        	s = s+"rxc_w[mpr-1:0]),\n";
        	
        s = s+"                    .clk(clk), \n";
        s = s+"                    .raxx(raxx001w[raw-1:0])\n";
        s = s+"                   );\n";
        s = s+"\n";
        s = s+"defparam ux012"+ramComponentID+".rdw   = rdw;\n";
        s = s+"defparam ux012"+ramComponentID+".raw   = raw;\n";
        s = s+"defparam ux012"+ramComponentID+".rnw   = rnw;\n";
        s = s+"defparam ux012"+ramComponentID+".mpr   = mpr;\n";
        s = s+"defparam ux012"+ramComponentID+".rf    = " + initFile + ";\n";
        
        return s;
    }
	
    private String writeOutputStage()
    {	 
    	String s = "";
        s = s+"asj_nco_mob_rw ux122(.data_in(rxs_w),\n";
        s = s+"                     .data_out(fsin_o_w),\n";
        s = s+"                     .reset(reset),\n";
        s = s+"                     .clken(clken),\n";
        s = s+"                     .clk(clk)\n";
        s = s+");\n";
        s = s+"defparam ux122.mpr = mpr;\n";
        s = s+"defparam ux122.sel = 0;\n";

        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
            s = s+"asj_nco_mob_rw ux123(.data_in(rxc_w),\n";
            s = s+"                     .data_out(fcos_o_w),\n";
            s = s+"                     .reset(reset),\n";
            s = s+"                     .clken(clken),\n";
            s = s+"                     .clk(clk)\n";
            s = s+");\n";
            s = s+"defparam ux123.mpr = mpr;\n";
            s = s+"defparam ux123.sel = 0;\n";
        }
	
        // fcos_o is assigned only in dual-output mode, matching the ux123 instance and the
        // fcos_o_w declaration.
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
            s = s+"assign fsin_o = fsin_o_w;\n";
            s = s+"assign fcos_o = fcos_o_w;\n";
        } else {
            s = s+"assign fsin_o = fsin_o_w;\n";
        }	
    	return s;
    }
  }
  
  // ************************************************** Cordic  
  class CordicNetList {
    private String writeCordicParameterList(String fileType)
    {
    	String s = "";
    	int i = 0;
        double da = 0;
    	int scaled = 0;
        // cpr is ceil(log2(mpr)); for example, mpr 18 gives 4.17, which becomes 5.
        int cpr_i = (int) Math.ceil( Math.log( mpr_i ) / Math.log (2) );
    	
    	s = s+"parameter mpr = "+mpr_s+";\n";
    	s = s+"parameter apr = "+apr_s+";\n";
    	s = s+"parameter apri= "+apri_s+";\n";
    	s = s+"parameter aprf= "+aprf_s+";\n";	
    	s = s+"parameter aprp= "+aprp_s+";\n";	
    	s = s+"parameter aprid="+Integer.toString(apri_i + 5)+";\n";	
    	s = s+"parameter dpri= "+dpri_s+";\n"; 
    	s = s+"parameter cpr= "+Integer.toString(cpr_i)+";\n"; 
    	s = s+"parameter mval= "+mpr_s+";\n"; 
        // Stage count depends on the architecture. Parallel uses cordic_pipe*mpr+1 (pipe 1, mpr 18
        // gives 19). The serial form gives 2*mpr-2-pmod_pipe with phase modulation, otherwise
        // 2*mpr-3 (mpr 18 gives 33).
        if (cor_type_s.equals("PARALLEL"))
        	s = s+"parameter nstages = "+Integer.toString(cordic_pipe_i * mpr_i + 1)+";\n";
        else if (pmod_s.equals("YES"))
        	s = s+"parameter nstages = "+Integer.toString((2 * mpr_i - 2) - pmod_pipe_i)+";\n";
        else
        	s = s+"parameter nstages = "+Integer.toString(2 * mpr_i - 3)+";\n";
    	// X0: CORDIC gain compensation scaled to the magnitude precision
        if (mpr_i == 19)
        	s =s+"parameter X0 = "+Integer.toString((int) Math.floor(0.607246 * (Math.pow( 2, mpr_i-1) - 1)))+";\n";
        else
        	s =s+"parameter X0 = "+Integer.toString((int) Math.floor(0.60725 * (Math.pow( 2, mpr_i-1) - 1)))+";\n";
        // Z0..Z31: arctan(2^-i) rotation angles, zero beyond the magnitude precision
        for(i = 0; i < 32; i = i + 1) {
        	// Exactly 32 Z parameters are always written. Precisions above 32 only get Z0 to Z31.
        	if (i < mpr_i) {
                // The rotation angle in degrees is scaled to a full circle of 2^(apri+1)-1 counts.
                // For i=0 and apri 16, 45 degrees becomes round(131071*45/360) = 16384.
                da = Math.atan(1.0/Math.pow(2,i)) * (360.0 / (2.0 * pi));
                scaled = (int) Math.round((Math.pow(2, apri_i + 1)-1) * da / 360.0);
                s =s+"parameter Z"+Integer.toString(i)+" = "+Integer.toString(scaled)+";\n";
        	} else {
        		s = s+"parameter Z"+Integer.toString(i)+" = 0;\n";
        	}
        }
    	      
    	return s;
    }
    
  }
  
}
