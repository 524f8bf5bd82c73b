/*
 * Contract for an application that is started with a CabumModel.
 */
package net.mivovel.cabum.framework.model;

public interface CabumApp {
    public String toString();
    public void runApp(CabumModel m);
}
