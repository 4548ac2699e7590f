/*
 * Stand-in for the outside plug-in framework (flowbase): the files a plug-in adds to the project.
 */
package altera.ipbu.flowbase.netlist.legacy;

public interface NetlistWriteableFileInterface {

    void addFile(String name, int type);
}
