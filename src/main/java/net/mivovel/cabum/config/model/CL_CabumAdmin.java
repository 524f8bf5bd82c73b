package net.mivovel.cabum.config.model;

public class CL_CabumAdmin
{
  private String name;
  private String passwd;
  private boolean config=true;
  private boolean editCmd = false;
  private boolean editCmdWithoutPasswd = false;

  public CL_CabumAdmin()
  {

  }
  
  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * @return the editCmd
   */
  public boolean isEditCmd()
  {
    return editCmd;
  }

  /**
   * @return the editCmdWithoutPasswd
   */
  public boolean isEditCmdWithoutPasswd()
  {
    return editCmdWithoutPasswd;
  }

  /**
   * @return the MD5Sum
   */
  public String getPasswd()
  {
    return passwd;
  }

  /**
   * @param editCmd the editCmd to set
   */
  public void setEditCmd(boolean editCmd)
  {
    this.editCmd = editCmd;
  }

  /**
   * @param editCmdWithoutPasswd the editCmdWithoutPasswd to set
   */
  public void setEditCmdWithoutPasswd(boolean editCmdWithoutPasswd)
  {
    this.editCmdWithoutPasswd = editCmdWithoutPasswd;
  }

  /**
   * @param passwd the passwd to set
   */
  public void setPasswd(String passwd)
  {
   this.passwd = passwd;
  }

  @Override
  public String toString()
  {
    return this.name;
  }

  /**
   * @return config
   */
  public boolean isConfig()
  {
    return config;
  }

  /**
   * @param config setze config
   */
  public void setConfig(boolean config)
  {
    this.config = config;
  }
  
  /**
   * This method returns a XML-Section with the given admin as String
   * @return String
   */
  public String toXMLString()
  {
    return "<user config=\""+this.config+"\" editCmd=\""+this.editCmd+"\" withoutPass=\""+this.editCmdWithoutPasswd+"\">"
                 +this.name+":"+this.passwd+"</user>\n";
  }
}
