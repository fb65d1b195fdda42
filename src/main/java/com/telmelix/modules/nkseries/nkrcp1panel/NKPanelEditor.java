/*
 * Shows a control panel's keys as a grid of PanelButton components, laid out by GridBagLayout over
 * a tiled background image, with one button for each row of a GDPTable. Column 0 of a table row
 * holds the key's function number, which picks the button's colour from keyColours and decides how
 * getButtonString labels the three values held in columns 1 to 3. setTable builds the grid and
 * registers this panel as the table's observer, so later cell edits reach update, which relabels
 * or recolours only the affected button. A click selects a button and activates the matching child
 * node in the TopComponent, and Ctrl plus the mouse wheel resizes all buttons.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPStringList;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

public class NKPanelEditor extends JPanel implements MouseListener, Scrollable,
        Observer {

	public void myComponents(){
		
	}
	
	/**
	 * The button side is a third of the height, which matches the panel height of three button
	 * sizes plus 2 that createButtons and setButtonSize set.
	 */
	public void setHeight(int height){
		System.out.println("Settting Size:"+height);
		setButtonSize(height /3);		
	}
	
    private GridBagLayout gbLayout;
    /**
     * numRows stays 2 in the code shown; setTable divides the table row count by it to get
     * numCols, so 40 table rows give 20 columns.
     */
    private int numRows = 2;
    private int numCols;
    private int columnSpacePos;
	private NKPanelViewPort viewport;
	/**
	 * Preferred button size. Its height is what getButtonSize returns, and its width is also the
	 * extra gap placed before the spacePosition column.
	 */
	private Dimension size;
	/**
	 * Column that gets an extra left gap one button wide; 0 means no gap.
	 */
	private int spacePosition;
	private int displayMode;
	private TopComponent topComp;
	private GDPTable table;
	/**
	 * Indexed [row][col], where the button number and table row are row*numCols + col.
	 */
	private PanelButton [][] panelButtons;
	/**
	 * Set once createButtons has run, so setSpacePosition only rebuilds a grid that already
	 * exists.
	 */
	private boolean createdButtons = false;
	
	private static final Color purple = new Color (0x8b,0x00,0xc3);
	
	public static final int SHOW_ALL = 0;
	public static final int LAYER_1 = 1;
	public static final int LAYER_2 = 2;
	public static final int LAYER_3 = 3;
	
	/**
	 * Value kinds used in KEY_VALUE_TYPES; they decide whether getButtonString adds no number, one
	 * number, or a function-specific label.
	 */
	public static final int NO_VALUE = 0;
	public static final int ONE_VALUE = 1;
	public static final int COMPLEX_VALUE = 2;
	
	//dest buttons:
	public static final int DEST = 0;
	//source buttons
	public static final int SOURCE = 1;
	//x point buttons
	public static final int XPOINT = 2;
	//level buttons
	public static final int LEVEL = 3;
	//breakaway buttons
	public static final int BREAKAWAY = 4;
	//break step buttons
	public static final int BREAK_STEP = 5;
	//macro buttons
	public static final int MACRO = 6;
	//protect buttons
	public static final int PROTECT = 7;
	//take buttons
	public static final int TAKE = 8;
	//chop buttons
	public static final int CHOP = 9;
	//shift buttons
	public static final int SHIFT = 10;		
	//deassign buttons
	public static final int DEASSIGN = 11;
	//mc buttons
	public static final int MC_KEY = 12;
	//panel lock buttons
	public static final int PANEL_LOCK = 13;
	//unassigned buttons
	public static final int UNASSIGNED = 14;

	
	/**
	 * Labels indexed by the function constants, from DEST (0) to UNASSIGNED (14).
	 */
	private static final String [] KEY_STRINGS = {
		"Out", "In", "Xpnt", "Level", "Brk", "Brk Step",
		"Macro", "Protect", "Take", "Chop", "Shift", "Deassign",
		"MachCtrl", "Lock", "Not Used"
	};
	
	/**
	 * Indexed by function number like KEY_STRINGS and keyColours, so all three arrays must keep
	 * the same order and length (15 entries, indices 0 to 14). UNASSIGNED is 14, the last entry.
	 */
	private static final int [] KEY_VALUE_TYPES = {
		COMPLEX_VALUE,		//Dst
		COMPLEX_VALUE,		// Src
		COMPLEX_VALUE,		// Xpnt
		ONE_VALUE,			// Level
		ONE_VALUE,			// Brk	
		NO_VALUE,			// Brk Step
		ONE_VALUE,			// Macro
		NO_VALUE,			// Protect
		NO_VALUE,			// Take
		NO_VALUE,			// Chop
		COMPLEX_VALUE,		// Shift
		NO_VALUE,			// Deassign
		NO_VALUE,			// MC Key
		NO_VALUE,			// Panel Lock
		NO_VALUE			// Not Used
	};
	
	/**
	 * The palette is per instance and indexed by function number, so setFunctionColour changes
	 * colours for this editor only; entries can be replaced, but the array keeps its 15 slots.
	 */
	private  Color [] keyColours = {
			new Color (0x99,0xcc,0xff),
			new Color (0xff,0x99,0x99),
			new Color (0xff,0x99,0x66),
			new Color (0x66,0xff,0x66),
			new Color (0x66,0xff,0x66),
			new Color (0x66,0xff,0x66),
			new Color (0xff,0x99,0xff),
			new Color (0xff,0xff,0x99),
			new Color (0xff,0xcc,0x66),
			new Color (0xff,0xcc,0x66),
			new Color (0x66,0xff,0xff),
			new Color (0xcc,0xcc,0xff),
			new Color (0xcc,0xcc,0xff),
			new Color (0xff,0xff,0xff),
			new Color (0xcc,0xcc,0xcc)
	};
	
	/**
	 * function must be 0 to 14, because it indexes the array directly.
	 */
	public Color getFunctionColour(int function){
		return keyColours[function];		
	}
	
	public void setFunctionColour(int function, Color colour){
		keyColours[function] = colour;
		
		//now go through this layer and set all colours; the last row of an odd table has no button:
		for (int key=0; key < numRows * numCols; key++){
			if (table.getElement(key,0) instanceof GDPStringList){
				GDPStringList element = (GDPStringList)table.getElement(key,0);
				if (((Integer)element.getValue()).intValue() == function){
					//button on this layer is related to function
                    int buttonRow = key / numCols;
                    int buttonCol = key % numCols;
					// A null colour falls back to grey instead of being passed to the button.
					if ((function < keyColours.length) && (keyColours[function] != null)){
						panelButtons[buttonRow][buttonCol].setBackground(keyColours[function]);				
					} else {
						panelButtons[buttonRow][buttonCol].setBackground(Color.GRAY);				
					}													
				}
			}
		}
	}
	
	
	private BufferedImage createBufferedImage (String iconPath){
		// Loads the image from the classpath relative to this class, then redraws it into a 4-byte
		// ABGR image with antialiasing on, so the ratios that calcEndWidth and calcMiddleWidth use
		// come from the loaded icon's size.
		ImageIcon icon = new ImageIcon(getClass().getResource(iconPath));
		BufferedImage retVal = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = retVal.createGraphics();
        g.addRenderingHints(AALIAS);
        g.drawImage(icon.getImage(), 0,0,null);		
		return retVal;
	}
	
	private void createAllImages (){
		leftImage = createBufferedImage("/com/telmelix/modules/nkseries/images/panel_left.jpg");
		middleImage = createBufferedImage("/com/telmelix/modules/nkseries/images/panel_middle.jpg");
		rightImage = createBufferedImage("/com/telmelix/modules/nkseries/images/panel_right.jpg");		
		
	}
	
    public NKPanelEditor (){
    	// AALIAS is declared further down, but field initialisers run before a constructor body,
    	// so it is already set when createBufferedImage uses it.
    	createAllImages();
   		myComponents();
   	   		
	gbLayout = new GridBagLayout();
    setLayout (gbLayout);
	size = new Dimension(50,50);
	
    addMouseListener(this);
    }
    
    private ChangeListener viewListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			System.out.println("viewport state changed: "+e);			
		}    	
    };
    
    private PropertyChangeListener viewprop = new PropertyChangeListener(){
    	public void propertyChange (PropertyChangeEvent evt){
    		System.out.println("viewport property change:"+evt);
    	}
    };
    
    public NKPanelEditor(GDPTable table, TopComponent topComp) {
    	createAllImages();
    	
    	this.table = table;
    	table.getNumRows();
    	//need to work out rows/cols, assume 20 cols for now:
    	numRows = 2;
    	numCols = (20);
    	columnSpacePos = numCols-4;
    	System.out.println("NKPanelEditor created");
        gbLayout = new GridBagLayout();
        setLayout (gbLayout);
    	size = new Dimension(50,50);		
        addMouseListener(this);
        this.topComp = topComp;
        // getViewport creates the NKPanelViewPort on its first call; these two listeners only
        // print viewport events.
        getViewport().addChangeListener(viewListener);
        getViewport().addPropertyChangeListener(viewprop);
    }

    public void setTable(GDPTable table){
    	this.table = table;
    	// Integer division: 41 table rows still give 20 columns, and row 40 gets no button.
    	// setTable must run before setDisplayMode, setSelectedButton or setButtonSize, because
    	// they index panelButtons, which createButtons fills.
    	numCols = table.getNumRows() / numRows;
    	createButtons();
    	// The observer is added after the buttons exist, because update writes into panelButtons.
    	table.addObserver(this);
    }

	
	public void setTopComp(TopComponent topComp) {
		this.topComp = topComp;
	}

	public int getSpacePosition() {
		return spacePosition;
	}
	public void setSpacePosition(int spacePosition) {
		this.spacePosition = spacePosition;
		if (createdButtons){
			// removeAll drops the old buttons so the gap insets are worked out again for the new
			// position; selection and display mode carry over because createButtons reads
			// selectedButton and displayMode.
			removeAll();
			createButtons();
		}
	}
	
	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * @param displayMode The value to set.
	 */
	public void setDisplayMode(int displayMode) {
		// Values above LAYER_3 are ignored, but the panel still repaints; SHOW_ALL (0) to LAYER_3
		// (3) are passed to every button.
		if (displayMode <= LAYER_3){
			this.displayMode = displayMode;
			for (int row=0; row < numRows; row++){
				for (int col=0; col < numCols; col++){
					panelButtons[row][col].setDisplayMode(displayMode);
				}
			}
		}	
		repaint();
	}

	public void selectNext(){
		int sel = selectedButton + 1;
		// Wraps around the whole grid; with 2 by 20 buttons, 39 goes to 0, and selectPrevious
		// takes 0 to 39.
		if (sel >= (numRows * numCols)){
			sel = 0;
		}
		setSelectedButton(sel);
	}
	
	public void selectPrevious(){
		int sel = selectedButton - 1;
		if (sel < 0){
			sel = (numRows * numCols)-1;
		}
		setSelectedButton(sel);
	}
	
	public int getSelectedButton() {
		return selectedButton;
	}

	/**
	 * @param selectedButton The selectedButton to set.
	 */
	public void setSelectedButton(int selectedButton) {
		// Picking the same index does nothing. Otherwise the old button is cleared before the new
		// one is set; an index n splits into row n / numCols and column n % numCols, so 23 with 20
		// columns is row 1, column 3.
		if (this.selectedButton != selectedButton){			
			panelButtons[this.selectedButton / numCols][this.selectedButton % numCols].setSelected(false);
			panelButtons[selectedButton / numCols][selectedButton % numCols].setSelected(true);
			this.selectedButton = selectedButton;
		}
	}

	// buttons currently selected for editing in node
	private int selectedButton = 0;

	private void createButtons(){
		System.out.println("createButtons called, numRows="+numRows+", numCols="+numCols+", table="+table);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.NONE; 
		gridBagConstraints.anchor = GridBagConstraints.CENTER; 
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		
		
		panelButtons = new PanelButton[numRows][numCols];
		for (int row=0; row < numRows; row++){
			for (int col=0; col < numCols; col++){
				// Only the spacePosition column, and never column 0, gets a left inset equal to
				// the button width, which opens the gap; its other sides lose the 1-pixel border.
				if  ((col == spacePosition) && (col != 0)){
					gridBagConstraints.insets = new Insets(0, size.width, 0, 0);
				} else {
					gridBagConstraints.insets = new Insets(1, 1, 1, 1);
				}
				gridBagConstraints.gridx = col; 
				gridBagConstraints.gridy = row; 
				
				int buttonNum = (row*numCols)+col;
				// Column 0 of table row buttonNum is the function, which must be 0 to 14 because
				// it indexes keyColours and KEY_VALUE_TYPES directly.
				int function = ((Integer)table.getElement(buttonNum,0).getValue()).intValue();
				PanelButton button = new PanelButton(buttonNum);
				button.setPreferredSize(size);
				// Each of the three values in table columns 1 to 3 is labelled with its position 0
				// to 2, which matters only for XPOINT.
				for (int i=0; i<3; i++){
					int val = ((Integer)table.getElement(buttonNum,i+1).getValue()).intValue();
					String str = getButtonString(function, val, i);
					button.setStringValue(i, str);
				}
				button.setDisplayMode(displayMode);
				button.setSelected(((row*numCols)+col) == selectedButton);
				button.setNum((row*numCols)+col);
				if (keyColours [function] != null){
					button.setBackground(keyColours[function]);				
				} else {
					button.setBackground(Color.LIGHT_GRAY);
				}				
				button.setMultiValue(isButtonMulti(function));				
				
				add (button, gridBagConstraints);
				panelButtons[row][col] = button;
			}
		}

		// Height is three button sizes plus 2, and width uses a fixed 21 button slots. With size
		// 50 this gives 152 by 1535: each end is 220.71, the middle is 21*52+2 = 1094, and the
		// total of 1535.42 is cut to an int.
		int panelHeight = (3 * getButtonSize()) + 2; 
		int panelWidth = (int) calcPanelWidth(getButtonSize(), 21);
		setPreferredSize(new Dimension(panelWidth, panelHeight));
		
		createdButtons = true;
	}
	
	private double calcPanelWidth(int x, int n){
		double enderWidth = 1.452054794520548*((3*x)+2);
		double midWidth = n*(x+2)+2;
		return (2*enderWidth)+midWidth;
	}

	private boolean isButtonMulti(int function) {
		// Only destination, source and crosspoint buttons are marked multi-value.
		if ((function == XPOINT) || (function == SOURCE) || (function == DEST)){
			//Dest, Source & Xpoint are multi-value buttons:
			return true;
		}
		return false;
	}

	/**
	 * @param function
	 * @param val
	 * @param pos
	 * @return
	 */
	private String getButtonString(int function, int val, int pos) {
		String value;
		// The value type picks the label form: ONE_VALUE adds the number, as in "Level 3";
		// NO_VALUE gives the name alone; COMPLEX_VALUE is handled per function below.
		switch (KEY_VALUE_TYPES[function]){
		case (ONE_VALUE):
			// singleton value display, add to string value
			value = KEY_STRINGS[function]+" "+val;
			break;
		case (NO_VALUE):
			// no value display, just write string:
			value = KEY_STRINGS[function];
			break;
		case (COMPLEX_VALUE):
			//Macro, Xpnt, Level shift etc.
			switch (function){
			case (NKPanelEditor.XPOINT) : 
				// For a crosspoint, position 0 reads as a destination and position 1 as a source.
				// Position 2 reads as a breakaway below 16 and as a level from 16 up, so 5 gives
				// "Brk 5" and 18 gives "Level 2".
				switch (pos){
				case (0): value = getButtonString(DEST,val,0); break;
				case (1): value = getButtonString(SOURCE,val,0); break;
				case (2): 
					if (val < 16){
						value = getButtonString(BREAKAWAY,val,0);
					} else {
						value = getButtonString(LEVEL,val-16,0);
					}break;
				default: value = ""+val; break;
				}
				break;
			case (NKPanelEditor.SHIFT) : 
				// Shift codes 1 to 4 map to fixed labels, and any other code shows "error".
				switch (val){
				case (1): value = "DST SH 1"; break;
				case (2): value = "DST SH 2"; break;
				case (3): value = "SRC SH 1"; break;
				case (4): value = "SRC SH 2"; break;
				default: value = "error"; break;				
				}
				break;
			// The recursive calls from the crosspoint case land here, because DEST and SOURCE are
			// COMPLEX_VALUE; 7 gives "Out 7" or "In 7".
			case (NKPanelEditor.DEST) : value = "Out "+val; break;
			case (NKPanelEditor.SOURCE) : value = "In "+val; break;
			default: value = ""; 
			}
			break;
		default:
			value = "ERROR";		
		}
		return value;
	}

	/**
	 * @return Returns the numRows.
	 */
	public int getNumRows() {
		return numRows;
	}
	/**
	 * @return Returns the numCols.
	 */
	public int getNumCols() {
		return numCols;
	}

	/**
	 * @return Returns the size.
	 */
	public int getButtonSize() {
		// Buttons are square, so the height alone serves as the size.
		return size.height;
	}
	
	public void setButtonSize(int size){
		this.size.setSize(size,size);
		for (int row=0; row < numRows; row++){
			for (int col=0; col < numCols; col++){
				panelButtons[row][col].setPreferredSize(this.size);
				// Only the gap column's constraints change, because its inset depends on the
				// button width; the other columns keep their fixed 1-pixel insets.
				if  ((col == spacePosition) && (col != 0)){
					GridBagConstraints c = gbLayout.getConstraints(panelButtons[row][col]);
					c.insets = new Insets(0, this.size.width, 0, 0);
					gbLayout.setConstraints (panelButtons[row][col], c);
				}
			}
		}

		int panelHeight = (3 * getButtonSize()) + 2; 
		int panelWidth = (int) calcPanelWidth(getButtonSize(), 21);
		setPreferredSize(new Dimension(panelWidth, panelHeight));
		// Clearing bi makes the next paintComponent rebuild the background at the new size;
		// validate lays the grid out again with the new preferred sizes.
		bi = null;
		validate();		
		repaint();
	}

	/**
	 * @param numRows The numRows to set.
	 */
	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}
	/**
	 * @param numCols The numCols to set.
	 */
	public void setNumCols(int numCols) {
		this.numCols = numCols;
	}
	
	/**
	 * @param columnSpacePos The columnSpacePos to set.
	 */
	public void setColumnSpacePos(int columnSpacePos) {
		this.columnSpacePos = columnSpacePos;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		setLayout(new java.awt.GridLayout(1, 0));
	}//GEN-END:initComponents
	
	/**
	 * clicking on a button sets handles focus highlighting and
	 * focus node within the table children.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only single clicks select a button; a double click's second event has a click count of 2
		// and is ignored.
		if (e.getClickCount() == 1){
			Point p = e.getPoint();
			
			// A point between buttons returns this panel itself, which fails the PanelButton
			// check, so the click does nothing.
			Component c = getComponentAt(p);
			if (c instanceof PanelButton){
				PanelButton b = (PanelButton)c;
				//button number is same as table element child number
				int num = b.getNum();
				//set the button selected:
				setSelectedButton(num);
				//pick out the node representing the button
				Node focusNode = table.getNode().getChildren().getNodes()[num];
				//select the node.
				topComp.setActivatedNodes(new Node[] {focusNode});											
			}
		}
	}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public Dimension getPreferredScrollableViewportSize() {
		int horizontalSize = (numCols * (size.width+2));
		if (spacePosition != 0){
			horizontalSize += (size.width +2);
		}
		int verticalSize = (numRows * (size.height+20));
		
		Dimension retVal = new Dimension(horizontalSize, verticalSize);
		System.out.println("returning default size");
		// The viewport is asked for the panel's full preferred size, as set by createButtons and
		// setButtonSize.
		return getPreferredSize();
	}
	
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Scrolling moves one button width for each block step.
		return size.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Width is not tracked, so a panel wider than the viewport scrolls sideways.
		return false;
	}
	/*
	 * Tracks the viewport height to eliminate vertical scrolling.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return true;
	}
	
	public void setMaxUnitIncrement(int pixels) {
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Scrolling moves one button width for each unit step.
		return size.width;
	}
	public JViewport getViewport() {
		// Created on first use, so each editor has one viewport, and the constructor's listeners
		// stay on it.
		if (viewport == null){
			viewport = new NKPanelViewPort();
		}
		return viewport;
	}
	
	/**
	 * called when the table is changed.
	 */
	public void update(Observable o, Object arg) {
		// Only cell-change notifications are handled; any other argument is ignored.
		if (arg instanceof GDPTable.CellChangeArgument){
			GDPTable.CellChangeArgument carg = (GDPTable.CellChangeArgument)arg;			
			//need to work out which button is affected
			int buttonRow = carg.getRow() / numCols;
			int buttonCol = carg.getRow() % numCols;
			// The last row of a table with an odd row count has no button.
			if (buttonRow >= numRows) return;
			//if Arg col = 0, then function changed and we need to update
			//colours, and string display (row count could change etc)
			if (carg.getCol() == 0){
				//function has changed - need to display colour changes etc.
				int function = ((Integer)carg.getArg()).intValue();
				// Uses the same fallback as setFunctionColour: a missing or out-of-range colour
				// gives grey.
				if ((function < keyColours.length) && (keyColours[function] != null)){
					panelButtons[buttonRow][buttonCol].setBackground(keyColours[function]);				
				} else {
					panelButtons[buttonRow][buttonCol].setBackground(Color.GRAY);				
				}					
				// A new function relabels all three values, because what a value means depends on
				// the function.
				for (int i=0; i<3; i++){
					//need to set & update the strings.
					int val = ((Integer)table.getElement(carg.getRow(),i+1).getValue()).intValue();
					String str = getButtonString(function, val, i);
					panelButtons[buttonRow][buttonCol].setMultiValue(isButtonMulti(function));
					panelButtons[buttonRow][buttonCol].setStringValue(i, str);
				}
			} else {
				// A value edit reads the current function from column 0 and relabels only position
				// col-1; for example, an edit in column 3 changes the third label.
				int function = ((Integer)table.getElement(carg.getRow(),0).getValue()).intValue();
				String str = getButtonString(function, ((Integer)carg.getArg()).intValue(), carg.getCol()-1);
				panelButtons[buttonRow][buttonCol].setStringValue(carg.getCol()-1, str);
			}				
		}
	}
	
	
    private class NKPanelViewPort extends JViewport implements MouseWheelListener {
        public NKPanelViewPort (){
            addMouseWheelListener(this);
        }
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Ctrl plus the wheel changes the size by 5 pixels per notch, so size 50 with 2
			// notches becomes 60; a result of 0 or less is not applied, so 10 with -2 notches is
			// ignored.
			if ( e.isControlDown() ) {
				int notches = e.getWheelRotation();
				int newSize = getButtonSize() + (5*notches);
				if (newSize > 0){
					setButtonSize(newSize);				
				}
			} else {
				//pass the event on to the parent:
				getParent().dispatchEvent(e);
			}
		}
		public boolean isOpaque(){
			// Not opaque, so the panel's painted background shows through the viewport.
			return false;
		}
    }

	private final RenderingHints AALIAS =
	    new RenderingHints(RenderingHints.KEY_ANTIALIASING,
	                       RenderingHints.VALUE_ANTIALIAS_ON);

	
	private BufferedImage leftImage;
	private BufferedImage middleImage;
	private BufferedImage rightImage;
	
	private int calcEndWidth(int height){
		// Scales the image width to the given height and keeps its aspect ratio; a 100 by 50 image
		// at height 152 gives 304.
		return (int)((double)leftImage.getWidth()/leftImage.getHeight()*height);		
	}

	private int calcMiddleWidth(int height){
		return (int)((double)middleImage.getWidth()/middleImage.getHeight()*height);		
	}
	
	private boolean sizeChanged = false;
	
	public void setPreferredSize (Dimension size){
		super.setPreferredSize(size);
	}
	BufferedImage bi;
	Graphics2D big;
	protected void paintComponent(Graphics g){
    	// The background is cached in bi and rebuilt only while bi is null, which is on the first
    	// paint and after setButtonSize.
    	if (bi == null){
    		//first paint, build the background image:
    		int height = getSize().height;
    		int width = getSize().width;
    		
    		// The left end covers 0 to leftEnd. The right end is drawn from middleEnd = width -
    		// leftEnd to width, so both ends are the same width.
    		int leftEnd = calcEndWidth(height);
    		int middleStart = leftEnd +1;
    		int middleEnd = width-leftEnd;
    		int rightStart = middleEnd+1;
    		bi = (BufferedImage) createImage(getSize().width, getSize().height);
            big = bi.createGraphics();   
            big.addRenderingHints(AALIAS);
            
            //draw the left end:
            big.drawImage(leftImage, 0,0, calcEndWidth(height), height, 0,0, leftImage.getWidth(), leftImage.getHeight(), this);
            
            //draw the middle piece:
            int start = leftEnd;
    		int middleWidth = calcMiddleWidth(height);
    		// Tiles the middle image from leftEnd onward; the last tile can pass middleEnd, but
    		// the right end is drawn afterwards and covers the overlap.
    		while (start < middleEnd){    			
                big.drawImage(middleImage, start,0, start+middleWidth, height, 0,0, middleImage.getWidth(), middleImage.getHeight(), this);
    			start += middleWidth;
    		}
    		//finally draw the right end
            big.drawImage(rightImage, middleEnd, 0, width, height, 0,0, rightImage.getWidth(), rightImage.getHeight(), this);
            // Only the offscreen graphics is disposed; g belongs to Swing and is just drawn on.
            big.dispose();
    	}    	
		 g.drawImage(bi, 0, 0, this);
	}	
    
}
