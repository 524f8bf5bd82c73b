/*
 * Holds one NX application entry: name, option, command, user, OS, type, check value, environment
 * marker and a metric that CL_Comperator_NX uses for ascending sort order. runApp treats the model
 * as a CatiaV5 model, stores the tree selection and last licence state, and then hands the launch
 * to CL_Utilities_NX. toXMLString writes name, option and command as one NXApp element.
 */
package net.mivovel.cabum.nx.model;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;

public class CL_CabumApp_NX implements CL_CabumApp{
  private String name;
  private String option;
  private String cmd;
  private String user;
  private String os;

  private String type;
  private String check;
  private String withEnv = "+*" ;


  private int metric;

  public String getOs() {
    return os;
  }


  public void setOs(String os) {
    this.os = os;
  }


  public String getCheck() {
    return check;
  }

  public void setCheck(String check) {
    this.check = check;
  }

  public int getMetric() {
    return metric;
  }

  public void setMetric(int metric) {
    this.metric = metric;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getWithEnv() {
    return withEnv;
  }

  public void setWithEnv(String withEnv) {
    this.withEnv = withEnv;
  }
  
  /**
   * The model must be a CL_CabuModel_CatiaV5, or each cast throws ClassCastException; the
   * selection and licence state are saved before the application is started.
   */
  public void runApp(CL_CabumModel model){

    
    CL_Utilities_CatiaV5 util= new CL_Utilities_CatiaV5();
    util.saveTreeSelectionPath((CL_CabuModel_CatiaV5)model);
    CL_Utilities_CatiaV5.saveLastLic((CL_CabuModel_CatiaV5) model);
    
    CL_Utilities_NX.runApp((CL_CabuModel_CatiaV5)model);
  }
 
  @Override
  public String toString(){
    // Lists and trees that render this object show the app name; an unset name returns null.
    return name;
  }

  public String getCmd() {
    return cmd;
  }

  public void setCmd(String cmd) {
    this.cmd = cmd;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public String toXMLString() {
    // Values are appended verbatim, and a null field becomes the text "null". Example: name A,
    // option -x, cmd run gives <NXApp name="A" option="-x">run</NXApp> followed by a newline.
    StringBuilder sb = new StringBuilder(100);
    sb.append("<NXApp name=\"");
    sb.append(name);
    sb.append("\" option=\"");
    sb.append(option);
    sb.append("\">");

    sb.append(cmd);
    sb.append("</NXApp>\n");

    return sb.toString();
  }
}
