/*
 * Stand-in for the outside plug-in framework (flowbase): named values, with named sections.
 */
package altera.ipbu.flowbase.netlist;

public interface NetlistPrivateInterface {

    String getValue(String name, String dflt);

    // "" when absent, never null
    String getStringValue(String name);

    NetlistPrivateInterface getPluginPrivateSection(String name);
}
