package net.mivovel.cabum.config.model;

public class CL_CabumEnv {
  protected String envName; //Hier wird der Name des Environment (TopologyFile: z.B B10) gespeichert
  protected String path; //Pfade zum Environment
  protected String catInstPath;

  private boolean xtra;

  public CL_CabumEnv() {
  }

  public CL_CabumEnv(String name, String pathToEnv, String catInstPath) {
    setEnvName(name);
    setPath(pathToEnv);
    setCatInstPath(catInstPath);
  }

  private void setEnvName(String envName) {
    this.envName = envName;
  }

  public String getEnvName() {
    return envName;
  }

  private void setCatInstPath(String catInstPath) {
    this.catInstPath = catInstPath;
  }

  public String getCatInstPath() {
    return catInstPath;
  }

  private void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  public String toString() {
    return envName.substring(0,envName.lastIndexOf("."));
  }

  public boolean isXtra() {
    return xtra;
  }

  public void setXtra(boolean xtra) {
    this.xtra = xtra;
  }
}
