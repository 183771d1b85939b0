package com.zallador.xtools.common.codeEditor;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are stored as Vectors under a column count; rows are appended, never edited in place.
 */
public class BJPopupTableModel
  extends AbstractTableModel
{
    protected Vector dataVector;
    protected int columnCount;


    public BJPopupTableModel(int colCount)
    {
        columnCount = colCount;
        dataVector = new Vector();
    }


    /**
     *  Add a row to this table. The row must contain exactly one value per column;
     *  its values are copied into a new row vector.
     */
    public void addRow(Object[] row)
    {
        // is too many data inside row?
        if (columnCount != row.length)
        {
            // Thrown when the row length differs from the column count in either direction; a null
            // row fails earlier with NullPointerException.
            throw new IndexOutOfBoundsException("To many datas for " + columnCount + " columns");
        }

        // Values are copied into a new Vector, so later changes to the array do not reach the
        // model.
        dataVector.addElement(convertToVector(row));
    }


    /**
     *  Gets the number of rows in this data table.
     */
    public int getRowCount()
    {
        return dataVector.size();
    }


    /**
     *  Gets the number of columns in this data table.
     */
    public int getColumnCount()
    {
        return columnCount;
    }


    /**
     * Sets the number of columns dynamically and resizes every row accordingly.
     */
    public void setColumnCount(int value)
    {
        // resize every row of elements
        for (int i = 0; i < getRowCount(); i++)
        {
            ( (Vector) dataVector.elementAt(i)).setSize(value);
        }
        // Vector.setSize pads each row with null or truncates it; the count is updated after the
        // rows.
        columnCount = value;
    }


    /**
     *  Gets the data of a cell.
     *
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Out-of-range indexes throw ArrayIndexOutOfBoundsException.
        return ( (Vector) dataVector.elementAt(rowIndex)).elementAt(columnIndex);
    }


    public Object[] getRowData(int i)
    {
        // A new array each call; its length follows the current column count.
        Object[] data = new Object[getColumnCount()]; // generelle Datenfelder für eine Zeile
        for (int col = 0; col < getColumnCount(); col++)
        {
            data[col] = getValueAt(i, col);
        }
        return data;
    }


    public void removeAll()
    {
        int rows = getRowCount();
        dataVector.removeAllElements();
        // A table showing this model drops the rows and their selection; with no rows there is
        // nothing to report.
        if (rows > 0)
        {
            fireTableRowsDeleted(0, rows - 1);
        }
    }


    protected static Vector convertToVector(Object[] anArray)
    {
        // A null array gives null.
        if (anArray == null)
        {
            return null;
        }
        else
        {
            Vector v = new Vector(anArray.length);
            for (int i = 0; i < anArray.length; i++)
            {
                v.addElement(anArray[i]);
            }
            return v;
        }
    }

}
