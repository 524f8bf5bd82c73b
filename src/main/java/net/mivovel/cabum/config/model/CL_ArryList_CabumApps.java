/*
 * Holds the configured applications and answers queries on them by operating system, user rights
 * and environment flag. Several queries first filter with getAppList(os), which keeps list order
 * and matches the app's os exactly, so their indexes and table rows count only apps of that os.
 * Filters build new lists or arrays holding the same app objects, so changes made to those objects
 * show in this list. toXMLString and the withEnv filters work on the whole list across all os
 * values.
 */
package net.mivovel.cabum.config.model;

import java.util.ArrayList;
import java.util.ListIterator;

public class CL_ArryList_CabumApps extends ArrayList<CL_CabumApp>
{
  public void addCabumApp (CL_CabumApp app)
  {
    this.add(app);
  }
  
  public ArrayList getAppList(String os)
  {
    ArrayList<CL_CabumApp> al = new ArrayList<CL_CabumApp>();
    
    ListIterator<CL_CabumApp> it = this.listIterator();
    
    while (it.hasNext())
    {
      CL_CabumApp app = it.next();
      // getOs() is the receiver, so an app whose os is null throws a NullPointerException here.
      if (app.getOs().equals(os))
        al.add(app);
    }
    return al;
  }
  
  /**
   * Removes the first equal element; CL_CabumApp does not override equals, so this means the same
   * object.
   */
  public void deleteCabumApp (CL_CabumApp app)
  {
    remove(app);
  }
  
  /**
   * Funktion zum Erstellen einer zweidimensionalen Matrix mit den App-Daten
   * @param os
   * @param catia
   * @return String[][]: bei catia name[][0], Option[][1], withEnv[][2] und cmd[][3],
   * sonst name[][0] und cmd[][1]
   */
  public String[][] getTableData (String os,boolean catia)
  {
    ArrayList al = getAppList(os);
    String[][] tmp;
    
    // The row count equals the number of apps for this os, so no match gives a zero-row array.
    if (catia)
      tmp = new String[al.size()][4];
    else
      tmp = new String[al.size()][2];
    
    ListIterator it = al.listIterator();
    CL_CabumApp app;
    int i=0;
    while (it.hasNext())
    {
      if (catia)
      {
        app = (CL_CabumApp) it.next();
        tmp[i][0] = app.getName();
        tmp[i][1] = app.getOption();
        tmp[i][2] = app.getWithEnv();
        tmp[i][3] = app.getCmd();
      }
      else
      {
        app = (CL_CabumApp) it.next();
        tmp[i][0] = app.getName();
        tmp[i][1] = app.getCmd();
      }
      i++;
    }
    
    return tmp;
    
  }
  
  public CL_ArryList_CabumApps getAppList (String os,String user)
  {
    CL_ArryList_CabumApps apps = new CL_ArryList_CabumApps();
    CL_CabumApp app;
    
    ListIterator it =this.getAppList(os).listIterator();
    while (it.hasNext())
    {
      app = (CL_CabumApp) it.next();
      // An app is visible when its option contains +user, or contains +* and not -user; for
      // example option "+* -bob" admits alice but not bob, and "+bob" admits only bob. Because
      // contains is used, a user name that is the start of a listed name also matches.
      if (app.getOption().contains("+"+user) ||
          (app.getOption().contains("+*") && !app.getOption().contains("-"+user))) 
      {
        apps.add(app);
      }
    }   
    return apps;
  }
  
  public CL_CabumApp getApp(String os,String name, String cmd)
  {
    ListIterator it = this.getAppList(os).listIterator();
    CL_CabumApp app;
    while (it.hasNext())
    {
      app = (CL_CabumApp) it.next();
      // Returns the first app of this os whose name and cmd both match, else null; name and cmd
      // must not be null.
      if (name.equals(app.getName()) && cmd.equals(app.getCmd()))
      {
        return app;
      }
    }
    return null;
  }
  
  public CL_CabumApp getApp (String os,int index)
  {
    CL_CabumApp app;
    ArrayList al = getAppList(os);
    
    // index counts only apps of the given os; a negative index reaches get and throws.
    if (index < al.size())
    {
      app = (CL_CabumApp) al.get(index);
      return app;
    }
    else 
      return null;
  }
  
  public void removeApp (CL_CabumApp app)
  {
    remove(app);
  }
 
  /**
   * Funktion generiert den XML-Abschnitt aller App-Eigenschaften der Anwendung.
   * @param catia true für den Abschnitt &lt;App&gt;, false für den Abschnitt
   * &lt;OthApp&gt;
   * @return XML-Abschnitt aller App-Eigenschaften als String
   */
  public String toXMLString(boolean catia)
  {
    CL_CabumApp app;
    StringBuilder sb = new StringBuilder(1000);   // Erstellt ein StringBuilder-Objekt
    
    ListIterator<CL_CabumApp> it = this.listIterator();
    // Only the App tags get newlines; each app writes its own element, whose tag CL_CabumApp
    // chooses from its os and catia flag.
    if (catia)
      sb.append("<App>\n");
    else
      sb.append("<OthApp>");
    while (it.hasNext())
    {
      app = it.next();
      sb.append(app.toXMLString());
    }
    if (catia)
      sb.append("</App>\n");
    else
      sb.append("</OthApp>");
    
    return sb.toString();
  }

  public CL_ArryList_CabumApps getOnlyEnvSpec(String withEnv) 
  {
    CL_ArryList_CabumApps apps = new CL_ArryList_CabumApps();
    CL_CabumApp app;
    
    for (ListIterator<CL_CabumApp> it = this.listIterator(); it.hasNext();)
    {
      app = it.next();
      // Exact match on withEnv across all os values.
      if (app.getWithEnv().equals(withEnv))
        apps.addCabumApp(app);
    }
    return apps;
  }

  public CL_ArryList_CabumApps getApps() 
  {
   CL_ArryList_CabumApps apps = new CL_ArryList_CabumApps();
    CL_CabumApp app;
    ListIterator<CL_CabumApp> it = this.listIterator();
    
    while(it.hasNext())
    {
      app = it.next();
      // Selects apps whose withEnv is exactly +*, across all os values.
      if (app.getWithEnv().equals("+*"))
        apps.addCabumApp(app); 
    }
    
    return apps;
  }    
}
