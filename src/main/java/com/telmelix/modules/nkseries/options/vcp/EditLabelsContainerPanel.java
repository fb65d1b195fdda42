/*
 * Builds a three-tab panel, Inputs, Outputs and Levels, each holding one LabelEditPanel for that
 * kind of label, and all three edit the same settings copy. The constructor first calls
 * initComponents, which creates the tabbed pane, one padded wrapper panel per tab and an empty
 * container inside each wrapper. It then gives each container a BorderLayout and puts the matching
 * editor in its center, so each editor takes the tab's whole area. Nothing is read back here; each
 * editor writes its changes straight into the shared settings object.
 */
package com.telmelix.modules.nkseries.options.vcp;

import java.awt.BorderLayout;

public class EditLabelsContainerPanel extends javax.swing.JPanel
{

	/**
	 * One editor per tab; all three hold the same settings reference, so a count or label changed
	 * in one tab is in the object the others read.
	 */
	private LabelEditPanel inputPanel;
	private LabelEditPanel outputPanel;
	private LabelEditPanel levelPanel;

	/** Creates new form EditLabelsContainerPanel */
	public EditLabelsContainerPanel( NKVCPModel.NKVCPSettingsCopy settings )
	{
		// Must run before the editors are added, since it creates inputContainer, outputContainer
		// and levelContainer; calling it later would replace the containers and lose the editors.
		initComponents();

		inputPanel = new LabelEditPanel( LabelEditPanel.TYPE_INPUT, settings );
		// Replaces the GroupLayout set in initComponents, whose only content is a fixed-size gap,
		// so the editor in the center fills the container and sets its preferred size.
		inputContainer.setLayout( new BorderLayout() );
		inputContainer.add( inputPanel, BorderLayout.CENTER );

		outputPanel = new LabelEditPanel( LabelEditPanel.TYPE_OUTPUT, settings );
		outputContainer.setLayout( new BorderLayout() );
		outputContainer.add( outputPanel, BorderLayout.CENTER );

		levelPanel = new LabelEditPanel( LabelEditPanel.TYPE_LEVEL, settings );
		levelContainer.setLayout( new BorderLayout() );
		levelContainer.add( levelPanel, BorderLayout.CENTER );

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{

		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel1 = new javax.swing.JPanel();
		inputContainer = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		outputContainer = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		levelContainer = new javax.swing.JPanel();

		// The empty container holds a single gap that prefers 824 by 497 pixels and may grow
		// without limit; the constructor later drops this layout.
		org.jdesktop.layout.GroupLayout inputContainerLayout = new org.jdesktop.layout.GroupLayout( inputContainer );
		inputContainer.setLayout( inputContainerLayout );
		inputContainerLayout.setHorizontalGroup( inputContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 824, Short.MAX_VALUE ) );
		inputContainerLayout.setVerticalGroup( inputContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 497, Short.MAX_VALUE ) );

		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout( jPanel1 );
		jPanel1.setLayout( jPanel1Layout );
		// Puts the default container gap on both sides of inputContainer, which keeps its own
		// preferred size and stretches up to Short.MAX_VALUE; the vertical group does the same at
		// top and bottom.
		jPanel1Layout.setHorizontalGroup( jPanel1Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jPanel1Layout.createSequentialGroup().addContainerGap().add( inputContainer,
		        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addContainerGap() ) );
		jPanel1Layout.setVerticalGroup( jPanel1Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jPanel1Layout.createSequentialGroup().addContainerGap().add( inputContainer,
		        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addContainerGap() ) );

		// Tab order here is Inputs, Outputs, Levels, so tab index 0 holds inputs even though
		// LabelEditPanel.TYPE_INPUT is 1.
		jTabbedPane1.addTab( "Inputs", jPanel1 );

		// The same empty-container and padded-wrapper pattern is repeated for outputs and then for
		// levels.
		org.jdesktop.layout.GroupLayout outputContainerLayout = new org.jdesktop.layout.GroupLayout( outputContainer );
		outputContainer.setLayout( outputContainerLayout );
		outputContainerLayout.setHorizontalGroup( outputContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 824, Short.MAX_VALUE ) );
		outputContainerLayout.setVerticalGroup( outputContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 497, Short.MAX_VALUE ) );

		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout( jPanel2 );
		jPanel2.setLayout( jPanel2Layout );
		jPanel2Layout.setHorizontalGroup( jPanel2Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jPanel2Layout.createSequentialGroup().addContainerGap().add( outputContainer,
		        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addContainerGap() ) );
		jPanel2Layout.setVerticalGroup( jPanel2Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jPanel2Layout.createSequentialGroup().addContainerGap().add( outputContainer,
		        org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addContainerGap() ) );

		jTabbedPane1.addTab( "Outputs", jPanel2 );

		org.jdesktop.layout.GroupLayout levelContainerLayout = new org.jdesktop.layout.GroupLayout( levelContainer );
		levelContainer.setLayout( levelContainerLayout );
		levelContainerLayout.setHorizontalGroup( levelContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 824, Short.MAX_VALUE ) );
		levelContainerLayout.setVerticalGroup( levelContainerLayout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( 0, 497, Short.MAX_VALUE ) );

		org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout( jPanel3 );
		jPanel3.setLayout( jPanel3Layout );
		jPanel3Layout
		        .setHorizontalGroup( jPanel3Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add(
		                jPanel3Layout.createSequentialGroup().addContainerGap().add( levelContainer, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addContainerGap() ) );
		jPanel3Layout
		        .setVerticalGroup( jPanel3Layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jPanel3Layout.createSequentialGroup().addContainerGap().add( levelContainer, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
		                Short.MAX_VALUE ).addContainerGap() ) );

		jTabbedPane1.addTab( "Levels", jPanel3 );

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout( this );
		setLayout( layout );
		// The tabbed pane fills this panel in both directions, with a preferred size of 849 by 547
		// pixels and no upper limit.
		layout.setHorizontalGroup( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE ) );
		layout.setVerticalGroup( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING ).add( jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE ) );
	}

	// Variables declaration - do not modify
	private javax.swing.JPanel inputContainer;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JPanel levelContainer;
	private javax.swing.JPanel outputContainer;
	// End of variables declaration

}
