package dorsanex;

import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Wizard panel that turns the stored NCO settings into netlist parameters, ROM contents files and
 * optional testbench, vector and model outputs for one module named after var_name.
 */
public class gen_data extends WYPanel {

   /**
    * All settings are read once, when the object is built, so a later setStringPrivate on the same
    * key does not change these fields; only PHI_INC is read again in gen_params.
    */
   private String ckv_s   = getStringPrivate("CK_VALUE", "");
   private String cku_s   = getStringPrivate("CK_UNIT", "");
   private String ckm_s   = getStringPrivate("CK_MULT", "");
   private String fsampv_s = getStringPrivate("FSAMP_VALUE", "");
   private String fsampu_s = getStringPrivate("FSAMP_UNIT", "");
   private String fsampm_s = getStringPrivate("FSAMP_MULT", "");

   /**
    * Numeric keys get numeric defaults because they are parsed with Integer.parseInt below; a
    * stored value that is empty or not a number throws NumberFormatException while the object is
    * being built.
    */
   private String nck_s   = getStringPrivate("NUM_CLKS", "5000");

   private String arch_s           = getStringPrivate("ARCH", "");
   private String dnso_s           = getStringPrivate("DUAL_NOT_SGL_OP", "");
   private String fmod_s           = getStringPrivate("WANT_FMOD", "");
   private String pmod_s           = getStringPrivate("WANT_PMOD", "");
   private String dither_s         = getStringPrivate("WANT_DITHER", "NO");
   private String cor_type_s       = getStringPrivate("CORDIC_TYPE", "");
   private String throughput_s     = getStringPrivate("THROUGHPUT", "");
   private String cnra_s           = getStringPrivate("COR_NOT_ROM_ARCH", "");
   private String wmip_s           = getStringPrivate("WANT_MOD_IP", "");
   private String w_vlog           = getStringPrivate("WANT_VLOG_SIM", "");
   private String w_vhdl           = getStringPrivate("WANT_VHDL_SIM", "");
   private String w_matl           = getStringPrivate("WANT_MATLAB", "");
   private String w_simu           = getStringPrivate("WANT_SIMULINK", "");
   private String w_vec            = getStringPrivate("WANT_VEC", "YES");
   private String numch_s          = getStringPrivate("NUMCH", "1");

   private String mpr_s            = getStringPrivate("MPR", "18");
   private String apr_s            = getStringPrivate("APR", "32");
   private String apri_s           = getStringPrivate("APRI", "16");
   private String dpri_s           = getStringPrivate("DPRI", "5");
   private String aprf_s           = getStringPrivate("APRF", "32");
   private String aprp_s           = getStringPrivate("APRP", "16");

   private String cmw_s            = getStringPrivate("CMW","99");
   private String ppr_s            = getStringPrivate("PPR","99");


   /**
    * Field initializers run in order of declaration, so these parses must stay below the string
    * fields they read.
    */
   private int ppr_i               = Integer.parseInt(ppr_s);
   private int numch_i             = Integer.parseInt(numch_s);
   private int mpr_i               = Integer.parseInt(mpr_s);
   private int apr_i               = Integer.parseInt(apr_s);
   private int apri_i              = Integer.parseInt(apri_s);
   private int dpri_i              = Integer.parseInt(dpri_s);
   private int aprf_i              = Integer.parseInt(aprf_s);
   private int aprp_i              = Integer.parseInt(aprp_s);
	
   /**
    * PHI_INC has an empty default, so an object built before PHI_INC is stored fails here with
    * NumberFormatException.
    */
   private long phii_i			   = Long.parseLong ( getStringPrivate("PHI_INC", "") )   ;     
        
   /**
    * Increment is one sixteenth of the full phase range, e.g. APRP 16 gives 2^12 = 4096.
    */
   private long phase_i			  = (long)Math.floor( Math.pow( 2.0, aprp_i - 4.0 ) );     
   /**
    * Same rule for the frequency word, e.g. APRF 32 gives 2^28 = 268435456.
    */
   private long freq_i			  = (long)Math.floor( Math.pow( 2.0, aprf_i - 4.0 ) );     
 
           
   private long[] ja = new long[ 256 ];
   private String m_outputFilePath, m_outputFilePathUnix;
   private String m_wizPathNT;
   private String m_wizPathUNIX;
   private boolean m_dsp;
   private boolean m_ocp;
   private boolean m_regTestMode = false;
   
   private String var_name;

