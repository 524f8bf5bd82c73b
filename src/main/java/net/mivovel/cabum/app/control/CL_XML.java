package net.mivovel.cabum.app.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hilfsmethoden zum Lesen und Schreiben der XML-Dateien (cabum.xml, cabum_licconf.xml).
 * Bei mehrfach vorhandenen Elementen gilt wie im übrigen Code das letzte.
 */
public class CL_XML {

    /**
     * @return geparstes Dokument oder null, wenn die Datei fehlt oder nicht lesbar ist
     */
    public Document getDocument(File file) {
        try {
            if (!file.exists()) {
                System.out.println("WARNUNG:\tDatei existiert nicht: " + file);
                return null;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setXIncludeAware(true);
            return factory.newDocumentBuilder().parse(file);
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tParsen der XML-Datei " + file + " ist fehlgeschlagen!");
            return null;
        }
    }

    /**
     * @return letztes Element mit diesem Namen oder null
     */
    public Element getElemByName(Document doc, String tag) {
        NodeList nl = doc.getElementsByTagName(tag);
        return nl.getLength() == 0 ? null : (Element) nl.item(nl.getLength() - 1);
    }

    /**
     * @return Kind-Elemente des Elements tag; null ohne Dokument, leer ohne Element
     */
    public List<Element> getListofChildren(Document doc, String tag) {
        if (doc == null) {
            return null;
        }
        Element elem = getElemByName(doc, tag);
        return elem == null ? new ArrayList<>() : getListofChildren(elem);
    }

    public List<Element> getListofChildren(Document doc, Element elem) {
        return getListofChildren(elem);
    }

    /**
     * @return direkte Kind-Elemente in Dokumentreihenfolge
     */
    public List<Element> getListofChildren(Element elem) {
        List<Element> list = new ArrayList<>();
        for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    public Element getChildByElemName(Document doc, String parent, String child) {
        return getChildByElemName(getElemByName(doc, parent), child);
    }

    /**
     * @return erstes direktes Kind-Element mit diesem Namen oder null
     */
    public Element getChildByElemName(Element elem, String child) {
        for (Element e : getListofChildren(elem)) {
            if (e.getTagName().equals(child)) {
                return e;
            }
        }
        return null;
    }

    /**
     * @return Attributwert, "" wenn es fehlt
     */
    public String getAttrString(Element elem, String attr) {
        return elem == null ? "" : elem.getAttribute(attr);
    }

    public String getAttrString(Document doc, String elem, String attr) {
        return getAttrString(getElemByName(doc, elem), attr);
    }

    /**
     * @return true bei "true" oder einer Zahl größer 0
     */
    public boolean getAttrBoolean(Document doc, String elem, String attr) {
        String value = getAttrString(doc, elem, attr).trim();
        return value.equalsIgnoreCase("true") || value.matches("0*[1-9][0-9]*");
    }

    /**
     * @return Zahl oder -1, wenn das Attribut fehlt oder keine Zahl ist
     */
    public int getAttrInteger(Element elem, String attr) {
        try {
            return Integer.parseInt(getAttrString(elem, attr).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setAttribute(Element elem, String attr, String value) {
        elem.setAttribute(attr, value);
    }

    /**
     * Schreibt das Dokument in die Datei.
     *
     * @return true, wenn gespeichert wurde
     */
    public boolean saveXWorkToFile(Document doc, String path) throws Exception {
        File file = new File(path);
        if (file.getParentFile() == null || !file.getParentFile().isDirectory()) {
            System.out.println("FEHLER:\t\tVerzeichnis existiert nicht: " + path);
            return false;
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(file));
        System.out.println("INFO:\t\tXML gespeichert: " + path);
        return true;
    }
}
