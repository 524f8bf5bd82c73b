/*
 * Works out how many licenses of the requested start license are free. It runs the license query
 * for the CATIA install path, then reads cabum_licconf.xml from the cabum.work directory. Each
 * license element's children are walked in order, and Count and In-Use are summed over every
 * element whose Name matches the name getname derives from startlic. The result is count minus
 * in-use; it is 1 when the name is not listed or this user already holds the license on this
 * computer, and -2 when there is no license list.
 */
package net.mivovel.cabum.catiav5.control;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Zählt die zu prüfenden Licensviewlizenzen.
 *
 */
public class CL_LicCheck_Licenseview {

    // Hilfsklasse für die Lizenzabfrage
    private CL_Utilities_Licenseview getlictools = null;


    /**
     * Ermittelt die Anzahl der freien Lizenzen
     *
     * @param xCabumCfg - Cabum Konfiguration
     * @param startlic - String Wert der Lizenz welche geprüft werden soll.
     * @param cabum - CabumFrame
     * @param model - CabumModel
     * @return Anzahl freier Lizenzen, -2 wenn keine Lizenzdaten vorliegen
     */
    public int CL_LicCheck_Licenseview(Document xCabumCfg,
            String startlic, CL_Frame_Cabum cabum, CL_CabumModel model) {

        CL_XML xmlOp = new CL_XML();
        String sCatInstPath = model.getCabumEnv().getCatInstPath();

        getlictools = new CL_Utilities_Licenseview();

        getlictools.start_sctliccheck(sCatInstPath);
        
        Document xLicenseCfg = xmlOp.getDocument(new File(System.getProperty("cabum.work") + System.getProperty("file.separator") + "cabum_licconf.xml"));

        // inuse, count and found span all license elements, while tmpcount, tmpinuse and tmpfound
        // are reset for each element.
        int inuse = 0;
        int count = 0;
        int tmpcount;
        int tmpinuse;
        int FreeLics = 0;
        boolean licfromuser = false;
        boolean found = false;
        /**
         * Auslesen der Lizenzen aus der cabum_licconf.xml
         */
        List<Element> List_LicNodes = xmlOp.getListofChildren(xLicenseCfg, "licenses");

        // A null list of children under licenses means there are no license data.
        if (List_LicNodes == null) {
            FreeLics = -2;
        } else {
            String sName = getlictools.getname(xCabumCfg, startlic);
            // Kontroller ob Startlizenz im Licensview mit vorhanden ist
            for (int i = 0; i < List_LicNodes.size(); i++) {
                boolean tmpfound = false;
                tmpcount = 0;
                tmpinuse = 0;
                Element elemLics = List_LicNodes.get(i);
                List<Element> List_Atrr = xmlOp.getListofChildren(elemLics);
                for (Element element : List_Atrr) {
   
                    switch (element.getNodeName()) {

                        // Name adds whatever tmpcount and tmpinuse hold at that point, so Count
                        // and In-Use are counted only when they come before Name, and a
                        // license_usage is tied to the match only when it comes after Name.
                        case "Name":
                            String sLicname = element.getTextContent();

                            if (sLicname.toLowerCase().equals(sName.toLowerCase())) {
                                tmpfound = true;
                                found = true;
                            }

                            if (tmpfound) {
                                inuse = inuse + tmpinuse;
                                count = count + tmpcount;
                            }
                            break;
                        case "Count":
                            tmpcount = Integer.parseInt(element.getTextContent());
                            break;
                        case "In-Use":
                            // An In-Use of INUSE_LOCALLICENSE counts as 0 in use; any other text
                            // must be an integer or parseInt throws NumberFormatException out of
                            // the method.
                            if (element.getTextContent() == null || element.getTextContent().equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE)) {
                                tmpinuse = 0;
                            } else {
                                tmpinuse = Integer.parseInt(element.getTextContent());
                            }
                            break;
                        case "license_usage":
                            String tmpuser = xmlOp.getChildByElemName(element, "User").getTextContent();
                            String tmppcomputer = xmlOp.getChildByElemName(element, "Computer").getTextContent();

                            try {
                                // The requested license already held by this user on this
                                // computer counts as available, whatever the counts say.
                                if (tmpfound && tmpuser.equalsIgnoreCase(System.getProperty("user.name")) && tmppcomputer.equalsIgnoreCase(InetAddress.getLocalHost().getHostName())) {
                                    licfromuser = true;
                                }
                            } catch (UnknownHostException ex) {
                                System.out.println("FEHLER:\t\t Computername konnte nicht ausgelesen werden");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // Example: matching elements with Count 5, In-Use 3 and Count 2, In-Use 2 give 7 - 5 =
            // 2; the result is 0 or negative when as many or more are in use than counted.
            if (licfromuser == true) {
                FreeLics = 1;
            } else {
                if (found == true) {
                    FreeLics = count - inuse;
                } else {
                    FreeLics = 1;
                }
            }

        }

        return FreeLics;
    }

}
