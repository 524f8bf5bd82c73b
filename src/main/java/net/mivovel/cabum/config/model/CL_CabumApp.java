package net.mivovel.cabum.config.model;

import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;

public class CL_CabumApp 
{
  private String name;
  private String option;
  private String cmd;
  private String withEnv;
  private String os;
  private boolean catiaApp=false;
  
  public CL_CabumApp()
  {
    
  }
  
  /**
   * @return the cmd
   */
  public String getCmd() 
  {
    return cmd;
  }

  /**
   * @return the name
   */
  public String getName() 
  {
    return name;
  }

  /**
   * @param cmd the cmd to set
   */
  public void setCmd(String cmd)
  {
    this.cmd = cmd;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) 
  {
    this.name = name;
  }

  /**
   * @return the os
   */
  public String getOs() {
    return os;
  }

  /**
   * @param os the os to set
   */
  public void setOs(String os) {
    this.os = os;
  }
  
  /**
   * Die Funktion toXMLString generiert einen String mit den wichtigsten Daten 
   * der App sowie des betriebssystems.
   * Hinweis: Im Befehl (cmd) werden SonderZeichen für XML umgewandelt!
   * @return String mit den App-Eigenschaften
   */
  public String toXMLString()
  {
    if (os.equals("win"))
    {
      if (this.isCatiaApp())
      {
        return "<wapp name=\""+CL_Utilities_Cabum.stringToXML(name)+"\" option=\""+CL_Utilities_Cabum.stringToXML(option)+"\" withEnv=\""+CL_Utilities_Cabum.stringToXML(withEnv)+"\">"
              + CL_Utilities_Cabum.stringToXML(cmd)+"</wapp>\n";
      }
      else
        return "<winapp name=\""+CL_Utilities_Cabum.stringToXML(name)+"\">"
               +CL_Utilities_Cabum.stringToXML(cmd)+"</winapp>\n";
    }
    else
    {
      if (this.isCatiaApp())
      {
        return "<uapp name=\""+CL_Utilities_Cabum.stringToXML(name)+"\" option=\""+CL_Utilities_Cabum.stringToXML(option)+"\" withEnv=\""+CL_Utilities_Cabum.stringToXML(withEnv)+"\">"
              + CL_Utilities_Cabum.stringToXML(cmd)+"</uapp>\n";
      }
      else
        return "<unapp name=\""+CL_Utilities_Cabum.stringToXML(name)+"\">"
               +CL_Utilities_Cabum.stringToXML(cmd)+"</unapp>\n";
    }
  } 

  /**
   * @return the catiaApp
   */
  public boolean isCatiaApp()
  {
    return catiaApp;
  }

  /**
   * @return the option
   */
  public String getOption()
  {
    return option;
  }

  /**
   * @return the withEnv
   */
  public String getWithEnv()
  {
    return withEnv;
  }

  /**
   * @param catiaApp the catiaApp to set
   */
  public void setCatiaApp(boolean catiaApp)
  {
    this.catiaApp = catiaApp;
  }

  /**
   * @param option the option to set
   */
  public void setOption(String option)
  {
    this.option = option;
  }

  /**
   * @param withEnv the withEnv to set
   */
  public void setWithEnv(String withEnv)
  {
    this.withEnv = withEnv;
  }
  
  @Override
  public String toString()
  {
    return this.name;
  }
  
}
