/*
 * Generates static HTML for the grammar when the canvas is painted. Each non-terminal's diagram
 * and text form are drawn through the viewer with this canvas's Graphics; the returned heights
 * size the applet tags on the graphical and textual pages and go into the sizes file. The list
 * page holds a single applet that shows all names. moin sets grammarPagesFolder and shows this
 * canvas in a frame, and the first paint does all the work before the process exits.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class SizeCanvas extends Canvas	{

  /**
   * Folder for the three HTML pages; moin sets it before the canvas is shown. The sizes file does
   * not go here.
   */
  public static String grammarPagesFolder = ""; 
	/**
	 * Last measured heights, overwritten for each non-terminal in the loop.
	 */
	private int height = 0;
	private int heighttext = 0;
	private int ntIndex;
	
	private String language;
	SyntaxViewer viewer;
	
	public SizeCanvas (SyntaxViewer viewer, String language) {
		this.viewer = viewer;
		this.language = language;
	}
	public void paint(Graphics g)	{

// Writes the graphical and textual grammar pages, the non-terminal list page
// and "AppletSizes.txt" for every non-terminal, then exits the program.

	  new File(grammarPagesFolder).mkdirs();
	  // mkdirs creates the folder and any parents so the page files below can be opened.
	  File outputfile			= new File(grammarPagesFolder,language+"Grammar.html");
		// Written in the working directory, not in grammarPagesFolder.
		File htmlfilewithsizes 		= new File("AppletSizes.txt");
	  File outputfile2 		= new File(grammarPagesFolder,language+"NtList.html");
	  File outputfile3 		= new File(grammarPagesFolder,language+"TextGrammar.html");

		FileOutputStream htmlfileos = null;
		FileOutputStream htmlfileosfs = null;
		FileOutputStream htmlfileos2 = null;
		FileOutputStream htmlfileos3 = null;
		// Each file is opened on its own; a failure prints a message and leaves that stream null.
		// Building the PrintStream on a null stream then throws, and the catch below exits with
		// status 1.
		try {htmlfileos 	= new FileOutputStream(outputfile);}
		
		catch(Exception e){System.out.println("could not open file Grammar.html");}
		
		try {htmlfileosfs	= new FileOutputStream(htmlfilewithsizes);}
		
		catch(Exception e){System.out.println("could not open file AppletSizes.txt");}
		
	  try {
		htmlfileos2	= new FileOutputStream(outputfile2);
	  }	  	catch(Exception e){System.out.println("could not open file NtList.html");}
	  try {htmlfileos3	= new FileOutputStream(outputfile3);}
		
	  catch(Exception e){System.out.println("could not open file TextGrammar.html");}
	
		
	
		System.out.println("start of  writing the html pages");
		// All writing sits in one try; any Throwable prints a message and ends the process with
		// status 1.
		try{

		
			PrintStream writer	= new PrintStream(htmlfileos);
			PrintStream writerfs	= new PrintStream(htmlfileosfs);
			PrintStream writer2	= new PrintStream(htmlfileos2);
			PrintStream writer3	= new PrintStream(htmlfileos3);
	
	writer.println("<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML//EN\">");
	writer.println("<html>");
	writer.println("");
	writer.println("<head>");
	writer.println("<meta http-equiv=\"Content-Type\"");
	writer.println("content=\"text/html; charset=iso-8859-1\">");
	writer.println("<title>"+language+" Grammar:Grammar:Overview:Language Reference:"+language+"</title>");
	writer.println("</head>");
	writer.println("");
	writer.println("<body bgcolor=\"#FFFFFF\">");
	writer.println("");
	writer.println("<h2><a name=\"Top\"></a><font color=\"#000000\" face=\"Arial\">The "+language+" Grammar</font></h2>");
	writer.println("");
	
	// The two pages link to each other, and each has an A-Z index whose anchors are written in the
	// loop below.
	writer.println("<a href=\""+language+"TextGrammar.html\">to textual representation</a><p>");

	writer.println("<P>");
	writer.println("");
	
  writer3.println("<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML//EN\">");
  writer3.println("<html>");
  writer3.println("");
  writer3.println("<head>");
  writer3.println("<meta http-equiv=\"Content-Type\"");
  writer3.println("content=\"text/html; charset=iso-8859-1\">");
  writer3.println("<title>"+language+" Grammar:Grammar:Overview:Language Reference:"+language+"</title>");
  writer3.println("</head>");
  writer3.println("");
  writer3.println("<body bgcolor=\"#FFFFFF\">");
  writer3.println("");
  writer3.println("<h2><a name=\"Top\"></a><font color=\"#000000\" face=\"Arial\">The "+language+" Grammar</font></h2>");
  writer3.println("");
		
	writer3.println("<a href=\""+language+"Grammar.html\">to graphical representation</a><p>");
	

	for(char c = 'A'; c<='Z'; c++){
	  writer.println("<a href=\""+language+"Grammar.html#"+c+"\">"+c+"</a>");	
	  writer3.println("<a href=\""+language+"TextGrammar.html#"+c+"\">"+c+"</a>");	
	}
	writer.println("<P>");
	writer.println("");
	writer3.println("<P>");
	writer3.println("");

	// Next letter still without an anchor; it is lower case so it can be compared with a name's
	// first character.
	char nextAnchorLetter = 'a';
	
	writer2.println("<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML//EN\">");
	writer2.println("<html>");
	writer2.println("");
	writer2.println("<head>");
	writer2.println("<meta http-equiv=\"Content-Type\"");
	writer2.println("content=\"text/html; charset=iso-8859-1\">");
	writer2.println("<title>"+language+" Grammar:Non-Terminal List</title>");
	writer2.println("</head>");
	writer2.println("");
	writer2.println("<body bgcolor=\"#FFFFFF\">");
	writer2.println("");
	writer2.println("<h2><a name=\"Top\"></a><font color=\"#000000\" face=\"Arial\">The "+language+" Non-Terminal symbols</font></h2>");
	writer2.println("");

	
	// Height is 6 px per name plus 20, matching paintlist's two columns of 12 px rows: 100 names
	// give 620.
	writer2.println("<p><applet code=\"PhythiaSyntaxApplet\" codebase=\"../graphics\"");
	writer2.println("align=\"baseline\" width=\"429\" height=\""+new Integer(viewer.ntlist().length*6+20).toString()+"\"><param name=\"LanguageElement\" value=\"all\"><font face=\"Arial\">");
	writer2.println("Sorry -- cannot display syntax diagram &quot;all&quot; </font></applet></p>");
	writer2.println("");
	writer2.println("");
	writer2.println("</body>");
	
		// Each name is measured, written to the sizes file, given any missing letter anchors, and
		// then given one applet tag per page.
		for(ntIndex=0;ntIndex<viewer.ntlist().length;ntIndex++){
			String name = viewer.ntlist()[ntIndex];	
		
			// Only the height of the Dimension each call returns is used.
			height = viewer.paint(g, name ,new Dimension(0,0)).height;
			heighttext = viewer.textdisplay(g, name ,new Dimension(0,0)).height;
			
			
			writerfs.println(name+" "+new Integer(height).toString());
			// anchors for every letter up to the first letter of this name
			for(; nextAnchorLetter<=name.charAt(0); nextAnchorLetter++){
		  char c1 =Character.toUpperCase(nextAnchorLetter);
				writer.println("<a name=\""+c1+"\"></a>");
				writer3.println("<a name=\""+c1+"\"></a>");
			}	
			writer.println("<p><applet code=\"PhythiaSyntaxApplet\" codebase=\"../graphics\"");
			// The graphical applet is 800 px wide and 130 px taller than the diagram: a height of
			// 250 gives 380.
			writer.println("align=\"baseline\" width=\"800\" height=\""+new Integer(height+130).toString()+"\"><param name=\"LanguageElement\" value=\""+name+"\"><font face=\"Arial\">");
			writer.println("Sorry -- cannot display syntax diagram &quot;"+name+"&quot; </font></applet></p>");

			writer3.println("<p><applet code=\"PhythiaSyntaxApplet\" codebase=\"../graphics\"");
			// The textual applet adds 60 px to the text height and passes Text=True so it starts
			// in text form.
			writer3.println("align=\"baseline\" width=\"800\" height=\""+new Integer(heighttext+60).toString()+"\"><param name=\"LanguageElement\" value=\""+name+"\">");
			writer3.println("<param name=\"Text\" value=\"True\"> <font face=\"Arial\">");
			writer3.println("Sorry -- cannot display syntax diagram &quot;"+name+"&quot; </font></applet></p>");
				
		  	}
	
	// Both pages end with the same footer and close their body and html tags.
	writer.println("<p><a href=\"http://vendor.example/corporat/menu/copyrght.htm\"><font");
	writer.println("size=\"2\" face=\"Arial\">(c) Copyright 1996, 1997</font></a><font");
	writer.println("face=\"Arial\"> <img src=\"../graphics/vendorlogo.gif\"");
	writer.println("alt=\"Vendor logo\" align=\"texttop\" width=\"126\" height=\"22\"></font></p>");
	writer.println("</body>");
	writer.println("</html>");
	
	writer3.println("<p><a href=\"http://vendor.example/corporat/menu/copyrght.htm\"><font");
	writer3.println("size=\"2\" face=\"Arial\">(c) Copyright 1996, 1997</font></a><font");
	writer3.println("face=\"Arial\"> <img src=\"../graphics/vendorlogo.gif\"");
	writer3.println("alt=\"Vendor logo\" align=\"texttop\" width=\"126\" height=\"22\"></font></p>");
	writer3.println("</body>");
	writer3.println("</html>");

		}

		catch(Throwable e)
		{
			System.out.println("could not write to file");
			System.exit(1);
		}
	
	System.out.println("end of writing the html pages");
	// Success exits with status 0, so the program ends at the first paint.
	System.exit(0);
	}
}
