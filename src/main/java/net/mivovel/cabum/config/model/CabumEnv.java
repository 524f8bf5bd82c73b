package net.mivovel.cabum.config.model;

/**
 * Modell der CABUM Umgebung.
 * 
 */
public class CabumEnv {

    protected String envName;
    protected String path;
    protected String catInstPath;
    private boolean xtra;

    /**
     * Empty ctor.
     */
    public CabumEnv(){}
    
    /**
     * Ctor with attributes.
     * 
     * @param name
     * @param pathToEnv
     * @param catInstPath
     */
    public CabumEnv(String name, String pathToEnv, String catInstPath){
        this.setEnvName(name);
        this.setPath(pathToEnv);
        this.setCatInstPath(catInstPath);
    }

    /**
     * Setzt den Namen der CABUM Umgebung.
     * 
     * @param value
     */
    private void setEnvName(String value) {
       this.envName = value;
    }

    public String getEnvName() {
        return this.envName;
    }
    
    /**
     * Setzt den CATIA-Installationspfad.
     * 
     * @param value
     */
    private void setCatInstPath(String value) {
        this.catInstPath = value;
    }
    
    public String getCatInstPath() {
        return this.catInstPath;
    }
    
    /**
     * Setzt den Pfad der CABUM Umgebung.
     * 
     * @param value
     */
    private void setPath(String value) {
        this.path = value;
    }
    
    public String getPath() {
        return this.path;
    }
    
    
    public String toString() {
        return this.envName.substring(0, envName.lastIndexOf("."));
    }

    public boolean isXtra() {
        return xtra;
    }

    public void setXtra(boolean value) {
        this.xtra = value;
    }
}
