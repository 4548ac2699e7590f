/*
 * Stand-in for the outside plug-in framework (flowbase): the base of a plug-in. The generation
 * flow hands it the variation's values and runs its hooks in order.
 */
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.GenerationFlow;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateList;

public abstract class BasePluginWorkerObject {

    private NetlistPrivateList privates;
    private final NetlistPrivateList pluginPrivates = new NetlistPrivateList();
    private GenerationFlow flow;

    protected abstract void plugin_initialize() throws Exception;

    protected void plugin_prepare() throws Exception {
    }

    protected abstract void plugin_start() throws Exception;

    protected abstract void plugin_uninitialize() throws Exception;

    /**
     * Runs the four hooks on the values the flow hands in, and returns the plug-in's own values.
     */
    public NetlistPrivateList run(GenerationFlow flow, NetlistPrivateList privates) throws Exception {
        this.flow = flow;
        this.privates = privates;
        plugin_initialize();
        plugin_prepare();
        plugin_start();
        plugin_uninitialize();
        return pluginPrivates;
    }

    protected NetlistPrivateInterface PRIVATES() {
        return privates;
    }

    protected NetlistPrivateInterface PLUGIN_PRIVATES() {
        return pluginPrivates;
    }

    protected GenerationFlow FILES() {
        return flow;
    }

    protected GenerationFlow FLOW_MANAGER() {
        return flow;
    }

    protected GenerationFlow MODEL() {
        return flow;
    }

    protected GenerationFlow PLUGIN_MANAGER() {
        return flow;
    }

    protected GenerationFlow REPORT() {
        return flow;
    }
}
