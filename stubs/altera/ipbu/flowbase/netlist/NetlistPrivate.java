/*
 * Stand-in for the outside plug-in framework (flowbase): one named value.
 */
package altera.ipbu.flowbase.netlist;

public class NetlistPrivate {

    public final String name;
    public final String value;

    public NetlistPrivate(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
