/*
 * Estimates how much logic, memory and DSP hardware a generated waveform core will use, from
 * settings read by key with getStringPrivate. Field initializers read every setting first, then
 * the constructor re-reads several keys and runs the three estimators in a fixed order. Each
 * estimator writes its total back with setStringPrivate. The logic estimate adds an accumulator
 * term, optional modulation and dither terms, and a term chosen by the ARCH setting through one of
 * four inner calculator classes. The memory and DSP estimates branch on the same ARCH setting, and
 * a device-group test on the target string changes most of the formulas.
 */
package dorsanex;

import JWizard.Panels.WXPanel;

public class resourceCalculate extends WXPanel {
    private String device_s = getStringPrivate("TARGET","StratixII");
    private String numch_s = getStringPrivate("NUMCH","1");
    private String arch_s = getStringPrivate("ARCH","SMALL_ROM_ARCH");
    private String pmod_s = getStringPrivate("WANT_PMOD","NO");
    private String fmod_s = getStringPrivate("WANT_FMOD","NO");
    private String dither_s = getStringPrivate("WANT_DITHER","NO");
    private String mult_type_s = getStringPrivate("MULT_TYPE","LCELLS");
    private String cor_type_s = getStringPrivate("CORDIC_TYPE","PARALLEL");
    private String cor_pipe_s = getStringPrivate("CORDIC_PIPE","2");
    private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
    private String throughput_s = getStringPrivate("THROUGHPUT","1");
    private String mpr_s = getStringPrivate("MPR","16");
    private String apr_s = getStringPrivate("APR","32");
    private String apri_s = getStringPrivate("APRI","16");
    private String aprid_s = getStringPrivate("APRID","21");
    private String dpri_s = getStringPrivate("DPRI","5");
    private String aprp_s = getStringPrivate("APRP","21");
    private String fmod_pipe_s = getStringPrivate("FMOD_PIPELINE","1");
    private String aprf_s = getStringPrivate("APRF","32");
    private String pmod_pipe_s = getStringPrivate("PMOD_PIPELINE","1");
	    
    
    /**
     * Parsing runs when the field is initialized, so a non-numeric setting throws
     * NumberFormatException before the constructor body starts. NUMCH and CORDIC_PIPE are parsed
     * only here and are never re-read.
     */
    private int mpr_i = Integer.parseInt(mpr_s);
    private int apr_i = Integer.parseInt(apr_s);
    private int apri_i = Integer.parseInt(apri_s);
    private int aprid_i = Integer.parseInt(aprid_s);    
    private int aprf_i = Integer.parseInt(aprf_s);
    private int aprp_i = Integer.parseInt(aprp_s);
    private int dpri_i = Integer.parseInt(dpri_s);
    private int cor_pipe_i = Integer.parseInt(cor_pipe_s);
    private int numch_i = Integer.parseInt(numch_s);
 
    // Resource variables
    int num_les = 0;
    /**
     * Each count keeps a string copy because results are written back as strings.
     */
    String num_les_s = "";
    long num_mem_bits = 0; 
    String num_mem_bits_s = "";
    long num_eabs = 1;
    String num_eabs_s = "";
    int num_dsp = 1;
    String num_dsp_s = "";
    
    /**
     * Set to 1 only when the TARGET setting equals the literal "StratixII". The constructor then
     * rewrites device_s, so every later device test sees the rewritten name.
     */
    int mark = 0; // marks Stratix II devices

