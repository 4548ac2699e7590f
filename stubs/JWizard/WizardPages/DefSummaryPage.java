/*
 * Stand-in for the outside wizard framework (JWizard): the summary page that ends the wizard, a
 * table of files and their descriptions.
 */
package JWizard.WizardPages;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DefSummaryPage extends JWizardPage {

    private final DefaultTableModel table = new DefaultTableModel(new Object[] { "File", "Description" }, 0);
    // the file of a row whose description has not come yet
    private String file;

    public DefSummaryPage() {
        super("Default_Summary_Page");
        addTitledBorder("Summary");
        add(new JScrollPane(new JTable(table)));
    }

    /**
     * Entries come in pairs: a file, then its description.
     */
    public void addEntry(String cell) {
        if (file == null) {
            file = cell;
        } else {
            table.addRow(new Object[] { file, cell });
            file = null;
        }
    }

    public void removeAllTableData() {
        table.setRowCount(0);
        file = null;
    }
}
