/*
 * Stand-in for the outside plug-in framework (flowbase): values a plug-in may write.
 */
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.netlist.NetlistPrivate;

public interface NetlistWriteablePrivateInterface {

    // adds the value, or replaces one of the same name
    void addModifyPrivate(NetlistPrivate value);
}
