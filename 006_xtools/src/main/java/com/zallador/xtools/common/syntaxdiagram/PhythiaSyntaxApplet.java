/*
 * Shows the syntax diagram of the grammar non-terminal named by viewer.displayNTs on this panel
 * inside a Frame; link windows also get text/graphic checkboxes, a Back button and menus of where
 * the rule is used and which rules were visited. Following a link goes through link(String), which
 * records the name in a circular history of historyMax slots, then link(String,boolean), which
 * disposes the frame and builds a new one around this same panel; backAction steps through the
 * history without recording. paint draws through a SyntaxCanvas, or lists every non-terminal in
 * two columns when the name is "all", and on the first paint after new contents sizes the panel to
 * the diagram and the frame to at most maxwidth by maxheight. get_nonterminal maps a mouse
 * position back to the name under it. main and moin, the command-line entry, either open a window
 * for one rule or show a SizeCanvas that generates HTML pages.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class PhythiaSyntaxApplet extends Panel {

 /**
  * Caps on the frame size in pixels; the panel keeps the full diagram size and the ScrollPane
  * around it covers the rest.
  */
 private int maxwidth = 700;
 private int maxheight = 500;

	static String defaultLanguageElement = "class_description";

	private Checkbox textbox;
	private Checkbox graphbox;
	private Dimension prevSize = new Dimension();
	private Panel panel = new Panel();
	private Panel emptyPanel = new Panel();
	private SyntaxCanvas picPanel;
	EmptyCanvas pEast = new EmptyCanvas(maxwidth,maxheight);
	EmptyCanvas pSouth = new EmptyCanvas(maxwidth,maxheight);
	private	MenuBar menubar= new MenuBar();
	private Menu usedMenu= new Menu("usedLabel");
	private Menu historyMenu= new Menu("History");
	private Menu printMenu;
	private	Button back = new Button(backLabel);
	private boolean thereIsBackButton = false;

  public Frame frame ;
  boolean linkwindow;

	/**
	 * Set whenever a new non-terminal is shown; the next paint resizes panel and frame to it once,
	 * then clears it.
	 */
	private boolean newcontents;

	/**
	 * Keeps the setup in start() from running more than once; link and moin set it as well.
	 */
	public boolean notinitial ;
	/*
  	0 1 2 3 4 5 6 7 8 ... (last)
      -----
	historyList = {a,b,c,d,e,f,g,h,i,j .... , z }
	                   
*/
	private String[] historyList;
	/**
	 * historyEnd is the slot of the entry shown now and historyStart the oldest kept; start == end
	 * means just one entry. The slots from start up to end, wrapping past historyMax-1 to 0, are
	 * the earlier visits.
	 */
	private int historyEnd;
	private int historyStart;    
	static int historyMax = 20;
	public String[] thereUsed;


	private static String backLabel = "Back";
	private static String usedLabel = "where used?";
	private static String printLabel = "Push here please";

	/**
	 * Decides which checkbox init marks first; paint reads the graphic checkbox, not this field.
	 */
	public  boolean asText;
	SyntaxViewer viewer;

	public PhythiaSyntaxApplet(SyntaxViewer viewer ) {
		super(new BorderLayout());
		this.viewer = viewer;
		linkwindow = false;
		frame = new Frame();
		frame.setLocation(250,100);
		notinitial = false;
		newcontents = false;
		asText = false;
	}

	/**
	 * Link window: history starts with start == end, so there is no Back button.
	 * link(displayNTs,false) builds the frame without adding a history entry; the panel has no size
	 * yet, so the frame is not shown: the caller packs and shows it.
	 */
	public PhythiaSyntaxApplet(SyntaxViewer viewer,String displayNTs,Frame frame,Window dummy,boolean asText) {
		super(new BorderLayout());
		this.viewer = viewer;
		this.viewer.displayNTs = displayNTs;
		this.asText = asText;
		this.frame = frame;
		linkwindow = true;
		historyList = new String[historyMax];
		for (int j = 0;j<historyMax;j++)  // initialize history to prevent run-time error
			historyList[j]=displayNTs;
		// With start and end both 0 there is one entry, so init adds no Back button and the
		// History menu stays empty.
		historyStart = 0;
		historyEnd =0;
		panel = new Panel();
                // init must come before link, which adds or removes Back on the panel built here
                // and reads the name set above.
                init(); 
		newcontents = true;
		link(displayNTs,false);   // initialize the frame windows used & history menu's
	}

	public String getAppletInfo() {
		return "Name: PhythiaSyntaxApplet\r\n" +
		"Author: Example Team\r\n";
	}

	public void init() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		picPanel = new SyntaxCanvas(viewer);
		// Only link windows get the checkboxes, Back button and menus; every panel gets the mouse
		// listeners and the three canvases.
		if (linkwindow) {
			
			// A shared CheckboxGroup makes the two boxes exclusive, so paint can read graphbox
			// alone.
			CheckboxGroup cbg=new CheckboxGroup();
			if (asText) {
				textbox = new Checkbox("text",cbg,true);
				graphbox = new Checkbox("graphic",cbg,false); 
			} else {
				textbox = new Checkbox("text",cbg,false); 
				graphbox = new Checkbox("graphic",cbg,true);
			}

			textbox.setBackground(Color.white);
			graphbox.setBackground(Color.white);
			textbox.addItemListener(new CheckBoxItemListen(this));
			graphbox.addItemListener(new CheckBoxItemListen(this));

			back.addActionListener (new BackActionListen(this));

			usedMenu= new Menu(usedLabel);
			menubar.add(usedMenu);
			menubar.add(historyMenu);

			thereUsed = viewer.selectUsedIn(viewer.displayNTs);
			for (int i= 0;i < thereUsed.length;i++ ) {
				MenuItem Used= new MenuItem(thereUsed[i]);
				usedMenu.add(Used);
				// Each item's listener is given its index and the array that index refers to.
				Used.addActionListener(new ActionListenSep(i,this,thereUsed));
			}
			printMenu = new Menu(printLabel);
			menubar.add(printMenu) ;
			MenuItem selectme= new MenuItem("Select me!");
			printMenu.add(selectme);
			selectme.addActionListener(new PrintActionListen(frame));
			back.setBackground(Color.white);
			panel = new Panel();
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.add(textbox);
			panel.add(graphbox);
			panel.add(emptyPanel);

			// Back appears only when an earlier entry exists; link keeps thereIsBackButton and the
			// button in step afterwards.
			if (historyEnd != historyStart) {
				panel.add(back);
				thereIsBackButton = true;
			}

			add(panel,BorderLayout.NORTH);

		} // if linkwindow
		
		addMouseListener(new MouseListenSep(this));
		addMouseMotionListener(new MouseMotionListenSep(this));

		add(pEast,BorderLayout.EAST);
		add(pSouth,BorderLayout.SOUTH);
		add(picPanel,BorderLayout.CENTER);		

} 

	public void destroy() {
	}

	public void paint(Graphics g) {
		// "all" is the contents page: a two-column list of names instead of a diagram.
		if (viewer.displayNTs.equalsIgnoreCase("all"))
			paintlist(g);
		else {
			pEast.paint(g);
			pSouth.paint(g);
			// graphbox must exist before the first paint; init creates it in link windows and
			// start() otherwise.
			picPanel.asGraph=graphbox.getState();
			Dimension dim1 =	picPanel.dimPaint(g);
			// 50 px are added below and 100 px to the right: a 400x200 diagram gives a 500x250
			// panel and frame; a 900x600 one gives a 1000x650 panel in a 700x500 frame.
			dim1.height = dim1.height+50;
			if (newcontents) {
				setSize(100+dim1.width,dim1.height);
				Dimension th = getSize();
				int h =th.height; int w = th.width;
				pEast.setCord(0,h);
				pSouth.setCord(w,0);			
				setSize(w,h);
				int hh = h>maxheight ? maxheight : h;
				int ww = w>maxwidth ? maxwidth : w;
				doLayout();
				frame.setSize(ww,hh);
				frame.setVisible(true);
				// Cleared so later repaints of the same contents leave the sizes alone.
				newcontents = false;
			}
		}
	}

	public void paintlist(Graphics g) {
		// Names run down a left column 12 px apart from y=10; after index max/2 the rest start a
		// right column at x=200, y=12. With 10 names, indices 0-5 fill the left and 6-9 the right;
		// get_nonterminal depends on this layout.
		int x_coord = 10,y_coord = 10;
		int max = viewer.ntlist().length;
		g.setColor(SyntaxColors.nonTerminalText);
		for (int i = 0;i<max;i++) {
			g.drawString(viewer.ntlist()[i],x_coord,y_coord);
			y_coord+=12;
			if (i == max/2) {
				x_coord = 200;
				y_coord = 12;
			}
		}
		// Leaves the colour at terminalText for whatever draws next.
		g.setColor(SyntaxColors.terminalText);
	}

	public void start() {
		String asTextSetting = "";
		if (asTextSetting == null) asTextSetting = "false";
		CheckboxGroup cbg=new CheckboxGroup();
		if (asTextSetting.equalsIgnoreCase("true")) {
			textbox = new Checkbox("text",cbg,true);
			graphbox = new Checkbox("graphic",cbg,false); 
		} else {
		  textbox = new Checkbox("text",cbg,false); 
			graphbox = new Checkbox("graphic",cbg,true);
		}
		panel =new Panel();
		// Both tests are evaluated (non-short-circuit &); setting notinitial at the end makes this
		// block run at most once.
		if ( (!viewer.displayNTs.equalsIgnoreCase("all")) & (! notinitial ) ){   // for contents-page: no checkbox's
			textbox.setBackground(Color.white);
			graphbox.setBackground(Color.white);
			textbox.addItemListener(new CheckBoxItemListen(this));
			graphbox.addItemListener(new CheckBoxItemListen(this));
			panel.add(textbox,-1);
			panel.add(graphbox,-1);

			usedMenu= new Menu(usedLabel);
			menubar.add(usedMenu);
			menubar.add(historyMenu);    
			historyMenu = new Menu("History");

			thereUsed = viewer.selectUsedIn(viewer.displayNTs);
			for (int i= 0;i < thereUsed.length;i++ ) {
				MenuItem Used= new MenuItem(thereUsed[i]);
				usedMenu.add(Used);
			}
			frame.setMenuBar(menubar);
			add(panel,-1);
			notinitial = true;
		}
		setBackground(Color.white);
	}

	public void stop() {
	}


	public void backAction(ActionEvent evt) {
		// With start == end only the current entry exists and it is shown again. Otherwise end
		// steps back one slot, from 0 to historyMax-1: start=0, end=3 shows slot 2; start=5, end=0
		// shows slot 19. The two-argument link shows it without recording.
		if (historyEnd != historyStart) {
			if (historyEnd == 0) {
				historyEnd = historyMax -1;
			}
			else {
				historyEnd = historyEnd -1;
			}
		}
	  link(historyList[historyEnd],true);
	
	}

	public String get_nonterminal(int x, int y) {
		// Inverts paintlist: row y/12 is index y/12 in the left column and y/12+max/2+1 in the
		// right. With 10 names, a click at (250,30) gives 2+5+1 = 8.
		int max = viewer.ntlist().length;
		if (viewer.displayNTs.equalsIgnoreCase("all")) {
			if (x > 200) {
				if (y/12 + max/2 + 1 < max)
					return viewer.ntlist()[y/12 + max/2 + 1];
			}
			else  {
				if (y/12 <= max/2)
					return viewer.ntlist()[y/12];
			}
		}
		else { 
			// Otherwise the first link-table rectangle that strictly contains (x,y) wins; points
			// on its edges do not count.
			for	(int i = 0;i<viewer.getLinkTable().length;i++) {
				boolean b =   (  x > viewer.getLinkTable()[i].xPos ) 
				 &   (  y > viewer.getLinkTable()[i].yPos )  
				 &   (  x < viewer.getLinkTable()[i].xPos + viewer.getLinkTable()[i].width )  
				 &   (  y < viewer.getLinkTable()[i].yPos + viewer.getLinkTable()[i].height )  ;
				if (b) 
					return viewer.getLinkTable()[i].name;
			}
		} // not displayNTs equals("all")
		// No hit, or a row past the end of the list, returns viewer.selectedNT.
		return viewer.selectedNT;
	}

        public static void main(String argv[] ) {
		SyntaxViewer viewer = new SyntaxViewer();
		moin(argv,viewer);
	}

	/**
	 * argv[0] is either -gen_html or the rule to show; with no arguments the usage line is printed
	 * and start_rule is shown.
	 */
	public static void moin(String[] argv,SyntaxViewer viewer)  {

		boolean gen_html = false;
		String toViewName = "start_rule";

		// Relative to the working directory.
		SizeCanvas.grammarPagesFolder = "../Grammar";

		if (argv.length == 0)
			System.out.println("PhythiaSyntaxApplet [-gen_html] [rule-name-to-display]");
		else 	if (  argv[0].equalsIgnoreCase("-gen_html") )
			gen_html=true;
		else 
			toViewName=argv[0];

		if (! gen_html)

			{
				viewer.displayNTs=toViewName;
				final Frame frame = new Frame("Syntax: "+toViewName);
				// The constructor's link call disposes the frame passed here and stores a new one
				// with the same title in the panel's frame field; that one is packed and shown
				// below.
				PhythiaSyntaxApplet x = new PhythiaSyntaxApplet(viewer,toViewName,frame,null,false);
				x.frame.setLocation(300,100);

				x.setBackground(Color.white);
				Container pane = new ScrollPane(); 
        pane.add(x);
				x.frame.add(pane);
				x.frame.pack();
				x.frame.setVisible(true);
		   	x.notinitial = true;
		   	x.linkwindow = true; 
			}
		else {

			// The pages are written when the frame paints its SizeCanvas, not in this method.
			final Frame frame = new Frame();
			frame.setLocation(250,100);
			Panel pEast = new Panel();
			Panel pSouth = new Panel();
			frame.add( new SizeCanvas(viewer,"Syntax"), BorderLayout.CENTER );

		frame.setVisible(true);
		frame.setSize(900,600);

		System.out.println("done");
		}// else

	}

