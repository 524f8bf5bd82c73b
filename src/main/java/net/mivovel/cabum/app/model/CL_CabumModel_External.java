/*
 * Model for an external program that holds only the app given to setCabumApp, which must be a
 * CL_CabumApp_External or the cast throws ClassCastException. The environment and license setters
 * ignore their input, getCabumEnv returns null, and getNX_Lic returns a new CL_NXLicense on each
 * call.
 */
package net.mivovel.cabum.app.model;

import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.nx.model.CL_NXLicense;

/**
 * Externes Programm
 *
 */
public class CL_CabumModel_External implements CL_CabumModel {

    private CL_CabumApp_External app;

    @Override
    public void setCabumEnv(CL_CabumEnv env) {
    }

    @Override
    public void setCabumApp(CL_CabumApp app) {
        this.app = (CL_CabumApp_External) app;
    }

    @Override
    public CL_CabumEnv getCabumEnv() {
        return null;
    }

    @Override
    public CL_CabumApp getCabumApp() {
        return app;
    }

    @Override
    public CL_NXLicense getNX_Lic() {
        return new CL_NXLicense();
    }

    @Override
    public void setNX_Lic(CL_NXLicense lic) {
    }

}
