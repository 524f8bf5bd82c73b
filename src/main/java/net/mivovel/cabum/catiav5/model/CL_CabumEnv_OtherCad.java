package net.mivovel.cabum.catiav5.model;

import java.io.IOException;
import java.io.Serializable;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_CabumModel;

public class CL_CabumEnv_OtherCad extends CL_CabumEnv implements Serializable
{
	private String cmd="";
	
	public void setCmd(String cmd)
	{
		// Wrapped in double quotes so a path containing spaces reaches cmd /c as one argument.
		this.cmd = '"' + cmd + '"';
	}	

	public void runApp(CL_CabumModel model)
	{	
			try
			{
				CL_Utilities_CatiaV5 util = new CL_Utilities_CatiaV5();
				util.saveTreeSelectionPath((CL_CabuModel_CatiaV5 )model);
				
				// Runs through the Windows command interpreter; the process is started and not
				// waited for. Its output goes to CABUM's console, so no unread pipe can block it.
				ProcessBuilder pb = new ProcessBuilder("cmd", "/c", cmd);
				pb.inheritIO();
				pb.start();
				
			} 
			catch (IOException ex)
			{
				ex.printStackTrace(System.out);
			}
	}
}
