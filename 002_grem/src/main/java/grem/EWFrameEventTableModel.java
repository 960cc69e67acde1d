/*
 * Presents the frame's data grid and names array as a Swing table model that cannot be edited from
 * the table. Every call reads the frame's current arrays, so replacing those arrays changes what
 * the table shows.
 */
package grem;

import javax.swing.table.AbstractTableModel;

class EWFrameEventTableModel extends AbstractTableModel
{

    public int getColumnCount()
    {
        return frame.names.length;
    }

    public int getRowCount()
    {
        return frame.data.length;
    }

    public Object getValueAt(int row, int col)
    {
        return frame.data[row][col];
    }

    public String getColumnName(int column)
    {
        return frame.names[column];
    }

    /**
     * Takes the class from row 0, so the grid needs at least one row, and row 0 needs a non-null
     * value in this column.
     */
    public Class getColumnClass(int col)
    {
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        frame.data[row][column] = aValue;
    }

    EWFrameEventTableModel(EWFrame ewframe)
    {
        frame = ewframe;
    }

    private final EWFrame frame;
}
