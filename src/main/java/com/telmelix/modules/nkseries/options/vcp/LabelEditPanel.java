/*
 * Edits the numbers and names of one kind of label, outputs, inputs or levels as chosen by type,
 * in a shared settings copy. Entries are paged 100 at a time and each page is spread over four
 * tables of columnSize rows; ten toggle buttons across the top pick the page, but levels get no
 * buttons. Each LabelTableModel reads the page and columnSize fields on every call, so after a
 * page or count change redoTable only recomputes which tables show and makes each JTable reload.
 * The spinner, on Enter or through the Update button, changes the count via updateNumValues.
 */
package com.telmelix.modules.nkseries.options.vcp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import com.telmelix.modules.nkseries.vcp.NKSystem;

public class LabelEditPanel extends JPanel
{

	// UI Stuff
	private NumToggleButton toggleButtons[];

	/**
	 * Four tables per page; table i starts at entry page * 100 + i * columnSize.
	 */
	private JTable tables[];

	private JPanel tablePanels[];
	private JPanel tableInnerPanels[];

	private JPanel topPanel;
	private JPanel centerPanel;
	private JPanel bottomPanel;

	private SpinnerModel spinnerModel;

	private JButton updateButton;

	// Non-UI stuff
	private int type;
	/**
	 * Zero-based page index, set by the toggle buttons and read by every table model; with 100
	 * entries per page, page 2 starts at entry 201.
	 */
	private int page = 0;
	private ButtonGroup buttonGroup = new ButtonGroup();
	private NKVCPModel.NKVCPSettingsCopy settings;

	/**
	 * Rows per table: 25 for inputs and outputs, so four tables cover a 100-entry page; the
	 * constructor lowers it to 16 for levels, giving 64 rows across four tables.
	 */
	private int columnSize = 25;

	// Strings for UI
	private static final String NUM_OUTPUTS_STRING = "Number of outputs:";
	private static final String NUM_INPUTS_STRING = "Number of inputs:";
	private static final String NUM_LEVELS_STRING = "Number of levels:";

	private static final String OUTPUT_STR = "Out";
	private static final String INPUT_STR = "In";
	private static final String LEVEL_STR = "Level";

	private static final String OUTPUT_SHORT = "Out";
	private static final String INPUT_SHORT = "In";
	private static final String LEVEL_SHORT = "Lev";

	public static final int TYPE_OUTPUT = 0;
	public static final int TYPE_INPUT = 1;
	public static final int TYPE_LEVEL = 2;

	public LabelEditPanel( int type, NKVCPModel.NKVCPSettingsCopy settings )
	{
		this.type = type;
		this.settings = settings;

		if ( type == TYPE_LEVEL )
			columnSize = 16;

		tables = new JTable[ 4 ];
		tablePanels = new JPanel[ 4 ];
		tableInnerPanels = new JPanel[ 4 ];

		setLayout( new BorderLayout( 0, 0 ) );

		// Levels get no page buttons, so toggleButtons stays null for them; updateNumValues checks
		// the type before touching it.
		if ( type != TYPE_LEVEL )
			createToggleButtons();

		// Center Panel with Tables
		centerPanel = new JPanel();
		int numTablesEnabled;

		// Tables to show on the first page: one per started block of columnSize entries, and four
		// once there are over 100. Example: 60 inputs give 60 / 25 + 1 = 3 tables; exactly 50 give
		// 2.
		if ( numValues() > 100 )
			numTablesEnabled = 4;
		else if ( ( numValues() % columnSize ) == 0 )
			numTablesEnabled = ( numValues() / columnSize );
		else
			numTablesEnabled = ( numValues() / columnSize + 1 );

		int rowHeight = 0;
		int tableHeight = 0;

		for ( int i = 0; i < 4; i++ )
		{
			JPanel tablePanel = new JPanel();

			JPanel tableInnerPanel = new JPanel();

			tablePanel.setLayout( new BorderLayout() );

			tablePanel.setLayout( new BorderLayout() );
			tables[ i ] = new JTable( new LabelTableModel( i ) );

			// Calculate the size that we want to make the panels holding the
			// tables.
			if ( i == 0 )
			{
				// Row height is read from the first table only and reused for all four panels; the
				// height fits columnSize rows, one more row for the header and 24 pixels for
				// borders. Example with 16-pixel rows and 25 rows: 16 * 25 + 16 + 24 = 440.
				rowHeight = tables[ i ].getRowHeight();
				tableHeight = rowHeight * columnSize + rowHeight + 24;
			}

			tablePanel.setBorder( BorderFactory.createTitledBorder( "" ) );
			tablePanel.setPreferredSize( new Dimension( 200, tableHeight ) );

			setTableDisplay( i );

			tableInnerPanel.setLayout( new BorderLayout() );
			tableInnerPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );

			tableInnerPanel.add( tables[ i ].getTableHeader(), BorderLayout.NORTH );
			tableInnerPanel.add( tables[ i ], BorderLayout.CENTER );

			tableInnerPanels[ i ] = tableInnerPanel;

			if ( i < numTablesEnabled )
				tableInnerPanel.setVisible( true );
			else
				tableInnerPanel.setVisible( false );

			tablePanel.add( tableInnerPanel, BorderLayout.NORTH );
			tablePanels[ i ] = tablePanel;

			centerPanel.add( tablePanel );
		}