   GenNetlist m_GenNetlist;
   resourceCalculate m_resourceCalculate;

    
   public gen_data( String outputFilePath, 
						String outputFilePathUnix, 
						String wizPathNT, 
						String wizPathUNIX,
						boolean dsp,
						boolean ocp,
              String varName) { 

      m_outputFilePathUnix = outputFilePathUnix;
      m_outputFilePath = outputFilePath;
      m_wizPathNT = wizPathNT;
      m_wizPathUNIX = wizPathUNIX;
      m_dsp = dsp;
      m_ocp = ocp;
      var_name = varName;


	}
    



   /**
    * Order matters: the ROM parameters for the chosen ARCH must be stored before the netlist is
    * written, because the netlist writer reads them.
    */
   public void gen_params( String var_name ) { 

      // Clears constants left from an earlier run so a change of ARCH leaves no stale ROM entries.
      removeAllCnxOfType("CONSTANT");

	   //TemplateName
      setStringPrivate("MODULE_NAME", var_name+"_st");

	   //TemplateName
      setStringPrivate("NETLIST_FILE_NAME", var_name+"_st.v");
      
      // Module name is set before any connection parameters are added so they attach to this
      // module.
      setModule(var_name+"_st");


      // PHI_INC is read again here so a value stored after construction is used.
      phii_i			   = Long.parseLong ( getStringPrivate("PHI_INC", "") )   ;     
      // The cast to int keeps the value only while APRP stays at or below 35; a larger width would
      // wrap.
      phase_i				=  (int)Math.floor( Math.pow( 2.0, aprp_i - 4.0 ) );  
      setStringPrivate("PHASE_INC", Long.toString(phase_i) );
      freq_i				= (long)Math.floor( Math.pow( 2.0, aprf_i - 4.0 ) ); 
      setStringPrivate("FREQ_INC", Long.toString(freq_i) );


      // ARCH values are matched exactly; any other value, including an empty one, sets no ROM
      // parameters and writes no ROM files.
      if ( arch_s.equals("SMALL_ROM_ARCH") )  { setSmallRomCnx(); }
      if ( arch_s.equals("LARGE_ROM_ARCH") )  { setLargeRomCnx(); }
      if ( arch_s.equals("CORDIC_ARCH") )     { setCordicCnx();   }
      if ( arch_s.equals("TRIG_ARCH") )       { setTrigCnx();   }



      // write the synthesis netlist
      m_GenNetlist = new GenNetlist( m_outputFilePath, m_wizPathUNIX, m_dsp, m_ocp, var_name );
      // Writing the netlist may change the current module, so the module is reset from MODULE_NAME
      // afterwards.
      m_GenNetlist.writeNetlistSynth(var_name, "SYNTHESIS", "MODELSIM");
      // reset module to the MODULE_NAME value
      setModule(getStringPrivate("MODULE_NAME","")); 

      CnxGlobal.SHOW( getStringPrivate("MODULE_NAME","") );

      if (w_vlog.equals("YES")) { 
         write_vlog_tb( var_name );
      }
      if (w_vec.equals("YES")) { 
         write_vec( var_name );
      }
      if (w_vhdl.equals("YES")) { 
         write_vhdl_tb( var_name );
      }
      if (w_matl.equals("YES")) { 
         write_matlab_model( var_name );
      }


      // The include file is always written, whatever simulation outputs were chosen.
      write_inc_file(var_name);

                              
      m_resourceCalculate = new resourceCalculate();
      
   }




   public void setCnxModuleName( String var_name ) {
      setModule(var_name+"_st");
   }




