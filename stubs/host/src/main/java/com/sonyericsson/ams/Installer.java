/* Stand-in for the phone's application installer (com.sonyericsson.ams): called members only.
 * The JAD and JAR are written into the folder that the system property "ams.dir" names
 * (default "ams"); the install request is printed. */
package com.sonyericsson.ams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Installer {

    private final boolean forceUpdate;
    private String jad;
    private String jar;

    Installer(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public OutputStream addJar(String name) throws IOException {
        jar = name;
        return open(name);
    }

    public OutputStream addJad(String name) throws IOException {
        jad = name;
        return open(name);
    }

    private static OutputStream open(String name) throws IOException {
        File dir = new File(System.getProperty("ams.dir", "ams"));
        dir.mkdirs();
        return new FileOutputStream(new File(dir, name));
    }

    public void start() throws IOException {
        if (jad == null || jar == null) {
            throw new IOException("nothing to install");
        }
        System.out.println("ams: install " + jad + " " + jar + " force=" + forceUpdate);
    }
}
