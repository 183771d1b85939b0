package com.zallador.xtools.quip.gui;

import java.io.File;

/**
 * The global options.<p>
 * Here is an example how the Options can be accessed:<br>
 * <code>Options opt = quipFrame.getOptions();</code><p>
 * To hint QuipExecutor to use lazy evaluation use:<br>
 * <code>opt.setLazy(true);</code>
 */
public class Options{

	/**
	 * Info levels run 1 to 5. Level 0 has no constant and means execution info is off, which is
	 * what showExecutionInfo tests.
	 */
	public static final int NOEXPLAIN = 1;
	public static final int DOCUMENTSCAN = 2;
	public static final int PATH = 3;
	public static final int TREE = 4;
	public static final int INTERMEDIATE = 5;

	private String heapSize;
	private int infoLevel;
	private int QuipHeapSize;
	private boolean lazy = false;

	/**
	 * setSyntaxVersion accepts only the range QUILTSYNTAX to XQUERYSYNTAX02, so any new syntax
	 * constant must extend that check too.
	 */
	public static final int QUILTSYNTAX = 1;
	public static final int XQUERYSYNTAX = 2;
	public static final int XQUERYSYNTAX02 = 3;

	private int syntaxVersion;

	private String quipcmd;

	/**
	 * Build Options
	 */
	public Options() {
		// The heapSize property is read but not applied; the heap size is only set through setHeapSize()
		System.getProperty("heapSize");

		// Matching ignores case. An unset property gives level 0, and any unrecognised value
		// throws, so a bad -DinfoLevel stops construction.
		String infoLevelStr = System.getProperty("infoLevel");
		if (infoLevelStr == null)
			infoLevel = 0;
		else if (infoLevelStr.equalsIgnoreCase("noexplain"))
			infoLevel = NOEXPLAIN;
		else if (infoLevelStr.equalsIgnoreCase("documentscan"))
			infoLevel = DOCUMENTSCAN;
		else if (infoLevelStr.equalsIgnoreCase("path"))
			infoLevel = PATH;
		else if (infoLevelStr.equalsIgnoreCase("tree"))
			infoLevel = TREE;
		else if (infoLevelStr.equalsIgnoreCase("intermediate"))
			infoLevel = INTERMEDIATE;
		else
			throw new RuntimeException("Unknown property value: "+infoLevelStr);

		String syntaxVersionStr = System.getProperty("syntaxVersion");
		// When the property is unset, the default is XQUERYSYNTAX02.
		if (syntaxVersionStr == null)
			syntaxVersion = XQUERYSYNTAX02;
		else if (syntaxVersionStr.equalsIgnoreCase("xquery02"))
			syntaxVersion = XQUERYSYNTAX02;
		else if (syntaxVersionStr.equalsIgnoreCase("xquery"))
			syntaxVersion = XQUERYSYNTAX;		
		else if (syntaxVersionStr.equalsIgnoreCase("quilt"))
			syntaxVersion = QUILTSYNTAX;
		else
			throw new RuntimeException("Unknown property value: "+syntaxVersionStr);

		String quipcmdStr = System.getProperty("quipcmd");
		// When the property is unset, the command defaults to "quip.exe".
		if (quipcmdStr == null) {
			quipcmd = "quip.exe";
		} else {
			if ((new File(quipcmdStr)).exists())
				quipcmd = quipcmdStr;
			else
				quipcmd = "quip.exe";
		}

	}

	/**
	 * Should the internal execution information be shown?
	 */
	public boolean showExecutionInfo() {
		return infoLevel > 0;
	}

	/**
	 * Get the current level of info log
	 * @return the level; one of <code>NOEXPLAIN</code>,
	 *   <code>DOCUMENTSCAN</code>, <code>PATH</code>,
	 *   <code>TREE</code> and <code>INTERMEDIATE</code>
	 */
	public int getInfoLevel() {
		return infoLevel;
	}

	/**
	 * Set the level of logging information.
	 */
	public void setInfoLevel(int level) {
		// The bounds are 0 (off) through INTERMEDIATE, so adding a level means changing this
		// range.
		if ((level >= 0) && (level <= INTERMEDIATE))
			infoLevel = level;
		else
			throw new IllegalArgumentException("infoLevel out of range");
	}

	/**
	 * Is the maximum heap size changed?
	 * @see #getHeapSize()
	 * @see #setHeapSize(String)
	 */
	public boolean hasHeapSize() {
		return heapSize != null;
	}

	/**
	 * Is lazy evaluation switched on?
	 */
	public boolean getLazy() {
		return lazy;
	}

	/**
	 * Set lazy evaluation; default is false
	 */
	public void setLazy(boolean laze) {
		lazy = laze;
	}

	/**
	 * Return the maximum heap size.
	 * @see #hasHeapSize()
	 * @see #setHeapSize(String)
	 * @return the maximum heap size, or null
	 */
	public String getHeapSize() {
		return heapSize;
	}

	/**
	 * Set the maximum heap size; an empty string clears it.
	 * @see #getHeapSize()
	 * @see #hasHeapSize()
	 */
	public void setHeapSize(String size) {
		// An empty string is stored as null, so hasHeapSize() reports false for it. For example,
		// an empty dialog field clears the heap size.
		if ((size != null) && (size.equals("")))
			size = null;
		heapSize = size;
	}

	/**
	 * Get the current syntax version
	 * @return the syntax version; one of <code>QUILTSYNTAX</code>,
	 * <code>XQUERYSYNTAX</code>, <code>XQUERYSYNTAX02</code>
	 */
	public int getSyntaxVersion() {
		return syntaxVersion;
	}

	/**
	 * Set the version of syntax to be used.
	 */
	public void setSyntaxVersion(int syntax) {
		if ((syntax >= QUILTSYNTAX) && (syntax <= XQUERYSYNTAX02))
			syntaxVersion = syntax;
		else
			throw new IllegalArgumentException("syntax out of range");
	}

	/**
	 * Get the current quip command
	 * @return the quip command 
	 */
	public String getQuipCmd() {
		return quipcmd;
	}

	/**
	 * Set the quip command
	 */
	public void setQuipCmd(String cmd) {
		// Null or empty falls back to "quip.exe". The path is stored without checking that it
		// exists.
		if ((cmd==null) || (cmd.equals(""))) {
			quipcmd = "quip.exe";
		} else {
			quipcmd = cmd;
		}
	}

}
