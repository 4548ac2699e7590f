/*
 * Copies the "devicefamily" value from the shared privates into this plugin's own private section
 * during initialization; start and uninitialize do nothing.
 */
package altera.ipbu.nco;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

public class ImportDeviceFamilyPlugin extends BasePluginWorkerObject
{
	protected void plugin_initialize() throws Exception 
	{
		String szDeviceFamily = PRIVATES().getValue("devicefamily", "");
		// A missing or empty value is skipped, so no plugin private is added or changed.
		if (szDeviceFamily != null && szDeviceFamily.length() > 0)
			((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("devicefamily", szDeviceFamily));
	}

	protected void plugin_start() throws Exception 
	{
	}

	protected void plugin_uninitialize() throws Exception 
	{
	}
		
}