    //constuctor	
    public resourceCalculate(){
	// Stratix II is estimated as Stratix, then scaled
	if (device_s.equals("StratixII")){
	    mark = 1;
	    // From here on the target takes the same formula branches as the rewritten name, and
	    // leCalc scales the final logic count down instead.
	    device_s = "Stratix";
	}
	
	// Read in private variables
	dither_s = getStringPrivate("WANT_DITHER","NO");
	fmod_s = getStringPrivate("WANT_FMOD","NO");
	pmod_s = getStringPrivate("WANT_PMOD","NO");
	// Re-reading after field initialization changes the fallbacks when a key is absent: MPR
	// becomes 18 rather than 16, and APRP becomes 16 rather than 21.
	mpr_s = getStringPrivate("MPR","18");
	apri_s = getStringPrivate("APRI","16");
	aprid_s = getStringPrivate("APRID","21");
	apr_s = getStringPrivate("APR","32");
	aprp_s = getStringPrivate("APRP","16");
	aprf_s = getStringPrivate("APRF","32");
	dpri_s = getStringPrivate("DPRI","5");
	
	// Convert Strings to integers
	mpr_i = Integer.parseInt(mpr_s);
	// Re-parsing is needed because the field initializers parsed the earlier strings, and the
	// estimators read only the int fields.
	apr_i = Integer.parseInt(apr_s);
	apri_i = Integer.parseInt(apri_s);
	aprid_i = Integer.parseInt(aprid_s);
	aprf_i = Integer.parseInt(aprf_s);
	aprp_i = Integer.parseInt(aprp_s);
	dpri_i = Integer.parseInt(dpri_s);
	
	// LE calculation methods
	leCalc();
       	// Memory calculation methods	
	memCalc();
	// DSP calculation method
	dspCalc();
   }

   /**
    * Resets the total first, so the sum does not depend on a previous value. An ARCH string
    * matching none of the four names adds no architecture term.
    */
   private void leCalc(){
    	num_les = 0;
    
    	//accum always exists
    	num_les += accumCalc();

    	if (pmod_s.equals("YES")) {
		num_les += pmodCalc();
    	}

    	if (fmod_s.equals("YES")) {
		num_les += fmodCalc();
    	}

	if (dither_s.equals("YES")) {
		num_les += ditherCalc();
    	}

	// arch specific calculations
	if (arch_s.equals("SMALL_ROM_ARCH")){
		num_les += new SmallRomLECalc().calculateUsage();
	} else if (arch_s.equals("LARGE_ROM_ARCH"))
	{
		num_les += new LargeRomLECalc().calculateUsage();
	} else if (arch_s.equals("TRIG_ARCH")) {
		num_les += new TrigExpLECalc().calculateUsage();
	} else if (arch_s.equals("CORDIC_ARCH")) {
		num_les += new CordicLECalc().calculateUsage();
	} 

	// Stratix II devices: ratio is 0.97
	if (mark==1) {
	    // For example, 251 logic cells become floor(0.97*251) = floor(243.47) = 243.
	    num_les =(int)Math.floor(0.97*num_les);
	}
	
	num_les_s = (Integer.toString(num_les));
	
	setStringPrivate("NUM_LCELLS", num_les_s);
    }
    
    /**
     * Below four channels, each extra channel adds one more APR-wide register. From four channels
     * on the cost stays at 2*APR, and memCalc charges the extra channels as memory bits instead.
     * With APR 32: 2 channels give 64+32 = 96, and 5 channels give 64.
     */
    private int accumCalc(){
	int result = 0;

        if(numch_i < 4){
	    result = 2*apr_i + (numch_i-1)*apr_i;
        } else {
	    result = 2*apr_i;
        }
	
	return result;
    }

