package net.mivovel.cabum.catiav5.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Klasse für Elemente eines XML, in dem sich andere CAD-Systeme befinden
 *
 */

public class CL_OtherCad  {

    /**
     * Zweck dieses Filters:
     * - Ordner durchlassen
     * - Dateien mit den aufgeführten Endungen durchlassen, sofern checkFile sie zulässt
     */
    static FileFilter filter = pathname -> {

        // Endings are matched against the lowercased file name without a dot. checkFile only runs
        // once an ending has matched.
        String[] extension = {"bat", "cmd", "pl", "ps1", "vbs", "exe", "lnk"};

        // Directories always pass so the tree can descend into them. Folders that end up with no
        // matching files are pruned later by removeLeaves.
        if (pathname.isDirectory()) {
            return true;
        } else {
            String name = pathname.getName().toLowerCase();
            for (String anExt : extension) {
                if (name.endsWith(anExt) && checkFile(pathname)) {
                    return true;
                }
            }
        }
        return false;
    };

    /**
     * Liest das CabumCfg.xml aus, um die environments und Files von den CAD-Systemen darzustellen
     *
     * @param xCabumCfg Cabum-Konfiguration
     * @return Node "andere CAD's" mit allen gefundenen Einträgen
     */
    public static DefaultMutableTreeNode getOtherCad( Document xCabumCfg){

        DefaultMutableTreeNode node = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.othercad"));

        if(xCabumCfg != null ) {
            final NodeList mulel = xCabumCfg.getDocumentElement().getElementsByTagName("env");
            ArrayList<NodeList>  arr_envlist = new ArrayList<>();

            //Alle environments abarbeiten
            for (int j = 0; j < mulel.getLength(); j++) {

                // This is the same element as mulel.item(j).
                Element wappElement = (Element)xCabumCfg.getDocumentElement().getElementsByTagName("env").item(j);
                NodeList nodes = wappElement.getElementsByTagName("othercad");


                arr_envlist.add(nodes);
            }
            for (NodeList nodeNL : arr_envlist) {

                for (int i = 0; i < nodeNL.getLength(); i++) {
                    Element ele = (Element) nodeNL.item(i);
                    if (ele != null) {
                        String path = ele.getAttribute("path");



                        // All configured paths add their entries into the same root node, so
                        // several env entries merge into one tree.
                        node = getOtherCadEnv(new File(path), node);

                    }
                }
            }
        }

        return node;
    }

    /**
     * Fügt die nächste Ebene in des Tree ein
     *
     * @param newNode Knoten, der erzeugt wird
     * @param dir Dir welches abgearbeitet wird
     * @return newNode (mit neuen Infos)
     */
    private static DefaultMutableTreeNode addNextLayer(DefaultMutableTreeNode newNode, File dir){

        if(newNode != null && dir != null && dir.exists()){

            // listFiles returns null when dir is not a directory or cannot be read. In that case
            // nothing is added.
            if( dir.listFiles() == null){

            } else {

                File [] files = dir.listFiles(filter);
                for (File file : files) {
                    DefaultMutableTreeNode node;
                    if (file.isDirectory()) {
                        node = new DefaultMutableTreeNode(file.getName());
                        // The recursion adds the directory node even when it stays empty. Such
                        // nodes are removed afterwards.
                        addNextLayer(node, file);
                        newNode.add(node);

                    } else {
                        CL_CabumEnv_OtherCad other = new CL_CabumEnv_OtherCad();
                        other.setEnvName(file.getName());
                        other.setCmd(file.getAbsolutePath());
                        newNode.add(new DefaultMutableTreeNode(other));
                    }
                }
            }
        }
        return newNode;

    }


 /**
    *
    * Befüllt den DefaultMutableTreeNode node mit entsprechenden Verzeichnissen und Dateien
    *
    * @param f File Startverzeichnis von dem aus alles abgearbeitet wird
    * @param node Node, welcher um alle unteren Ebenen ergänzt wird und zurückgegeben wird
    * @return node
    */
   private static DefaultMutableTreeNode getOtherCadEnv(File f, DefaultMutableTreeNode node){
       try{

           addNextLayer(node, f);

           // Each removeLeaves pass removes only the current empty leaves. A folder left empty by
           // that removal needs another pass. For example, root->a->b with b empty has depth 2:
           // pass 1 removes b and pass 2 removes a.
           int Tiefe = node.getDepth();

           //Löschen leerer Verzeichnis-Leaves
           for(int i = 0 ; i < Tiefe ; i++){
               removeLeaves(node);
           }

       } catch(Exception ex) {
           ex.printStackTrace(System.out);
       }

       return node;
   }

    /**
     *
     * Löscht alle Leaves des Nodes aus, welche kein Objekt vom Typ CL_CabumEnv_OtherCad besitzen.
     * Wird benötigt, um leere Verzeichnisse aus dem Tree zu löschen
     *
     * @param node Knoten von welchem aus alles gelöscht wird
     * @return Das veränderte DefaultMutableTreeNode
     */

   private static DefaultMutableTreeNode removeLeaves(DefaultMutableTreeNode node){

     // getChildCount is read again on every iteration because children are removed inside the
     // loop.
     for(int i = 0; i < node.getChildCount(); i++) {
         DefaultMutableTreeNode childnodes = (DefaultMutableTreeNode)node.getChildAt(i);

         if(childnodes.isLeaf()){
             if( !(childnodes.getUserObject() instanceof CL_CabumEnv_OtherCad) ){
                 node.remove(childnodes);
                 // Removing a child shifts the later children left by one, so the index is stepped
                 // back to avoid skipping one.
                 i--;
             }
         } else {
            removeLeaves(childnodes);
         }

     }

       return node;
   }

   /**
     * Diese Methode prüft, ob die Executable ausgeführt werden darf oder nicht. Dazu kann im selben Pfad wie die
     * Executable eine check.txt-Datei liegen. Der Name der Datei muss <exeName.exe>.check.txt lauten.
     * In der Datei stehen Pfade; die Executable wird zugelassen, sobald einer dieser Pfade existiert.
     * Ohne check.txt-Datei ist die Executable immer zugelassen.
     *
     * @param cmd zu prüfende Executable
     * @return true, wenn die Executable angezeigt werden darf
     */

   private static boolean checkFile(File cmd){

       // For example, tool.exe is checked against tool.exe.check.txt in the same folder.
       File file = new File(cmd.getPath() + ".check.txt");
       boolean result = false;

       FileReader fr;
       try {
           if(file.exists()){
               fr = new FileReader(file);
               BufferedReader br = new BufferedReader(fr);
               String line;
               // Every line is read. A single existing path is enough to allow the file.
               while((line = br.readLine()) != null){
                   if(new File(line).exists())
                       result = true;
               }

               br.close();
           } else {
               // Without a check file the executable is always allowed. A read error leaves the
               // result false, which hides the file.
               result = true;
           }
       } catch(FileNotFoundException e){
           e.printStackTrace(System.out);
       } catch(IOException io){
           io.printStackTrace(System.out);
       }
       return result;
   }
}
