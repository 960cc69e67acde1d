package grem;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/******************************************************************************
* EWTableSorter is the model of the event table. It wraps the table model
* built by EWFrame.displayTable() and shows its rows sorted by the column
* whose header was clicked (shift-click sorts descending).
* displayTable() builds a new sorter on every refresh, so the sort column and
* order are kept static, and mouseClicked2() applies them to the new rows.
* Before any click the rows keep the model's order.
******************************************************************************/
public class EWTableSorter extends AbstractTableModel
{
	static int sortColumn = -1;
	static boolean ascending = true;

	TableModel model;
	EWFrame ef;
	Integer[] indexes = new Integer[0];

	public EWTableSorter(TableModel model, EWFrame frame)
	{
		this.model = model;
		ef = frame;
		reallocateIndexes();
	}

	void reallocateIndexes()
	{
		int rowCount = model.getRowCount();
		indexes = new Integer[rowCount];
		for (int row = 0; row < rowCount; row++)
			indexes[row] = new Integer(row);
	}

	void checkModel()
	{
		if (indexes.length != model.getRowCount())
			reallocateIndexes();
	}

	/* Compares two model rows by the sort column. The Category column holds
	 * icons, so it is compared by the severity kept in data[row][5] when the
	 * rows have it (EWEvtLog); otherwise by the icon's name. */
	int compareRows(int row1, int row2)
	{
		int result;
		if (sortColumn == 0 && ef.data != null && row1 < ef.data.length && row2 < ef.data.length
			&& ef.data[row1].length > 5 && ef.data[row2].length > 5)
			result = ((Integer)ef.data[row1][5]).compareTo((Integer)ef.data[row2][5]);
		else
		{
			Object o1 = model.getValueAt(row1, sortColumn);
			Object o2 = model.getValueAt(row2, sortColumn);
			if (o1 == null && o2 == null) result = 0;
			else if (o1 == null) result = -1;
			else if (o2 == null) result = 1;
			else result = o1.toString().compareTo(o2.toString());
		}
		return ascending ? result : -result;
	}

	void sort()
	{
		reallocateIndexes();
		if (sortColumn < 0 || sortColumn >= model.getColumnCount())
			return;
		Arrays.sort(indexes, new Comparator() {
			public int compare(Object a, Object b)
			{
				return compareRows(((Integer)a).intValue(), ((Integer)b).intValue());
			}
		});
	}

	public void sortByColumn(int column, boolean isAscending)
	{
		sortColumn = column;
		ascending = isAscending;
		sort();
		fireTableDataChanged();
	}

	/* Re-applies the current sort to the rows of this (new) sorter. */
	public void mouseClicked2()
	{
		sort();
		fireTableDataChanged();
	}

	public void addMouseListenerToHeaderInTable(JTable table)
	{
		final EWTableSorter sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				if (viewColumn == -1) return;
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					int shiftPressed = e.getModifiers() & InputEvent.SHIFT_MASK;
					sorter.sortByColumn(column, shiftPressed == 0);
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		checkModel();
		return model.getValueAt(indexes[row].intValue(), column);
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		checkModel();
		model.setValueAt(aValue, indexes[row].intValue(), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(row, column);
	}
}
