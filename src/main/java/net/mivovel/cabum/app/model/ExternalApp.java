/*
 * Holds one external application entry as read from cabum.xml and starts its command when run.
 * ExternalUtilities.fillApps finds the String setters reflectively by their name prefix, so
 * renaming one changes which attribute fills it.
 */
package net.mivovel.cabum.app.model;

import java.io.IOException;

import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumModel;

public class ExternalApp implements CabumApp {

	private String name;
    private String option;
    private String cmd;
    private String user;
    private String os;
    private String type;
    private String check;
    /**
     * Sort weight taken from the order attribute; fillApps uses 1000 when no valid value is given.
     */
    private int metric;
    
    public void setCheck(String check) {
        this.check = check;
    }
    
    public void setMetric(int metric){
        this.metric = metric;
    }
    
    public void setOption(String option){
        this.option = option;
    }
    public void setOs(String os){
        this.os = os;
    }
    public void setType(String type){
        this.type = type;
    }
    public void setUser(String user) {
        this.user = user;
    }
    public String getCheck() {
        return check;
    }
    public int getMetric() {
        return metric;
    }
    public String getOption(){
        return this.option;
    }
    public String getOs(){
        return this.os;
    }
    public String getType(){
        return this.type;
    }
    public String getUser(){
        return this.user;
    }
       
    @Override
        public void runApp(CabumModel model) {
            // The command comes from the app held by the model, not from this instance.
            // Runtime.exec with a single string splits it at whitespace into program and
            // arguments, and launch errors only print a stack trace.
            ExternalApp app = (ExternalApp)model.getCabumApp();
            try {
                Runtime.getRuntime().exec(app.getCmd());
            } catch (IOException ex) {
                ex.printStackTrace(System.out);
            }
        }
	
    public String getCmd(){
        return cmd;
    }
    public String getName(){
        return name;
    }
    
    public void setCmd(String cmd){
        this.cmd = cmd;
    }
    public void setName(String name){
        this.name = name;
    }
    
    @Override
    public String toString() { 
      return name; 
    }
}
