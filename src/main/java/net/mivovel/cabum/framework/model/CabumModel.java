/*
 * Pairs getters and setters for the environment, the application and the NX license; the interface
 * fixes no storage.
 */
package net.mivovel.cabum.framework.model;

import net.mivovel.cabum.nx.model.NXLicense;

public interface CabumModel {
    
    public void setCabumEnv( CabumEnv e );
    
    public void setCabumApp( CabumApp c );
    
    public CabumEnv getCabumEnv();
    
    public CabumApp getCabumApp();
    
    public NXLicense getNX_Lic();
    
    public void setNX_Lic( NXLicense nx_Lic );
    
}
