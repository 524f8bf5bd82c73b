/*
 * Reports how many licenses are free for a start license. It first runs the license tool check on
 * the CATIA install path, then reads cabum_licconf.xml from the cabum.work directory and walks
 * each child of "licenses". It returns -2 when there is no license list. It returns 1 when a usage
 * by the current OS user is found, or when the name matches no entry. Otherwise it returns the
 * summed Count minus In-Use of the matching entries.
 */
package net.mivovel.cabum.framework.control;

import java.io.File;
import java.util.List;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.Cabum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_LicCheck_Licenseview {
		
	private CL_Tools_Licenseview getlictools = null;
	//###########################################################################################################################
	public int CL_LicCheck_Licenseview(Document xCabumCfg, String startlic, Cabum cabum, CabumModel model) {

		//new instances
		CL_XML xmlOp = new CL_XML();

		String sCatInstPath = model.getCabumEnv().getCatInstPath();

		getlictools = new CL_Tools_Licenseview();
		
		getlictools.start_sctliccheck(sCatInstPath);

		Document xLicenseCfg = xmlOp.getDocument(new File(System.getProperty("cabum.work")+
		System.getProperty("file.separator")+ "cabum_licconf.xml"));
		
		int inuse = 0;
		int count = 0;
		boolean licfromuser = false;
		boolean found = false;
		int FreeLics = 0;

		List<Element> List_LicNodes = xmlOp.getListofChildren(xLicenseCfg, "licenses"); 

		if (List_LicNodes == null)
		{
			FreeLics = -2; //No license configuration available, so free licenses are not checked
		}
		else 
		{
			// The configured name of the start license is compared case-insensitively with each
			// entry's Name.
			String sName = getlictools.getname(xCabumCfg, startlic);

			boolean tmpfound = false;

			for (int i=0; i<List_LicNodes.size(); i++) {
				tmpfound = false;
				Element elemLics = List_LicNodes.get(i);
				List<Element> List_Atrr = xmlOp.getListofChildren(elemLics);
				int tmpcount = 0;
				int tmpinuse = 0;

				// Count and In-Use are only added to the totals when the Name child is handled. So
				// an entry contributes only if they come before Name, and a licenseusage only
				// counts if it comes after the matching Name.
				for (Element element : List_Atrr) {
					switch (element.getNodeName()) {
					case "Name": 
						String sLicname = element.getTextContent();
						if (sLicname.toLowerCase().equals(sName.toLowerCase())) {
							tmpfound = true;
							found = true;
						}
						if (tmpfound) {
							// Several entries with the same name add up: Count 5 and 3 with In-Use
							// 2 and 1 give 8 - 3 = 5 free.
							inuse += tmpinuse;
							count += tmpcount;
						}
						break;
					case "Count":
						tmpcount = Integer.parseInt(element.getTextContent());  
						break;
					case "In-Use":
						// An In-Use value equal to the local-license marker counts as 0 used.
						if (element.getTextContent() != null && 
								!(element.getTextContent().equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE))) { 
							tmpinuse = Integer.parseInt(element.getTextContent());  
						}
						else {
							tmpinuse = 0;
						}
						break;  
					case "licenseusage":

						Element elemuser = xmlOp.getChildByElemName(element, "user");
						String tmpuser = elemuser.getTextContent();
						if (tmpfound && tmpuser.equalsIgnoreCase(System.getProperty("user.name"))) {
							licfromuser = true;
						}

						break;    
					}
				}
			}
			// A usage by the current user wins over the count, so that user always gets 1 even if
			// the pool is exhausted.
			if (licfromuser)
			{
				FreeLics = 1; // A license usage by a user was found
			}
			else if (found) 
			{
				// This can be zero or negative when In-Use reaches or exceeds Count, for example
				// Count 2 and In-Use 3 give -1.
				FreeLics = count - inuse; // Lic is found -> means free lics 
			}
			else
			{
				FreeLics = 1;	// Lic is not found in the xml -> assume it is not configured	
			}
		}
		return FreeLics;	
	}
}