		add( centerPanel, BorderLayout.CENTER );

		// Bottom Panel - Has field to display number of inputs and add more
		// inputs.
		bottomPanel = new JPanel();

		// Create the string describing the value.
		String numItemsString = "";
		switch ( type )
		{
			case TYPE_OUTPUT:
				numItemsString = NUM_OUTPUTS_STRING;
				break;
			case TYPE_INPUT:
				numItemsString = NUM_INPUTS_STRING;
				break;
			case TYPE_LEVEL:
				numItemsString = NUM_LEVELS_STRING;
				break;
		}
		bottomPanel.add( new JLabel( numItemsString ) );

		// Create the spinner, set the max size. The max size depends on if
		// it is inputs, outputs, or levels.
		int spinMax = 1000;
		switch ( type )
		{
			case TYPE_OUTPUT:
			case TYPE_INPUT:
				spinMax = 1000;
				break;
			case TYPE_LEVEL:
				spinMax = NKSystem.MAX_NUM_LEVELS;
				break;
		}

		// The value range is 1 to spinMax, and SpinnerNumberModel throws IllegalArgumentException
		// if the starting count lies outside it, so a count of 0 or above the maximum fails here.
		spinnerModel = new SpinnerNumberModel( numValues(), 1, spinMax, 1 );
		final JSpinner spinner = new JSpinner( spinnerModel );

		// Add action listener so we can handle enter presses
		JSpinner.NumberEditor numberEditor = ( JSpinner.NumberEditor ) spinner.getEditor();
		// Enter in the spinner's text field applies the new count at once, the same as the Update
		// button.
		numberEditor.getTextField().addActionListener( new ActionListener()
		{

			public void actionPerformed( ActionEvent e )
			{
				System.out.println( "enter pressed on spinner" );
				int newValue = ( ( Integer ) spinner.getValue() ).intValue();
				updateNumValues( newValue );
			}
		} );

		bottomPanel.add( spinner );

		// Update Button
		updateButton = new JButton( "Update" );
		updateButton.addActionListener( new UpdateButtonActionListener() );
		bottomPanel.add( updateButton );

