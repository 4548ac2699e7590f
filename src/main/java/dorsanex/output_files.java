package dorsanex;

import JWizard.Panels.WYPanel;

public class output_files extends WYPanel{

  public output_files(){

   }

   /** ****************************************************************
   * get_cnx_private_str() get a private string value
   * @param ps_item name of the private variable
   ***************************************************************** */
   public String get_cnx_private_str(String ps_item)
   {
      // "zzz" is returned for an unset value, so callers comparing against real values treat unset
      // as no match.
      String ps_val = getStringPrivate(ps_item, "zzz");
      return ps_val;
   }

   /** ****************************************************************
   * set_cnx_private_str() set a private string value
   * @param globVar name of the private variable
   * @param ps_item value to store
   ***************************************************************** */
   public void set_cnx_private_str(String globVar, String ps_item)
   {
     setStringPrivate(globVar, ps_item);
   }

   /** ****************************************************************
   * get_cnx_constant_str() get a constant string value
   * @param ps_item name of the constant
   ***************************************************************** */
   public String get_cnx_constant_str(String ps_item)
   {
      // Same "zzz" sentinel for constants that are not defined.
      String ps_val = getStringConstant(ps_item, "zzz");
      return ps_val;
   }



}
// End of output_files
