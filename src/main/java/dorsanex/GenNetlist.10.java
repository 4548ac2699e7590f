package dorsanex;
import JWizard.Panels.WYPanel;

public class GenNetlist extends WYPanel
{
    private String        throughput_s = getStringPrivate("THROUGHPUT","1");
    /**
     * The comparisons below use case-sensitive equals against "YES", so only that exact text
     * enables pmod or dither.
     */
    private String        pmod_s = getStringPrivate("WANT_PMOD","NO");
    private String        dither_s = getStringPrivate("WANT_DITHER","");
    /**
     * This runs when the panel is constructed, so a value that is not an integer throws
     * NumberFormatException there and not when the multiplier text is written.
     */
    private int           mpr_i = Integer.parseInt(mpr_s);

    /**
     * Builds Verilog netlist text. It reads the enclosing panel's option strings, so each method
     * reflects the settings held when it runs.
     */
    class TrigNetList
        {
            /**
             * Returns the Verilog text for the ROM address generator. The choice of module depends
             * on dualPort, fileType and throughput_s. The phase input is taken from the pmod,
             * dither or plain accumulator wire.
             */
            private String writeAddressGenerator(boolean dualPort, String fileType)
            {
                String AddressGenerator = "";
                // The single & evaluates both sides, so fileType must be non-null even when
                // dualPort is false. A dual-port request with any fileType other than "SYNTHESIS"
                // falls through to the single-port branch.
                if (dualPort & fileType.equals("SYNTHESIS"))
                {
                    // Only the exact string "1" feeds the accumulator slice straight into ux008.
                    // Any other throughput value puts ux0145 in front of it and feeds ux008 from
                    // ri_dxp2.
                    if (throughput_s.equals("1"))
                    {
                        AddressGenerator = AddressGenerator + "asj_gam_dp ux008( .clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                   .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "                   .clken(clken), \n";
                        // pmod takes precedence over dither. Each source uses its own width
                        // parameter (aprp, aprid, apr) and keeps the top rawc+rawf bits. For
                        // example, apr = 32, rawc = 8 and rawf = 4 give phi_acc_w[31:20], which is
                        // 12 bits.
                        if (pmod_s.equals("YES"))
                        {
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        }
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";                        
                        AddressGenerator = AddressGenerator + "                   .rom_add_cs(raxxx001ms),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_cc(raxxx001mc),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_f(raxxx001l)\n";
                        AddressGenerator = AddressGenerator + "                   );\n";
                        
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        // ux008 takes apri as its apr parameter. The defparam target must keep the
                        // same instance name as the instantiation above.
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";
                        
                    }
                    else 
                    {
                        AddressGenerator = AddressGenerator + "asj_nco_pmd2gam ux0145(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                       .reset(reset),\n";
                        AddressGenerator = AddressGenerator + "                       .clken(clken),\n";
                        
                        if (pmod_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
                        
                        // ri_dxp2 joins the output of ux0145 to the phase input of ux008 below, so
                        // both must use the same net name.
                        AddressGenerator = AddressGenerator + ".ri_yyy(ri_dxp2)\n";
                        AddressGenerator = AddressGenerator + ");\n";
                        // These defparam targets must keep the ux0145 name used in the
                        // instantiation.
                        AddressGenerator = AddressGenerator + "defparam ux0145.apri = apri;\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.Pn = Pn;\n";
                        AddressGenerator = AddressGenerator + "\n";
                        
                        AddressGenerator = AddressGenerator + "asj_gam_dp ux008(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "              .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "              .clken(clken), \n";
                        AddressGenerator = AddressGenerator + "              .phi_acc_w(ri_dxp2),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_cs(raxxx001ms),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_cc(raxxx001mc),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_f(raxxx001l)\n";
                        AddressGenerator = AddressGenerator + "             );\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";                        
                    }
                }
        
                // (singleported rom)
                else
                {
                    // This branch is reached when dualPort is false or fileType is not
                    // "SYNTHESIS". ux008 then exposes one coarse address (rom_add_c) instead of
                    // the separate sine and cosine addresses of the dual-port version.
                    if (throughput_s.equals("1"))
                    {
                        AddressGenerator = AddressGenerator + "asj_gam ux008( .clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                   .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "                   .clken(clken), \n";
                        if (pmod_s.equals("YES"))
                        {
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        }
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_c(raxxx000m),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_f(raxxx000l)\n";
                        AddressGenerator = AddressGenerator + "                   );\n";
                        
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";              
                    }
                    else 
                    {
                        AddressGenerator = AddressGenerator + "asj_nco_pmd2gam ux0145(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                       .reset(reset),\n";
                        AddressGenerator = AddressGenerator + "                       .clken(clken),\n";

                        if (pmod_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";

                        AddressGenerator = AddressGenerator + ".ri_yyy(ri_dxp2)\n";
                        AddressGenerator = AddressGenerator + ");\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.apri = apri;\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.Pn = Pn;\n";
                        AddressGenerator = AddressGenerator + "\n";

                        AddressGenerator = AddressGenerator + "asj_gam ux008(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "              .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "              .clken(clken), \n";
                        AddressGenerator = AddressGenerator + "              .phi_acc_w(ri_dxp2),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_c(raxxx000m),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_f(raxxx000l)\n";
                        AddressGenerator = AddressGenerator + "             );\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";
                    }
                    
                   // Only the single-port path adds ux018, which maps the raxxx000m/raxxx000l nets
                   // from ux008 onto raxxx001m/raxxx001l. The dual-port generator drives its
                   // raxxx001 nets itself.
                   AddressGenerator = AddressGenerator + "asj_nco_d1gam ux018(.rim_xxx(raxxx000m),\n";
                   AddressGenerator = AddressGenerator + "                    .raxxx001m(raxxx001m),\n";
                   AddressGenerator = AddressGenerator + "                    .ril_xxx(raxxx000l),\n";
                   AddressGenerator = AddressGenerator + "                    .raxxx001l(raxxx001l)\n";
                   AddressGenerator = AddressGenerator + "                    );\n";
                   AddressGenerator = AddressGenerator + "defparam ux018.rawc = rawc;\n";
                   AddressGenerator = AddressGenerator + "defparam ux018.rawf = rawf;\n";
                }
                return AddressGenerator;
            }
            
            /**
             * Returns one asj_nco_madx_cen (real) or asj_nco_mady_cen (imaginary) instance. It is
             * written for every fileType.
             */
            private String writeStratix2MultUnit(String multComponentID)
            {
                String S2MultUnit = "";
                
                // An ID of 1 builds the real-part unit, which drives result_r; any other integer
                // builds the imaginary-part unit, which drives result_i. A non-numeric ID throws
                // NumberFormatException here.
                if (Integer.parseInt(multComponentID) == 1)
                {
                    S2MultUnit = S2MultUnit + "asj_nco_madx_cen m" + multComponentID + "(.clock0(clk),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_0(rcy_c),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_1(rcy_s),\n";
                    S2MultUnit = S2MultUnit + "         .datab_0(rfy_c),\n";
                    S2MultUnit = S2MultUnit + "         .datab_1(rfy_s),\n";
                    S2MultUnit = S2MultUnit + "         .clken(clken), \n";
                    S2MultUnit = S2MultUnit + "         .result(result_r));\n";

                    S2MultUnit = S2MultUnit + "defparam m1.mpr = mpr;\n";
                    S2MultUnit = S2MultUnit + "defparam m1.opr = opr;\n";
                    S2MultUnit = S2MultUnit + "defparam m1.oprp1 = oprp1;\n";
                }
                else
                {
                    // The imaginary unit swaps operands so that each coarse term meets the
                    // opposite fine term. Changing these pairings changes which result net carries
                    // which product.
                    S2MultUnit = S2MultUnit + "asj_nco_mady_cen m" + multComponentID + "(.clock0(clk),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_0(rcy_s),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_1(rfy_s),\n";
                    S2MultUnit = S2MultUnit + "         .datab_0(rfy_c),\n";
                    S2MultUnit = S2MultUnit + "         .datab_1(rcy_c),\n";
                    S2MultUnit = S2MultUnit + "         .clken(clken), \n";
                    S2MultUnit = S2MultUnit + "         .result(result_i));\n";

                    // The defparam lines name m0 and m1 literally while the instance name is built
                    // from the ID, so they match only when the ID is "1" or "0".
                    S2MultUnit = S2MultUnit + "defparam m0.mpr = mpr;\n";
                    S2MultUnit = S2MultUnit + "defparam m0.opr = opr;\n";
                    S2MultUnit = S2MultUnit + "defparam m0.oprp1 = oprp1;\n";
                }
                
                return S2MultUnit;
            }
            
            /**
             * Returns one synthesis multiplier-accumulator instance for the real or imaginary
             * output, chosen by multComponentID.
             */
            private String writeGeneric2MultUnit(String multComponentID, String dedMult, String fileType)
            {
                String GenericMultUnit = "";
                  
                // Any fileType other than "SYNTHESIS" returns an empty string, so no multiplier is
                // emitted.
                if (fileType.equals("SYNTHESIS"))
                {
                    // Only the exact value "YES" selects mac_i_lpmd. Any other value selects
                    // mac_i_lpm, which has the same port list.
                    if (dedMult.equals("YES"))
                    {
                        if (Integer.parseInt(multComponentID) == 1)
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "         .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_r));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m1.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.oprp1 = oprp1;\n";
                        }
                        else
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "         .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            // The imaginary unit uses select_c and cross-pairs the operands (rcy_s
                            // with rfy_c, rfy_s with rcy_c). The real unit pairs cos with cos and
                            // sin with sin.
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_i));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m0.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.oprp1 = oprp1;\n";
                        }
                    }
                    else
                    {
                        if (Integer.parseInt(multComponentID) == 1)
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "                .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_r));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m1.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.oprp1 = oprp1;\n";
                        }
                        else
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "                .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_i));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m0.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.oprp1 = oprp1;\n";
                        }
                    }
                }
                return GenericMultUnit;
            }

            /**
             * Returns the behavioral two-multiplier unit for one output. It is written for every
             * fileType, unlike writeGeneric2MultUnit.
             */
            private String writeStratixBehav2MultUnit(String multComponentID, String typeAdder)
            {
                String Behav2MultUnit = "";
                // Only the exact value "lpmAdd" selects b2m_r/b2m_i. Every other value, including
                // an empty string, selects b2mh_r/b2mh_i. The instance names are fixed as m1 and
                // m0 whatever the ID is.
                if (typeAdder.equals("lpmAdd"))
                {
                    if (Integer.parseInt(multComponentID) == 1)
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2m_r m1(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_r));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.mpr=mpr;\n";
                        // opr is computed here as twice the multiplier width rather than passed
                        // through as the opr parameter, and oprp1 is not set. For example, mpr_i =
                        // 18 gives "defparam m1.opr=36;".
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                    else
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2m_i m0(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        // The imaginary unit feeds rfy_s to b and rfy_c to c, the reverse of the
                        // real unit. The a and d inputs stay the same.
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_i));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                }
                else
                {
                    if (Integer.parseInt(multComponentID) == 1)
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2mh_r m1(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_r));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                    else
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2mh_i m0(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_i));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
                    }  
                }
                return Behav2MultUnit;
            }
        }
}
