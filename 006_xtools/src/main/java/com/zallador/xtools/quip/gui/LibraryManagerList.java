/*
 * Keeps the library as a DOM document whose root element "functions" holds one child element per
 * function, and shows those elements in a single-selection JList labelled by their functionName
 * attribute. The list model holds the same element objects that are children of the root, so each
 * change updates the node in both places. Selecting an entry hands its element to the input panel.
 * New and open run checkIfSaved first, which offers to save pending changes and can cancel the
 * operation.
 */
package com.zallador.xtools.quip.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class LibraryManagerList extends JPanel
								implements ListCellRenderer, ListSelectionListener
{
	private LibraryManagerFrame lmFrame;
	
	private JFileChooser fileChooser;
	
	private JList list;
	private DefaultListModel model;
	
	/**
	 * Null until the library is saved or opened; saveLib then asks for a file.
	 */
	private File file;
	
	/**
	 * Set by function changes; cleared only by a successful save or by a new or opened library.
	 */
	private boolean isModified = false;
	
	private DocumentBuilder builder;
	private Document library;
	
	public LibraryManagerList(LibraryManagerFrame lmFrame)
	{
		super(new BorderLayout());
		
		this.lmFrame = lmFrame;

		list = new JList(model = new DefaultListModel());
		list.setCellRenderer(this);
		list.addListSelectionListener(this);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		fileChooser = new JFileChooser(".");
		
		try
		{					
			// The document is built with Crimson, so saveLib can cast it to XmlDocument and
			// showABQL can cast elements to ElementNode.
			DocumentBuilderFactory factory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
			factory.setIgnoringElementContentWhitespace(true);
			builder = factory.newDocumentBuilder();
			// external entities and DTDs are resolved to empty input
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			// A new library is just the root with the q namespace declaration; newLib builds the
			// same shape.
			library = builder.newDocument();
			Element root = library.createElement("functions");
			root.setAttribute("xmlns:q", "http://www.w3.org/Quilt");
			library.appendChild(root);
		}
		catch(Exception e)
		{
			// On failure the trace is printed, and builder and library stay null.
			e.printStackTrace();
		}
		
		add(new JLabel("Function list:"), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}
	
	public Document getLibrary()
	{
		return library;
	}
	
	/**
	 * oldFunction must be both a child of the root and in the model. The new element takes its
	 * place at the same position in each; for example, replacing the entry at index 2 removes it,
	 * inserts the new one at index 2 and reselects it.
	 */
	public void updateFunction(Element newFunction, Element oldFunction)
	{
		library.getDocumentElement().replaceChild(newFunction, oldFunction);
		
		int i = model.indexOf(oldFunction);
		model.removeElementAt(i);
		model.insertElementAt(newFunction, i);
		list.setSelectedIndex(i);
		
		isModified = true;
	}
	
	/**
	 * Returns true when there is nothing to save, when the user answers No, or when the save
	 * leaves isModified false. It returns false on Cancel and when saving did not complete, for
	 * example a cancelled file chooser or a write error.
	 */
	public boolean checkIfSaved()
	{
		boolean result = true;
		
		if (isModified)
		{
			int reply = JOptionPane.showConfirmDialog(lmFrame, "Do you want to save the changes in the library?", "LibraryManager", JOptionPane.YES_NO_CANCEL_OPTION);
			if (reply == JOptionPane.YES_OPTION)
			{
				saveLib();
				result = !isModified;
			}
			else if (reply == JOptionPane.CANCEL_OPTION)
				result = false;			
		}
		
		return result;
	}
	
	/**
	 * Writes the whole document as UTF-8 and closes the stream even when writing fails. Only after
	 * a successful write is the flag cleared, the title set to, for example, "Library Manager -
	 * [libs/math.xml]" and the file remembered; an IOException leaves all three as they were.
	 */
	private void saveLib(File file)
	{
		try
		{		
			OutputStreamWriter output = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

			try
			{
				((XmlDocument)library).write(output, "UTF-8");
			}
			finally
			{
			
				output.close();
			}

			isModified = false;
			lmFrame.setTitle(new StringBuffer().append(LibraryManagerFrame.TITLE).append(" - [").append(file.getPath()).append("]").toString());	
			this.file = file;			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void setSelectedValue(Element item)
	{
		list.setSelectedValue(item, true);
	}

	/**
	 * After the save check, discards the current library, clears the list and the editor, and
	 * starts a fresh empty document with no file.
	 */
	public void newLib()
	{
		if (!checkIfSaved()) return;
		model.removeAllElements();
		lmFrame.getInputPanel().setFunction(null);
		library = builder.newDocument();
		Element root = library.createElement("functions");
		root.setAttribute("xmlns:q", "http://www.w3.org/Quilt");
		library.appendChild(root);
		file = null;
		isModified = false;
		lmFrame.setTitle(LibraryManagerFrame.TITLE);
	}
	
	/**
	 * Only element children of the root become list entries, so whitespace text and comments
	 * between functions are skipped. If parsing fails, the exception is printed before the old
	 * library or list is touched.
	 */
	public void openLib()
	{
		try
		{
			if (!checkIfSaved()) return;
			if (fileChooser.showOpenDialog(lmFrame) == JFileChooser.APPROVE_OPTION)
			{				
				File file = fileChooser.getSelectedFile();
				library = builder.parse(file);
				model.removeAllElements();
				NodeList functions = library.getDocumentElement().getChildNodes();
				for(int i = 0; i < functions.getLength(); i++)
				{
					Node n = functions.item(i);
					if (n instanceof Element)
						model.addElement(n);
				}
				// The local file shadows the field, so the field is set here explicitly.
				this.file = file;
				isModified = false;
				lmFrame.setTitle(new StringBuffer().append(LibraryManagerFrame.TITLE).append(" - [").append(file.getPath()).append("]").toString());	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves to the remembered file, or asks for one when none is set.
	 */
	public void saveLib()
	{
		if (file == null) saveLibAs();
		else saveLib(file);
	}
	
	public void saveLibAs()
	{
		if (fileChooser.showSaveDialog(lmFrame) == JFileChooser.APPROVE_OPTION)
			saveLib(fileChooser.getSelectedFile());
	}
	
	/**
	 * Appends a placeholder function named new_function, whose body is a string constant, to both
	 * the document and the end of the list. It is not selected, so the editor is unchanged until
	 * the user picks it. Names are not checked, so repeated calls add several entries named
	 * new_function.
	 */
	public void newFunction()
	{		
		Element newFunction = library.createElement("q:functionDefinition");
		newFunction.setAttribute("functionName", "new_function");
		newFunction.setAttribute("datatype", "ELEMENT");
		Element content = library.createElement("q:constant");
		content.setAttribute("datatype", "CHARSTRING");
		content.appendChild(library.createTextNode("Type function code here."));
		newFunction.appendChild(content);
		library.getDocumentElement().appendChild(newFunction);

		isModified = true;

		model.addElement(newFunction);
	}
	
	/**
	 * Works on the selected entry; the delete action is enabled only while the input panel shows a
	 * function. On Yes the element leaves the document and the model, and the editor is cleared.
	 */
	public void deleteFunction()
	{
		Element function = (Element)list.getSelectedValue();
		int reply = JOptionPane.showConfirmDialog(lmFrame, "Do you really want to delete this function?", "Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (reply == JOptionPane.YES_OPTION)
		{
			library.getDocumentElement().removeChild(function);
			model.removeElementAt(list.getSelectedIndex());
			isModified = true;
			lmFrame.getInputPanel().setFunction(null);
		}		
	}

	/**
	 * Every selection change reloads the editor, including to null when the selection is cleared,
	 * so unapplied edits of the previous function are replaced without a prompt.
	 */
	public void valueChanged(ListSelectionEvent evt)
	{
		lmFrame.getInputPanel().setFunction((Element)list.getSelectedValue());
	}

	/**
	 * A new label per cell shows the functionName attribute, with the list's selection colours
	 * when selected and its normal colours otherwise. The label is made opaque so its background
	 * colour is painted.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JComponent renderComponent = null;
		Element function = (Element)value;;		
		
		renderComponent = new JLabel(function.getAttribute("functionName"));
		renderComponent.setOpaque(true);
		if (isSelected)
		{
			renderComponent.setBackground(list.getSelectionBackground());
			renderComponent.setForeground(list.getSelectionForeground());
		}
		else
		{
			renderComponent.setBackground(list.getBackground());
			renderComponent.setForeground(list.getForeground());	
		}
			
		return renderComponent;	
	}
}
