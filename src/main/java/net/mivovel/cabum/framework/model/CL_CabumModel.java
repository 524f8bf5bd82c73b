/*
 * Getter and setter pairs for the state shared with an app: its environment, the app itself and a
 * license object.
 */
package net.mivovel.cabum.framework.model;

import net.mivovel.cabum.nx.model.CL_NXLicense;

public interface CL_CabumModel {
	
	public void setCabumEnv(CL_CabumEnv cabumEnv);
	
	public void setCabumApp(CL_CabumApp cabumApp);
	
	public CL_CabumEnv getCabumEnv();
	
	public CL_CabumApp getCabumApp();
	
	public CL_NXLicense getNX_Lic();
	
	public void setNX_Lic(CL_NXLicense license);
	
}
