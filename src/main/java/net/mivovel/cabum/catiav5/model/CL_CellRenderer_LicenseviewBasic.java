/*
 * Renders cells of the basic license table as new labels. The status column shows a red, yellow or
 * green traffic-light icon, chosen by comparing the row's status value with two limits. It adds a
 * star icon when the row's name equals the current start license, and turns blue when a separate
 * details table lists the current user and computer for that name. In the other columns, a
 * selected row sets whether the start-license button is enabled, so the button follows whichever
 * row is repainted as selected. Every call also fixes the status column to 50 pixels.
 */
package net.mivovel.cabum.catiav5.model;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import net.mivovel.cabum.catiav5.ui.CL_Panel_CabumStartoptions;
import net.mivovel.cabum.catiav5.ui.CL_StartLicIcon;
import net.mivovel.cabum.framework.ui.CL_ColorConstants;

public class CL_CellRenderer_LicenseviewBasic extends JLabel implements TableCellRenderer
	{
		
		/**
		 * Column indices into the basic and details tables. The -1 defaults are always overwritten
		 * by the only constructor.
		 */
		private int iColFree_basic = -1;
		private int iColStatus_basic = -1;
		private int iColName_basic = -1;
		private int iColName_details = -1;
		private int iColServer_details = -1;
		private int iColUser_details = -1;
		private int iColComputer_details = -1;
		
		/**
		 * A status at or below iRedlimit is red, at or below iYellowlimit is yellow, and above is
		 * green. With limits 0 and 1: 0 is red, 1 is yellow and 2 is green.
		 */
		private int iRedlimit = 0;
		private int iYellowlimit = 1;
		
		private JTable jTbl_details = null;
		private final JButton jBut_setstartlic; 
		
		public CL_CellRenderer_LicenseviewBasic( int iColFree_basic, 
												 int iColStatus_basic, 
												 int iColName_basic, 
												 JTable jTbl_details, 
												 int iColName_details,
												 int iColServer_details,
												 int iColUser_details,
												 int iColComputer_details,
												 int redlimit,
												 int yellowlimit,
												 JButton jBut_setstartlic )
			{
				this.iColFree_basic = iColFree_basic;
				this.iColStatus_basic = iColStatus_basic;
				this.iColName_basic = iColName_basic;
				this.iColName_details = iColName_details;
				this.iColServer_details = iColServer_details;
				this.iColUser_details = iColUser_details;
				this.iColComputer_details = iColComputer_details;
				this.iRedlimit = redlimit;
				this.iYellowlimit = yellowlimit;
				this.jTbl_details = jTbl_details;
				this.jBut_setstartlic = jBut_setstartlic;
			}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				// Read on every call, so a changed start license shows up at the next repaint.
				String StartLic = CL_Panel_CabumStartoptions.getCv5StartLic();
				
				JLabel lbl = new JLabel();
				// A null cell value makes toString throw NullPointerException.
				lbl.setText(value.toString());
				//set Colors
				lbl.setOpaque(true);
				lbl.setBackground(CL_ColorConstants.weiss);
				lbl.setForeground(CL_ColorConstants.schwarz);
				
				table.getColumnModel().getColumn(iColStatus_basic).setMaxWidth(50);
				table.getColumnModel().getColumn(iColStatus_basic).setMinWidth(50);
							
				if ( column == this.iColStatus_basic )
					{
						//set Colors
						lbl.setForeground(CL_ColorConstants.weiss);

						
						boolean usedfromuser = false; 
									
						String sName = (String) table.getValueAt(row, this.iColName_basic);
						String sUser = System.getProperty("user.name");
						// Where COMPUTERNAME is not set, sComputer is null and
						// equalsIgnoreCase(null) is false, so no details row can match.
						String sComputer = System.getenv("COMPUTERNAME");
						// Every details row is checked without stopping early, and any single
						// match sets usedfromuser. The details cells are cast to String, and a
						// null user cell throws.
						for(int i = 0; i<jTbl_details.getModel().getRowCount(); i++)
							{
								String tblUser = (String)jTbl_details.getModel().getValueAt(i, iColUser_details);
								String tblComputer = (String)jTbl_details.getModel().getValueAt(i, iColComputer_details);
								String tblName = (String)jTbl_details.getModel().getValueAt(i, iColName_details);
								
								if((tblUser.equalsIgnoreCase(sUser)) && (tblComputer.equalsIgnoreCase(sComputer)) && (tblName.equalsIgnoreCase(sName)))
									{
										usedfromuser = true;
									}
							}
						
						if (isSelected)
							{
							lbl.setBorder( new LineBorder(CL_ColorConstants.blau3) );
							}
						
						// The status value is read from the model row, through
						// convertRowIndexToModel, so a sorted view still reads the right row; the
						// cell must hold an Integer for this cast.
						if( (Integer)table.getModel().getValueAt(table.convertRowIndexToModel(row),this.iColStatus_basic) <= this.iRedlimit)
							{
								// The icon file is loaded from the directory in the cabum.home
								// property on every render and scaled to 35 by 35 pixels.
								ImageIcon img = new ImageIcon(System.getProperty("cabum.home") + "/Img/traffic_lights_red.png");
								img.setImage(img.getImage().getScaledInstance(35, 35, java.awt.Image.SCALE_DEFAULT));
								lbl.setIcon(img);
								lbl.setToolTipText(System.getProperty("cabum.catiav5.ui.tooltip.licred"));		
							}
						else if( (Integer)table.getModel().getValueAt(table.convertRowIndexToModel(row),this.iColStatus_basic) <= this.iYellowlimit)
							{
								//traffic_lights_yellow
								ImageIcon img = new ImageIcon(System.getProperty("cabum.home") + "/Img/traffic_lights_yellow.png");
								img.setImage(img.getImage().getScaledInstance(35, 35, java.awt.Image.SCALE_DEFAULT));
								lbl.setIcon(img);
								lbl.setToolTipText(System.getProperty("cabum.catiav5.ui.tooltip.licyellow"));
							}
						  else
							{
								ImageIcon img = new ImageIcon(System.getProperty("cabum.home") + "/Img/traffic_lights_green.png");
								img.setImage(img.getImage().getScaledInstance(35, 35, java.awt.Image.SCALE_DEFAULT));
								lbl.setIcon(img);
								lbl.setToolTipText(System.getProperty("cabum.catiav5.ui.tooltip.licgreen"));
							}
						
						String selectedLic = (String)table.getModel().getValueAt(table.convertRowIndexToModel(row),this.iColName_basic);
						// There are four outcomes. Start license held by this user: star and blue,
						// with a tooltip carrying both extra lines. Start license only: star. Held
						// by this user only: blue. Neither: just the traffic light. In the blue
						// cases the foreground equals the background, so the text merges into it.
						if(usedfromuser && selectedLic.equals(StartLic))
							{
								//set Startlicensestar icon
								CL_StartLicIcon sLicIcon = new CL_StartLicIcon(lbl.getIcon());
								lbl.setIcon(sLicIcon);
								lbl.setBackground(CL_ColorConstants.blau3);
								lbl.setForeground(CL_ColorConstants.blau3);
								// The plain tooltip is wrapped in HTML so that the extra property
								// texts appear on separate lines.
								String sToolTip = ("<html>" + lbl.getToolTipText() + "<br>" + System.getProperty("cabum.catiav5.ui.tooltip.startlic") + "<br>" + System.getProperty("cabum.catiav5.ui.tooltip.licusedfromuser") + "</html>");
								lbl.setToolTipText(sToolTip);												
							}	
						else if(selectedLic.equals(StartLic))		
							{
								//set Startlicensestar icon
								CL_StartLicIcon sLicIcon = new CL_StartLicIcon(lbl.getIcon());
								lbl.setIcon(sLicIcon);	
								String sToolTip = ("<html>" + lbl.getToolTipText() + "<br>" + System.getProperty("cabum.catiav5.ui.tooltip.startlic") + "</html>");
								lbl.setToolTipText(sToolTip);
							}
						else if(usedfromuser)
							{
								//set Blue color
								lbl.setBackground(CL_ColorConstants.blau3);
								lbl.setForeground(CL_ColorConstants.blau3);
								String sToolTip = ("<html>" + lbl.getToolTipText() + "<br>" + System.getProperty("cabum.catiav5.ui.tooltip.licusedfromuser") + "</html>");
								lbl.setToolTipText(sToolTip);
							}
																			
					}
				else
					{									
						// Other columns repeat the same user and computer match, which only
						// affects the button state below.
						boolean usedfromuser = false; 
									
						String sName = (String) table.getValueAt(row, this.iColName_basic);
						String sUser = System.getProperty("user.name");
						String sComputer = System.getenv("COMPUTERNAME");
						for(int i = 0; i<jTbl_details.getModel().getRowCount(); i++)
							{
								String tblUser = (String)jTbl_details.getModel().getValueAt(i, iColUser_details);
								String tblComputer = (String)jTbl_details.getModel().getValueAt(i, iColComputer_details);
								String tblName = (String)jTbl_details.getModel().getValueAt(i, iColName_details);
								
								if((tblUser.equalsIgnoreCase(sUser)) && (tblComputer.equalsIgnoreCase(sComputer)) && (tblName.equalsIgnoreCase(sName)))
									{
										usedfromuser = true;
									}
							}
						
						if (isSelected)
						{
							// The button is disabled only when the status is at or below the red
							// limit and this user does not already hold the license. Example with
							// red limit 0: status 0 and not held gives disabled; status 0 and held
							// gives enabled.
							if( ((Integer)table.getModel().getValueAt(table.convertRowIndexToModel(row),this.iColStatus_basic) <= this.iRedlimit) && (!usedfromuser) )
								{
									jBut_setstartlic.setEnabled(false);
								}
							else
								{
									jBut_setstartlic.setEnabled(true);
								}
							
							//set Colors
							lbl.setBackground(CL_ColorConstants.blau3);
							lbl.setForeground(CL_ColorConstants.weiss);
						}
					}
		
				// A new label is returned on each call; the JLabel this class extends is not what
				// gets drawn.
				return lbl;
			}
	}
