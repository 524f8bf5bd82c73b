package net.mivovel.cabum.framework.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Basis aller Umgebungen im Baum (CATIA V5, NX, andere CAD). Serializable, da der gewählte
 * TreePath samt Umgebungen in lastEnv.cabum gespeichert wird.
 */
public class CL_CabumEnv implements Serializable {
  protected String envName; //Hier wird der Name des Environment (TopologyFile: z.B B10) gespeichert
  protected String path; //Pfade zum Environment
  protected String catInstPath;

  private boolean xtra;

  private String name = ""; //Projektname, leer bei reinen Umgebungen
  private String option;
  private String user;
  private int metric;
  private boolean existing = true;
  private String fullPath;
  private String varName = "";
  private final LinkedHashMap<String, String> vars = new LinkedHashMap<>(); //Variablen eines Projekts

  public CL_CabumEnv() {
  }

  public CL_CabumEnv(String name, String pathToEnv, String catInstPath) {
    setEnvName(name);
    setPath(pathToEnv);
    setCatInstPath(catInstPath);
  }

  public void setEnvName(String envName) {
    this.envName = envName;
  }

  public String getEnvName() {
    return envName;
  }

  public void setCatInstPath(String catInstPath) {
    this.catInstPath = catInstPath;
  }

  public String getCatInstPath() {
    return catInstPath;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  /**
   * Anzeige- und Schlüsselname: Projektname, sonst Umgebungsdatei ohne Endung.
   */
  @Override
  public String toString() {
    if (name != null && !name.isEmpty()) {
      return name;
    }
    if (envName.lastIndexOf(".") < 0) {
      return envName;
    }
    return envName.substring(0,envName.lastIndexOf("."));
  }

  public boolean isXtra() {
    return xtra;
  }

  public void setXtra(boolean xtra) {
    this.xtra = xtra;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setMetric(int metric) {
    this.metric = metric;
  }

  public boolean isExisting() {
    return existing;
  }

  public void setExisting(boolean existing) {
    this.existing = existing;
  }

  public void setFullPath(String fullPath) {
    this.fullPath = fullPath;
  }

  /**
   * Einzelne Variablen eines Projekts ins EnvObjekt schreiben: erst der Name, dann der Wert.
   */
  public void setVarName(String varName) {
    this.varName = varName;
  }

  public void setVarValue(String varValue) {
    if (!varName.isEmpty()) {
      vars.put(varName, varValue);
    }
  }

  /**
   * Die Basis hat keinen Elternknoten; CL_CabumEnv_CatiaV5 überschreibt dies.
   */
  public CL_CabumEnv getParent() {
    return null;
  }
}