   /**
    * Full-period ROM: the address width is APRI and the data width MPR, e.g. APRI 10 gives 2^10 =
    * 1024 words of MPR bits.
    */
   private void setLargeRomCnx() {


      String rmfl = "";

      //=======================================================================
      // ROM CONFIGURATION
      // MUST HAPPEN BEFORE WRITING ROM FILES
      // Compute ROM array size
      //=======================================================================

      setStringPrivate("MPR", mpr_s);
      setStringPrivate("APR", apr_s);
      setStringPrivate("RAW", apri_s);
      setStringPrivate("RDW", mpr_s);
      int j = (int)Math.pow(2.0, apri_i);
      setStringPrivate("RNW", Integer.toString(j) );

   	//=======================================================================
   	// LARGE ROM CONFIGURATION
   	//=======================================================================

   	//=======================================================================
   	//build and write out rom files
   	//=======================================================================
   	rmfl = "sin";
      setStringPrivate("RSF", var_name+"_"+rmfl+".mif");
      setStringPrivate("RSV", var_name+"_"+rmfl+".v");
      setStringPrivate("RSH", var_name+"_"+rmfl+".hex");
		// The last argument picks the wave: 1 for sine, 0 for cosine.
		write_rom_file_2pi(rmfl, mpr_i, apri_i, 1);

      // A cosine ROM is written only for dual output; for a single output RCF, RCV and RCH are not
      // set.
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
         rmfl = "cos";
         setStringPrivate("RCF", var_name+"_"+rmfl+".mif");
         setStringPrivate("RCV", var_name+"_"+rmfl+".v");
         setStringPrivate("RCH", var_name+"_"+rmfl+".hex");
			write_rom_file_2pi(rmfl, mpr_i, apri_i, 0);
		}

   }





   /**
    * Two-stage ROM: the phase bits are split between a coarse and a fine table, so the two tables
    * hold far fewer words than one full table.
    */
   private void setTrigCnx() {

   	// These starting values are replaced below and have no effect.
   	int apri_f_i = 8;
   	int apri_c_i = 8;
   	int numCoarseRomWords = 256;
   	int numFineRomWords = 256;

   	int i;
   	int j=0;

      int maxnumbits_c = 0;
      int maxnumbits_f = 0;


   	String rmflcc = "cos_c";  // COSINE coarse ROM  name
      setStringPrivate("RCFC", var_name+"_"+rmflcc+".mif");
      setStringPrivate("RCVC", var_name+"_"+rmflcc+".v");
      setStringPrivate("RCHC", var_name+"_"+rmflcc+".hex");

   	String rmflcf = "cos_f";  // COSINE fine ROM name
      setStringPrivate("RCFF", var_name+"_"+rmflcf+".mif");
      setStringPrivate("RCVF", var_name+"_"+rmflcf+".v");
      setStringPrivate("RCHF", var_name+"_"+rmflcf+".hex");

   	String rmflsc = "sin_c"; // SINE coarse ROM name
      setStringPrivate("RSFC", var_name+"_"+rmflsc+".mif");
      setStringPrivate("RSVC", var_name+"_"+rmflsc+".v");
      setStringPrivate("RSHC", var_name+"_"+rmflsc+".hex");

   	String rmflsf = "sin_f"; // SINE fine ROM name
      setStringPrivate("RSFF", var_name+"_"+rmflsf+".mif");
      setStringPrivate("RSVF", var_name+"_"+rmflsf+".v");
      setStringPrivate("RSHF", var_name+"_"+rmflsf+".hex");


      // split the phase bits between the coarse and the fine ROM
      apri_c_i = (int)Math.floor( (float)apri_i / 2.0 );
      // Floor for the coarse part and ceiling for the fine part, so an odd width gives the extra
      // bit to the fine ROM, e.g. APRI 11 gives coarse 5 and fine 6.
      apri_f_i = (int)Math.ceil( (float)apri_i / 2.0 );

   	numCoarseRomWords = (int)Math.pow(2.0, (float)apri_c_i) ;
   	numFineRomWords   = (int)Math.pow(2.0, (float)apri_f_i) ;

   	i = (int)Math.pow(2.0, apri_c_i);
   	j = (int)Math.pow(2.0, apri_f_i);
   		// Total bits in each ROM, e.g. 2^5 words times MPR 18 gives 576.
   		maxnumbits_c = i * mpr_i;
   		maxnumbits_f = j * mpr_i;
      setStringPrivate("MAXC", Integer.toString(maxnumbits_c));
      setStringPrivate("MAXF", Integer.toString(maxnumbits_f));

      setStringPrivate("RAWC", Integer.toString(apri_c_i));
      setStringPrivate("RAWF", Integer.toString(apri_f_i));
      setStringPrivate("RNWC", Integer.toString(numCoarseRomWords));
      setStringPrivate("RNWF", Integer.toString(numFineRomWords));
      setStringPrivate("RDW", mpr_s);


      write_rom_file_2pi(rmflcc, mpr_i, apri_c_i, 0);
      write_rom_file_2pi(rmflsc, mpr_i, apri_c_i, 1);
      // The fine ROM also takes the coarse width, since its angle steps are a fraction of one
      // coarse step.
      write_rom_file_2pi_fine(rmflcf, mpr_i, apri_c_i, apri_f_i, 0);
      write_rom_file_2pi_fine(rmflsf, mpr_i, apri_c_i, apri_f_i, 1);
   }


   //removes all NCO constants
   private void cnx_remove_all_constants( ) {
      removeConstant("AM2");
      removeConstant("AM3");
      removeConstant("AMXN");
      removeConstant("APR");
      removeConstant("CCW");
      removeConstant("CMW");
      removeConstant("CMXN");
      removeConstant("CPR");
      removeConstant("CTC");
      removeConstant("CXI");
      removeConstant("MPR");
      removeConstant("NMS");
      removeConstant("PPR");
      removeConstant("RAW");
      removeConstant("RDW");
      removeConstant("RNW");
		removeConstant("D00");
		removeConstant("D01");
		removeConstant("D02");
		removeConstant("D03");
		removeConstant("D04");
		removeConstant("D05");
		removeConstant("D06");
		removeConstant("D07");
		removeConstant("D08");
		removeConstant("D09");
		removeConstant("D10");
		removeConstant("D11");
		removeConstant("D12");
		removeConstant("D13");
		removeConstant("D14");
		removeConstant("D15");
		removeConstant("D16");
		removeConstant("D17");
		removeConstant("D18");
		removeConstant("D19");
		removeConstant("D20");
		removeConstant("D21");
		removeConstant("D22");
		removeConstant("D23");
		removeConstant("D24");
		removeConstant("D25");
		removeConstant("D26");
		removeConstant("D27");
		removeConstant("D28");
		removeConstant("D29");
		removeConstant("D30");
		removeConstant("D31");
      removeConstant("CRF");
      removeConstant("CRH");
      removeConstant("CRV");

      removeConstant("RCF");
      removeConstant("RSF");

      removeConstant("RCV");
      removeConstant("RSV");

      removeConstant("RCH");
      removeConstant("RSH");

   }



   /**
    * Quarter-wave ROM: three address bits and the sign bit are dropped, e.g. APRI 10 and MPR 18
    * give 2^7 = 128 words of 17 bits, 2176 bits in all.
    */
   private void setSmallRomCnx( ) {


      //=======================================================================
      // ROM CONFIGURATION
      // MUST HAPPEN BEFORE WRITING ROM FILES
      // Compute ROM array size
      //=======================================================================

      setStringPrivate("MPR", mpr_s); 
      setStringPrivate("APR", apr_s);
      setStringPrivate("RAW", Integer.toString(apri_i-3) );
      setStringPrivate("RDW", Integer.toString(mpr_i-1)  );
      int j = (int)Math.pow( 2.0, apri_i-3 );
      setStringPrivate("RNW", Integer.toString(j) );
      int maxnumbits = j*(mpr_i-1);
      setStringPrivate("MAX", Integer.toString(maxnumbits) );
 

      //=======================================================================
      // SMALL ROM CONFIGURATION
      //=======================================================================

		String rmfl = "";

		//=======================================================================
		//build and write out rom files
		//=======================================================================

		rmfl = "sin";
      setStringPrivate("RSF", var_name+"_"+rmfl+".mif");
      setStringPrivate("RSV", var_name+"_"+rmfl+".v");
      setStringPrivate("RSH", var_name+"_"+rmfl+".hex");
		// Sine and cosine ROMs are both always written for this architecture, whatever
		// DUAL_NOT_SGL_OP holds.
		write_rom_file_piby4(rmfl, mpr_i, apri_i, 1);

		rmfl = "cos";
      setStringPrivate("RCF", var_name+"_"+rmfl+".mif");
      setStringPrivate("RCV", var_name+"_"+rmfl+".v");
      setStringPrivate("RCH", var_name+"_"+rmfl+".hex");
		write_rom_file_piby4(rmfl, mpr_i, apri_i, 0);



   }



   private void setCordicCnx() {

      // CORDIC parameters are computed but not stored
   	int j = (int)Math.pow(2.0, apr_i-1) ;
   	j = (int)Math.pow(2.0, apri_i-1) ;
   	j = (int)Math.ceil( Math.log(mpr_i)/Math.log(2.0));
   	j = (int)gen_rom.x0_cordic( mpr_i );

   }




   /**
    * Sets the numeric CORDIC constants, writes the CORDIC ROM and then switches MODULE_NAME to
    * nco_crs.
    */
   private void cnx_constants_nco_crs( ) {

      setNumericConstant("APR", apr_i);
      setNumericConstant("CPR", apri_i);
   	// Largest value for the width, e.g. APR 32 gives 2^31, which is above the largest int, so the
   	// cast gives Integer.MAX_VALUE.
   	int j = (int)Math.pow(2.0, apr_i-1) ;
      setNumericConstant("AMXN", j);
   	j = (int)Math.pow(2.0, apri_i-1) ;
      setNumericConstant("CMXN", j);

      setNumericConstant("RDW", apri_i- 1);


      setNumericConstant("MPR", mpr_i);
   	// Bits needed to count MPR iterations, e.g. MPR 18 gives ceil(log2 18) = 5.
   	j = (int)Math.ceil( Math.log(mpr_i)/Math.log(2.0));
      setNumericConstant("CCW", j);

   	 j = (int)gen_rom.x0_cordic( mpr_i );
      setNumericConstant("CXI", j);

      setNumericConstant("CTC", mpr_i-1);


		//=======================================================================
		// rom name is based on mpr and apri
		//=======================================================================
         
      String rmfl = "rom_cordic_m"+mpr_s+"a"+apri_s;
      setStringConstant("CRF", var_name+"_"+rmfl+".mif" );
      setStringConstant("CRV", var_name+"_"+rmfl+".v" );
      setStringConstant("CRH", var_name+"_"+rmfl+".hex" );

      write_rom_file_cordic(rmfl, mpr_i, apri_i);

      setStringPrivate("MODULE_NAME", "nco_crs");

   }




   // writes the full-period ROM as .mif, .hex (VHDL only) and Verilog files
   private void write_rom_file_2pi( String rom_file_name,
                                    int mpr,
                                    int apr,
                                    int snc) {

      // The same mpr, apr and snc go into every format so the .mif, .hex and .v files hold one
      // table.
      String s = gen_rom.mif_2pi(mpr,apr,snc);
      String h = "";
      String file_name  = var_name+"_"+rom_file_name+".mif";
      String file_namev = var_name+"_"+rom_file_name+".v";
      String file_nameh = var_name+"_"+rom_file_name+".hex";

      // write ROM file
     try {
         // Create output file
         FileWriter pout = new FileWriter(m_outputFilePath+file_name);
         pout.write(s);
         pout.close();
     }
     catch (IOException e) {
         System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
         System.out.print("Unable to open file "+file_name+"\n");
         System.out.print(""+e+"\n");
         System.exit(1);
     }


      // write ROM hex file
   	if (w_vhdl.equals("YES")){
         h = gen_rom.hex_2pi(mpr,apr,snc);
         try {
            // Create output file
            FileWriter pout = new FileWriter(m_outputFilePath+file_nameh);
            pout.write(h);
            pout.close();
         }
         catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file "+file_nameh+"\n");
            System.out.print(""+e+"\n");
            System.exit(1);
         }
   	}



      // write verilog ROM file
      s = gen_rom.vlog_2pi(mpr,apr,snc);
      try {
         // Create output file
         FileWriter pout = new FileWriter(m_outputFilePath+file_namev);
         pout.write(s);
         pout.close();
      }
      catch (IOException e) {
         System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
         System.out.print("Unable to open file "+file_namev+"\n");
         System.out.print(""+e+"\n");
         System.exit(1);
      }


   }





   // method for coarse 2pi values
   private void write_rom_file_2pi_coarse(String rom_file_name,
                                          int mpr,
                                          int apr,
                                          int snc) {

      String s = gen_rom.mif_2pi(mpr,apr,snc);
      String h = "";
      String file_name  = var_name+"_"+rom_file_name+".mif";
      String file_namev = var_name+"_"+rom_file_name+".v";
      String file_nameh = var_name+"_"+rom_file_name+".hex";

		// write ROM file
     try {
         // Create output file
         FileWriter pout = new FileWriter(m_outputFilePath+file_name);
         pout.write(s);
         pout.close();
     }
     catch (IOException e) {
         System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
         System.out.print("Unable to open file "+file_name+"\n");
         System.out.print(""+e+"\n");
         System.exit(1);
     }


      // write ROM hex file
   	if (w_vhdl.equals("YES")){
         h = gen_rom.hex_2pi(mpr,apr,snc);
         try {
            // Create output file
            FileWriter pout = new FileWriter(m_outputFilePath+file_nameh);
            pout.write(h);
            pout.close();
         }
         catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file "+file_nameh+"\n");
            System.out.print(""+e+"\n");
            System.exit(1);
         }
   	}



      // write verilog ROM file
      if (w_vlog.equals("YES")){
         s = gen_rom.vlog_2pi(mpr,apr,snc);
         try {
            // Create output file
            FileWriter pout = new FileWriter(m_outputFilePath+file_namev);
            pout.write(s);
            pout.close();
         }
         catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file "+file_namev+"\n");
            System.out.print(""+e+"\n");
            System.exit(1);
         }
      }

   }

} // gen_data
