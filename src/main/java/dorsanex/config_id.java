/*
 * Reads six option strings from the parameter store, turns each into 0 or 1 by an exact match
 * against one expected value, and packs them into an integer from 0 to 63. The method has a return
 * type, so despite sharing the class name it is an ordinary method, not a constructor.
 */
package dorsanex;

import JWizard.Panels.WYPanel;

/*
 * config_id reads the selected options from the parameter database and
 * combines them into a single configuration ID, one bit per option.
 */

public class config_id extends WYPanel{
    public int config_id() {
         String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "");
         String rine_s = getStringPrivate("ROM_INT_NOT_EXT", "");
         String rsnl_s = getStringPrivate("ROM_SML_NOT_LRG", "");
         String cenl_s = getStringPrivate("COR_EAB_NOT_LUT", "");
         String cnra_s = getStringPrivate("COR_NOT_ROM_ARCH", "");
         String wmip_s = getStringPrivate("WANT_MOD_IP", "");
         int dnso_i = 0;
         int cenl_i = 0;
         int cnra_i = 0;
         int rine_i = 0;
         int rsnl_i = 0;
         int wmip_i = 0;
         if (dnso_s.equals("WANT_SIN_AND_COS")) {
             dnso_i = 1;
         } else {dnso_i = 0;}
         if (rine_s.equals("WANT_INTERNAL_ROM")) {
             rine_i = 1;
         } else {rine_i = 0;}
         if (rsnl_s.equals("WANT_SMALL_ROM")) {
             rsnl_i = 1;
         } else {rsnl_i = 0;}
         if(cenl_s.equals("WANT_CORDIC_EAB")){
             cenl_i = 1;
         } else {cenl_i = 0;}
         if (cnra_s.equals("WANT_CORDIC_ARCH")) {
             cnra_i = 1;
         } else {cnra_i = 0;}
         if (wmip_s.equals("YES")) {
             wmip_i = 1;
         } else {wmip_i = 0;}
         // DUAL_NOT_SGL_OP is bit 0 through WANT_MOD_IP at bit 5; e.g. sin-and-cos, internal ROM
         // and CORDIC arch give 1+2+16 = 19.
         int option_value = (int) ((dnso_i)*Math.pow(2,0) + (rine_i)*Math.pow(2,1) + 
                          (rsnl_i)*Math.pow(2,2) + (cenl_i)*Math.pow(2,3) + (cnra_i)*Math.pow(2,4) + (wmip_i)*Math.pow(2,5));
         return(option_value); 
   }
}
