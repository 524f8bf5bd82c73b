package net.mivovel.cabum.framework.ui;

/**
 * Konstanten für die Lizenzverwaltung festlegen
 */

public class CL_Constants 
{
    //Offline Lizenz
    public static final String OFFLINE_Server = "offline";
    
    //nodelock Server
    public static final String NODELOCK_Server = "nodelock";
    
    //offline lowercase
    public static String OFFLINE_LICENSE = " (" + OFFLINE_Server.toLowerCase( ) + ")";
    
    //nodelock lowercase
    public static String NODELOCK_LICENSE = " (" + NODELOCK_Server.toLowerCase( ) + ")";
    
    //lokale Lizenz in Verwendung
    public static String INUSE_LOCALLICENSE = "-";
    
} // Class
