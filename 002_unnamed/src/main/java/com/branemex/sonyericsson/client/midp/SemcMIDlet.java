/*
 * Entry-point MIDlet. The first start shows a splash image and creates one AppController; every
 * start prepares it, shows its context and registers it as content handler listener. destroyApp
 * shuts it down if it was created.
 */
package com.branemex.sonyericsson.client.midp;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SplashScreen;

public class SemcMIDlet extends MIDlet {

    private AppController core = null;

    public SemcMIDlet() {
        super();
    }

    public void startApp() {
        if (core == null) {
            SplashScreen splash = new SplashScreen("/splash.png", null);
            Display.getDisplay(this).setCurrent(splash);
            core = new AppController(this);
        }
        core.prepare();
        core.getDisplay().setCurrent(core.getContext());
        try {
            // A ContentHandlerException here is ignored, and no invocation requests reach the
            // controller.
            ContentHandlerServer server = Registry.getServer(this.getClass().getName());
            server.setListener(core);
        } catch (ContentHandlerException e) {
            
        }
    }

    public void pauseApp() {
       
    }
    
    public void destroyApp(boolean unconditional) {
        if (core != null) {
            core.shutdown();
        }
    }
}
