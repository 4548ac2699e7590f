package dorsanex;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel 
{
	/**
	 * atan(1) is pi/4, so multiplying by 4 gives pi to double precision.
	 */
	static final double pi = 4 * Math.atan(1.0);
	
	private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
   private String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
	private String device_s = getStringPrivate("TARGET", "Stratix");
	private String mult_type_s = getStringPrivate("MULT_TYPE", "LCELLS");
  	private String throughput_s = getStringPrivate("THROUGHPUT", "1");
  	private String cor_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
	private String cordic_pipe_s = getStringPrivate("CORDIC_PIPE", "2");
	private String fmod_s = getStringPrivate("WANT_FMOD", "NO");	
  	private String pmod_s = getStringPrivate("WANT_PMOD", "NO");
  	private String pmod_pipe_s = getStringPrivate("PMOD_PIPELINE", "1");
  	private String fmod_pipe_s = getStringPrivate("FMOD_PIPELINE", "1");
	private String dither_s = getStringPrivate("WANT_DITHER", "");
	private String w_vlog = getStringPrivate("WANT_VLOG_SIM", "");
	private String w_vhdl = getStringPrivate("WANT_VHDL_SIM", "");
	private String w_matl = getStringPrivate("WANT_MATLAB", "");
	private String w_vec = getStringPrivate("WANT_VEC", "");
	
	private String mpr_s = getStringPrivate("MPR", "18");
	private String apr_s = getStringPrivate("APR", "32");
	private String aprf_s = getStringPrivate("APRF", "32");
	private String apri_s = getStringPrivate("APRI", "16");
	/**
	 * Always 5 above APRI, so the default 16 gives "21". Line 51 repeats this as an int, and the
	 * two must change together.
	 */
	private String aprid_s = Integer.toString(Integer.parseInt(apri_s) + 5);
	private String dpri_s = getStringPrivate("DPRI", "5");
	private String aprp_s = getStringPrivate("APRP", "16");
	private String rdw_s = getStringPrivate("RDW", "16");
	private String raw_s  = getStringPrivate("RAW", "16");
	private String rnw_s = getStringPrivate("RNW", "65556");
	private String rawc_s = getStringPrivate("RAWC", "8");
	private String rnwc_s = getStringPrivate("RNWC", "256");
	private String rawf_s = getStringPrivate("RAWF", "8");
	private String rnwf_s = getStringPrivate("RNWF", "256");
	private String numch_s = getStringPrivate("NUMCH", "");
	private String accum_clear_s = getStringPrivate("ACCUM_SCLR", "");
	
	private String maxnumbits_s = getStringPrivate("MAX", "1179468");
	private String maxnumbits_c_s = getStringPrivate("MAXC", "1179468");	
	private String maxnumbits_f_s = getStringPrivate("MAXF", "1179468");
	
	/**
	 * Field initializers run in the order written, so every parse here must stay below the string
	 * it reads.
	 */
	private int mpr_i = Integer.parseInt(mpr_s);
	private int apr_i = Integer.parseInt(apr_s);
	private int aprf_i = Integer.parseInt(aprf_s);
	private int apri_i = Integer.parseInt(apri_s);
	private int aprid_i = apri_i + 5;
	private int dpri_i = Integer.parseInt(dpri_s);
	private int aprp_i = Integer.parseInt(aprp_s);
	private int rdw_i = Integer.parseInt(rdw_s);
	private int raw_i = Integer.parseInt(raw_s);
	private int rnw_i = Integer.parseInt(rnw_s);
	private int rawc_i = Integer.parseInt(rawc_s);
	private int rnwc_i = Integer.parseInt(rnwc_s);
	private int rawf_i = Integer.parseInt(rawf_s);
	private int rnwf_i = Integer.parseInt(rnwf_s);
	private int cordic_pipe_i = Integer.parseInt(cordic_pipe_s);
	private int pmod_pipe_i = Integer.parseInt(pmod_pipe_s);
	private int fmod_pipe_i = Integer.parseInt(fmod_pipe_s);
	/**
	 * PHI_INC has an empty default, so a missing key makes parseLong throw NumberFormatException
	 * and construction fails. NUMCH and ACCUM_SCLR below behave the same way.
	 */
	private long phii_i = Long.parseLong((getStringPrivate("PHI_INC", "")));
	private int numch_i = Integer.parseInt(numch_s);
	private int accum_clear_i = Integer.parseInt(accum_clear_s);
	/**
	 * This relies on numch_i being set on the line above.
	 */
	private int log2numch = Intlog2(numch_i);
	/**
	 * This relies on arch_s, numch_i and dither_s already being initialized above.
	 */
	private int outselinit_i = GetOutselinit(arch_s, numch_i, dither_s);
	private long[] ja = new long[256];
		
	private String m_outputFilePath;  	// path prefix for output file
	private String m_unixWizPath; 		// path on unix system wizard executables
	private boolean m_dsp;  			// true = print dsp share else print lcell form
	private boolean m_ocp;  			// true = op clb packing else dsp
	private String  var_name;  			// name of variation file
   

	/**
	 * All field initializers, including the getStringPrivate reads, run before this body assigns
	 * the arguments.
	 */
	public GenNetlist(String outputFilePath, String unixWizPath, boolean dsp, boolean ocp, String VarName)
	{
		m_outputFilePath = outputFilePath;
		m_unixWizPath = unixWizPath;
		m_dsp = dsp;
		m_ocp = ocp;		
		var_name = VarName;
	}

}
