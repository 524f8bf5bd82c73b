package net.mivovel.cabum.catiav5.control;

import java.io.File;
import java.io.IOException;

public class PathMatcher {

    /**
     * Walks directories matching path segments in arr, with "*" matching any child name. index is
     * the position before the segment being matched, so arr[index+1] is compared. Reaching the
     * last segment reports the child through onDirectory, without searching it. Non-directories and unreadable
     * directories go to onFile.
     */
    public final void traverse( File f, String[] arr, int index ) throws IOException {
        int zaehler = index;
        if( f.isDirectory() && f.canRead() ) {
                File[] childs = f.listFiles();
                if ( childs != null ) {
                    for( File child : childs ) {
                        // arr[zaehler+1] is read whenever zaehler is at most arr.length.
                        if(zaehler<= arr.length){
                            if(arr[zaehler+1].equals(child.getName())){
                                if(zaehler+2==arr.length){
                                    onDirectory( new File(child.getPath()) );
                                }else{
                                    traverse( child, arr, ++zaehler );
                                    zaehler--;
                                }
                            }else if(arr[zaehler+1].equals("*")){
                                if(zaehler+2==arr.length){
                                    onDirectory( new File(child.getPath()) );
                                }else{
                                    traverse( child, arr, ++zaehler );
                                    zaehler--;
                                }
                            }    
                        }

                    }
                    return;
            }
        }
        onFile(f);
    }

    /**
     * Hooks for subclasses; both do nothing here.
     */
    public void onDirectory( File d ) {}

    public void onFile( File f ) {}
}
