/*
 * Extends the shared environment model with NX-specific settings: the original NX installation
 * path, a ugraf folder and a boolean xtra flag that is false until setXtra changes it. The class
 * is Serializable, so these fields are written along with the inherited state.
 */
package net.mivovel.cabum.nx.model;

import java.io.Serializable;

import net.mivovel.cabum.framework.model.CL_CabumEnv;

public class CL_CabumEnv_NX extends CL_CabumEnv implements Serializable{
    
  
  private String orgNXInstPath;
  private String ugrafFolder;
  private boolean xtra = false;
  
  public boolean isXtra() {
      return xtra;
  }
  

  public void setXtra(boolean b) {
      xtra = b;
  }
    
  public String getOrgNXInstPath() {
    return orgNXInstPath;
  }


  public void setOrgNXInstPath(String orgNXInstPath) {
    this.orgNXInstPath = orgNXInstPath;
  }


  public String getugrafFolder() {
    return ugrafFolder;
  }


  public void setugrafFolder(String ugrafFolder) {
    this.ugrafFolder = ugrafFolder;
  }
   
}