    private int ditherCalc(){
        // Starts at 19 plus two cells per DPRI bit beyond the first. For example, DPRI 5 gives 27,
        // and with APRID 21 in the listed device group it adds 2*21+1 = 43, for 70.
        int result = 19 + (2*(dpri_i-1));
        
        if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 		device_s.equals("StratixGX") | device_s.equals("Cyclone")){
	    result += 2*aprid_i+1;
        } else {
            result += 3*aprid_i+1;	
        }
	return result;
    }

    private int pmodCalc(){
        int result = 2*aprp_i*Integer.parseInt(pmod_pipe_s);
   
        if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
		device_s.equals("StratixGX")|device_s.equals("Cyclone")) {
	    // Every branch below assigns result, so the value computed above is replaced. The pipeline
	    // test compares the string to "1", and any other value takes the deeper-pipeline formula.
	    if (pmod_pipe_s.equals("1")) {
                result = aprp_i + 1;
            } else {
		result = 3*aprp_i + 1;
	    }
	    // In this device group, enabling dither adds 3*APRP and enabling frequency modulation adds
	    // APRP on top of the base.
	    if (dither_s.equals("YES")) {
		result += 3*aprp_i;
	    }
	    if (fmod_s.equals("YES")) {
		result += aprp_i;
	    }
        } else {
            if (pmod_pipe_s.equals("1")) {
                result = 2*aprp_i + 1;
            } else {
                result = 3*aprp_i + 3;
            }
	}
        return result;
    }

    private int fmodCalc(){
        int result = 2*aprp_i;

        if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 		device_s.equals("StratixGX")|device_s.equals("Cyclone")) {
	// Uses APR, not APRP, and any FMOD_PIPELINE other than "1" takes the deeper formula. Like
	// pmodCalc, each branch replaces the starting value.
	if (fmod_pipe_s.equals("1")) {
        	result = apr_i + 1;
	    } else {
                result = 3*apr_i + 1;
	    }
        } else {
            if (fmod_pipe_s.equals("1")) {
                result = 2*apr_i + 1;
            } else {
                result = 3*apr_i + 3;
            }
        }
        return result;
    }
    
    /**
     * Each instance accumulates into leTotal and is created fresh in leCalc, so calculateUsage is
     * meant to run once per instance.
     */
    class SmallRomLECalc{
        int leTotal = 0;
        private int calculateUsage(){
            leTotal += gen_addr_r_calc();
            leTotal += sid_2c_1p_calc();
            leTotal += segment_sel_calc();
            leTotal += segment_arr_tdl_calc();
	     
	     if (device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 		device_s.equals("StratixGX")|device_s.equals("Cyclone")) {
	       // Worked example for the listed group with APRI 16, MPR 18, APR 32 and both outputs:
	       // 13+108+110+15 = 246, minus 16 and 2 gives 228, round(0.88*228) = 201. The final
	       // scaling then gives floor(201*1.25) = 251.
	       leTotal = leTotal - (int)Math.ceil(apr_i/2.0) - 2;
	       leTotal = (int)Math.round(.88*(float)leTotal);
	     } else{
	       leTotal = leTotal - (int)Math.ceil(apr_i/2.0) - 2;
	       // Outside the listed group, a fixed or MPR-dependent amount is added by APRI width.
	       // APRI values outside 12 to 18 add nothing here.
	       switch(apri_i){
		      case 12:
		    	   leTotal += 1;
			   break;
		      case 13:
		    	   leTotal += 2;
			   break;
		      case 14:
		    	   leTotal += 3;
			   break;
		      case 15:
		    	   leTotal += 10;
			   break;
		      case 16:
		    	   leTotal += 15+(mpr_i-4)*2;
			   break;
		      case 17:
		    	   leTotal += 40+(mpr_i-4)*8;
			   break;
		      case 18:
			   leTotal += 40+(mpr_i-4)*32;
	       }
	     }

	    // Scale the estimate by 1.25
            return (int)Math.floor(leTotal*1.25);
        }
	
	private int gen_addr_r_calc(){
	    return apri_i - 3;
	}
	
	private int sid_2c_1p_calc(){
	    return 6*mpr_i;
	}
	
	private int segment_arr_tdl_calc(){
	    return 15;
	}
	
	private int segment_sel_calc(){
	    int result = 0;
	    // Producing both outputs costs about twice the single-output figure. For example, MPR 18
	    // gives 110 against 55 in the listed group, and 175 against 87 elsewhere.
	    if(dnso_s.equals("WANT_SIN_AND_COS")){
		if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 			device_s.equals("StratixGX")|device_s.equals("Cyclone")) {
		    result = 6*mpr_i+2;
		} else {
		    result = 10*mpr_i-5;
		}
	    } else {
		if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 			device_s.equals("StratixGX")|device_s.equals("Cyclone")) {
		    result = 3*mpr_i+1;
		} else {
		    result = 5*mpr_i-3;
		}
	    }
	    return result;
	}
    }
    
    class LargeRomLECalc{
        int leTotal = 0;
        private int calculateUsage(){
            leTotal += gen_addr_l_calc();
            return leTotal;
        }
	
	private int gen_addr_l_calc(){
	    return apri_i;
	}
    }
    
    class TrigExpLECalc{
        int leTotal = 0;
	
	/**
	 * Lookup tables of logic-cell counts indexed by MPR-4. Their 29 entries cover MPR 4 to 32
	 * only, and any other width throws ArrayIndexOutOfBoundsException on lookup.
	 */
	int[] strMult = {37,53,69,100,130,161,191,225,258,299,340,383,425,494,
	563,619,674,756,818,890,962,1049,1137,1225,1313,1400,1488,1575,1663};
	
	int[] apexMult = {35,50,65,95,124,154,183,216,248,288,328,370,411,479,
	547,602,656,727,798,869,940,1027,1113,1200,1287,1371,1460,1546,1633};

	

        /**
         * The sum is the address register (APRI), the output registers (one or two MPR-wide), and
         * the multiplier and adder logic.
         */
        private int calculateUsage(){
            leTotal += gen_addr_m_calc();
	    leTotal += output_reg_calc();
            leTotal += mult_block_calc();
            return leTotal;
        }
	
	// This is a trig arch calculation
	private int mult_block_calc(){
            int result = 0;
	    
            // This group names three targets and omits the fourth name tested elsewhere, so that
            // fourth target always takes the table-based path at the end of this method.
            if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 		device_s.equals("StratixGX")) {
		if(mult_type_s.equals("LCELLS")){
                    int lpmMult = 0;
                        int lpmAdd = 0;
			lpmMult = lpmMultStratixCalc();
			lpmAdd = lpmAddStratixCalc();
			if(dnso_s.equals("WANT_SIN_AND_COS")){
			    if(throughput_s.equals("1")){
				// With both outputs at throughput 1, both output paths are built in parallel, so
				// the two multipliers plus one adder are counted twice.
				result += 2*(2*lpmMult + lpmAdd);
			    } else {
				result += 2*lpmMult + lpmAdd;
			    }
			} else {
			    result += 2*lpmMult + lpmAdd;
			}
		} else {
			// With dedicated multipliers, logic is counted only for the adders on the first target
			// tested here. Further logic is counted for widths above 18 when both outputs are
			// produced, and for every width when there is a single output.
			if(device_s.equals("CycloneII")){
			    if(dnso_s.equals("WANT_SIN_AND_COS")){
				result += 2*lpmAddStratixCalc();
			    } else {
				result += lpmAddStratixCalc();
			    }
			}
			if(dnso_s.equals("WANT_SIN_AND_COS")){
		            if(throughput_s.equals("1")){
				if(mpr_i > 18){
			            result += 2*(4*mpr_i+2*mpr_i+lpmAddStratixCalc());
				}
			    } else {
				if(mpr_i>18){
			            result += 4*mpr_i+2*mpr_i+lpmAddStratixCalc();
				}
			    }
			} else {
			    result += 4*mpr_i+2*mpr_i+lpmAddStratixCalc();
			}
                }
            } else {
                    int lpmMult = 0;
                    int lpmAdd = 0;
		    lpmMult = lpmMultApexCalc();
		    lpmAdd = lpmAddApexCalc();
		    if(dnso_s.equals("WANT_SIN_AND_COS")){
		        if(throughput_s.equals("1")){
			    result += 2*(2*lpmMult + lpmAdd);
			} else {
			    result += 2*lpmMult + lpmAdd;
			}
		    } else {
		        result += 2*lpmMult + lpmAdd;
		    }
            }
	    
	    return result;
	}
	
	private int lpmMultStratixCalc(){
	    // Throws for MPR below 4 or above 32, because the table index runs from 0 to 28.
	    return strMult[mpr_i-4];
	}
	
	private int lpmAddStratixCalc(){
	    return 2*mpr_i+1;
	}
	
	private int lpmMultApexCalc(){
	    return apexMult[mpr_i-4];
	}
	
	private int lpmAddApexCalc(){
	    return 4*mpr_i+1;
	}
	
	private int gen_addr_m_calc(){
	    return apri_i;
	}
	
	private int output_reg_calc(){
	    int result = mpr_i;
	    if(dnso_s.equals("WANT_SIN_AND_COS")){
		result += mpr_i;
	    } 
	    return result;
	}
    }
    
    class CordicLECalc{
        int leTotal = 0;
	
	private int calculateUsage(){
	    // Any CORDIC_TYPE other than "PARALLEL" is costed as the serial form. Both forms then add
	    // the same output-register term.
	    if (cor_type_s.equals("PARALLEL")){
		leTotal += parallelCordicCalc();
	    } else {
		leTotal += serialCordicCalc();
	    }
	    leTotal += output_reg_calc();
	    
	    return leTotal;
	}
	
	private int serialCordicCalc(){
	    int result = 0;
	    int j = 0;
	    
	    result += 3;
	    result += cordicCounterCalc();
	    result += 2*mpr_i+2;
	    result += cordicLutCalc();
	    result += 4*mpr_i;
	    result += 2*mpr_i + apri_i;
	    if(dnso_s.equals("WANT_SIN_AND_COS")){
		result += 6*mpr_i;
	    } else {
		result += 3*mpr_i;
	    }
	    result += 2*(2*mpr_i+1)+2;
	    // This product grows quadratically with MPR. For example, MPR 18 contributes 306 cells to
	    // the serial total.
	    result += mpr_i*(mpr_i-1);
	    result += 8*mpr_i;
	    result += 2*(cor_pipe_i*mpr_i+1)+2;
	    
	    return result;
	}
	
	private int cordicCounterCalc(){
	    int result = 0;
	    
	    // The counter cost steps with MPR: more than 16 gives 9, 9 to 16 gives 4, and 8 or less
	    // gives 3.
	    if(mpr_i > 16){
		result += 9;
	    } else if (mpr_i <= 16 & mpr_i > 8 ){
		result += 4;
	    } else {
		result += 3;	
	    }
	    
	    return result;
	}
	
	private int cordicLutCalc(){
	    int result = 0;
	    
	    if(mpr_i > 16){
		result += 32;
	    } else {
		result += 15;
	    }
	    
	    return result;
	}
	
	private int parallelCordicCalc(){
	    int result = 0;
	    int j = 0;
	    
	    result += apr_i + 2*mpr_i;
	    // One stage per MPR bit after the first: each stage adds one z-path term plus two
	    // per-iteration terms. For example, with MPR 18, pipe 2, APRI 16 in the listed group,
	    // stage 1 adds 35 + 2*(54-1) = 141.
	    for(j=1;j<mpr_i;j++){
	    	result += parCordicZxorCalc(cor_pipe_i);
	    	result += 2*parCordicAxorCalc(j,cor_pipe_i);
	    }
	    result += 4*mpr_i;
	    if(dnso_s.equals("WANT_SIN_AND_COS")){
	   	result += 6*mpr_i;
	    } else {
	    	result += 3*mpr_i;
	    }
	    result += 2*(cor_pipe_i*mpr_i+1)+2;
	    
	    return result;
	}
	
	private int parCordicZxorCalc(int pipe) {
	    int result = 0;		
	
	    // Each CORDIC_PIPE value 1, 2 or 3 has its own formula, and any other value reuses the
	    // wider form of the pipe-2 formula. APRI/3 is integer division, so APRI 16 gives 48+2*5 =
	    // 58 in that form.
	    if(pipe == 1){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII")| 
				device_s.equals("Stratix")|
	 			device_s.equals("StratixGX")){
		    if (apri_i <15) {
		    	result = 2*apri_i+2;
		    } else if (apri_i <=24){
	     	    	result = 2*apri_i+3;
		    }else{
		     	result = 2*apri_i+4;
		    }
		}else{
		     	result = 2*apri_i+4;
		}
	    }else if(pipe == 2){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII") 
				| device_s.equals("Stratix") |
	 			device_s.equals("StratixGX")){
		    if (apri_i <15) {
		    	result = 2*apri_i+2;
		    } else if (apri_i <=24){
	     	    	result = 2*apri_i+3;
		    }else{
		     	result = 2*apri_i+4;
		    }
		}else{
		    result = 3*apri_i + 2*(int)Math.floor(apri_i/3);
		}
	    }else if(pipe == 3){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII") | 
				device_s.equals("Stratix")|
	 			device_s.equals("StratixGX")){
		    result = 3 * apri_i;
		    if(apri_i == 32){
			result = result + 8;
		    }
		    else if(apri_i < 32 & apri_i > 12){
			result = result + 6;
		    } else{
			result = result + 4;
		    }
		} else {
		    result = 4*apri_i + (int)Math.floor(apri_i/2) + 3;
		}
	    }else {
		result = result = 3*apri_i + 2*(int)Math.floor(apri_i/3);
	    }
	    
	    return result;
     	}
	
	private int parCordicAxorCalc(int i, int pipe){
	    int result = 0;	    
	    
	    if(pipe == 1){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII") | 
				device_s.equals("Stratix")|
	 			device_s.equals("StratixGX")){
	    		    // Subtracting the iteration index i makes each later stage slightly cheaper.
	    		    // For example, MPR 18 gives 53 at i=1 and 37 at i=17.
	    		    result = 3*mpr_i-i;
    	        }else{
		   result = 3*mpr_i+(int)Math.floor(mpr_i/2) - i;
	        }
	    }else if(pipe == 2){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII") | 
				device_s.equals("Stratix")|
	 			device_s.equals("StratixGX")){
	    		    result = 3*mpr_i-i;
    	        }else{
		   result = 4*mpr_i+2*(int)Math.floor(mpr_i/2)-i;
	        }
	    }else if(pipe == 3){
		if (device_s.equals("Cyclone") | device_s.equals("CycloneII") | 
				device_s.equals("Stratix")|
	 			device_s.equals("StratixGX")){
		    result = 5*mpr_i-2*i+1;
		}else{
		    result = 5*mpr_i+(int)Math.floor(mpr_i/2)-i;
		}
	    }else{
		result = 4*mpr_i+2*(int)Math.floor(mpr_i/2)-i;
	    }
	
	    return result;
	}
	
	private int output_reg_calc(){
		int result = mpr_i;
		if(dnso_s.equals("WANT_SIN_AND_COS")){
			result += mpr_i;
		} 
		return result;
	}
    }
      
    //Memory calculation methods

    private void memCalc(){
	    // Index 0 holds memory bits and index 1 holds block count. Architectures other than the
	    // three ROM-based names, including CORDIC, are charged no memory.
	    long memoryRequirements[] = new long[2];
        // Branch on algorithm type
        if(arch_s.equals("SMALL_ROM_ARCH")){
		memoryRequirements = mem_calc_si();
		
        } else if (arch_s.equals("LARGE_ROM_ARCH")){
		memoryRequirements = mem_calc_li();
		
        } else if (arch_s.equals("TRIG_ARCH")){
		memoryRequirements = mem_calc_tr();
		
	    }else{
 		memoryRequirements[0] = 0;
                memoryRequirements[1] = 0;
	    }

	num_mem_bits = memoryRequirements[0];
	num_eabs = memoryRequirements[1];
	
	// From four channels on, the accumulator state for the extra channels moves into memory. For
	// example, 4 channels at APR 32 add 96 bits, and targets whose name does not begin with "Str"
	// get one more block.
	if(numch_i >= 4){
	    num_mem_bits += (numch_i-1)*apr_i;
	    if (!device_s.substring(0,3).equals("Str")) {
	    	num_eabs ++;
	    }
	}
	
	num_mem_bits_s = Long.toString(num_mem_bits);
	num_eabs_s = Long.toString(num_eabs); 
	
	setStringPrivate("NUM_MEM_BITS", num_mem_bits_s);
	setStringPrivate("NUM_EABS", num_eabs_s);
    }
    
    //DSP Calculation method
    private void dspCalc(){
	// Branch on algorithm type
        if(arch_s.equals("TRIG_ARCH")){
            // The DSP count is nonzero only for TRIG_ARCH with dedicated multipliers on the three
            // targets tested here. Every other combination yields 0.
            if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
	 			device_s.equals("StratixGX")) {
		if(mult_type_s.equals("DEDICATED")){
		    if (mpr_i<=9){
			num_dsp = 4;
		    }else if (mpr_i>18){
			num_dsp = 32;
		    }else{	
			num_dsp = 8;
		    }
		    // The base count is halved when both outputs share hardware at throughput 2 or when
		    // only one output is produced. For example, MPR 18 gives 8, or 4 after halving.
		    if(dnso_s.equals("WANT_SIN_AND_COS")){
			if(throughput_s.equals("2")){
			    num_dsp = (int)Math.floor((float)num_dsp/2.0);
			}
		    } else {
			num_dsp =  (int)Math.floor((float)num_dsp/2.0);
		    }
		} else{
		    num_dsp = 0;
		}
	    } else{
		num_dsp = 0;
	    }	    
        } else {
	    num_dsp = 0;
	}
		
	num_dsp_s = Integer.toString(num_dsp);
	
	setStringPrivate("NUM_DSP_BLOCKS", num_dsp_s);
    }
    
    private long[] mem_calc_li(){
        // Large ROM calculation method
   	long num_mem_bits_tmp = 0;
    	long num_eabs_tmp = 0; 

        // Parsing again overwrites the shared MPR and APRI fields. Because memCalc runs after
        // leCalc and before dspCalc, the logic estimate uses the constructor's values while
        // dspCalc sees these.
        mpr_i = Integer.parseInt(this.getStringPrivate("MPR","18"));
        apri_i = Integer.parseInt(this.getStringPrivate("APRI","16"));

        long mem_result[] = new long[2];

        // The table has one word per phase address: APRI 16 gives 65536 words, so MPR 18 needs
        // 1179648 bits. Blocks are counted at 4096 or 2048 bits each, rounded up.
        long numWords = (long)Math.pow(2,apri_i);
        num_mem_bits_tmp = mpr_i * numWords;

        if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
			device_s.equals("StratixII")| device_s.equals("StratixGX") | device_s.equals("Cyclone")){
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)4096);
        }else{
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)2048);
        }

        if(dnso_s.equals("WANT_SIN_AND_COS")){
            mem_result[0] = 2*num_mem_bits_tmp;
            mem_result[1] = 2*num_eabs_tmp;
        }else{
            mem_result[0] = num_mem_bits_tmp;
            mem_result[1] = num_eabs_tmp;
        }

        return mem_result;
    
	}

    private long[] mem_calc_si(){
        // Small ROM calculation method
 	long num_mem_bits_tmp = 0;
 	long num_eabs_tmp = 0;

        mpr_i = Integer.parseInt(this.getStringPrivate("MPR","18"));
        apri_i = Integer.parseInt(this.getStringPrivate("APRI","16"));

        long mem_result[] = new long[2];

        // Only 2^(APRI-3) words of MPR-1 bits are stored. For example, APRI 16 and MPR 18 give
        // 17*8192 = 139264 bits and ceil(139264/4096) = 34 blocks. Both are then doubled, giving
        // 278528 bits and 68 blocks.
        long numWords = (long) Math.pow(2,apri_i-3);

        num_mem_bits_tmp = (mpr_i-1) * numWords;

        if(device_s.equals("CycloneII") | device_s.equals("Stratix") |
		device_s.equals("StratixII")|
 			device_s.equals("StratixGX")|device_s.equals("Cyclone")){
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)4096);
        }else{
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)2048);
        }
        
        mem_result[0] = 2*num_mem_bits_tmp;
        mem_result[1] = 2*num_eabs_tmp;

        return mem_result;
 
	}

    private long[] mem_calc_tr(){
        // Trig ROM calculation method

 	long num_mem_bits_tmp = 0;
       long num_eabs_tmp = 0;
        
        mpr_i = Integer.parseInt(this.getStringPrivate("MPR","18"));
        apri_i = Integer.parseInt(this.getStringPrivate("APRI","16"));

        long mem_result[] = new long[2];

	// Splits the APRI address into a ceiling half and a floor half; APRI 15 gives 8 and 7.
	// apri_i/2 is integer division before floor is applied.
	long apric = (long)Math.ceil(apri_i / 2.0);
	long aprif = (long)Math.floor(apri_i / 2);

	long numaddc = (long)Math.pow(2,apric);
	long numaddf = (long)Math.pow(2,aprif);

	float j = 0;
	float k = 0;

        // Both branches below replace this sum. For APRI 16 and MPR 18 in the listed group, the
        // count is 18*256 + 2*18*256 = 13824 bits, or ceil(13824/4096) = 4 blocks.
        num_mem_bits_tmp = mpr_i * numaddc + mpr_i * numaddf;

        if(device_s.equals("CycloneII") | device_s.equals("Stratix") | 
			device_s.equals("StratixII")| device_s.equals("StratixGX") | device_s.equals("Cyclone")){
            num_mem_bits_tmp = mpr_i * numaddc + 2*mpr_i * numaddf;    
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)4096);
        }else{
            num_mem_bits_tmp = 2* mpr_i * numaddc + 2*mpr_i * numaddf;
            num_eabs_tmp = (long) Math.ceil((float)num_mem_bits_tmp/(float)2048);
        }

        mem_result[0] = num_mem_bits_tmp;
        mem_result[1] = num_eabs_tmp;

        return mem_result;

	}    
}