		// Bottom panel created, add to main panel
		add( bottomPanel, BorderLayout.SOUTH );
	}

	private void createToggleButtons()
	{
		toggleButtons = new NumToggleButton[ 10 ];
		// One page per 100 entries, counted from page 0, and at least one. Example: 250 values give
		// 249 / 100 + 1 = 3 buttons; exactly 200 gives 2, and 1000 gives 10.
		int numButtonsEnabled = ( ( numValues() - 1 ) / 100 + 1 );

		ToggleButtonListener toggleListener = new ToggleButtonListener();
		for ( int i = 0; i < 10; i++ )
		{
			toggleButtons[ i ] = new NumToggleButton( i );
			buttonGroup.add( toggleButtons[ i ] );

			if ( i >= numButtonsEnabled )
				toggleButtons[ i ].setEnabled( false );

			toggleButtons[ i ].addActionListener( toggleListener );
		}

		toggleButtons[ 0 ].setSelected( true );

		topPanel = new JPanel();
		GridLayout topLayout = new GridLayout();
		topLayout.setHgap( 0 );
		topLayout.setColumns( 10 );
		topLayout.setRows( 1 );
		topPanel.setLayout( topLayout );

		for ( int i = 0; i < toggleButtons.length; i++ )
		{
			topPanel.add( toggleButtons[ i ] );
		}
		add( topPanel, BorderLayout.NORTH );
	}

	private void setTableDisplay( int tableNum )
	{
		// With auto-resize off the fixed widths of 30, 40 and 140 pixels hold, so the three
		// columns total 210 pixels.
		JTable table = tables[ tableNum ];

		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 30 );
		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 40 );
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 140 );

		table.getColumnModel().getColumn( 0 ).setCellRenderer( new CustomTableCellRenderer() );
	}

	private class ToggleButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			NumToggleButton numButton = ( NumToggleButton ) e.getSource();
			int value = numButton.getNum();

			System.out.println( "Toggle Button pressed, num: " + value );
			// The models pick up the new page on their next call; each table is then redone so its
			// visibility and rows match that page.
			page = value;

			for ( int i = 0; i < 4; i++ )
			{
				redoTable( i );
			}
		}
	}

	private int numValues()
	{
		switch ( type )
		{
			case TYPE_OUTPUT:
				return settings.getNumOuts();
			case TYPE_INPUT:
				return settings.getNumIns();
			case TYPE_LEVEL:
				return settings.getNumLevels();
		}

		return 0;
	}

	private NKVCPLabelSettings labelSettings()
	{
		switch ( type )
		{
			case TYPE_OUTPUT:
				return settings.getOutputs();
			case TYPE_INPUT:
				return settings.getInputs();
			case TYPE_LEVEL:
				return settings.getLevels();
		}

		return null;
	}

	private void updateNumValues( int newValue )
	{
		// An unchanged count skips the settings write, the table reloads and the button updates,
		// but the panel is still repainted.
		if ( newValue != numValues() )
		{
			switch ( type )
			{
				case TYPE_OUTPUT:
					settings.setNumOuts( newValue );
					break;
				case TYPE_INPUT:
					settings.setNumIns( newValue );
					break;
				case TYPE_LEVEL:
					settings.setNumLevels( newValue );
					break;
			}

			for ( int i = 0; i < tables.length; i++ )
			{
				redoTable( i );
			}

			if ( type != TYPE_LEVEL )
			{
				// Pages are recounted as in createToggleButtons: 250 entries enable buttons 0 to 2
				// and disable the rest.
				int numPages = ( ( numValues() - 1 ) / 100 + 1 );
				for ( int i = 0; i < 10; i++ )
				{
					if ( i < numPages )
					{
						toggleButtons[ i ].setEnabled( true );
					}
					else
					{
						toggleButtons[ i ].setEnabled( false );
					}
				}
			}
		}
		repaint();
	}

	private class UpdateButtonActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			int newValue = ( ( Integer ) spinnerModel.getValue() ).intValue();
			System.out.println( "Update Pressed, value: " + newValue );

			updateNumValues( newValue );
		}
	}

	private void redoTable( int tableNum )
	{
		// Counts entries from the start of the current page to the end, then applies the
		// constructor's visibility rule. Example: 230 entries on page 2 leave 30, which with 25
		// rows gives 30 / 25 + 1 = 2 tables.
		int valuesOnThisPage = numValues() - page * 100;

		int numTablesEnabled;

		if ( valuesOnThisPage > 100 )
			numTablesEnabled = 4;
		else if ( valuesOnThisPage % columnSize == 0 )
			numTablesEnabled = valuesOnThisPage / columnSize;
		else
			numTablesEnabled = valuesOnThisPage / columnSize + 1;

		if ( tableNum < numTablesEnabled )
			tableInnerPanels[ tableNum ].setVisible( true );
		else
			tableInnerPanels[ tableNum ].setVisible( false );

		// A null event makes JTable treat the whole model as changed and rebuild its columns from
		// the model, which drops the widths and renderer, so setTableDisplay must follow.
		tables[ tableNum ].tableChanged( null );

		setTableDisplay( tableNum );
		tableInnerPanels[ tableNum ].revalidate();
	}

	private class LabelTableModel extends AbstractTableModel
	{

		private int pos;

		public LabelTableModel( int pos )
		{
			this.pos = pos;
		}

		public int getRowCount()
		{
			// First get how many are in the all of this page (1-100)
			int pageOffset = page * 100;
			int numInThisPage = labelSettings().getSize() - pageOffset;

			// Rows are capped at columnSize and the last filled table gets the remainder. Example:
			// 60 entries, page 0, table 2: 60 - 50 = 10 rows.
			int setOffset = ( pos ) * columnSize;

			if ( ( numInThisPage - setOffset ) >= columnSize )
				return columnSize;
			else
				return numInThisPage - setOffset;
		}

		public int getColumnCount()
		{
			return 3;
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			int pageOffset = page * 100;

			switch ( columnIndex )
			{
				case 0:
					// Column 0 shows the 1-based entry number; page 1, table 2, row 3 with 25 rows
					// per table shows 100 + 50 + 3 + 1 = 154.
					return new Integer( pageOffset + ( pos * columnSize ) + rowIndex + 1 );
				case 1:
					// The stored value is zero-based and shown one higher; setValueAt takes the
					// one off again.
					return labelSettings().getValues()[ pageOffset + ( pos * columnSize ) + rowIndex ] + 1;
				case 2:
					return labelSettings().getLabels()[ pageOffset + ( pos * columnSize ) + rowIndex ];
				default:
					return null;
			}
		}

		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			int pageOffset = page * 100;

			switch ( columnIndex )
			{
				case 1:
					// The edited cell arrives as an Integer because getColumnClass reports Integer
					// for this column; the array is written in place and then passed back through
					// setValues.
					labelSettings().getValues()[ pageOffset + ( pos * columnSize ) + rowIndex ] = ( ( Integer ) aValue ).intValue() - 1;
					labelSettings().setValues( labelSettings().getValues() );
					settings.setChanged( true );
					break;

				case 2:
					labelSettings().getLabels()[ pageOffset + ( pos * columnSize ) + rowIndex ] = ( String ) aValue;
					settings.setChanged( true );
					break;
			}
		}

		public String getColumnName( int column )
		{
			switch ( column )
			{
				case 0:
					return "#";
				case 1:
					return getShortString();
				case 2:
					return "Name";
				default:
					return null;

			}
		}

		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			if ( columnIndex == 0 )
				return false;
			else
				return true;
		}

		public Class<?> getColumnClass( int columnIndex )
		{
			switch ( columnIndex )
			{
				case 0:
					return Integer.class;
				case 1:
					return Integer.class;
				case 2:
					return String.class;
				default:
					return Object.class;
			}
		}
	}

	private String getShortString()
	{
		switch ( type )
		{
			case TYPE_OUTPUT:
				return OUTPUT_SHORT;
			case TYPE_INPUT:
				return INPUT_SHORT;
			case TYPE_LEVEL:
				return LEVEL_SHORT;
		}

		return "Val";
	}

	private class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			Component cell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

			// Paints the number column in the button background colour with black text whatever
			// the selection state, so it reads like a row header.
			cell.setBackground( UIManager.getColor( "Button.background" ) );
			cell.setForeground( Color.BLACK );

			return cell;
		}
	}

	private class NumToggleButton extends JToggleButton
	{

		private int num;

		public NumToggleButton( int num )
		{
			// The button shows the first entry number of its page: button 0 reads 1, button 3
			// reads 301.
			super( Integer.toString( num * 100 + 1 ) );
			this.num = num;
		}

		public int getNum()
		{
			return num;
		}

		public void setNum( int num )
		{
			this.num = num;
		}
	}
}
