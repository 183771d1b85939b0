/*
 * A JTable that does not take focus when clicked and is skipped by keyboard focus traversal.
 */
package com.zallador.xtools.common.codeEditor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class BJTable extends JTable
{

    public BJTable(TableModel tm)
    {
        super(tm);
    }

    public boolean isRequestFocusEnabled()
    {
        return false;
    }

    public boolean isFocusTraversable()
    {
        return false;
    }
}
