/*
 * Contract for an app that runs against the shared model passed to runApp.
 */
package net.mivovel.cabum.framework.model;

public interface CL_CabumApp{
	
	public String toString();
	
	public void runApp(CL_CabumModel model);

}
