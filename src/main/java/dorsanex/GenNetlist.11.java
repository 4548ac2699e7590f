package dorsanex;

import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel {
	private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
	private String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
	private String mult_type_s = getStringPrivate("MULT_TYPE", "LCELLS");
	private String throughput_s = getStringPrivate("THROUGHPUT", "1");
	private String cor_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
	private String fmod_s = getStringPrivate("WANT_FMOD", "NO");
	private String pmod_s = getStringPrivate("WANT_PMOD", "NO");
	private String dither_s = getStringPrivate("WANT_DITHER", "");
	private String mpr_s = getStringPrivate("MPR", "18");
	private String apr_s = getStringPrivate("APR", "32");

	private String numch_s = getStringPrivate("NUMCH", "");
	private String accum_clear_s = getStringPrivate("ACCUM_SCLR", "");
	private int mpr_i = Integer.parseInt(mpr_s);

	private int cordic_pipe_i = Integer.parseInt(cordic_pipe_s);
	private int pmod_pipe_i = Integer.parseInt(pmod_pipe_s);
	private int fmod_pipe_i = Integer.parseInt(fmod_pipe_s);

	private int numch_i = Integer.parseInt(numch_s);
	/**
	 * Field initializers run in textual order, so numch_i must be parsed before this line and the
	 * next one. Intlog2 rounds up: 8 channels give 3 and 5 channels also give 3.
	 */
	private int log2numch = Intlog2(numch_i);
	/**
	 * This is evaluated during field initialization, so arch_s, dither_s and numch_i must stay
	 * declared above it.
	 */
	private int outselinit_i = GetOutselinit(arch_s,numch_i, dither_s);


	class TrigNetList{
		private String writeOutputStage(String opStage){
			String s="";
			s += "asj_nco_derot ux0136(.crwx_rc(rcx_c),\n";
			s += "                     .crwx_rf(rfx_c),\n";
			s += "                     .srwx_rc(rcx_s),\n";
			s += "                     .srwx_rf(rfx_s),\n";
			s += "                     .crwy_rc(rcy_c),\n";
			s += "                     .crwy_rf(rfy_c),\n";
			s += "                     .srwy_rc(rcy_s),\n";
			s += "                     .srwy_rf(rfy_s)\n";
			s += "                     );\n";
			s += "defparam ux0136.mpr = mpr;\n";
			s += "defparam ux0136.rxt = rdw;\n";
			s += "\n";

			// Throughput "2" takes precedence over opStage and over the sin-only choice: one
			// asj_nco_mob_sw block drives both outputs.
			if(throughput_s.equals("2")){
				s += "asj_nco_mob_sw ux0147(.clk(clk),\n";
				s += "                      .reset(reset),\n";
				s += "                      .clken(clken),\n";
				s += "                      .cxe_sig(cxe_sig),\n";
				s += "                      .dx_i(result_i),\n";
				s += "                      .dyi_o(fsin_o_w),\n";
				s += "                      .dyq_o(fcos_o_w)\n";
				s += "                      );\n";
				s += "defparam ux0147.mpr = mpr;\n";
				s += "defparam ux0147.opr = opr;\n";
				s += "\n";
				// Every branch assigns select_s and select_c, so both wires are always driven
				// whichever output stage is chosen.
				s += "assign select_s = 1'b0; \n";
				s += "assign select_c = 1'b1; \n";
				if(mult_type_s.equals("DEDICATED")) {
					s += "assign cxe_sig = 1'b1;\n";
				}else{
					s += "assign cxe_sig = 1'b0;\n";
				}
			}else if(opStage.equals("REGISTERED")) {
				if(dnso_s.equals("WANT_SIN_ONLY")){
					s += "assign select_s = 1'b0; \n";
					s += "assign select_c = 1'b1; \n";
					s += "m_output_blk_reg blk0(.clk(clk),\n";
					s += "                  .clken(clken),\n";
					s += "                  .reset(reset),\n";
					s += "                  .sel(select_s),\n";
					s += "                  .data_in(result_i),\n";
					s += "                  .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
				}else{
					s += "assign select_s = 1'b0; \n";
					s += "m_output_blk_reg blk0(.clk(clk),\n";
					s += "                  .reset(reset),\n";
					s += "                  .clken(clken),\n";
					s += "                  .sel(select_s),\n";
					s += "                  .data_in(result_i),\n";
					s += "                  .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "assign select_c = 1'b1; \n";
					s += "m_output_blk_reg blk1(.clk(clk),\n";
					s += "                  .reset(reset),\n";
					s += "                  .clken(clken),\n";
					s += "                  .sel(select_s),\n";
					s += "                  .data_in(result_r),\n";
					s += "                  .data_out(fcos_o_w));\n";
					s += "\n";
					s += "defparam blk1.mpr = mpr;\n";
				}
			}else {
				if(dnso_s.equals("WANT_SIN_ONLY")){
					s += "assign select_s = 1'b0; \n";
					s += "assign select_c = 1'b1; \n";
					s += "asj_nco_mob_w blk0( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_i),\n";
					s += "                    .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "defparam blk0.opr = opr;\n";
				}else{
					s += "assign select_s = 1'b0; \n";
					s += "asj_nco_mob_w blk0( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_i),\n";
					s += "                    .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "defparam blk0.opr = opr;\n";
					s += "assign select_c = 1'b1; \n";
					s += "asj_nco_mob_w blk1( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_r),\n";
					s += "                    .data_out(fcos_o_w));\n";
					s += "\n";
					s += "defparam blk1.mpr = mpr;\n";
					s += "defparam blk1.opr = opr;\n";
				}
			}
			s += "assign fsin_o = fsin_o_w;\n";
			// fcos_o is only driven when both outputs are requested; in sin-only mode only fsin_o
			// gets an assign.
			if(dnso_s.equals("WANT_SIN_AND_COS")){
				s += "assign fcos_o = fcos_o_w;\n";
			}
			return s;
		}
	}

	private String AddMultiChannelParameters() // parameters for the multi-channel configuration
	{
	  int k=0;
	  String s="";
	  s += "parameter nc = "+numch_s+";\n";
	  s += "parameter log2nc ="+Integer.toString(log2numch)+";\n";
	  s += "parameter outselinit = "+Integer.toString(outselinit_i)+";\n";


	  // Exactly eight paci parameters are always emitted, independent of the channel count.
	  for(k=0; k<8; k++)
	  {
		s += "parameter paci"+Integer.toString(k)+"= 0;\n";
	  }
	  return s;
	}





	private String AddIsDataReadyBlock(int TerminalCount)
	{
	  String s="";
	  // Adding 0.001 before the ceiling gives exact powers of two one extra bit, so the counter
	  // can hold TerminalCount itself: 9 gives 4 bits and 16 gives 5 bits, not 4.
	  int maxCounterResolution = (int)Math.ceil(Math.log(TerminalCount)/Math.log(2) + 0.001);
	  // Only the exact string "0" takes this branch; any other value selects the early-clear pair
	  // of blocks.
	  if (accum_clear_s.equals("0")) { // no early accumulator clear
		s +="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready(data_ready)          \n";
		s +="                    );                                      \n";
		s +="defparam ux710isdr.ctc="+Integer.toString(TerminalCount)+";                                       \n";
		s +="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
	  }
	  else // early clear is wanted, use data ready block that triggers accumulator clear two cycles early
	  {
		s +="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready(data_ready_early)          \n";
		s +="                    );                                      \n";
		// The count is shortened by two, but the counter width above is still computed from the
		// full TerminalCount.
		s +="defparam ux710isdr.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
		s +="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
		s +="                                                            \n";
		s +="asj_nco_isdr_mc ux710isdrmc(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .reset_acc(reset_acc),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready_early(data_ready_early),          \n";
		s +="                    .data_ready(data_ready),          \n";
		s +="                    .data_ready_ch(data_ready_ch)          \n";
		s +="                    );                                      \n";
		s +="defparam ux710isdrmc.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux710isdrmc.chwidth="+Integer.toString(log2numch)+";                                       \n";
		s +="defparam ux710isdrmc.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
		s +="defparam ux710isdrmc.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
		s +="                                                            \n";
	  }
	  s +="                                                            \n";
	  return s;
	}


	private String AddMultiChannelSignals()
	{
	  int k=0;
	  String s="";
	  s +="wire [mpr-1:0] fsin_o;\n";
	  s +="wire [mpr-1:0] fcos_o;\n";
	  for(k=0;k<numch_i; k++)
	  {
		s +="wire [mpr-1:0] fsin_o_ch"+Integer.toString(k)+";\n";
		// Per-channel cosine wires are declared only when both outputs are requested.
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		s +="wire [mpr-1:0] fcos_o_ch"+Integer.toString(k)+";\n";
	  }
	  s +="wire [log2nc-1:0] inputsel_w;\n";
	  s +="wire [log2nc-1:0] outputsel_w;\n";
	  s +="wire [nc*apr-1:0] phi_inc_i_bus;\n";
	  s +="wire [nc*mpr-1:0] fcos_o_bus;\n";
	  s +="wire [nc*mpr-1:0] fsin_o_bus;\n";
	  return s;
	}


	/**
	 * The parameters shadow the fields of the same names, so callers choose which channel count
	 * and widths are emitted.
	 */
	private String writeMultiChannelLogic(int numch_i, int log2numch, int outselinit_i){
		int k=0, high_slice=numch_i, low_slice=numch_i-1;
		String s="";
		// The first channel listed in a Verilog concatenation lands in the most significant bits,
		// so ch0 occupies the top apr bits of the bus.
		s += "assign phi_inc_i_bus[nc*apr-1:0] = {phi_inc_i_ch0";
		for(k=1;k<numch_i; k++)
			s +=","+"phi_inc_i_ch"+Integer.toString(k);
		s +="};\n";


		s +="asj_nco_mcin ux700i(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .inputsel(inputsel_w),                  \n";
		s +="                    .phi_inc_i_bus(phi_inc_i_bus),          \n";
		s +="                    .phi_inc_i_reg_w(phi_inc_i_w)          \n";
		s +="                    );                                      \n";
		s +="defparam ux700i.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux700i.log2nc="+Integer.toString(log2numch)+";                                   \n";
		s +="defparam ux700i.apr="+apr_s+";                                    \n";
		s +="                                                            \n";

		s +="                                                            \n";

		s +="assign fsin_o = fsin_o_w;                                   \n";
		s +="assign fcos_o = fcos_o_w;                                   \n";
		s +="                                                            \n";
		s +="asj_nco_mcout ux700o(.clk(clk),                             \n";
		s +="                     .reset(reset),                         \n";
		s +="                     .outputsel(outputsel_w),               \n";
		s +="                     .fsin_o(fsin_o),                       \n";
		s +="                     .fcos_o(fcos_o),                       \n";
		s +="                     .fsin_o_bus(fsin_o_bus),               \n";
		s +="                     .fcos_o_bus(fcos_o_bus)                \n";
		s +="                     );                                     \n";
		s +="defparam ux700o.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux700o.log2nc="+Integer.toString(log2numch)+";                                   \n";
		s +="defparam ux700o.mpr="+mpr_s+";                                    \n";
		s +="                                                            \n";
		// The output slices mirror the input packing, with channel k taken from the k-th slice
		// counting down from the top. For example, nc=4 and k=0 gives [4*mpr-1:3*mpr] and k=3
		// gives [1*mpr-1:0*mpr].
		for (k=0; k<numch_i; k++) {
			high_slice=numch_i-k;
			low_slice=numch_i-k-1;
			s +="assign fsin_o_ch"+Integer.toString(k)+"[mpr-1:0] = fsin_o_bus["+Integer.toString(high_slice)+"*mpr-1:"+Integer.toString(low_slice)+"*mpr];     \n";
			s +="assign fcos_o_ch"+Integer.toString(k)+"[mpr-1:0] = fcos_o_bus["+Integer.toString(high_slice)+"*mpr-1:"+Integer.toString(low_slice)+"*mpr];     \n";
		}

		s +="                                                            \n";
		s +="asj_nco_mciosel ux700io(.clk(clk),                          \n";
		s +="                        .reset(reset),                      \n";
		s +="                        .clken(clken),                      \n";
		s +="                        .cycen(1'b1),                       \n";
		s +="                        .inputsel_w(inputsel_w),            \n";
		s +="                        .outputsel_w(outputsel_w)           \n";
		s +="                        );                                  \n";
		s +="                                                            \n";
		s +="defparam ux700io.nc="+Integer.toString(numch_i)+";                                      \n";
		s +="defparam ux700io.log2nc="+Integer.toString(log2numch)+";                                  \n";
		s +="defparam ux700io.outselinit="+Integer.toString(outselinit_i)+";                     \n";
		return s;
	}

	public int Intlog2(int a){
		int log2a=(int)Math.ceil(Math.log(a)/Math.log(2));
		return log2a;
	}
	/**
	 * Returns a latency in clock cycles built from an architecture base plus optional stages. For
	 * example, TRIG_ARCH at throughput 1 with non-LCELLS multipliers, mpr=18 and sin and cos gives
	 * 6+2=8; adding dither gives 10.
	 */
	public int GetTerminalCount(){
		int offset=0, base=7;
		if(arch_s.equals("SMALL_ROM_ARCH")) {
            base=7;
		}else if(arch_s.equals("LARGE_ROM_ARCH")) {
            base=4;
		}else if(arch_s.equals("TRIG_ARCH")) {
			// Throughput is compared numerically here but as the string "2" in writeOutputStage.
			if(Integer.parseInt(throughput_s) == 1){
				if(mult_type_s.equals("LCELLS")) {
                    base = 9;
            	}else{
					if(mpr_i <= 18 && mpr_i >= 9 && dnso_s.equals("WANT_SIN_AND_COS")) {
                        base = 6;
                    }else{
                        base = 8;
                    }
				}
			}else{
				if(mult_type_s.equals("LCELLS")) {
                    base = 13;
                }else{
                    base = 12;
                }
			}
			// Every TRIG_ARCH base gets the same two extra cycles.
			base+=2;
		}else{
          	if(cor_type_s.equals("PARALLEL")) {
                // For example, mpr=18 with a pipeline of 1 gives 18*1+1+2=21. The serial form at
                // mpr=18 gives 2*18+2=38.
                base = mpr_i*cordic_pipe_i+cordic_pipe_i+2;
            }else{
                base = 2*mpr_i+2;
            }
		}

		if(numch_i>1) {
		}
		// These add-ons require the exact string "YES"; any other value adds nothing.
		if(dither_s.equals("YES")) {
            base+=2;
        }
		if(pmod_s.equals("YES")) {
            base+=pmod_pipe_i;
        }
		if(fmod_s.equals("YES")) {
            base+=fmod_pipe_i;
        }
		return base;
	}

    /**
     * The arguments shadow the fields so the method can be called from a field initializer with
     * explicit values.
     */
    public int GetOutselinit(String arch_s, int numch_i, String dither_s){
		int offset=2;
		int base=0;
		if(arch_s.equals("SMALL_ROM_ARCH")) {
            base=0;
		}else if(arch_s.equals("LARGE_ROM_ARCH")) {
            base=1;
		}else if(arch_s.equals("TRIG_ARCH")) {
            base=1;
        }else{
            base=0;
        }
		// Only channel counts of 2, 4 and 8 get an offset from the architecture base; every other
		// count starts at 0.
		if(numch_i==2) {
            offset=base;
        }else if(numch_i==4) {
            offset=base+2;
        }else if(numch_i==8) {
            offset=base+4;
        }else {
            offset=0;
        }
		if(dither_s.equals("YES")){
			// dither shifts the output select back by two, wrapping around the channel count
			offset-=2;
			if (offset<0) {
                offset+=numch_i;
            }
		}
		return offset;
	}

}
