/*
 * Builds a Swing tree of launchable scripts. It reads cabum.xml from the cabum.config directory,
 * takes each othercad element under each env element, and walks the path attribute of each one
 * recursively. Directories become label nodes and accepted files become OtherCadEnv leaves.
 * Pruning then removes directory nodes that hold no launchable file. Every path is added under the
 * same root node.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import net.mivovel.cabum.framework.control.CabumUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OtherCad {

	/**
	 * Directories are always accepted so they can be descended. A file is accepted when its
	 * lower-cased name ends with one of the suffixes, compared without a dot, and checkFile also
	 * passes.
	 */
	static FileFilter filter = new FileFilter() {

		@Override
		public boolean accept(File pathname) {
			String[] extension = { "bat", "cmd", "pl", "ps1", "vbs", "exe" };
			if (pathname.isDirectory()) {
				return true;
			}
			String name = pathname.getName().toLowerCase();
			for (String anExt : extension) {
				if ((name.endsWith(anExt)) && (checkFile(pathname))) {
					return true;
				}
			}
			return false;
		}
	};

	public static DefaultMutableTreeNode getOtherCad() {

		// The root label comes from a system property, so the node text is null if that property
		// is unset.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(System
				.getProperty("cabum.main.treenode.othercad"));

		Document document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
		if (document != null) {
			NodeList mulel = document.getDocumentElement().getElementsByTagName("env");
			Element wappElement=null;
			NodeList nodes = null;
			ArrayList<NodeList> arr_envlist = new ArrayList<NodeList>(); 

			for (int j = 0; j < mulel.getLength(); j++) {
				// getElementsByTagName on an element searches all of its descendants, so othercad
				// elements nested at any depth under an env element are included.
				wappElement = (Element) document.getDocumentElement().getElementsByTagName("env").item(j);
		
				nodes = wappElement.getElementsByTagName("othercad");
				arr_envlist.add(nodes);
				
			}

			for (NodeList nodeNL : arr_envlist) {

				for (int i = 0; i < nodeNL.getLength(); i++) {
					Element ele = (Element) nodeNL.item(i);
					if (ele != null) {
						String path = ele.getAttribute("path");
						// The same root is passed and returned for each path, which gathers all
						// directories under one node.
						node = getOtherCadEnv(new File(path), node);

					}
				}
			}
		}

		return node;
	}

	private static DefaultMutableTreeNode addNextLayer(DefaultMutableTreeNode newNode, File dir) {
		// A null node or directory, a missing directory, or one that cannot be listed returns the
		// node unchanged.
		if ((newNode == null) || (dir == null) || (!dir.exists()) || (dir.listFiles() == null)) {
			return newNode;
		}
		File[] files = dir.listFiles(filter);

		// Children are added in the order listFiles gives them, and File does not promise that
		// order is sorted.
		for (File file : files) {
			if (file.isDirectory()) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(
						file.getName());
				// Each subdirectory is filled recursively before it is attached, so empty folders
				// are attached as childless leaves for pruning.
				addNextLayer(node, file);
				newNode.add(node);
			} else {
				OtherCadEnv other = new OtherCadEnv();
				other.setEnvName(file.getName());
				other.setCmd(file.getAbsolutePath());
				newNode.add(new DefaultMutableTreeNode(other));
			}
		}
		return newNode;
	}

	private static DefaultMutableTreeNode getOtherCadEnv(File f, DefaultMutableTreeNode n) {
		try {
			addNextLayer(n, f);
			// One pruning pass removes current leaves but does not recheck a parent that becomes
			// empty, so the passes are repeated depth times. In a chain root, a, b, c of empty
			// folders the depth is 3, and the passes remove c, then b, then a. The root itself is
			// never removed.
			int Tiefe = n.getDepth();
			for (int i = 0; i < Tiefe; i++) {
				removeLeaves(n);
			}

		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		return n;
	}

	private static DefaultMutableTreeNode removeLeaves(DefaultMutableTreeNode node) {
		// After a removal the later children shift left, and i-- keeps the next child from being
		// skipped.
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode childnodes = (DefaultMutableTreeNode) node.getChildAt(i);
			if (childnodes.isLeaf()) {
				// Only leaves without an OtherCadEnv are dropped, and those are directory nodes
				// with no children.
				if (!(childnodes.getUserObject() instanceof OtherCadEnv)) {
					node.remove(childnodes);
					i--;
				}
			} else {
				removeLeaves(childnodes);
			}
		}
		return node;
	}
	
	/**
	 * If no sibling file <path>.check.txt exists, the file is accepted. Otherwise it is accepted
	 * only if some line names an existing path, so an empty check file rejects it. For example,
	 * tool.bat with tool.bat.check.txt listing /opt/x is shown only while /opt/x exists. A read
	 * error is printed, and the result found so far is kept.
	 */
	private static boolean checkFile(File cmd){
		File file = new File((cmd.getPath()) + ".check.txt");
		boolean result = false;
		try {
			if(file.exists()){
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while((line= br.readLine())!=null){
				if(new File(line).exists())
					result = true;
			}
			br.close();
			} else {result = true;}
				
		} catch (FileNotFoundException ex) {
		ex.printStackTrace(System.out);
	} catch (IOException ex) {
		ex.printStackTrace(System.out);
	}
	return result;
	}


}
