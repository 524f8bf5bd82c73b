/*
 * Model that carries only an ExternalApp for runApp; the environment and license setters ignore
 * their input.
 */
package net.mivovel.cabum.app.model;

import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.nx.model.NXLicense;

public class ExternalModel implements CabumModel {

	private ExternalApp app;

	@Override
	public void setCabumEnv(CabumEnv cabumEnv) {
	}

	@Override
	public void setCabumApp(CabumApp app) {
		// Any CabumApp that is not an ExternalApp throws ClassCastException here.
		this.app = (ExternalApp) app;
	}

	@Override
	public void setNX_Lic(NXLicense nx_lic) {
	}

	@Override
	public CabumEnv getCabumEnv() {
		// No environment is kept, so callers get null here, and getNX_Lic hands out a fresh
		// NXLicense on each call.
		return null;
	}

	@Override
	public CabumApp getCabumApp() {
		return app;
	}

	@Override
	public NXLicense getNX_Lic() {
		return new NXLicense();
	}

}
