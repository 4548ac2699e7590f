/*
 * Generates every output file for one design variation from settings held in the panel's private
 * string store: ROM table files, a synthesis netlist, Verilog, VHDL and vector testbenches, an
 * include file and MATLAB and Simulink scripts. Most settings are read into fields once, when the
 * object is built, and gen_params is the single entry point. gen_params clears old constants, sets
 * the module names, lets at most one ROM builder store ROM sizes and write the ROM files, and then
 * runs the netlist writer, the optional testbenches and the include file. Each writer builds its
 * whole text in a String and writes it to m_outputFilePath plus a bare file name. An IOException
 * prints the file name and ends the process with status 1. The gen_simulink_* pieces each stop
 * partway through a generated function, so they only work when joined in the order
 * write_simulink_model uses.
 */
package dorsanex;

import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Extends WYPanel to reach its private string store (getStringPrivate, setStringPrivate,
 * getNumericPrivate) and its module and constant helpers; the design settings used below all come
 * from that store.
 */
public class gen_data extends WYPanel {

   /**
    * Clock and sample-rate settings are kept as the strings read at construction; write_matlab_tb
    * multiplies FSAMP_VALUE by FSAMP_MULT to get its sample rate, while the testbench writers read
    * CK_VALUE again from the store into their own locals.
    */
   private String ckv_s   = getStringPrivate("CK_VALUE", "");
   private String cku_s   = getStringPrivate("CK_UNIT", "");
   private String ckm_s   = getStringPrivate("CK_MULT", "");
   private String fsampv_s = getStringPrivate("FSAMP_VALUE", "");
   private String fsampu_s = getStringPrivate("FSAMP_UNIT", "");
   private String fsampm_s = getStringPrivate("FSAMP_MULT", "");

   private String nck_s   = getStringPrivate("NUM_CLKS", "5000");

   /**
    * Option flags stay raw strings and later code compares them with equals against fixed words
    * such as "YES", "WANT_SIN_AND_COS" or an architecture name, so any other value, including the
    * empty default of a missing key, takes the off or fallback path. WANT_DITHER defaults to "NO"
    * and WANT_VEC to "YES".
    */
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

   /**
    * Width settings with their defaults: MPR sizes the fsin_o and fcos_o buses, APR the phi_inc_i
    * bus, APRF and APRP the freq_mod_i and phase_mod_i buses, and APRI is the address width handed
    * to the ROM builders; DPRI is only written to the MATLAB model when dithering is on.
    */
   private String mpr_s            = getStringPrivate("MPR", "18");
   private String apr_s            = getStringPrivate("APR", "32");
   private String apri_s           = getStringPrivate("APRI", "16");
   private String dpri_s           = getStringPrivate("DPRI", "5");
   private String aprf_s           = getStringPrivate("APRF", "32");
   private String aprp_s           = getStringPrivate("APRP", "16");

   private String cmw_s            = getStringPrivate("CMW","99");
   private String ppr_s            = getStringPrivate("PPR","99");


   /**
    * Parsed during construction in declaration order, after the strings above exist; a stored
    * value that is not a plain integer makes Integer.parseInt throw NumberFormatException, so the
    * constructor fails before its body runs.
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
    * Also parsed at construction; because the fallback is the empty string, a store with no
    * PHI_INC makes Long.parseLong throw NumberFormatException here. gen_params and the testbench
    * writers read PHI_INC again, so a value stored after construction is still picked up.
    */
   private long phii_i			   = Long.parseLong ( getStringPrivate("PHI_INC", "") )   ;     
        
   /**
    * Base modulation test values are one sixteenth of each modulation input's range,
    * floor(2^(width-4)): APRP=16 gives 4096 and APRF=32 gives 268435456. gen_params recomputes
    * both and publishes them as PHASE_INC and FREQ_INC.
    */
   private long phase_i			  = (long)Math.floor( Math.pow( 2.0, aprp_i - 4.0 ) );     
   private long freq_i			  = (long)Math.floor( Math.pow( 2.0, aprf_i - 4.0 ) );     
 
           
   private long[] ja = new long[ 256 ];
   /**
    * Every writer joins m_outputFilePath directly to a bare file name with no separator in
    * between, so the path must already end with a separator for the files to land inside that
    * directory.
    */
   private String m_outputFilePath, m_outputFilePathUnix;
   private String m_wizPathNT;
   /**
    * Handed to GenNetlist and used in the MATLAB model's addpath line, where "../" is appended
    * directly, so it must also end with a separator.
    */
   private String m_wizPathUNIX;
   /**
    * m_ocp switches the Verilog testbench's instantiated module name and the include file's
    * FUNCTION name to their "_time_limited" forms and adds a timed_out return there; both flags
    * are also handed to GenNetlist.
    */
   private boolean m_dsp;
   private boolean m_ocp;
   private boolean m_regTestMode = false;
   
   /**
    * Base name set once by the constructor. The ROM builders and ROM file writers use this field,
    * while most other writers take a var_name parameter that hides it, so both must hold the same
    * name for the stored ROM names and the written files to match.
    */
   private String var_name;

   /**
    * Built anew on each gen_params call, so no netlist state carries over from an earlier run.
    */
   GenNetlist m_GenNetlist;
   resourceCalculate m_resourceCalculate;

    
   /**
    * Only stores its arguments; the field initializers have already read the settings before this
    * body runs, so a missing PHI_INC or a non-numeric width surfaces as an exception from this
    * constructor.
    */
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
    * Produces all files for one variation, and the order of steps matters. Constants are cleared
    * and the names set first. PHI_INC, PHASE_INC and FREQ_INC are then refreshed, and at most one
    * ROM builder stores its ROM entries and writes its ROM files. Only after that does the netlist
    * writer run, followed by the optional testbenches, the include file and the resource
    * calculator. The var_name argument hides the field of the same name, so the netlist, testbench
    * and include names follow the argument while ROM file names follow the field.
    */
   public void gen_params( String var_name ) { 

      // Runs before any setter below, so whatever this removal clears cannot include values set
      // during this call.
      removeAllCnxOfType("CONSTANT");

	   //TemplateName
      setStringPrivate("MODULE_NAME", var_name+"_st");

	   //TemplateName
      setStringPrivate("NETLIST_FILE_NAME", var_name+"_st.v");
      
      // The module name is the base name plus "_st", so "nco1" gives module "nco1_st" and netlist
      // file "nco1_st.v", matching the two keys stored just above.
      setModule(var_name+"_st");


      // Read again here rather than relying on the field initializer, so a PHI_INC stored after
      // construction is used; an empty value still throws NumberFormatException at this point.
      phii_i			   = Long.parseLong ( getStringPrivate("PHI_INC", "") )   ;     
      // Same formulas as the field initializers. With APRP=16 and APRF=32 the stored PHASE_INC and
      // FREQ_INC are "4096" and "268435456". The phase value passes through an int cast before
      // being widened back to long.
      phase_i				=  (int)Math.floor( Math.pow( 2.0, aprp_i - 4.0 ) );  
      setStringPrivate("PHASE_INC", Long.toString(phase_i) );
      freq_i				= (long)Math.floor( Math.pow( 2.0, aprf_i - 4.0 ) ); 
      setStringPrivate("FREQ_INC", Long.toString(freq_i) );


      // The four architecture names are distinct, so at most one builder runs. An ARCH value
      // matching none of them leaves the ROM keys unset and writes no ROM files. Each builder
      // stores its ROM sizes and file names in the private store and writes the ROM files before
      // the netlist writer below is created.
      if ( arch_s.equals("SMALL_ROM_ARCH") )  { setSmallRomCnx(); }
      if ( arch_s.equals("LARGE_ROM_ARCH") )  { setLargeRomCnx(); }
      if ( arch_s.equals("CORDIC_ARCH") )     { setCordicCnx();   }
      if ( arch_s.equals("TRIG_ARCH") )       { setTrigCnx();   }



      // write the synthesis netlist
      m_GenNetlist = new GenNetlist( m_outputFilePath, m_wizPathUNIX, m_dsp, m_ocp, var_name );
      // The netlist writer receives the output path, the wizard UNIX path, both mode flags and the
      // base name, and writes the synthesis netlist for this run.
      m_GenNetlist.writeNetlistSynth(var_name, "SYNTHESIS", "MODELSIM");
      // reset module to the MODULE_NAME value
      setModule(getStringPrivate("MODULE_NAME","")); 

      CnxGlobal.SHOW( getStringPrivate("MODULE_NAME","") );

      // Each optional output is written only when its flag is exactly "YES". The vector file is
      // the only one whose flag defaults to YES, so it is produced unless WANT_VEC is stored with
      // another value.
      if (w_vlog.equals("YES")) { 
         write_vlog_tb( var_name );
      }
      if (w_vec.equals("YES")) { 
         write_vec( var_name );
      }
      if (w_vhdl.equals("YES")) { 
         write_vhdl_tb( var_name );
      }
      // write_matlab_model also writes the MATLAB testbench, so WANT_MATLAB yields both .m files.
      if (w_matl.equals("YES")) { 
         write_matlab_model( var_name );
      }


      // The include file is written on every run, whatever the flags, after all the optional
      // files.
      write_inc_file(var_name);

                              
      // Created as the last step, after every file of this run has been written.
      m_resourceCalculate = new resourceCalculate();
      
   }




   /**
    * Sets the same "_st" module name that gen_params uses, without writing any files.
    */
   public void setCnxModuleName( String var_name ) {
      setModule(var_name+"_st");
   }