/**
 * Records pLinkname as a new history entry, then shows it. With end=19, the next entry goes to 0,
 * and start becomes 1 if it was 0. An entry added after Back overwrites the one that followed.
 */
public void link(String pLinkname) {
		// Outside link windows nothing is recorded, and the two-argument link does nothing either.
		if (linkwindow) {
			if (historyEnd >= historyMax-1 ) {
				historyEnd = 0;
				if (historyStart == 0)
					historyStart = 1;	
			}		
			else {
				// Once the buffer has wrapped, end sits below start, so each step of end also
				// moves start on and drops the oldest entry: start=1, end=0 becomes start=2,
				// end=1, and a start of historyMax-1 wraps to 0.
				if (historyEnd < historyStart ) {
					historyEnd = historyEnd + 1;
					if (historyStart >= historyMax -1 ) {
						historyStart = 0 ;
					}
					else 
						historyStart = historyStart + 1;
				}
				else 
					historyEnd = historyEnd + 1;
			}

			historyList[historyEnd] = pLinkname;
		}
		this.link(pLinkname,true);
	}

	// Rebuilds the frame with the 'where used?' and history menus for the given non-terminal.
		public void link(String linkname, boolean remember) {
		if (linkwindow) {

			// Keeps Back in step with the history: added once earlier entries exist, removed when
			// back at the oldest.
			if (!thereIsBackButton  &  (historyEnd != historyStart) ) {
					thereIsBackButton = true;
					panel.add(back);
			}
			if ( thereIsBackButton  &  (historyEnd == historyStart) ) {
					thereIsBackButton = false;
					panel.remove(back);
			}
			// The old frame is disposed and a new one, titled with the new name, opens at the same
			// spot.
			Point loc=frame.getLocation();
			frame.setVisible(false); 
			frame.dispose();
			viewer.displayNTs = linkname;
			frame = new Frame("Syntax: "+linkname);
			frame.addWindowListener(new WindowListenSep(null,frame));
			frame.setLocation(loc);
			newcontents = true;
			setBackground(Color.white);
			Container pane = new ScrollPane(); 	

			menubar = new MenuBar();
			usedMenu = new Menu(usedLabel);
			historyMenu = new Menu("History"); 
			thereUsed = viewer.selectUsedIn(viewer.displayNTs);
			int i;
			for (i= 0;i < thereUsed.length;i++ ) {
				MenuItem Used= new MenuItem(thereUsed[i]);
				usedMenu.add(Used);
				Used.addActionListener(new ActionListenSep(i,this,thereUsed));
			}

			// The History menu lists earlier entries oldest first, stopping before the current
			// slot; when end has wrapped below start it runs start..historyMax-1 then 0..end-1, so
			// start=3, end=1 lists slots 3-19 and 0. With start == end it stays empty.
			if (historyStart < historyEnd){
			 for (int j= historyStart;j < historyEnd;j++ ) {
			 	 MenuItem History= new MenuItem(historyList[j]);
			 	 // Each history item's listener gets its slot index and historyList itself.
			 	 History.addActionListener(new ActionListenSep(j,this,historyList));
				 historyMenu.add(History);
				}
			 	}
			else {
				if (historyStart != historyEnd) {
					for (int j= historyStart;j < historyMax ;j++ ) {
						 MenuItem History= new MenuItem(historyList[j]);
				 	 	 History.addActionListener(new ActionListenSep(j,this,historyList));
						 historyMenu.add(History);
					}
					for (int j= 0;j < historyEnd ;j++ ) {
						 MenuItem History= new MenuItem(historyList[j]);
				 	 	 History.addActionListener(new ActionListenSep(j,this,historyList));
						 historyMenu.add(History);
					}
			 	}
		 	}

			menubar.add(usedMenu);
			menubar.add(historyMenu);


			frame.setMenuBar(menubar);

			// The frame is capped at maxwidth x maxheight; for example, a 900x300 panel gives a
			// 700x300 frame; a panel with no size yet gives a 700x500 one.
			Dimension th = getSize();
			int h =th.height; int w = th.width;
			pEast.setCord(0,h);
			pSouth.setCord(w,0);

			setSize(w,h);
			int hh = h>maxheight || h == 0 ? maxheight : h;
			int ww = w>maxwidth || w == 0 ? maxwidth : w;
			frame.setSize(ww,hh);

	    doLayout();

				// Moves this panel into the new ScrollPane. Since newcontents is true, the next
				// paint resizes it to the new diagram. A panel with no size yet (the constructor's
				// call) is left out: the caller puts it in its own pane, packs and shows the frame.
				if (w == 0) return;
				pane.add(this);
				frame.add(pane,BorderLayout.CENTER);
				frame.setVisible(true);
				notinitial = true;

		}
	} // link


}
