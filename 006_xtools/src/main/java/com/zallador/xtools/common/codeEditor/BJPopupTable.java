package com.zallador.xtools.common.codeEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Scroll pane around a header-less, single-selection table, shown inside a BJPopupPanel and sized
 * to its content before every show.
 */
public class BJPopupTable
  extends JScrollPane
{
    /** table as viewport */
    protected BJTable table;

    /** panel that shows the table as popup */
    protected BJPopupPanel popup = null;
    /** the create popup-frame must be seen on top of this comp */
    protected Component invoker;

    /** helping object related to the font of popup-table to calculate sizes of columns. */
    protected FontMetrics metrics;


    /**
     * This creates a new instance of a JScrollPane which uses newly created instance
     * of a JTable as viewport. The JTable is not editable
     */
    public BJPopupTable(int columnAmount)
    {
        this(new BJPopupTableModel(columnAmount));
    }


    /**
     * This creates a new instance of a JScrollPane which uses newly created instance
     * of a JTable as viewport.
     */
    public BJPopupTable(TableModel tableModel)
    {
        // create a embedded table
        table = new BJTable(tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        table.setTableHeader(null);
        getViewport().add(table);
        // Widths are measured with the scroll pane's font as it is now; later font changes are not
        // picked up.
        metrics = getFontMetrics(getFont());
        setPreferredSize(new Dimension(100, 100)); // initial default
    }


    /**
     * Selects the first row of the table and scrolls it into view.
     */
    public void requestFocus()
    {
        // scroll the selected-row to the visible area
        if (table != null)
        {
            // Precondition: at least one row, since selecting row 0 of an empty table throws
            // IllegalArgumentException.
            table.setRowSelectionInterval(0, 0);
            scrollRowToVisible(0);
        }
    }


    public void show(Component c, int x, int y)
    {
        this.invoker = c;
        // x and y end up in showPopup, which treats them as screen coordinates.
        setLocation(x, y);
        setVisible(true);
    }


    public void setVisible(boolean flag)
    {
        if (flag)
        {
            // Re-added only when not showing; an already showing popup is just resized and placed
            // again.
            if (isPopupShowing() == false)
            {
                if (popup == null)
                {
                    popup = new BJPopupPanel();
                }
                // add this table to the popup panel
                popup.removeComponent(this); // if already added after running cancel
                popup.addComponent(this, BorderLayout.CENTER);
            }
            // perform the opening
            fitSize();
            popup.pack(); // size changed, pack
            Point popupLoc = getLocation(); // is now related to parent-viewport
            popup.showPopup(invoker, popupLoc.x, popupLoc.y); // show the popup as child of the last parent
        }
        else
        {
            if ( (popup != null) && isPopupShowing())
            {
                popup.hidePopup();
                popup.removeComponent(this);
                // Dropping the panel makes the next show build a fresh one.
                popup = null;
            }
        }
    }


    public JTable getTable()
    {
        return table;
    }


    /**
     * Scrolls the table so that a given row will be visible.
     * @param row the row to be scrolled
     */
    public void scrollRowToVisible(int row)
    {
        // get the cell and scroll its rectangle visible.
        Rectangle cell = table.getCellRect(row, 0, true);
        if (cell != null)
        {
            table.scrollRectToVisible(cell);
            // fire the notification to allow the remote
            // watcher checking the table itself
            AccessibleContext con = table.getAccessibleContext();
            if (con != null)
            {
                // really fire the notification
                con.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, null, null);
            }
        }
    }


    /**
     * check if the popup of this table is already visible.
     */
    public boolean isPopupShowing()
    {
        if (popup != null)
        {
            return popup.isPopupShowing();
        }
        else
        {
            return false;
        }
    }


    private void fitSize()
    {
        Dimension spacing = table.getIntercellSpacing();
        Dimension dim = table.getSize();
        dim.width = 0;
        for (int col = 0; col < table.getColumnCount(); col++)
        {
            int maxWidth = 0;
            for (int row = 0; row < table.getRowCount(); row++)
            {
                // Example: widest cell 80 px, intercell spacing 1: column width 80 + 2 + 2 = 84.
                maxWidth = Math.max(maxWidth, getValueWidth(table.getValueAt(row, col)));
            }
            // A column with no measurable text or icon keeps width 0.
            if (maxWidth > 0)
            {
                maxWidth += 2 * spacing.width; // add only intercoll-spac both sides
                maxWidth += 2;
            }
            TableColumn column = table.getColumnModel().getColumn(col);
            column.setPreferredWidth(maxWidth);

            // Capped too, so a column cannot be widened past its content.
            column.setMaxWidth(maxWidth);

            dim.width += maxWidth;
        }
        table.setSize( (Dimension) dim.clone());

        Dimension scrollBarDim = getVerticalScrollBar().getPreferredSize();
        Dimension horizontalScrollBarDim = getHorizontalScrollBar().getPreferredSize();

        // current preferred size of the scroll pane
        Dimension parentDimension = getPreferredSize();

        Dimension maxDim = getMaximumSize();
        Dimension tableSize = table.getPreferredSize();

        int realSize = 0;
        // no vertical scrollbar? (only needs the intercellspacing)
        if (tableSize.height < parentDimension.height)
        {
            // The 4 extra pixels leave room beside the table; the vertical scrollbar width is
            // added only when the table is at least as tall as the current height.
            realSize = tableSize.width + 4;
        }
        else
        {
            realSize = tableSize.width + scrollBarDim.width + 4; // plus vertical scrollbar.
        }
        // no horizontal scrollbar?
        if (maxDim.width >= realSize)
        {
            parentDimension.width = realSize;
        }
        else
        {
            // Width is capped at the maximum size; the table then scrolls horizontally.
            parentDimension.width = maxDim.width;
        }
        // no vertical scrollbar? set interval to fit to maximal size of a row
        if (tableSize.height < parentDimension.height)
        {
            // Height is only ever lowered here: a table as tall as the current height keeps that
            // height and scrolls. Example: a 120x60 table in a 100x100 pane gives 124x64.
            if (maxDim.width < realSize)
            {
                // Room for the horizontal scrollbar, since the width was capped.
                parentDimension.height = tableSize.height + horizontalScrollBarDim.height + 4;
            }
            else
            {
                parentDimension.height = tableSize.height + 4;
            }

        }

        // set dimension to scrollpane
        setPreferredSize(parentDimension);
    }


    private int getValueWidth(Object obj)
    {
        int width = 0;
        // Only Strings and ImageIcons are measured; any other value counts as 0.
        if (obj instanceof String)
        {
            width = metrics.stringWidth( (String) obj);
        }
        else if (obj instanceof ImageIcon)
        {
            width = ( (ImageIcon) obj).getIconWidth();
        }
        return width;
    }

}