   /**
    * Configures one full-period ROM per output, addressed by all APRI bits. It stores RAW=APRI
    * address bits, RDW=MPR data bits and RNW=2^APRI words; APRI=16 and MPR=18 give 65536 words of
    * 18 bits. The sine ROM is always written, and the cosine ROM only when DUAL_NOT_SGL_OP is
    * WANT_SIN_AND_COS, so the RC* keys stay unset for a sine-only design.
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
      // Math.pow is exact for these powers of two; an APRI of 31 or more no longer fits in an int.
      int j = (int)Math.pow(2.0, apri_i);
      setStringPrivate("RNW", Integer.toString(j) );

   	//=======================================================================
   	// LARGE ROM CONFIGURATION
   	//=======================================================================

   	//=======================================================================
   	//build and write out rom files
   	//=======================================================================
   	rmfl = "sin";
      // The RSF, RSV and RSH names are built from the same var_name field and base word that
      // write_rom_file_2pi uses for the files it writes, so stored names and files match. The last
      // argument picks the table: 1 for sine and 0 for cosine, the same in every ROM writer here.
      setStringPrivate("RSF", var_name+"_"+rmfl+".mif");
      setStringPrivate("RSV", var_name+"_"+rmfl+".v");
      setStringPrivate("RSH", var_name+"_"+rmfl+".hex");
		write_rom_file_2pi(rmfl, mpr_i, apri_i, 1);

      // Only this exact string enables the second ROM; any other value, including an empty one,
      // leaves the design sine-only.
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
         rmfl = "cos";
         setStringPrivate("RCF", var_name+"_"+rmfl+".mif");
         setStringPrivate("RCV", var_name+"_"+rmfl+".v");
         setStringPrivate("RCH", var_name+"_"+rmfl+".hex");
			write_rom_file_2pi(rmfl, mpr_i, apri_i, 0);
		}

   }





   /**
    * Configures a coarse ROM and a fine ROM for each output, splitting the APRI address bits
    * between them. It stores the four sets of file names, the address widths RAWC and RAWF, the
    * word counts RNWC and RNWF, the total bit counts MAXC and MAXF and the shared data width RDW.
    * It then writes four ROMs, coarse and fine for both sine and cosine, whatever DUAL_NOT_SGL_OP
    * says.
    */
   private void setTrigCnx() {

   	// Starting values only; the split below overwrites all four before they are used.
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
      // The coarse ROM takes half the bits rounded down and the fine ROM the rest, so the two
      // widths always add up to APRI: APRI=16 gives 8 and 8, and APRI=15 gives 7 coarse and 8 fine
      // bits.
      apri_f_i = (int)Math.ceil( (float)apri_i / 2.0 );

   	// Each word count is 2^width, so 7 and 8 bits give 128 and 256 words.
   	numCoarseRomWords = (int)Math.pow(2.0, (float)apri_c_i) ;
   	numFineRomWords   = (int)Math.pow(2.0, (float)apri_f_i) ;

   	i = (int)Math.pow(2.0, apri_c_i);
   	j = (int)Math.pow(2.0, apri_f_i);
   		// Total bits are the word count times MPR: 128 and 256 words with MPR=18 give MAXC=2304
   		// and MAXF=4608.
   		maxnumbits_c = i * mpr_i;
   		maxnumbits_f = j * mpr_i;
      setStringPrivate("MAXC", Integer.toString(maxnumbits_c));
      setStringPrivate("MAXF", Integer.toString(maxnumbits_f));

      setStringPrivate("RAWC", Integer.toString(apri_c_i));
      setStringPrivate("RAWF", Integer.toString(apri_f_i));
      setStringPrivate("RNWC", Integer.toString(numCoarseRomWords));
      setStringPrivate("RNWF", Integer.toString(numFineRomWords));
      // Coarse and fine ROMs share one data width, the output width MPR.
      setStringPrivate("RDW", mpr_s);


      // Coarse ROMs are generated from the coarse width alone. The fine ROMs get the coarse width
      // as well, passed before the fine width. The last argument is 0 for cosine and 1 for sine.
      write_rom_file_2pi(rmflcc, mpr_i, apri_c_i, 0);
      write_rom_file_2pi(rmflsc, mpr_i, apri_c_i, 1);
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
    * Configures ROMs that hold 2^(APRI-3) words, one eighth of the APRI address range, with one
    * bit fewer than MPR. It stores RAW=APRI-3, RDW=MPR-1, RNW=2^(APRI-3) and MAX=RNW*(MPR-1).
    * APRI=16 and MPR=18 give 13 address bits and 8192 words of 17 bits, 139264 bits in all. Sine
    * and cosine tables are both written whatever DUAL_NOT_SGL_OP holds.
    */
   private void setSmallRomCnx( ) {


      //=======================================================================
      // ROM CONFIGURATION
      // MUST HAPPEN BEFORE WRITING ROM FILES
      // Compute ROM array size
      //=======================================================================

      setStringPrivate("MPR", mpr_s); 
      setStringPrivate("APR", apr_s);
      // APRI must be at least 3. Below that the stored address width goes negative and the int
      // cast of a fractional power of two gives zero words.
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
		// Both tables go through write_rom_file_piby4, which writes its .mif, .hex and .v files
		// regardless of the simulation flags.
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




   private void cnx_constants_nco_crs( ) {

      setNumericConstant("APR", apr_i);
      setNumericConstant("CPR", apri_i);
   	int j = (int)Math.pow(2.0, apr_i-1) ;
      setNumericConstant("AMXN", j);
   	j = (int)Math.pow(2.0, apri_i-1) ;
      setNumericConstant("CMXN", j);

      setNumericConstant("RDW", apri_i- 1);


      setNumericConstant("MPR", mpr_i);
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

      // The table text comes from gen_rom before any file is opened. The three names join the
      // var_name field, an underscore, the base word and an extension, so "nco1" with "sin" gives
      // nco1_sin.mif, nco1_sin.v and nco1_sin.hex.
      String s = gen_rom.mif_2pi(mpr,apr,snc);
      String h = "";
      String file_name  = var_name+"_"+rom_file_name+".mif";
      String file_namev = var_name+"_"+rom_file_name+".v";
      String file_nameh = var_name+"_"+rom_file_name+".hex";

      // write ROM file
     try {
         // Create output file
         FileWriter pout = new FileWriter(m_outputFilePath+file_name);
         // Each file is written in one call and then closed. An IOException prints the file name
         // and calls System.exit(1), which ends the whole process, so no caller sees a failure and
         // no later file of the run is written.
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
         // The hex form is built and written only when VHDL simulation is requested, while the
         // .mif above and the Verilog ROM below are always written.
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


    //*****************************************************************************
    private void write_rom_file_2pi_fine(String rom_file_name, int mpr, int aprc, int aprf, int snc) {
        // initialize

        String s = gen_rom.mif_2pi_fine(mpr, aprc, aprf, snc);
        // Same three-file pattern as write_rom_file_2pi, but the text comes from the fine-ROM
        // generators, which take both the coarse and the fine address widths. The hex file again
        // depends only on WANT_VHDL_SIM being "YES".
        String h = "";
        String file_name = var_name + "_" + rom_file_name + ".mif";
        String file_namev = var_name + "_" + rom_file_name + ".v";
        String file_nameh = var_name + "_" + rom_file_name + ".hex";

        try {
            FileWriter pout = new FileWriter(m_outputFilePath + file_name);
            pout.write(s);
            pout.close();
        } catch (IOException e) {
            System.out.print("ERROR: gen_data.write_rom_file_2pi: ");
            System.out.print("Unable to open file " + file_name + "\n");
            System.out.print(e + "\n");
            System.exit(1);
        }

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
    
    /**
     * Writes the .mif, .hex and .v forms of a reduced table with no option checks, so all three
     * files appear whatever simulation languages were selected; snc is 1 for sine and 0 for
     * cosine.
     */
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

        // The hex text is generated here unconditionally, unlike the full-period writers, which
        // only do so for VHDL simulation.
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
        
        // The global mode flag adds "_time_limited" to the base name, so "nco1" yields
        // nco1_st_time_limited.inc instead of nco1_st.inc. The FUNCTION name inside comes from
        // write_inc_string, which tests m_ocp rather than this global.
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
        // Builds a vector stimulus file as plain text. A header fixes a decimal radix, the start
        // and stop times and a 5-unit interval, then one INPUTS/PATTERN block follows per stimulus
        // and an OUTPUTS line closes the file. The file is named after the plain base name,
        // without "_st".
        String file_name = var_name + ".vec";

        // Integer division by 2 after truncation, so an odd PHI_INC value rounds down, e.g.
        // 459769 becomes 229884; a missing value gives 0.
        String freq = Integer.toString( (int) Math.floor(getNumericPrivate("PHI_INC", 0)) / 2);
        // The phase modulation test value is a quarter of the APRP range, 2^(APRP-2), so APRP=16
        // gives 16384. This is larger than the one-sixteenth value the HDL and MATLAB testbenches
        // use.
        String phase = Integer.toString( (int) Math.pow(2, (aprp_i - 2)));

        // create the file
        s = s + "% units default to ns %\n";
        s = s + "RADIX DEC ;\n";
        s = s + "START 0 ;\n";
        s = s + "STOP 5185 ;\n";
        s = s + "INTERVAL 5 ;\n";

        s = s + "INPUTS clk ;\n";
        s = s + "PATTERN\n";
        s = s + "0 1 ;           % relative vector values %\n"; // keep input data transitions on
        // opposite clock edge
        s = s + "% CLOCK ticks every 10 ns %\n";

        // Reset is held high from time 0 and released at 70, and the clock enable rises later, at
        // 90, so the first enabled cycles come after reset has dropped.
        s = s + "INPUTS reset;\n";
        s = s + "PATTERN\n";
        s = s + "0>    1\n";
        s = s + "70>  0 ;\n";

        s = s + "INPUTS clken;\n"; // clock enable
        s = s + "PATTERN\n";
        s = s + "0> 0\n";
        s = s + "90>  1 ;\n"; // start 180 degrees out of phase with clk

        // The bus range comes from APR, for example APR=32 gives phi_inc_i[31..0]. The increment
        // is written as a constant applied from time 0, with a literal fallback for a missing key.
        s = s + "INPUTS phi_inc_i[" + Integer.toString(apr_i - 1) + "..0];\n";
        s = s + "PATTERN\n";
        s = s + "0> " + getStringPrivate("PHI_INC", "459768") + ";\n";
        
        // Each enabled modulation input starts at zero and steps to its test value at time 2500,
        // giving one stretch without modulation and one with it in a single run.
        if (fmod_s.equals("YES")) {
        	s = s + "INPUTS freq_mod_i[" + Integer.toString(aprf_i - 1) + "..0];\n";
        	s = s + "PATTERN\n";
        	s = s + "0> 0\n";
        	s = s + "2500> " + freq + ";\n";
        }
        
        if (pmod_s.equals("YES")) {
        	s = s + "INPUTS phase_mod_i[" + Integer.toString(aprp_i - 1) + "..0];\n";
        	s = s + "PATTERN\n";
        	s = s + "0> 0\n";
        	s = s + "2500> " + phase + ";\n";
        }
        
        // The key is read again here with WANT_SIN_AND_COS as the fallback, so a missing key lists
        // both outputs. Only the sine-only branch writes a trailing semicolon without the extra
        // space.
        if (getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")) {
    		s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i - 1) + "..0] fcos_o[" + Integer.toString(mpr_i - 1) + "..0]; ";
    	} else {
            s = s + "OUTPUTS fsin_o[" + Integer.toString(mpr_i - 1) + "..0];";
    	}
        // The file name is only joined to the output path here; as in every writer, an IOException
        // ends the process.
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

	/**
	 * Builds a VHDL testbench in one string and writes it to var_name_tb.vhd. It declares the
	 * design as a component whose ports follow the enabled options, drives constant stimulus and a
	 * 10 ns clock, and logs the outputs to text files. For more than one channel it adds processes
	 * that feed each channel's inputs in turn and collect each channel's outputs.
	 */
	private void write_vhdl_tb(String var_name)
	{
		String rsf_s,rcf_s,crf_s,modulename,ckv_s,ckunit_s,numch_s;
		String accum_clear_s;
		String vhdl;
		String file_name,sin_lut_s;
		int i,j,k,l,numch_i,log2numch_i,ckv_i,ckva_i,ckvb_i;
		boolean dns;

		rsf_s = getStringConstant("RSF","");
		rcf_s = getStringConstant("RCF","");
		crf_s = getStringConstant("CRF","");
		rsf_s = getStringPrivate("RSF","");
		rcf_s = getStringPrivate("RCF","");
		crf_s = getStringPrivate("CRF","");
		modulename = getStringPrivate("MODULE_NAME","");
		// CK_VALUE, CK_UNIT, NUMCH and ACCUM_SCLR are read into locals that hide the fields of the
		// same names. ACCUM_SCLR equal to "1" adds a reset_acc input and a data_ready_ch output,
		// each NUMCH bits wide.
		ckv_s =getStringPrivate("CK_VALUE","");
		ckunit_s= getStringPrivate("CK_UNIT","");
		numch_s= getStringPrivate("NUMCH","1");
		accum_clear_s=getStringPrivate("ACCUM_SCLR","0");

		String nrf="";
		String tb="";
		file_name = var_name+"_tb.vhd";

		sin_lut_s = var_name+"_st_model";
		
		i=0;
		j=0;
		k=0;
		l=0;

		// NUMCH must be a plain integer; the channel loops, selector widths and per-channel names
		// below all depend on it.
		numch_i=Integer.parseInt(numch_s);
		log2numch_i=(int)Math.floor((Math.log(Integer.parseInt(numch_s)))/Math.log(2));
		
		// An empty or non-numeric CK_VALUE makes this parse throw NumberFormatException before any
		// text is written.
		ckv_i=Integer.parseInt(ckv_s);
		ckva_i=ckv_i/2;
		ckvb_i=2*ckva_i;

		dns=true;
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			dns=true;
		else
			dns=false;

		// Create the tb file
		vhdl="";
		vhdl=vhdl+"--\tCopyright (C) 1988-2004 Acme Inc"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"--\tAny megafunction design, and related net list (encrypted or decrypted),"+"\n";
		vhdl=vhdl+"--\tsupport information, device programming or simulation file, and any other"+"\n";
		vhdl=vhdl+"--\tassociated documentation or information provided by Acme or a partner"+"\n";
		vhdl=vhdl+"--\tunder Acme's Megafunction Partnership Program may be used only to"+"\n";
		vhdl=vhdl+"--\tprogram PLD devices (but not masked PLD devices) from Acme.  Any other"+"\n";
		vhdl=vhdl+"--\tuse of such megafunction design, net list, support information, device"+"\n";
		vhdl=vhdl+"--\tprogramming or simulation file, or any other related documentation or"+"\n";
		vhdl=vhdl+"--\tinformation is prohibited for any other purpose, including, but not"+"\n";
		vhdl=vhdl+"--\tlimited to modification, reverse engineering, de-compiling, or use with"+"\n";
		vhdl=vhdl+"--\tany other silicon devices, unless such use is explicitly licensed under"+"\n";
		vhdl=vhdl+"--\ta separate agreement with Acme or a megafunction partner.  Title to"+"\n";
		vhdl=vhdl+"--\tthe intellectual property, including patents, copyrights, trademarks,"+"\n";
		vhdl=vhdl+"--\ttrade secrets, or maskworks, embodied in any such megafunction design,"+"\n";
		vhdl=vhdl+"--\tnet list, support information, device programming or simulation file, or"+"\n";
		vhdl=vhdl+"--\tany other related documentation or information provided by Acme or a"+"\n";
		vhdl=vhdl+"--\tmegafunction partner, remains with Acme, the megafunction partner, or"+"\n";
		vhdl=vhdl+"--\ttheir respective licensors.  No other licenses, including any licenses"+"\n";
		vhdl=vhdl+"--\tneeded under any third party's intellectual property, are provided herein."+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"--NCO COMPILER ver 2.2.0 VHDL TESTBENCH"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"library ieee;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_1164.all;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_arith.all;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_signed.all;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"use std.textio.all;"+"\n";		
		vhdl=vhdl+"\n";

		// The testbench entity has no ports. APR and MPR are passed as integer generics taken from
		// the stored strings, and they size the phi and output vectors declared inside.
		vhdl=vhdl+"entity "+var_name+"_tb is"+"   "+"\n";
		vhdl=vhdl+"  generic(\n";
		vhdl=vhdl+"\t\tAPR\t:\tINTEGER:="+apr_s+";\n";
		vhdl=vhdl+"\t\tMPR\t:\tINTEGER:="+mpr_s+"\n";
		vhdl=vhdl+"        )"+";\n";
		vhdl=vhdl+" \n";
		vhdl=vhdl+"end "+var_name+"_tb"+";"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"architecture tb"+" of "+var_name+"_tb"+" is"+"\n";
		vhdl=vhdl+"\n";

		// The generated int2ustd function converts an integer to an unsigned vector of a given
		// width; every stimulus assignment and selector increment below calls it.
		vhdl=vhdl+"function int2ustd(value : integer; width : integer) return std_logic_vector is "+"\n";
		vhdl=vhdl+"-- convert integer to unsigned std_logicvector "+"\n";
		vhdl=vhdl+"variable temp :   std_logic_vector(width-1 downto 0);"+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\tif (width>0) then"+"\n";
		vhdl=vhdl+"\t\ttemp:=conv_std_logic_vector(conv_unsigned(value, width ), width);"+"\n";
		vhdl=vhdl+"\tend if ;"+"\n";
		vhdl=vhdl+"\treturn temp;"+"\n";
		vhdl=vhdl+"end int2ustd;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";

		// The component is declared under the plain var_name passed in, without the "_st" suffix
		// the rest of the run uses for the module.
		vhdl=vhdl+"component "+var_name+"\n";
		
		vhdl=vhdl+"\n";
		
		vhdl=vhdl+"port(\n";
		vhdl=vhdl+"\t\t  phi_inc_i\t\t: IN STD_LOGIC_VECTOR (APR-1 DOWNTO 0);\n";
		// Port order is phi_inc_i, the optional modulation inputs, clk, clken, reset, optional
		// reset_acc, the outputs, optional data_ready_ch and finally data_ready. data_ready is
		// last because it is the one entry with no trailing semicolon.
		if(fmod_s.equals("YES"))
			vhdl=vhdl+"\t\t  freq_mod_i\t\t: IN STD_LOGIC_VECTOR ("+Integer.toString(aprf_i-1)+" DOWNTO 0);\n";
		if(pmod_s.equals("YES"))
			vhdl=vhdl+"\t\t  phase_mod_i\t\t: IN STD_LOGIC_VECTOR ("+Integer.toString(aprp_i-1)+" DOWNTO 0);\n";
		vhdl=vhdl+"\t\tclk\t\t: IN STD_LOGIC ;\n";
		vhdl=vhdl+"\t\tclken\t\t: IN STD_LOGIC ;\n";
		vhdl=vhdl+"\t\treset\t\t: IN STD_LOGIC ;\n";
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"\t\treset_acc\t\t: IN STD_LOGIC_VECTOR("+Integer.toString(numch_i-1)+" DOWNTO 0);\n";
		
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"\t\tfsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
			vhdl=vhdl+"\t\tfcos_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
		}
		else
		{
			vhdl=vhdl+"\t\tfsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
		}
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"\t\tdata_ready_ch\t\t: OUT STD_LOGIC_VECTOR("+Integer.toString(numch_i-1)+" DOWNTO 0);\n";
		
		vhdl=vhdl+"\t\tdata_ready\t\t: OUT STD_LOGIC\n";
		
		vhdl=vhdl+"\t\t);\n";

		vhdl=vhdl+"end component;"+"\n";
		
		vhdl=vhdl+"\n";
		
		// Signals mirror the component ports. sin_val is always declared, while cos_val exists
		// only for dual output, because both the port map and the logging process refer to it only
		// in that case.
		vhdl=vhdl+"signal clk                 : std_logic;"+"\n";
		vhdl=vhdl+"signal reset               : std_logic;"+"\n";
		if(accum_clear_s.equals("1"))
		{
			vhdl=vhdl+"signal reset_acc               : std_logic_vector("+Integer.toString(numch_i-1)+" downto 0);"+"\n";
			vhdl=vhdl+"signal data_ready_ch           : std_logic_vector("+Integer.toString(numch_i-1)+" downto 0);"+"\n";
		}
		vhdl=vhdl+"signal clken               : std_logic;"+"\n";
		vhdl=vhdl+"signal sin_val\t      \t: std_logic_vector (MPR-1 downto 0);"+"\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"signal cos_val      \t  : std_logic_vector (MPR-1 downto 0);"+"\n";
		}
		vhdl=vhdl+"signal phi      \t        : std_logic_vector (APR-1 downto 0);"+"\n";
		// Per-channel phase, modulation and output signals exist only for more than one channel;
		// they are driven by the input_select and output_select processes at the end of the
		// architecture.
		if(numch_i>1)
		{
			for(k=0;k<numch_i;k++)
				vhdl=vhdl+"signal phi_ch"+Integer.toString(k)+"         : std_logic_vector (APR-1 downto 0);"+"\n";		
			for(k=0;k<numch_i;k++)
			{
				vhdl=vhdl+"signal sin_val_ch"+Integer.toString(k)+"         : std_logic_vector (MPR-1 downto 0);"+"\n";
				if(dnso_s.equals("WANT_SIN_AND_COS"))
					vhdl=vhdl+"signal cos_val_ch"+Integer.toString(k)+"         : std_logic_vector (MPR-1 downto 0);"+"\n";
			}
		}
		if(fmod_s.equals("YES"))
		{
			vhdl=vhdl+"signal fmod      \t: std_logic_vector ("+Integer.toString(aprf_i-1)+" downto 0);"+"\n";
			if(numch_i>1)
			{	
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"signal fmod_ch"+Integer.toString(k)+"      \t      : std_logic_vector ("+Integer.toString(aprf_i-1)+" downto 0);"+"\n";
			}
		}
		if(pmod_s.equals("YES"))
		{
			vhdl=vhdl+"signal pmod      \t: std_logic_vector ("+Integer.toString(aprp_i-1)+" downto 0);"+"\n";
			if(numch_i>1)
			{	
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"signal pmod_ch"+Integer.toString(k)+"      \t      : std_logic_vector ("+Integer.toString(aprp_i-1)+" downto 0);"+"\n";
			}
		}
		// Selector width follows the channel count: a single bit for 2 channels, two bits for 4
		// and three bits for any other count, which covers 8 channels.
		if(numch_i==2)
		{	
			vhdl=vhdl+"signal sel_phi            : std_logic;"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic;"+"\n";
		}
		else if(numch_i==4)
		{
			vhdl=vhdl+"signal sel_phi            : std_logic_vector(1 downto 0);"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic_vector(1 downto 0);"+"\n";
			
		}
		else
		{
			vhdl=vhdl+"signal sel_phi            : std_logic_vector(2 downto 0);"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic_vector(2 downto 0);"+"\n";
		}

		vhdl=vhdl+"signal data_ready            : std_logic;"+"\n";
		// A 5 ns half period gives the generated clock a 10 ns period, and reset is released after
		// 14 half periods, at 70 ns.
		vhdl=vhdl+"constant clk_period_2 \t: time := 5 ns;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-- NCO component instantiation"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"u1: "+var_name+"\n";
		vhdl=vhdl+"\n";
		// The port map repeats the component's optional ports under exactly the same conditions. A
		// port added to one list must be added to the other, or the instantiation and the
		// declaration disagree.
		vhdl=vhdl+"port map(  clk=>clk,"+"\n";
		vhdl=vhdl+"           reset=>reset,"+"\n";
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"           reset_acc=>reset_acc,"+"\n";
		vhdl=vhdl+"           clken=>clken,"+"\n";
		vhdl=vhdl+"           phi_inc_i=>phi,"+"\n";
		if(fmod_s.equals("YES"))
		{
			vhdl=vhdl+"           freq_mod_i=> fmod,"+"\n";
		}
		if(pmod_s.equals("YES"))
		{
			vhdl=vhdl+"           phase_mod_i=> pmod,"+"\n";
		}
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"           fsin_o=>sin_val,"+"\n";
			vhdl=vhdl+"           fcos_o=>cos_val,"+"\n";
		}
		else
		{
			vhdl=vhdl+"           fsin_o=>sin_val,"+"\n";
		}
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"           data_ready_ch=>data_ready_ch,"+"\n";
		
		vhdl=vhdl+"           data_ready=>data_ready"+"\n";
		vhdl=vhdl+"\t);\n";
		vhdl=vhdl+" \n";
		vhdl=vhdl+"reset <= '1',"+"\n";
		vhdl=vhdl+"         '0' after 14*clk_period_2 ;"+"\n";
		vhdl=vhdl+"clken <= '1';"+"\n";
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"reset_acc <= (others=>'0');"+"\n";
		vhdl=vhdl+"\n";
		// With several channels, phi_chK gets (K+1) times PHI_INC, so each channel runs at a
		// different rate: PHI_INC=1000 with 4 channels gives 1000, 2000, 3000 and 4000. A single
		// channel drives phi directly through the APR generic. The products are computed in Java
		// as long values.
		if(numch_i!=1)
		{
			for(k=0;k<numch_i;k++)
				vhdl=vhdl+"phi_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k+1)*phii_i)+","+Integer.toString(apr_i)+");"+"\n";
		}
		else
			vhdl=vhdl+"phi<=int2ustd("+Long.toString(phii_i)+",apr);"+"\n";
		
		// Per-channel modulation values are K times the base value, so channel 0 is never
		// modulated. With a base of 4096 and 4 channels they are 0, 4096, 8192 and 12288. A single
		// channel gets the base value itself.
		if(fmod_s.equals("YES"))
		{

			if(numch_i>1)
			{		
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"fmod_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k*freq_i))+","+Integer.toString(aprf_i)+");"+"\n";
			}
			else
				vhdl=vhdl+"fmod<=int2ustd("+Long.toString(freq_i)+","+Integer.toString(aprf_i)+");"+"\n";
		}
		// Same scheme for phase modulation, using the phase base value and the APRP width.
		if(pmod_s.equals("YES"))
		{

			if(numch_i>1)
			{		
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"pmod_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k*phase_i))+","+Integer.toString(aprp_i)+");"+"\n";
			}
			else
				vhdl=vhdl+"pmod<=int2ustd("+Long.toString(phase_i)+","+Integer.toString(aprp_i)+");"+"\n";
		}
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		vhdl=vhdl+"-- Testbench Clock Generation"+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		// The generated clock drives low, schedules high after one half period and waits a full
		// period, repeating forever.
		vhdl=vhdl+"clk_gen : process"+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\tloop"+"\n";
		vhdl=vhdl+"\t\tclk<='0' ,"+"\n";
		vhdl=vhdl+"     \t\t     '1'  after clk_period_2;"+"\n";
		vhdl=vhdl+"     \t\twait for clk_period_2*2;"+"\n";
		vhdl=vhdl+"        end loop;"+"\n";
		vhdl=vhdl+"end process;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		vhdl=vhdl+"-- Output Sinusoidal Signals to Text Files "+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		// On each rising edge with reset low and data_ready high, sin_val, and cos_val when
		// present, is converted with conv_integer and written as one line to
		// fsin_o_vhdl_<var_name>.txt or the matching fcos file. With std_logic_signed in scope the
		// conversion reads the outputs as signed.
		vhdl=vhdl+"testbench_o : process(clk) "+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"file sin_file \t\t: text open write_mode is \"fsin_o_vhdl_"+var_name+".txt\";\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"file cos_file \t\t: text open write_mode is \"fcos_o_vhdl_"+var_name+".txt\";\n";
		vhdl=vhdl+"variable ls\t\t: line;\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"variable lc\t\t: line;\n";
		
		vhdl=vhdl+"variable sin_int\t: integer ;\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"variable cos_int\t: integer ;\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"  begin"+"\n";
		vhdl=vhdl+"    if rising_edge(clk) then"+"\n";
			vhdl=vhdl+"      if(reset='0' and data_ready='1') then"+"\n";

				vhdl=vhdl+"        sin_int := conv_integer(sin_val);"+"\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
				vhdl=vhdl+"        cos_int := conv_integer(cos_val);\n";
				vhdl=vhdl+"        write(ls,sin_int);\n";
				vhdl=vhdl+"        writeline(sin_file,ls);\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
				vhdl=vhdl+"        write(lc,cos_int);\n";
				vhdl=vhdl+"        writeline(cos_file,lc);\n";
		}
			vhdl=vhdl+"     end if;\t\t"+"\n";
		vhdl=vhdl+"\tend if;\t\t"+"\n";
		vhdl=vhdl+"end process testbench_o;"+"\n";
		vhdl=vhdl+"\n";
			// The channel processes exist only for more than one channel. input_select acts on the
			// falling edge, so a new phi, fmod and pmod settle half a cycle before the rising edge
			// used by output_select and the logger. On each enabled cycle it advances the selector
			// and copies that channel's values.
			if(numch_i>1)
			{
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"-- Input Phase Increment Channel Selector                                                      "+"\n";
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"input_select : process(clk) is                                                                 "+"\n";
				vhdl=vhdl+"  begin                                                                                        "+"\n";
				vhdl=vhdl+"    if(falling_edge(clk)) then                                                                  "+"\n";
				vhdl=vhdl+"      if(reset='1') then                                                                       "+"\n";
				vhdl=vhdl+"        phi  <= (others=>'0');                                                                 "+"\n";
				if(fmod_s.equals("YES"))
					vhdl=vhdl+"        fmod <= (others=>'0');                                                                 "+"\n";
				if(pmod_s.equals("YES"))
					vhdl=vhdl+"        pmod <= (others=>'0');                                                                 "+"\n";
				if(numch_i==2)
					vhdl=vhdl+"        sel_phi <= '0';                                                              "+"\n";
				else
					vhdl=vhdl+"        sel_phi <= (others=>'0');                                                              "+"\n";
				vhdl=vhdl+"      elsif(clken='1') then                                                                    "+"\n";
				// sel_phi toggles for 2 channels and otherwise counts up and wraps at 4 or 8. The
				// increment uses int2ustd(1,n) so both operands of the addition have the
				// selector's width.
				if(numch_i==2)
					vhdl=vhdl+"        sel_phi <= not(sel_phi);                                                              "+"\n";
				else if(numch_i==4)
					vhdl=vhdl+"        sel_phi <= sel_phi + int2ustd(1,2);                                                    "+"\n";
				else
					vhdl=vhdl+"        sel_phi <= sel_phi + int2ustd(1,3);                                                    "+"\n";
				
				if(numch_i==2)
				{

					vhdl=vhdl+"        if(sel_phi='0') then                                                                        "+"\n";
					vhdl=vhdl+"          phi <= phi_ch0;                                                                         "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"          fmod <= fmod_ch0;                                                                         "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"          pmod <= pmod_ch0;                                                                         "+"\n";
					vhdl=vhdl+"        else                                                                         "+"\n";
					vhdl=vhdl+"          phi <= phi_ch1;                                                                         "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"          fmod <= fmod_ch1;                                                                         "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"          pmod <= pmod_ch1;                                                                         "+"\n";
					vhdl=vhdl+"        end if;                                                                         "+"\n";
				}
				else if(numch_i==4)
				{
					// A "when others" arm is needed because a std_logic_vector case must cover
					// values other than '0' and '1'; those fall back to channel 0.
					vhdl=vhdl+"        case sel_phi is                                                                        "+"\n";
					vhdl=vhdl+"          when \"00\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"          when \"01\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch1;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch1;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch1;                                                                  "+"\n";
					vhdl=vhdl+"          when \"10\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch2;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch2;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch2;                                                                  "+"\n";
					vhdl=vhdl+"          when \"11\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch3;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch3;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch3;                                                                  "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				else
				{
					vhdl=vhdl+"        case sel_phi is                                                                        "+"\n";
					vhdl=vhdl+"          when \"000\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"          when \"001\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch1;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch1;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch1;                                                                  "+"\n";
					vhdl=vhdl+"          when \"010\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch2;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch2;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch2;                                                                  "+"\n";
					vhdl=vhdl+"          when \"011\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch3;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch3;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch3;                                                                  "+"\n";
					vhdl=vhdl+"          when \"100\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch4;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch4;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch4;                                                                  "+"\n";
					vhdl=vhdl+"          when \"101\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch5;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch5;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch5;                                                                  "+"\n";
					vhdl=vhdl+"          when \"110\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch6;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch6;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch6;                                                                  "+"\n";
					vhdl=vhdl+"          when \"111\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch7;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch7;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch7;                                                                  "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				vhdl=vhdl+"      end if;                                                                                  "+"\n";
				vhdl=vhdl+"    end if;                                                                                    "+"\n";
				vhdl=vhdl+"  end process input_select;                                                                    "+"\n";

				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"-- Output Phase Channel Selector                                                               "+"\n";
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				// output_select acts on rising edges and only counts and stores when data_ready
				// and clken are both high. The Kth valid sample after reset therefore lands in the
				// registers of channel K mod NUMCH. Reset clears every channel register and the
				// selector.
				vhdl=vhdl+"output_select : process(clk) is                                                                "+"\n";
				vhdl=vhdl+"  begin                                                                                        "+"\n";
				vhdl=vhdl+"    if(rising_edge(clk)) then                                                                  "+"\n";
				vhdl=vhdl+"      if(reset='1') then                                                                       "+"\n";
				for(k=0;k<numch_i;k++)
				{
					vhdl=vhdl+"        sin_val_ch"+Integer.toString(k)+" <= (others=>'0');                                                          "+"\n";
					if(dnso_s.equals("WANT_SIN_AND_COS"))
						vhdl=vhdl+"        cos_val_ch"+Integer.toString(k)+" <= (others=>'0');                                                          "+"\n";
				}
				if(numch_i==2)
					vhdl=vhdl+"        sel_output  <= '0';                                                          "+"\n";
				else
					vhdl=vhdl+"        sel_output  <= (others=>'0');                                                          "+"\n";
				vhdl=vhdl+"      elsif(data_ready='1' and clken='1') then                                                               "+"\n";
				// For two channels a single bit toggles and picks channel 0 or 1; four and eight
				// channels use a case on a counter that wraps at the channel count.
				if(numch_i==2)
				{
					vhdl=vhdl+"        sel_output <= not(sel_output);                                                                        "+"\n";
					vhdl=vhdl+"        if(sel_output='0') then                                                                        "+"\n";
					vhdl=vhdl+"          sin_val_ch0 <= sin_val;                                                                         "+"\n";
					if(dns)
						vhdl=vhdl+"          cos_val_ch0 <= cos_val;                                                                         "+"\n";
					vhdl=vhdl+"        else                                                                         "+"\n";
					vhdl=vhdl+"          sin_val_ch1 <= sin_val;                                                                         "+"\n";
					if(dns)
						vhdl=vhdl+"          cos_val_ch1 <= cos_val;                                                                         "+"\n";
					vhdl=vhdl+"        end if;                                                                         "+"\n";
				}
				else if(numch_i==4)
				{
					vhdl=vhdl+"        sel_output <= sel_output + int2ustd(1,2);                                              "+"\n";
					vhdl=vhdl+"        case sel_output is                                                                     "+"\n";
					vhdl=vhdl+"          when \"00\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"01\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch1 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch1 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"10\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch2 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch2 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"11\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch3 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch3 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				else
				{
					vhdl=vhdl+"        sel_output <= sel_output + int2ustd(1,3);                                              "+"\n";
					vhdl=vhdl+"        case sel_output is                                                                     "+"\n";
					vhdl=vhdl+"          when \"000\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"001\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch1 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch1 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"010\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch2 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch2 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"011\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch3 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch3 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"100\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch4 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch4 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"101\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch5 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch5 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"110\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch6 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch6 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"111\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch7 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch7 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
					{
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					}
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				vhdl=vhdl+"      end if;                                                                                  "+"\n";
				vhdl=vhdl+"    end if;                                                                                    "+"\n";
				vhdl=vhdl+"  end process output_select;                                                                   "+"\n";
			}
		vhdl=vhdl+"end tb;\n";
		
		// The finished text is written in one call; as elsewhere, an IOException ends the process.
		try
		{
			FileWriter pout=new FileWriter(m_outputFilePath+file_name);
			pout.write(vhdl);
			pout.close();
		}
		catch (IOException e)
		{
			System.out.print("ERROR: " + "gen_data.write_vhdl_tb: ");
			System.out.print("Unable to open file "+file_name+"\n");  
			System.out.print(e + "\n");
			System.exit(1);
		}
		
	}

	/**
	 * Generate the modelsim tcl script
	 */
	private void generateMsimTcl(String var_name, String rtlLang) { // Generates the TCL simulation file
	
		String ckv_s			= getStringPrivate("CK_VALUE", ""); 
		String cku_s			= getStringPrivate("CK_UNIT", "");
		int ckva_i = Integer.parseInt(ckv_s); // Clock value in integer type
		
		String file_name = var_name + "_" + rtlLang + "_tb.tcl";
				
	 	String w="";
	 	
	 	w = w + "if {[file exist [project env]] > 0} {project close}\n";
	 	w = w + "if {[file exist \"" + m_outputFilePathUnix +var_name+ ".mpf\"] == 0} {\n";
	 	w = w + "  project new "+ m_outputFilePathUnix +" "+ var_name +" work \n";
	 	w = w + "} else\t{\n";
	 	w = w + "project open "+ var_name +"\n";
	 	w = w + "}\n";
	 	
	 	if (rtlLang.equals("VHDL")) { // Compile for VHDL			
	 		
		 	// Create local working library
		 	w = w + "# Create default work directory if not present\n";
		 	w = w + "if {[file exist work] ==0} \t{\n";
			w = w + "  exec vlib work\n";
			w = w + "  exec vmap work work";
		 	w = w + "}      \n";
		 	
		 	// Compile VHDL Source files
			w = w + "# Compiling NCO\n";
			w = w + "if {[file exist nco_lib] ==0} \t{\n";
			w = w + "  exec vlib nco_lib\n";
			w = w + "  exec vmap nco_lib \"" + m_wizPathUNIX +"../sim_lib/vhdl/modelsim/nco_lib\"";
		 	w = w + "}      \n";
		 	w = w + "vcom -work nco_lib -refresh\n";

		 	w = w + "vcom -93 "+ var_name +"_st_model.vhd\n";
			w = w + "vcom -93 "+ var_name +"_tb.vhd\n"; 
			
			w = w + "vsim "+ var_name +"_tb\n"; 
			
			// Run the ModelSim DO file
			w = w + "do "+ var_name +"_tb.do\n"; 
			
			// Start Simulator
			w = w + "run "+ Integer.toString(2200*ckva_i) +" "+ cku_s +";\n";
						
			// Exit Simulator
			if (m_regTestMode)
			{
				w = w + "exit\n";
			}
	      } // end of VHDL tcl
	    else { // Compile for Verilog
			
		 	// Create local working library
		 	w = w + "if {[file exist work] ==0} \t{\n";
			w = w + "  exec vlib work\n";
			w = w + "  exec vmap work work";
		 	w = w + "}      \n";
		 	
		 	// Verify ver lib exists, if not create it
			w = w + "if {[file exist nco_lib_ver] ==0} \t{\n";
			w = w + "  exec vlib nco_lib_ver\n";
			w = w + "  exec vmap nco_lib_ver \"" + m_wizPathUNIX + "../sim_lib/verilog/modelsim/nco_lib_ver/work\"";
		 	w = w + "}      \n";
			
			// Compile the wizard simulation library
			w = w + "vlog -work nco_lib_ver -refresh\n";							

			// Compile user generated source files
			w = w + "vlog "+ var_name +"_st_model.v\n";
			w = w + "vlog "+ var_name +"_tb.v\n"; 
	
			w = w + "vsim "+ var_name +"_tb -L nco_lib_ver \n";
	
			// Run the ModelSim DO file
			w = w + "do "+ var_name +"_tb.do\n"; 
	
			// Start Simulator
			w = w + "run "+ Integer.toString(2200*ckva_i) +" "+ cku_s +";\n";
	
			// Exit Simulator
			if (m_regTestMode)
			{
				w = w + "exit\n";
			}		
	      } // end of Verilog tcl

		try{
			FileWriter pout= new FileWriter(m_outputFilePath + file_name);		
            pout.write( w );
	    	pout.close();
	    	
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.writeMsimTCL: ");
			System.out.print("Unable to open file "+file_name+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}			
		
	} // end of generateMsimTcl

	/**
	 * Generate the modelsim wave DO script
	 */
	private void generateWaveDo(String var_name, String rtlLang) { // Generates the wave DO file
	
		String ckv_s			= getStringPrivate("CK_VALUE", ""); 
		String cku_s			= getStringPrivate("CK_UNIT", "");
		int ckva_i = Integer.parseInt(ckv_s); // Clock value in integer type
		
		String file_name = var_name + "_tb.do";		
		
	 	String w="";
	 	
	 	// Compute the display scale
	 	double scale = 32.768 / (Math.pow(2,(mpr_i - 1)));
	 			 	
	 	w = w + "onerror {resume}\n";
	 	w = w + "quietly WaveActivateNextPane {} 0\n";
	 	
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/clk\n";
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/reset\n";
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/clken\n";
	 	w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/phi\n";
	 	
	 	// OPTIONAL, user may want extra signals on the waveform
	 	if (fmod_s.equals("YES"))
	 	{
	 		w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/fmod\n";
	 	}
	 	if (pmod_s.equals("YES"))
	 	{
	 		w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/pmod\n";
	 	}	
	 	
	 	// Whether we have one or two NCO outputs
	 	w = w + "add wave -noupdate -divider -height 50 {New Divider}\n";
	 	w = w + "add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale "+ Double.toString(scale) +" /"+ var_name +"_tb/sin_val\n";
	 	w = w + "add wave -noupdate -divider -height 80 {New Divider}\n";
	 	if (dnso_s.equals("WANT_SIN_AND_COS"))
	 	{
		 	w = w + "add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale "+ Double.toString(scale) +" /"+ var_name +"_tb/cos_val\n";
			w = w + "add wave -noupdate -divider -height 150 {New Divider}\n";
	 	}
	 	
	 	// Display configuration settings
	 	w = w + "TreeUpdate [SetDefaultTree]\n";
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
	 	
		try{
			FileWriter pout= new FileWriter(m_outputFilePath + file_name);		
            pout.write( w );
	    	pout.close();
	    	
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.generateWaveDo: ");
			System.out.print("Unable to open file "+file_name+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}			
		
	} // end of generateWaveDo
	
	/**
	 * Returns characters 4 to 6 of the name, so "nco_crs" gives "crs". A name shorter than seven
	 * characters makes substring throw StringIndexOutOfBoundsException.
	 */
	public String getModuleSuffix(String s)
	{
		int i=0;
	 	return s.substring(4,7);
	}
	
	private void write_vlog_list(String var_name)
	{
		String modn = getStringPrivate("MODULE_NAME",			"");
		String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","");
		String wmip_s = getStringPrivate("WANT_MOD_IP",			"");
		String cnra_s = getStringPrivate("COR_NOT_ROM_ARCH",	"");
		String rinr_s = getStringPrivate("ROM_INT_NOT_EXT",		"");
		String rsnl_s = getStringPrivate("ROM_SML_NOT_LRG",		"");
		String cenl_s = getStringPrivate("COR_EAB_NOT_LUT",		"");
		String f="";
		
		String filename=var_name+"_list.f";
		
		// get module suffix
		String suffix = getModuleSuffix(modn);
		
		// Compose list
		f=f+"220model.v"+"\n";	// needed for all designs
		
		// Add CORDIC files if the ROM type is CORDIC
		if (cnra_s.equals("WANT_CORDIC_ARCH"))
		{
			f=f+"cordic_mux.v"+"\n";
			if (cenl_s.equals("WANT_CORDIC_LUT"))
			{
				f=f+"cordic_lut.vp"+"\n";
			}
			
		}
		
		// Add files according to module and options
		if (wmip_s.equals("YES"))
		{
			f=f+"phi_mod.vp"+"\n";
			f=f+"nco_"+suffix+".vp"+"\n";
			f=f+"mod_"+suffix+".vp"+"\n";
		}
		else
		{
			f=f+"nco_"+suffix+".vp"+"\n";
		}
		
		// add the generated top-level module
		f=f+var_name+".v"+"\n";
		
		try{
			FileWriter pout= new FileWriter(m_outputFilePath + filename);
	        pout.write(f);
	    	pout.close();
	    		
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.write_vlog_list: ");
			System.out.print("Unable to open file "+filename+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}
	}
     

	/*
	** Writes Verilog Testbench file.
	*/
	private void write_vlog_tb(String modname_p) {
		// Builds the Verilog testbench for modname_p and writes it to modname_p_tb.v. An initial
		// block sets up reset and constant stimulus, and an always block makes the clock from
		// CK_VALUE. Signed outputs are logged to text files and the design is instantiated by port
		// name. For several channels it adds the same input rotation and output collection as the
		// VHDL testbench.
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
		// The stored MODULE_NAME is replaced by modname_p. When m_ocp is set it gains
		// "_time_limited" further down; the instance label always uses the plain name.
		MODNAME = modname_p;
		// PHI_INC and both modulation base values are recomputed into locals that hide the fields,
		// using the same formulas as gen_params. A missing PHI_INC throws NumberFormatException
		// here.
		phii_i = Long.parseLong(getStringPrivate("PHI_INC",""));
    phase_i = (int)Math.floor(Math.pow(2, (double)aprp_i-4));
    freq_i = (long)Math.floor(Math.pow(2, (double)aprf_i-4));
		numch_i = Integer.parseInt(numch_s);
		log2numch_i = (int)Math.floor(Math.log(Integer.parseInt(numch_s))/Math.log(2));

		// Derive clock information for TestBench
    ckv_i = Integer.parseInt(ckv_s);
		// ckva_i is half the clock value, rounded down. ckvb_i equals ckv_i only when ckv_i is
		// even, and the clock block below relies on that to detect an odd period. With ckv_i=5,
		// ckva_i is 2 and ckvb_i is 4.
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


		if (m_ocp) {
      MODNAME = MODNAME + "_time_limited";
    }

		// Picosecond units get 1ps precision and any other unit 100ps, so "ns" yields `timescale
		// 1ns / 100ps. Every delay written below counts in this unit.
		if (cku_s.equals("ps"))
			s0 += "`timescale 1ps / 1ps\n";
		else
			s0 += "`timescale 1" + cku_s + " / 100ps\n";

		s0 += "module " + modname_p + "_tb;\n";
		// MPR is read again from the store with a fallback of 18, and the output wires are MPR
		// bits wide, for example [17:0].
		i = Integer.parseInt(getStringPrivate("MPR", "18")) - 1;

		// The shared sin_val and cos_val wires exist in both cases; per-channel output registers
		// are added only for more than one channel.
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
		// Per-channel phase and modulation registers are declared only for more than one channel,
		// with the same widths as the shared phi, fmod and pmod.
		if (numch_i > 1)
			for (k = 0; k < numch_i; k++) {
				s0 += "reg [" + i + ":0] phi_ch" + Integer.toString(k) + ";\n";
				if (pmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprp_i-1) + ":0] pmod_ch" + Integer.toString(k) + ";\n";
				if (fmod_s.equals("YES")) s0 += "reg [" + Integer.toString(aprf_i-1) + ":0] fmod_ch" + Integer.toString(k) + ";\n";
			}

		// Selector widths match the VHDL testbench: one bit for 2 channels, two for 4 and three
		// for any other count above 1.
		if (numch_i > 1) {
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
		
		// As in the VHDL testbench, channel K gets PHI_INC*(K+1) and K times each modulation base
		// value, so channel 0 is never modulated.
		if (numch_i != 1)
			for (k = 0; k < numch_i; k++) s0 += "    #0 phi_ch" + Integer.toString(k) + " = " + Long.toString(phii_i*(k+1)) + ";\n";
		else
	    s0 += "    #0 phi = " + phii_i + ";\n";
		
	                                                                   
		if (numch_i == 1) {
  		if (fmod_s.equals("YES")) s0 += "    #0 fmod = " + Long.toString(freq_i) + ";\n";
	    if (pmod_s.equals("YES")) s0 += "    #0 pmod = " + Integer.toString(phase_i) + ";\n";
		}
		else {
	    if (fmod_s.equals("YES")) for (k = 0; k < numch_i; k++) s0 += "    #0 fmod_ch" + Integer.toString(k) + " = " + Long.toString(freq_i*(k)) + ";\n";
      if (pmod_s.equals("YES")) for (k = 0; k < numch_i; k++) s0 += "    #0 pmod_ch" + Integer.toString(k) + " = " + Integer.toString(phase_i*(k)) + ";\n";
    }
		i = ckv_i + ckva_i;
		s0 += "    #" + Integer.toString((7*ckvb_i))  + " reset = 1'b0;\n";
		s0 += "  end\n";
		s0 += "\n";
		s0 += "always\n";
		s0 += "  begin\n";
		// The loop waits ckva_i, drives clk high, then waits a second delay and drives it low.
		// That second delay is ckva_i for even CK_VALUE and one more for odd, so CK_VALUE=5 gives
		// 2 then 3, one 5-unit cycle.
		i = ckva_i + 1;
	  if (ckv_i == ckvb_i) {
  	  // Even period: high and low phases are equal.
   	 	s0 += "    #" + ckva_i + " clk = 1;\n";
			s0 += "    #" + ckva_i + " clk = 0;\n";
	  }
	  else {
  	  // Odd period: the low phase is one unit longer.
   	 	s0 += "    #" + ckva_i + " clk = 1;\n";
			s0 += "    #" + i + " clk = 0;\n";
		}
		s0 += "  end\n";
  	s0 += "\n";
		// The output files are opened once, at time 0, and each logged sample is one $fdisplay
		// line in decimal.
		s0 += "integer sin_ch, sin_print;\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "integer cos_ch, cos_print;\n";
		s0 += "initial\n";
		s0 += "  begin\n";
		s0 += "    sin_ch = $fopen (\"fsin_o_ver_" + modname_p + ".txt\");\n";
		if (dnso_s.equals("WANT_SIN_AND_COS")) s0 += "    cos_ch = $fopen (\"fcos_o_ver_" + modname_p + ".txt\");\n";
		s0 += "  end\n";
		s0 += "\n";
		// Samples are printed as signed numbers. A raw value below 2^(MPR-1) is kept, and any
		// other value has 2^MPR subtracted. With MPR=18 the limit is 131072, so 262143 prints as
		// -1 and 131072 as -131072.
		i = mpr_i-1;
		s0 += "always @(posedge clk)\n";
		s0 += "  begin\n";
		s0 += "    if(reset==1'b0 & data_ready==1'b1)\n";
		s0 += "      begin\n";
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
		// The instance connects ports by name, so their order does not matter, but each optional
		// port appears under the same condition as its declaration above.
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

		// The input selector acts on falling edges. Reset zeroes phi, the modulation inputs and
		// sel_phi; otherwise each enabled cycle advances sel_phi and loads the selected channel's
		// values.
		if (numch_i > 1) {
			s0 += "////////////////////////////////////////////////////////////////////////////////////\n";
			s0 += "// Input Phase Increment Channel Selector                                           \n";
			s0 += "/////////////////////////////////////////////////////////////////////////////////// \n";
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
			// Case labels 0 to NUMCH-1 are generated in a loop, with a default arm that falls back
			// to channel 0. Four channels use a 2-bit counter and other counts above 2 a 3-bit
			// one.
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
				// For two channels sel_phi is a single bit that toggles each enabled cycle,
				// alternating between channel 0 and channel 1.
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

		// The output selector acts on rising edges and stores sin_val, and cos_val when present,
		// into the register of the channel sel_output points to, only while data_ready and clken
		// are both high.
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
			// Gating on data_ready keeps the channel count aligned with valid samples; cycles
			// without data neither store nor advance the selector.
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

		// The whole testbench is written in one call; an IOException ends the process.
		try {
			FileWriter o_unit_file = new FileWriter(m_outputFilePath + out_filename);
			o_unit_file.write(s0);
			o_unit_file.close();
		}
		catch(IOException e) {
			System.out.print("ERROR: gen_data.write_vlog_tb: ");
			System.out.print("Unable to open file " + out_filename + "\n");
			System.out.print(e + "\n");
			System.exit(1);
		}
	}
  

  /**
   * Returns the include file text: a fixed header, then a FUNCTION named var_name_st, with
   * "_time_limited" when m_ocp is set. Its input list holds phi_inc_i, the enabled modulation
   * buses, clk, reset and clken. Its RETURNS list holds fsin_o, plus fcos_o for dual output and
   * timed_out when m_ocp is set. Bus ranges use the x..0 form, so APR=32 gives phi_inc_i[31..0].
   */
  private String write_inc_string ( String var_name )
  {
    String s = "";  

    s += "--Copyright (C) 1991-2002 Acmetronics Inc.\n";
      s += "--Any  megafunction  design,  and related netlist (encrypted  or  decrypted),\n";
      s += "--support information,  device programming or simulation file,  and any other\n";
      s += "--associated  documentation or information  provided by  Acmetronics  or a partner\n";
      s += "--under  Acmetronics'   Megafunction   Partnership   Program  may  be  used  only\n";
      s += "--to program  PLD  devices (but not masked  PLD  devices) from  Acmetronics.   Any\n";
      s += "--other  use  of such  megafunction  design,  netlist,  support  information,\n";
      s += "--device programming or simulation file,  or any other  related documentation\n";
      s += "--or information  is prohibited  for  any  other purpose,  including, but not\n";
      s += "--limited to  modification,  reverse engineering,  de-compiling, or use  with\n";
      s += "--any other  silicon devices,  unless such use is  explicitly  licensed under\n";
      s += "--a separate agreement with  Acmetronics  or a megafunction partner.  Title to the\n";
      s += "--intellectual property,  including patents,  copyrights,  trademarks,  trade\n";
      s += "--secrets,  or maskworks,  embodied in any such megafunction design, netlist,\n";
      s += "--support  information,  device programming or simulation file,  or any other\n";
      s += "--related documentation or information provided by  Acmetronics  or a megafunction\n";
      s += "--partner, remains with Acmetronics, the megafunction partner, or their respective\n";
      s += "--licensors. No other licenses, including any licenses needed under any third\n";
      s += "--party's intellectual property, are provided herein.\n";
      s +="\n\n";
      s +="FUNCTION "; 
      s += var_name;
      s += "_st";

      if ( m_ocp)
         s += "_time_limited\n";
      else
         s +="\n"; 

      s += "(\n"; 
      // Each optional input line ends with a comma because clk, reset and clken always follow;
      // clken is the last input and carries none.
      s += " phi_inc_i[";  s+= Integer.toString(apr_i-1);s += "..0],\n";

      if (fmod_s.equals("YES") )
      {
        s += " freq_mod_i["; s+= Integer.toString(aprf_i-1);s += "..0],\n";
      }
      if (pmod_s.equals("YES") )
      {
        s += " phase_mod_i["; s+= Integer.toString(aprp_i-1);s += "..0],\n";
      }

      s += "\tclk,\n";
      s += "\treset,\n";
      s += "\tclken\n"; 
      s += ")\n";
	    s +="\n";

      s +="RETURNS (\n";

	    // Four variants cover dual or single output with or without timed_out, and each puts a
	    // comma only where another item follows.
	    if ( dnso_s.equals("WANT_SIN_AND_COS"))
	    {
		    if ( m_ocp )
		    {
      			s += "\tfsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "\tfcos_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "\ttimed_out\n";
		    }
		    else
		    {
      		s += "\tfsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      		s += "\tfcos_o[";s+=Integer.toString(mpr_i-1);s+="..0]\n";
		    }
	    }
	    else
	    {
		    if ( m_ocp )
		    {
      			s += "     fsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "     timed_out\n";
		    }
		    else
		    {
      			s += "     fsin_o[";s+=Integer.toString(mpr_i-1);s+="..0]\n";
		    }

	    } 
      s += ");\n";
 
		return s;
  }
  
  private void write_cordic_mux ( )
  {
  int    i;
  String f = "";
  String file_name = "cordic_mux.v";
  int    j = 0;
  int    k = 0;

  
  f  += "module cordic_mux (a, b, c, d, e, f);\n";
  i   = mpr_i - 1;
  f  += "output ["+i+":0] a, b, c;\n";
  f  += "input ["+i+":0] d, e, f;\n";
  f  += "reg ["+i+":0] a, b, c;\n";
  f  += "always @ (d or e or f)\n";
  f  += "  begin\n";
  i   = (int)( Math.ceil(Math.log( mpr_i) / Math.log( 2 )) );
  f  += "    case (d["+(i-1)+":0])\n";
  j   = mpr_i-1;
  for ( i = 0; i < mpr_i; i++)
  {
  f  += "     "+i+": \n";
  f  += "       begin\n";
  f  += "         a["+j+":0] <= e["+j+":0] >> "+i+";\n";
  f  += "         b["+j+":0] <= f["+j+":0] >> "+i+";\n";
  k   = mpr_i-i;
  f  += "         c["+j+":0] <= 1'b1 << "+k+";\n";
  f  += "       end\n";
  }
  j = mpr_i -1;
  f  += "     default:\n";
  f  += "        begin\n";
  f  += "          a["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "          b["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "          c["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "        end\n";
  f  += "    endcase\n";
  f  += "  end\n";
  f  += "endmodule\n";

  try
  {
   FileWriter pout = new FileWriter( m_outputFilePath + file_name );
   pout.write( f );
   pout.close();
  }
  catch( IOException e )
  {
   System.out.print(  "ERROR: gen_data.write_cordic_mux: " );
   System.out.print( "Unable to open file "+file_name+"\n" );
   System.out.print( e+"\n" );
   System.exit( 1 );
  }
     
} // end write_cordic_mux method
  	
      
private void write_cordic_mux_vhd(String var_name )
{
  int    i;
  String t = "";
  String file_name = "cor_mux_"+var_name + ".vhd";
  int    j = 0;
  int    k = 0;
  int	 ccw = (int)( Math.ceil(Math.log( mpr_i) / Math.log( 2 )) );
  String mpr_sm1 = Integer.toString(mpr_i-1);
  String ccw_sm1 = Integer.toString(ccw-1);

  
  t  += "--//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// \n";
  t  += "\n";
  t  += "--  file name      \t:   cor_mux_";t+=var_name;t+=".vhd $ \n";
  t  += "\n";
  t  += "\n";
  t  += "\n";
  t  += "--  company name   \t: acmetronics inc.\n";
  t  += "\n";
  t  += "--  company address\t: 100 sample road\n";
  t  += "\n";
  t  += "--                  \t  anytown, examplestate 00000\n";
  t  += "\n";
  t  += "--                  \t  u.s.a.\n";
  t  += "\n";
  t  += "-- \n";
  t  += "\n";
  t  += "--  copyright acmetronics inc. 2001\n";
  t  += "library ieee;\n";
  t  += "use ieee.std_logic_1164.all;\n";
  t  += "use ieee.std_logic_arith.all;\n";
  t  += "use ieee.std_logic_unsigned.all;\n";
  t  += "ENTITY cordic_mux IS\n";
  t  += "   PORT (\n";
  t  += "      a                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      b                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      c                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      d                       : IN std_logic_vector(";; t+=ccw_sm1;; t+=" DOWNTO 0);\n";
  t  += "      e                       : IN std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      f                       : IN std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0));\n";
  t  += "END cordic_mux;\n";
  t  += "\n";
  t  += "ARCHITECTURE selector OF cordic_mux IS\n";
  t  += "\n";
  t  += "\n";
  t  += "function ShiftRight(value : std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0); shiftby : integer) return std_logic_vector is \n";
  t  += "-- convert integer to unsigned std_logicvector\n";
  t  += "variable temp :   std_logic_vector(";;t+=mpr_sm1;;t+=" downto 0);\n";
  t  += "begin\n";
  t  += "\n";
  t  += "\t\ttemp:=("+mpr_sm1+" downto "+mpr_s+"-shiftby => '0') & (value("+mpr_sm1+" downto shiftby));\n";
  t  += "\n";
  t  += "return temp;\n";
  t  += "end ShiftRight;\n";
  t  += "\n";
  t  += "function ShiftLeft(shiftby : integer) return std_logic_vector is \n";
  t  += "-- convert integer to unsigned std_logicvector\n";
  t  += "variable temp :   std_logic_vector(";;t+=mpr_sm1;;t+=" downto 0);\n";
  t  += "begin\n";
  t  += "for i in ";;t+=mpr_sm1;;t+=" downto 0 loop\n";
  t  += "\t\n";
  t  += "\t\ttemp(i):='0';\n";
  t  += "end loop;\n";
  t  += "if(shiftby/=";;t+=Integer.toString(mpr_i);;t+=") then\n";
  t  += "temp(shiftby):='1';\n";
  t  += "end if;\n";
  t  += "\t\t\n";
  t  += "\n";
  t  += "return temp;\n";
  t  += "end ShiftLeft;\n";
  t  += "\n";
  t  += "\n";
  t  += "\n";
  t  += "   SIGNAL a_xhdl1                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "   SIGNAL b_xhdl2                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "   SIGNAL c_xhdl3                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "\n";
  t  += "BEGIN\n";
  t  += "   a <= a_xhdl1;\n";
  t  += "   b <= b_xhdl2;\n";
  t  += "   c <= c_xhdl3;\n";
  t  += "\n";
  t  += "   PROCESS\n";
  t  += "   BEGIN\n";
  t  += "      WAIT UNTIL d'EVENT OR e'EVENT OR f'EVENT;\n";
  t  += "      CASE d(";; t+=ccw_sm1;; t+=" DOWNTO 0) IS\n";
   for ( i = 0; i < mpr_i; i++)
   {
     t  += "         WHEN \""; t+= int2bin(i,ccw);t+="\"=>\n";
     t  += "                  a_xhdl1("+mpr_sm1+" DOWNTO 0) <= ShiftRight(e("+mpr_sm1+" DOWNTO 0), "+Integer.toString(i)+");\n";
     t  += "                  b_xhdl2("+mpr_sm1+" DOWNTO 0) <= ShiftRight(f("+mpr_sm1+" DOWNTO 0), "+Integer.toString(i)+");\n";
     t  += "                  c_xhdl3("+mpr_sm1+" DOWNTO 0) <= ShiftLeft("+Integer.toString(mpr_i-i)+");\n";
   }
   t  += "         WHEN OTHERS  =>\n";
   t  += "                  a_xhdl1("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "                  b_xhdl2("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "                  c_xhdl3("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "         \n";
   t  += "      END CASE;\n";
   t  += "   END PROCESS;\n";
   t  += "\n";
   t  += "END selector;\n";

	try
	{
  	FileWriter pout = new FileWriter( m_outputFilePath + file_name );
  	pout.write( t );
  	pout.close();
	}
	catch( IOException e )
	{
  	System.out.print(  "ERROR: gen_data.write_cordic_mux_vhd: " );
  	System.out.print( "Unable to open file "+file_name+"\n" );
  	System.out.print( e+"\n" );
  	System.exit( 1 );
	}

}

/**
 * Left-pads the binary form of a with zeros to b digits, so int2bin(5,4) is "0101". A longer
 * result is returned unchanged, so int2bin(5,2) is "101". A negative a gives the full 32-digit
 * two's-complement string.
 */
public String int2bin ( int a, int b ) 
{
   String bin = Integer.toBinaryString( a );
   int    l = bin.length();

   if (l < b)
   {
   	for ( int i = 0; i < (b-l); i++ )
    		  bin  = "0" + bin ;

   }
   return bin;
}

/**
 * Gives outside callers read access to the private store, returning the empty string for a missing
 * key.
 */
public String get_cnx_private_str(String ps_item)
{
  return getStringPrivate(ps_item, "");
}

/**
 * Returns MATLAB text that plots the FFT magnitude of fsin_o_ or fcos_o_ in figure fig; snc 1
 * picks sine and any other value cosine. Magnitudes are divided by their peak, so the strongest
 * bin plots at 0 dB. The text uses clk_period, num_clks and the output vector without defining
 * them, so they must already exist in the script it is inserted into.
 */
public String gen_matlab_freq_plot ( int snc, int fig )
{
  String sin_or_cos = "";
  String s = "";

  if ( snc == 1 )
      sin_or_cos = "sin";
  else 
      sin_or_cos = "cos";

  s +=  "figure ("; s +=fig;s+=");\n";
  s += "freqdat = fft(f"; s+=sin_or_cos;s+="_o);\n";
  s += "absdat = abs(freqdat);\n";
  s += "maxdat = max (absdat);\n";
  s += "logdat = 20*log10(absdat/maxdat);\n";
  // The bin spacing is 1/(clk_period*num_clks), so a 10 ns period and 4096 points give about 24414
  // Hz. The x axis runs from 0 to half the sample rate minus one bin, matching the
  // round(num_clks/2) bins plotted.
  s += "freq_res = 1/(clk_period*num_clks);\n";
  s += "xline = linspace (0,((1/(2*clk_period))-freq_res), round(num_clks/2));\n";
  s += "plot (xline, logdat(1: round(num_clks/2) ));\n";

  s += "title ('Frequency Domain Response of NCO ";s+=sin_or_cos;s+="');\n";
  s +="grid on;\n";
  s += "zoom on;\n";
  s += "xlabel ('Frequency');\n" ;
  s += "ylabel ('Magnitude - dB');\n";
  s += "\n";

  return s;
}




    /**
     * Returns MATLAB text that plots channel 0 of interleaved outputs. Taking every decim-th
     * sample from index 1 keeps one channel, and xvalst spaces those samples 1/fs apart, so N=8192
     * with decim "4" gives 2048 points on each. Cosine is overlaid, with a legend, only for dual
     * output.
     */
    private String gen_matlab_time_plot(String decim)
    {
        String s = "";
        s=s+"xvalst = (0:1/fs:((N/"+decim+")-1)/fs);\n";
        s=s+"figure,stairs(xvalst,sin_out(1:"+decim+":N),'r');\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
        {
            s=s+"hold on, stairs(xvalst,cos_out(1:"+decim+":N),'b');\n";
            s=s+"legend('sine','cosine');\n";
        }
        s=s+"title ('Time-Domain Plot of NCO Channel 0 Output');\n";
        s=s+"grid on;\n";
        s=s+"zoom on;\n";
        s=s+"xlabel ('Time');\n";
        s=s+"ylabel ('Amplitude');\n";
        s=s+"\n";
        return s;
    }
    /**
     * Writes var_name_model.m, a MATLAB function that checks its arguments, fills missing
     * modulation inputs with zeros and sets the design parameters. It passes everything to
     * Sncomodel and then writes the matching testbench. Numeric settings are emitted by appending
     * ".0" to the stored strings, so they must be plain integers for the result to be a valid
     * number.
     */
    private void write_matlab_model(String var_name)
    {
        String file_name;
        String f="";
        file_name = var_name+"_model.m";
        f=f+"% Altera NCO Compiler version 2.2.0\n";
        f=f+"%    function [s,c] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i)\n";
        f=f+"%    input  :  phi_inc_i   : phase increment input (required)\n";
        f=f+"%              phase_mod_i : phase modulation input(optional)\n";
        f=f+"%              freq_mod_i  : frequency modulation input(optional)\n";
        f=f+"%    output :  s           : sine wave output\n";
        f=f+"%              c           : cosine wave output\n";
        f=f+"function [s,c] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i)\n";
        f=f+"addpath "+m_wizPathUNIX+"../;\n";
        // In the generated function, no arguments prints an error and leaves N unset. One argument
        // zero-fills both modulation vectors, two zero-fills freq_mod_i after a length check, and
        // three only checks lengths. A mismatch prints an error but execution carries on.
        f=f+"if(nargin==0)\n";
        f=f+" fprintf('Error using "+var_name+"_model : Not enough input arguments\\n');\n";
        f=f+"else\n";
        f=f+" N=length(phi_inc_i);\n";
        f=f+"end\n";
        f=f+"if(nargin==1)\n";
        f=f+" phase_mod_i=zeros(1,N);\n";
        f=f+" freq_mod_i=zeros(1,N);\n";
        f=f+"elseif(nargin==2)\n";
        f=f+" if(length(phase_mod_i)~=N)\n";
        f=f+"   fprintf('Error using "+var_name+"_model : input vector length mismatch\\n');\n";
        f=f+" else\n";
        f=f+"   freq_mod_i=zeros(1,N);\n";
        f=f+" end\n";
        f=f+"elseif(nargin==3)\n";
        f=f+" if((length(phase_mod_i)~=N)|length(freq_mod_i)~=N)\n";
        f=f+"   fprintf('Error using "+var_name+"_model : input vector length mismatch\\n');\n";
        f=f+" end\n";
        f=f+"else\n";
        f=f+" fprintf('Error using "+var_name+"_model : Incorrect number of input arguments\\n');\n";
        f=f+"end\n";
        f=f+"N=length(phi_inc_i);\n";


        // NUMCH, APR, APRI, MPR, APRP and APRF are written from the strings captured at
        // construction, not from values stored during this run.
        f=f+"numch = "+numch_s+".0;\n";
        f=f+"apr = "+apr_s+".0;\n";
        f=f+"apri = "+apri_s+".0;\n";
        f=f+"mpr = "+mpr_s+".0;\n";
        f=f+"aprp = "+aprp_s+".0;\n";
        f=f+"aprf = "+aprf_s+".0;\n";
        // The dither width is passed only when WANT_DITHER is "YES"; otherwise the model gets 0.
        if(dither_s.equals("YES"))
            f=f+"dpri = "+dpri_s+".0;\n";
        else
            f=f+"dpri = 0.0;\n";
        // Architecture codes: 0 for small ROM, 1 for large ROM, 2 for TRIG with THROUGHPUT "1" and
        // 2.5 for any other throughput, 3 for PARALLEL CORDIC and 4 for any other CORDIC type. An
        // ARCH matching none of these writes no arch line at all.
        if(arch_s.equals("SMALL_ROM_ARCH"))
            f=f+"arch = 0.0;\n";
        else if(arch_s.equals("LARGE_ROM_ARCH"))
            f=f+"arch = 1.0;\n";
        else if(arch_s.equals("TRIG_ARCH"))
        {
            if(throughput_s.equals("1"))
                f=f+"arch = 2.0;\n";
            else
                f=f+"arch = 2.5;\n";
        }
        else if(arch_s.equals("CORDIC_ARCH"))
        {
            if(cor_type_s.equals("PARALLEL"))
                f=f+"arch = 3.0;\n";
            else
                f=f+"arch = 4.0;\n";
        }
        // An enabled modulation passes its FMOD_PIPELINE or PMOD_PIPELINE setting, defaulting to
        // "1", instead of a fixed 1; a disabled one passes 0.
        if(fmod_s.equals("YES"))
            f=f+"wantFmod = "+getStringPrivate("FMOD_PIPELINE","1")+".0;\n";
        else
            f=f+"wantFmod = 0.0;\n";
        if(pmod_s.equals("YES"))
            f=f+"wantPmod = "+getStringPrivate("PMOD_PIPELINE","1")+".0;\n";
        else
            f=f+"wantPmod = 0.0;\n";
        // dual is written as 1.0 whatever DUAL_NOT_SGL_OP holds.
        f=f+"dual = 1.0;\n";
        f=f+"[s,c] = Sncomodel(phi_inc_i,phase_mod_i,freq_mod_i"+
                           ",wantFmod,wantPmod,numch,apr,mpr,apri,aprp"+
                           ",aprf,dpri,arch,dual,N);\n";
        try
        {
            FileWriter pout = new FileWriter(m_outputFilePath+file_name);
            pout.write(f);
            pout.close();
        }
        catch(IOException e)
        {
            System.out.print("ERROR: gen_data.write_matlab_model: ");
            System.out.print("Unable to open file "+file_name+"\n");
            System.out.print(e+"\n");
            System.exit(1);
        }
        // The testbench is written only from here, after the model file has been written.
        write_matlab_tb(var_name);
    }
    /**
     * Writes var_name_tb.m, which builds constant stimulus vectors of length N, calls the
     * generated model, saves the outputs to text files and draws a time plot and FFT plots.
     */
    private void write_matlab_tb(String var_name)
    {
        String k_s = "0";
        String file_name;
        String f="";
        file_name = var_name+"_tb.m";
        // These locals hide the fields and are recomputed from the store. fs is FSAMP_VALUE times
        // FSAMP_MULT, so 100 and 1000000 give 1.0E8, which is written in that Double.toString
        // form. An empty sample-rate setting makes parseDouble throw NumberFormatException.
        long phii_i = Long.parseLong(getStringPrivate("PHI_INC",""));
        long phase_i = (long)java.lang.Math.floor(java.lang.Math.pow(2,(double)aprp_i-4));
        long freq_i = (long)java.lang.Math.floor(java.lang.Math.pow(2,(double)aprf_i-4));
        double fs = (Double.parseDouble(fsampv_s)*
                     Double.parseDouble(fsampm_s));
        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        f=f+"% Altera NCO Compiler version 2.2.0\n";
        f=f+"% file : "+var_name+"_tb.m\n";
        f=f+"%\n";
        f=f+"% Description : The following Matlab testbench excercises the NCO model "+var_name+"_model.m\n";
        f=f+"% generated by Altera's NCO Compiler Megacore and outputs the sine and cosine waveforms\n";
        f=f+"% to the variables sin_out and cos_out respectively\n";
        f=f+"%\n";
        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        f=f+"% Parameter description\n";
        f=f+"% N : the length of input and output arrays\n";
        f=f+"% fs : the desired sampling rate. For Multi-channel NCO's the channelized sample rate is fs/M \n";
        f=f+"%      ehre M is the number of channels\n";

        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        // N is chosen so that each FFT plot gets 2048 samples. Serial CORDIC uses 2048*MPR and
        // plots every MPR-th sample. TRIG with THROUGHPUT "2" uses 4096 and plots every second
        // one. All other cases use 2048*NUMCH and plot every NUMCH-th.
        if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
           f=f+"N=2048*"+mpr_s+";\n";
        else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
           f=f+"N=2048*2;\n";
        else
           f=f+"N=2048*"+numch_s+";\n";
        // For several channels the script divides fs by NUMCH, giving the per-channel sample rate.
        if(numch_i==1)
           f=f+"fs = "+Double.toString(fs)+";\n";
        else
           f=f+"fs = "+Double.toString(fs)+"/"+numch_s+";\n";

        f=f+"% Input arrays\n";
        f=f+"\n";

        f=f+"% phi_inc_i : input phase increment : Length N (required)\n";
        // Channel k fills positions k, k+NUMCH, k+2*NUMCH and so on with k times PHI_INC. With
        // NUMCH=2 and PHI_INC=1000, odd positions get 1000 and even ones 2000. Each channel needs
        // N/NUMCH values.
        if(numch_i!=1)
        {
            f=f+"phi_inc_i = zeros(1,N);\n";
            f=f+"% Construct interleaved multi-channel input phase increment vector\n";
            for(int k=1;k<=numch_i;k++)
            {
                k_s = Integer.toString(k);
                f=f+"phi_inc_i("+k_s+":"+numch_s+":N) = "+Long.toString(k*phii_i)+".*ones(1,N/"+numch_s+");\n";
            }
        }
        else
            f=f+"phi_inc_i = "+Long.toString(phii_i)+".*ones(1,N);\n";

        // Frequency modulation uses (k-1) times the base value per channel, so the first channel
        // stays unmodulated as in the HDL testbenches. A disabled input is an all-zero vector of
        // length N.
        f=f+"% freq_mod_i : frequency modulation input : Length N (optional)\n";
        if(fmod_s.equals("YES"))
        {
           if(numch_i!=1)
           {
              f=f+"freq_mod_i = zeros(1,N);\n";
              f=f+"% Construct interleaved multi-channel input frequency modulation vector\n";
              for(int k=1;k<=numch_i;k++)
              {
                 k_s = Integer.toString(k);
                 f=f+"freq_mod_i("+k_s+":"+numch_s+":N) = "+Long.toString((k-1)*freq_i)+".*ones(1,N/"+numch_s+");\n";
              }
           }
           else
              f=f+"freq_mod_i = "+Long.toString(freq_i)+".*ones(1,N);\n";
        }
        else
              f=f+"freq_mod_i = zeros(1,N);\n";

        // Phase modulation follows the same interleaving with the phase base value, and is also
        // all zeros when disabled.
        f=f+"% phase_mod_i : phase modulation input : Length N (optional)\n";
        if(pmod_s.equals("YES"))
        {
           if(numch_i!=1)
           {
              f=f+"phase_mod_i = zeros(1,N);\n";
              f=f+"% Construct interleaved multi-channel input phase modulation vector\n";
              for(int k=1;k<=numch_i;k++)
              {
                 k_s = Integer.toString(k);
                 f=f+"phase_mod_i("+k_s+":"+numch_s+":N) = "+Long.toString((k-1)*phase_i)+".*ones(1,N/"+numch_s+");\n";
              }
           }
           else
              f=f+"phase_mod_i = "+Long.toString(phase_i)+".*ones(1,N);\n";
        }
        else
           f=f+"phase_mod_i = zeros(1,N);\n";

        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";


        f=f+"% function call to generated nco function\n";
        f=f+"[sin_out,cos_out] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i);\n";
        // Outputs go to fsin_o_<var_name>_matlab.txt and, for dual output,
        // fcos_o_<var_name>_matlab.txt, one %f value per line.
        f=f+"fid_s = fopen('fsin_o_"+var_name+"_matlab.txt','w');\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
            f=f+"fid_c = fopen('fcos_o_"+var_name+"_matlab.txt','w');\n";
        f=f+"for i=1:N\n";
        f=f+"  fprintf(fid_s,'%f\\n',sin_out(i));\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
            f=f+"  fprintf(fid_c,'%f\\n',cos_out(i));\n";
        f=f+"end\n";
        f=f+"fclose(fid_s);\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
            f=f+"fclose(fid_c);\n";
        // The time plot always decimates by NUMCH, passed as the decim string.
        f=f+"% Plot Channel 0 Time-Domain Output\n";
        f=f+gen_matlab_time_plot(numch_s);
        // The FFT plot's start, stride and end are chosen by the same architecture test as N, and
        // in the serial CORDIC and TRIG cases fs is divided by that stride. The sine call passes 0
        // and 'r', the cosine call 1 and 'b'.
        f=f+"ncofftwinplot(sin_out(1:";
        if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
           f=f+""+mpr_s+":"+Integer.toString(mpr_i*2048)+"),fs/"+Integer.toString(mpr_i)+",0,'r');\n";
        else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
           f=f+"2:"+Integer.toString(4096)+"),fs/2.0,0,'r');\n";
        else
           f=f+""+numch_s+":N),fs,0,'r');\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
        {
           f=f+"ncofftwinplot(cos_out(1:";
           if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
              f=f+""+mpr_s+":"+Integer.toString(mpr_i*2048)+"),fs/"+Integer.toString(mpr_i)+",1,'b');\n";
           else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
              f=f+"2:"+Integer.toString(4096)+"),fs/2.0,1,'b');\n";
           else
           f=f+""+numch_s+":N),fs,1,'b');\n";
        }
        try
        {
            FileWriter pout = new FileWriter(m_outputFilePath+file_name);
            pout.write(f);
            pout.close();
        }
        catch(IOException e)
        {
            System.out.print("ERROR: gen_data.write_matlab_tb: ");
            System.out.print("Unable to open file "+file_name+"\n");
            System.out.print(e+"\n");
            System.exit(1);
        }
    }
    /**
     * Returns the S-function entry point var_name_sfun(t,x,u,flag). It sends flag 0 to
     * mdlInitializeSizes, 2 to mdlUpdate, 3 to mdlOutputs and 9 to mdlTerminate, and raises an
     * error for any other flag. The other gen_simulink_* methods supply those four functions.
     */
    public String gen_simulink_header(String var_name)
    {
        String s = "";
        s=s+"function [sys,x0,str,ts] ="+var_name+"_sfun(t,x,u,flag)\n";
        s=s+"switch flag,\n";
        s=s+"  case 0,\n";
        s=s+"    [sys,x0,str,ts]=mdlInitializeSizes;\n";
        s=s+"  case 2,\n";
        s=s+"    sys=mdlUpdate(t,x,u);\n";
        s=s+"  case 3,\n";
        s=s+"    sys=mdlOutputs(t,x,u);\n";
        s=s+"  case 9,\n";
        s=s+"    sys=mdlTerminate(t,x,u);\n";
        s=s+"  otherwise\n";
        s=s+"    error(['Unhandled flag = ',num2str(flag)]);\n";
        s=s+"end\n";
        s=s+"\n";
        return s;
    }

   /*--[Simulink Model]---------------------------------------------------*/
   /*--  gen_simulink_header(): Generate Header
   /*--  gen_simulink_init(): Initialize ROMS, etc...
   /*--  gen_simulink_accum(): Initialize Accumulator
   /*--  gen_simulink_phmod(): Initialize Phase Modulation
   /*--  gen_simulink_output(): Initialize Output Calculation
   /*-------------------------------------------------------------------*/
   /**
    * gen_simulink_init Method
    * - Build the Simulink S-function initialization section
    * @param cnr: 0=ROM, 1=CORDIC
    * @param dns: 0=Sin only, 1=Sin and Cos
    * @return (string) - complete S-function sizes
    */
   public String gen_simulink_init(int cnr, int dns){
      //- local variables
      String s = "";
      //
      s = s + "function [sys,x0,str,ts]=mdlInitializeSizes\n";
      // State counts follow the output section. ROM designs keep the accumulator plus one state
      // per output (2 or 3). CORDIC designs add a step counter before the outputs (3 or 4).
      // Outputs number 1 or 2, and there is always one input.
      s = s + "sizes = simsizes;\n";
      s = s + "sizes.NumContStates  = 0;\n";
      if (cnr==1) {
	 if (dns==1) {
            s = s + "sizes.NumDiscStates  = 4;\n";	 
            s = s + "sizes.NumOutputs     = 2;\n";
         } else {
            s = s + "sizes.NumDiscStates  = 3;\n";	 
            s = s + "sizes.NumOutputs     = 1;\n";
         }
      } else {
	 if (dns==1) {
            s = s + "sizes.NumDiscStates  = 3;\n";	 
            s = s + "sizes.NumOutputs     = 2;\n";
         } else {
            s = s + "sizes.NumDiscStates  = 2;\n";	 
            s = s + "sizes.NumOutputs     = 1;\n";
         }
      }
      s = s + "sizes.NumInputs      = 1;\n";
      s = s + "sizes.DirFeedthrough = 1;\n";
      s = s + "sizes.NumSampleTimes = 1;\n";
      s = s + "sys = simsizes(sizes);\n";
      //- initialize state of accumulator and di rom
      if (cnr==1) {
         // The CORDIC start state puts the accumulator and counter at 0 and seeds the output
         // states. The dual variant gives the fourth state 2^(MPR-1)-2, which is 131070 for
         // MPR=18.
         s = s + "mpr=" + mpr_i + ";\n";
	 if (dns==1) {
            s = s + "x0  = [0 0 1 ((2^(mpr-1))-2)];\n";
	 } else {
            s = s + "x0  = [0 0 1];\n";
	 }
      } else {
	 if (dns==1) {
            s = s + "x0  = [0 0 0];\n";
         } else {
            s = s + "x0  = [0 0];\n";
	 }
      }
      s = s + "str = [];\n";
      s = s + "ts  = [0 0];\n";
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_accum: Generate Accumulator
    * - Build the Simulink S-function accumulator section
    * @param cnr: 0=ROM, 1=CORDIC
    * @return (string) - complete S-function accumulator
    */
   public String gen_simulink_accum(int cnr){
      //- local variables
      String s = "";
      // CXI is read from the constant store, defaulting to 0 when missing, and is emitted as cx0,
      // the starting x value of the CORDIC loop in gen_simulink_output.
      int    cxi_i = getNumericConstant("CXI", 0);
      //
      s = s + "apr=" + apr_i + "; apri=" + apri_i + ";\n";
      if (cnr==1) {
         s = s + "mpr=" + mpr_i + ";cx0=" + cxi_i + ";\n";
      }
      // The address wraps the accumulator to APR bits and then keeps its top APRI bits for ROM
      // designs, or APRI+1 bits for CORDIC. With APR=32 and APRI=16 the ROM divisor is 65536,
      // giving addresses 0 to 65535.
      s = s + "addr=mod(x(1),(2^apr));\n";
      if (cnr==1) {
         s = s + "addr=floor(addr/(2^(apr-apri-1)));\n";
      } else {
         s = s + "addr=floor(addr/(2^(apr-apri)));\n";
      }
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_phmod: Generate Phase Modulation
    * - Build the Simulink S-function phase modulator section
    * @param cnr: 0=ROM, 1=CORDIC
    * @return (string) - complete S-function phase modulator
    */
   public String gen_simulink_phmod(int cnr){
      //- local variables
      String s = "";

      // ROM designs add the input u to the accumulator on every update. CORDIC designs leave it to
      // gen_simulink_output, which adds it only on the step where the counter wraps.
      if (cnr != 1) {
         s = s + "x(1) = x(1)+u;\n";
      }
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_output: Generate Outputs
    * - Build the Simulink S-function output section
    * @param cnr: 0=ROM, 1=CORDIC
    * @param dns: 0=Sin only, 1=Sin and Cos
    * @return (string) - complete S-function output
    */
   public String gen_simulink_output(int cnr, int dns){
      //- local variables
      String s = "";
      //
      if (cnr==1) {
	 if (dns==1) {
            // CORDIC: x(2) counts 0 to MPR-1, one step per update. Only when it wraps to 0 are u
            // added and MPR-1 rotation steps run. Each step shifts cx and cy by ii-1 bits through
            // floor division and adds or subtracts according to the sign of the remaining angle a,
            // using da(ii). addr is the value computed before this step's accumulator update.
            // Between wraps the outputs are held.
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = s + "if (x(2) == 0)\n";
            s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
            s = s + "   x(1) = x(1)+u;\n";
            s = s + "   a=mod(addr,2^(apri-1));\n";
            s = s + "   for ii=1:mpr-1\n";
            s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
            s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
            s = s + "      if a >= 0\n";
            s = s + "         cx=cx-cdy;\n";
            s = s + "         cy=cy+cdx;\n";
            s = s + "         a=a-da(ii);\n";
            s = s + "      else\n";
            s = s + "         cx=cx+cdy;\n";
            s = s + "         cy=cy-cdx;\n";
            s = s + "         a=a+da(ii);\n";
            s = s + "      end\n";
            s = s + "   end\n";
            // The rotated pair is mapped to outputs by comparing addr with 2^(APRI-1)-1, 2^APRI-1
            // and 3*2^(APRI-1)-1, swapping and negating cx and cy per range. With APRI=16 the
            // limits are 32767, 65535 and 98303.
            s = s + "   if (addr <= (2^(apri-1)-1))\n";
            s = s + "      x(3)=cy;\n";
            s = s + "      x(4)=cx;    \n";
            s = s + "   elseif ( addr <= (2^(apri)-1))\n";
            s = s + "      x(3)=cx;\n";
            s = s + "      x(4)=-cy;     \n";
            s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
            s = s + "      x(3)=-cy;\n";
            s = s + "      x(4)=-cx;\n";
            s = s + "   else\n";
            s = s + "      x(3)=-cx;\n";
            s = s + "      x(4)=cy;\n";
            s = s + "   end\n";
            s = s + "else\n";
            s = s + "   x(3) = x(3);\n";
            s = s + "   x(4) = x(4);\n";
            s = s + "end\n";
         } else {
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = s + "if (x(2) == 0)\n";
            s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
            s = s + "   x(1) = x(1)+u;\n";
            s = s + "   a=mod(addr,2^(apri-1));\n";
            s = s + "   for ii=1:mpr-1\n";
            s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
            s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
            s = s + "      if a >= 0\n";
            s = s + "         cx=cx-cdy;\n";
            s = s + "         cy=cy+cdx;\n";
            s = s + "         a=a-da(ii);\n";
            s = s + "      else\n";
            s = s + "         cx=cx+cdy;\n";
            s = s + "         cy=cy-cdx;\n";
            s = s + "         a=a+da(ii);\n";
            s = s + "      end\n";
            s = s + "   end\n";
            s = s + "   if (addr <= (2^(apri-1)-1))\n";
            s = s + "      x(3)=cy;\n";
            s = s + "   elseif ( addr <= (2^(apri)-1))\n";
            s = s + "      x(3)=cx;\n";
            s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
            s = s + "      x(3)=-cy;\n";
            s = s + "   else\n";
            s = s + "      x(3)=-cx;\n";
            s = s + "   end\n";
            s = s + "else\n";
            s = s + "   x(3) = x(3);\n";
            s = s + "end\n";
         }
      } else {
	 if (dns==1) {
            // ROM designs read the tables built in the mdlUpdate section at addr+1, because MATLAB
            // indexing starts at 1, so addr 0 reads the first entry.
            s = s + "x(2) = s_all(addr+1);\n";
            s = s + "x(3) = c_all(addr+1);\n";
         } else {
            s = s + "x(2) = s_all(addr+1);\n";
         }
      }
      // mdlUpdate returns the whole state vector as the new state. mdlOutputs returns the output
      // states, x(3) and x(4) for CORDIC or x(2) and x(3) for ROM, and mdlTerminate returns an
      // empty result.
      s = s + "sys=[x];\n";
      s = s + "\n";
      //- 
      s = s + "function sys=mdlOutputs(t,x,u)\n";
      if (cnr==1) {
	 if (dns==1) {
            s = s + "sys=[x(3) x(4)];\n";
         } else {
            s = s + "sys=[x(3)];\n";
         }
      } else {
	 if (dns==1) {
            s = s + "sys=[x(2) x(3)];\n";
         } else {
            s = s + "sys=[x(2)];\n";
         }
      }
      s = s + "\n";
      //-
      s = s + "function sys=mdlTerminate(t,x,u)\n";
      s = s + "sys = [];\n";
      s = s + "\n";
      //-
      return s;
   }

   /*--[Sections]---------------------------------------------------------*/
   /*--  gen_simulink_sie(): Small_ROM format.
   /*--  gen_simulink_lie(): Large_ROM format.
   /*--  gen_simulink_crdrom(): CORDIC_ROM format.
   /*-------------------------------------------------------------------*/
   /**
    * computeCheck Method
    * - Take a string of hex characters and generate the 8-bit 2's complement
    * @param value (String): string of characters to make checksum for
    * @return (string) - 2-hex character string of checksum
    */
    public String computeCheck(String value)
    {
        //--   Convert each hex pair to an integer and accumulate and return
        //--   the 2's compliment.
        int aSum=0;
	
        //--   Sum the hex bytes
	int i;
        // Characters are read in pairs as hex bytes, and an odd trailing character is ignored, so
        // "0102" and "01020" both sum to 3. A character that is not a hex digit makes parseInt
        // throw NumberFormatException.
        for (i = 0; i <= value.length() - 2; i=i+2) {
            String s=value.substring(i,i+2);
            aSum= aSum+Integer.parseInt(s,16);
        }
	
        //--   Account for Overflow
        if (aSum>255) {
            // Math.IEEEremainder rounds the quotient to the nearest integer, so the remainder can
            // be negative and is then corrected by adding 256. A sum of 300 gives 44 directly; 400
            // gives -112, then 144, which is 400 modulo 256. A sum of 255 or less is left as it
            // is.
            aSum=(int)Math.IEEEremainder(aSum,0x100);
            //--   Convert Negative Result to a Positive
            if (aSum<0) {
                aSum=aSum+0x100;
            }
        }
	
        //--   Compute the 2's complement
        aSum=0x100-aSum;
	
        //--   Return the Hex Pair
        String s = "";
        // Subtracting from 256 gives the two's complement, so a sum of 3 becomes 253, returned as
        // "fd". A sum that is 0 modulo 256 becomes 256, which intToHex renders as "0100", and
        // keeping the last two digits yields "00".
        s = intToHex(aSum);
        if (s.length()>2) {
            s = s.substring((s.length()-2),s.length());
        }
	
        return s;
    }
    
    public String intToHex(int value)
    {
       // Pads to an even number of digits. IEEEremainder(length,2) is 1 or -1 for odd lengths and
       // 0 for even ones, so 10 gives "0a", 256 gives "0100" and 253 stays "fd".
       String check_s = Integer.toHexString(value);
       if ((int)Math.IEEEremainder(check_s.length(),2)!=0) {
          check_s = "0"+check_s;
       }
       //-
       return check_s;
    }
    
    public String binaryToHex(String value)
    {
       // Parses a base-2 string and pads only a single hex digit, so "1010" gives "0a", "11111111"
       // gives "ff" and "100000000" gives "100". Input longer than 31 digits, or with characters
       // other than 0 and 1, makes parseInt throw NumberFormatException.
       int    check_i = Integer.parseInt(value,2);
       String check_s = Integer.toHexString(check_i);
       if (check_s.length()==1) {
          check_s = "0"+check_s;
       }
       //-
       return check_s;
    }
    
    public String gen_simulink_sie()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       // Opens mdlUpdate and builds the lookup tables from two short ones. s_all stacks sdata,
       // flipped cdata, cdata, flipped sdata and then the negations of those four. c_all holds the
       // same eight segments starting two segments later and wrapping around. The output section
       // indexes both with addr+1.
       s = s + "sdata = [\n";
       s = s + gen_rom.matlab_piby4(mpr_i,apri_i,1);
       s = s + "];\n";
       s = s + "cdata = [\n";
       s = s + gen_rom.matlab_piby4(mpr_i,apri_i,0);
       s = s + "];\n";
       s = s + "s0=sdata;  s1=flipud(cdata);  s2=cdata;  s3=flipud(sdata);\n";
       s = s + "s4=-sdata; s5=-flipud(cdata); s6=-cdata; s7=-flipud(sdata);\n";
       s = s + "s_all=[s0;s1;s2;s3;s4;s5;s6;s7];\n";
       s = s + "c_all=[s2;s3;s4;s5;s6;s7;s0;s1];\n";
       s = s + "\n";
       //-
       return s;
    }
    
    public String gen_simulink_lie()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       // Opens mdlUpdate with the full sine and cosine tables from gen_rom.matlab_2pi, which the
       // output section reads directly at addr+1.
       s = s + "s_all = [\n";
       s = s + gen_rom.matlab_2pi(mpr_i,apri_i,1);
       s = s + "];\n";
       s = s + "c_all = [\n";
       s = s + gen_rom.matlab_2pi(mpr_i,apri_i,0);
       s = s + "];\n";
       //-
       return s;
    }
    
    public String gen_simulink_crdrom()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       // Opens mdlUpdate with the da table, which the CORDIC loop in gen_simulink_output reads as
       // da(ii) for ii from 1 to MPR-1.
       s = s + "da = [\n";
       s = s + gen_rom.matlab_cordic(mpr_i,apri_i);
       s = s + "];\n";
       //-
       return s;
    }

   /**
    * write_simulink_model Method
    * - Write Simulink Model
    * @param var_name: file name
    */
   public void write_simulink_model(String var_name){
      //- Local Variables
      String file_name = var_name + "_sfun.m";
      // Writes var_name_sfun.m by joining the pieces in a fixed order: entry point,
      // mdlInitializeSizes, the table section that opens mdlUpdate, the address computation, the
      // phase step, and the output section. The output section finishes mdlUpdate and adds
      // mdlOutputs and mdlTerminate. Several pieces stop partway through a function, so reordering
      // them would move statements into the wrong function.
      String f = "";
      int dns = 0;
      //-
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
         dns = 1;
      }
      //---------------------------------------
      //-- build the simulink model s-function
      //---------------------------------------
      f = f + gen_simulink_header(var_name);
      // CORDIC is chosen from COR_NOT_ROM_ARCH, not ARCH. Among ROM designs only LARGE_ROM_ARCH
      // uses the full tables, and every other ARCH value falls back to the small-table expansion.
      if (cnra_s.equals("WANT_CORDIC_ARCH")) {
         f = f + gen_simulink_init(1,dns);
         f = f + gen_simulink_crdrom();
         f = f + gen_simulink_accum(1);
         f = f + gen_simulink_phmod(1);
         f = f + gen_simulink_output(1,dns);
      } else {
         f = f + gen_simulink_init(0,dns);
         if (arch_s.equals("LARGE_ROM_ARCH")) {
            f = f + gen_simulink_lie();
         } else {
            f = f + gen_simulink_sie();
         }
         f = f + gen_simulink_accum(0);
         f = f + gen_simulink_phmod(0);
         f = f + gen_simulink_output(0,dns);
      }
      //
      try{
         //- open the file with an associated stream
         FileWriter pout = new FileWriter (m_outputFilePath + file_name);
         pout.write(f);
         //-
         pout.close();
      }catch(IOException e){
          System.out.print("ERROR: gen_data.write_simulink_model: ");
          System.out.print("Unable to open file " + file_name + "\n");
          System.out.print(e + "\n");
          System.exit(1);
      };
   }
   //----------------------------------------------------------------------
   //- End Simulink Model.
   //----------------------------------------------------------------------

} // gen_data
