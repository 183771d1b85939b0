/*
 * Recreates a directory from scratch and puts the xapplication.xml template from the installation
 * home into it. main takes that directory as its only argument and exits with status 1 on a wrong
 * argument count or an IOException.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.IOUtil;
import com.zallador.xtools.xapplication.common.Util;

import java.io.File;
import java.io.IOException;

public class XApplicationDir {
	
	public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("1 directory argument expected");
            System.exit(1);
        }

        try {
            create(new File(args[0]));
        }
        catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
    
    /**
     * Any existing content of dir is deleted first, so afterwards the directory holds only the
     * copied template.
     */
    public static void create(File dir) throws IOException {
        if (dir.exists()) {
            IOUtil.delete(dir);
        }
        
        if (!dir.mkdirs()) {
            throw new IOException("cannot create directory: " + dir.getAbsolutePath());
        }
        
        File home = Util.locateHome();
				
        // xapplication.xml
        IOUtil.copy(
            new File(home, "template" + File.separator + "xapplication.xml"),
            new File(dir, "xapplication.xml"),
            false,
            false
            );        
	}	

}
