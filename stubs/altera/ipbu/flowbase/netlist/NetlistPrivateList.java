/*
 * Stand-in for the outside plug-in framework (flowbase): the values a plug-in is handed, and those
 * it keeps as its own.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetlistPrivateList implements NetlistPrivateInterface, NetlistWriteablePrivateInterface {

    public final Map<String, String> values = new LinkedHashMap<String, String>();
    public final Map<String, NetlistPrivateList> sections = new LinkedHashMap<String, NetlistPrivateList>();

    public String getValue(String name, String dflt) {
        String value = values.get(name);
        return value == null ? dflt : value;
    }

    public String getStringValue(String name) {
        return getValue(name, "");
    }

    public NetlistPrivateInterface getPluginPrivateSection(String name) {
        NetlistPrivateList section = sections.get(name);
        return section == null ? new NetlistPrivateList() : section;
    }

    public void addModifyPrivate(NetlistPrivate value) {
        values.put(value.name, value.value);
    }
}
