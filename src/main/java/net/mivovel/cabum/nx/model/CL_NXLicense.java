/*
 * Holds one NX licence bundle entry from the licence lists, with a display name, the value passed
 * on, the licence server, and a forced-licence flag, file name and path that are only set here.
 * The one-argument constructor uses the name as the value as well. toString returns the name, so
 * Swing lists and combo boxes show the name.
 */
package net.mivovel.cabum.nx.model;

import java.io.File;

/**
 * Eine NX-Lizenz (Bundle) aus den Lizenzlisten: Wert, Server und Anzeigename.
 */
public class CL_NXLicense {
  private String name;
  private String value;
  /**
   * Starts as an empty string rather than null, so getLicServer never returns null unless
   * setLicServer(null) is called.
   */
  private String licServer = "";
  private int forceLic;
  private String fileName;
  private File path;

  public CL_NXLicense() {
  }

  /**
   * Eintrag, dessen Name zugleich der Wert ist (z. B. "ohne Bundle").
   */
  public CL_NXLicense(String name) {
    this.name = name;
    this.value = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getLicServer() {
    return licServer;
  }

  public void setLicServer(String licServer) {
    this.licServer = licServer;
  }

  public void setForceLic(int forceLic) {
    this.forceLic = forceLic;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setPath(File path) {
    this.path = path;
  }

  /**
   * Returns null for an entry made with the no-argument constructor until setName is called.
   */
  @Override
  public String toString() {
    return name;
  }
}
