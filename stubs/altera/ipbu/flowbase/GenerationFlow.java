/*
 * Stand-in for the generation flow that hosts the plug-ins (the outside plug-in framework), as an
 * example program: it runs one plug-in on a variation file that the wizard wrote.
 *
 *   GenerationFlow <plug-in class> <folder>/<name>.v [device family]
 *
 * The output folder is the variation's, the project folder the working folder, the core folder
 * the wizard's, and the tool root folder the setting -Dflow.toolroot (the working folder when
 * unset).
 */
package altera.ipbu.flowbase;

import JWizard.Utilities.CnxGlobal;
import altera.ipbu.flowbase.netlist.NetlistPrivateList;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GenerationFlow implements NetlistWriteableFileInterface {

    private final String variationName;
    private final String outputDirectory;
    private final String moduleName;
    private final List<String> files = new ArrayList<String>();
    private final List<String> generateTimeFiles = new ArrayList<String>();

    GenerationFlow(String variationName, String outputDirectory, String moduleName) {
        this.variationName = variationName;
        this.outputDirectory = outputDirectory;
        this.moduleName = moduleName;
    }

    public static void main(String[] args) throws Exception {
        File variation = new File(args[1]);
        NetlistPrivateList parameterization = new NetlistPrivateList();
        // the variation's saved values, one comment line each
        for (String line : Files.readAllLines(variation.toPath())) {
            if (line.startsWith("// PRIVATE: ")) {
                String[] nameValue = line.substring(12).split(" ", 2);
                parameterization.values.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
        }
        NetlistPrivateList privates = new NetlistPrivateList();
        privates.sections.put("parameterization", parameterization);
        if (args.length > 2) {
            privates.values.put("devicefamily", args[2]);
        }
        GenerationFlow flow = new GenerationFlow(variation.getName().replaceFirst("\\.[^.]*$", ""),
                variation.getAbsoluteFile().getParent(), parameterization.getStringValue("MODULE_NAME"));
        BasePluginWorkerObject plugin = (BasePluginWorkerObject) Class.forName(args[0]).newInstance();
        NetlistPrivateList own = plugin.run(flow, privates);

        System.out.println("Plug-in values:");
        for (Map.Entry<String, String> value : own.values.entrySet()) {
            System.out.println("  " + value.getKey() + " = " + value.getValue());
        }
        System.out.println("Files added:");
        for (String file : flow.files) {
            System.out.println("  " + file);
        }
        System.out.println("Generate-time files:");
        for (String file : flow.generateTimeFiles) {
            System.out.println("  " + file);
        }
    }

    public String getQuartusRootDir() {
        return System.getProperty("flow.toolroot", System.getProperty("user.dir"));
    }

    public String getCoreDirectory() {
        return CnxGlobal.getWizardDirectory();
    }

    public String getNetlistTop() {
        return variationName;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getProjectDirectory() {
        return System.getProperty("user.dir");
    }

    public String getModuleName() {
        return moduleName;
    }

    public void addFile(String name, int type) {
        files.add(name + " (type " + type + ")");
    }

    public void addGenerateTimeFile(String name, String description) {
        generateTimeFiles.add(name + ": " + description);
    }

    public void printLine() {
        System.out.println("--------------------------------------------------------------------");
    }

    public void println(String text) {
        System.out.println(text);
    }
}
