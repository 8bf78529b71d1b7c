package com.branemex.sonyericsson.client.midp.helper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.Session;

public class PNPHelperMIDlet extends MIDlet implements CommandListener {

	private Display display = null;
	private Session session = null;
	private Command exitCommand;
	private Command meteringCommand;
	private Command checkInboxCommand;
	private Command requestObjectCommand;
	private Form form;
	
	private PNPHelperService helper;
	
	private static boolean debugEnabled = false;
    
    private String meteringUrl = "http://rights.service.example:4080/p?type=OMA2METERING&cid=pa:subscription&rid=rt:parent";
	private String requestObjectUrl = "http://rights.service.example:4080/ParentsROTrigger?type=OMA2LD&cid=pa:subscription&rid=rt:parent&did=PNP_UK";

	/**
	 * Create a PNPHelperMIDlet
	 */
	public PNPHelperMIDlet() {
		System.out.println("Debug Mode is " + (debugEnabled ? "Enabled" : "Disabled"));

		String meteringUrlProp = getAppProperty("Default-Metering-Url");
		if (meteringUrlProp != null) {
			meteringUrl = meteringUrlProp;
		}

		String requestObjectUrlProp = getAppProperty("Default-Request-Object-Url");
		if (requestObjectUrlProp != null) {
			requestObjectUrl = requestObjectUrlProp;
		}

		// set up the display
		display = Display.getDisplay(this);
		display.setCurrent(null);
		// The commands sit on a form that is not made current, so the helper starts in the background.
		form = new Form("PNPHelper");
		form.addCommand(exitCommand = new Command("Exit", Command.EXIT, 1));
		form.addCommand(meteringCommand = new Command("Metering", Command.SCREEN, 1));
		form.addCommand(requestObjectCommand = new Command("Request Object", Command.SCREEN, 2));
		form.addCommand(checkInboxCommand = new Command("Check Inbox", Command.SCREEN, 3));
		form.setCommandListener(this);
		
		session = new Session(false);


		log("Starting PNPHelper...");
	}

	// Start the application
	public void startApp() {
		log("Starting MIDlet");
		if ( helper == null ) {
			helper = new PNPHelperService(this);
			helper.start();
		}
	}

	public void pauseApp() {
	}

	// Shut the application down
	public void destroyApp(boolean unconditional) {
		log("Exiting MIDlet...");
		if (helper != null) {
			helper.destroy();
		}
		helper = null;

		// exit the app
		display.setCurrent(null);
		notifyDestroyed();
		
		log("Finished");
	}


	public void commandAction(Command c, Displayable s) {		
		if (c == exitCommand) {
			destroyApp(true);
		} else if (c == meteringCommand) {
			try {
				helper.launchUrl(meteringUrl);
			} catch (Throwable t) {
				log("Couldn't launch URL: " + meteringUrl);
			}
		} else if (c == requestObjectCommand) {
			try {
				helper.launchUrl(requestObjectUrl);
			} catch (Throwable t) {
				log("Couldn't launch URL: " + requestObjectUrl);
			}
		} else if (c == checkInboxCommand) {
			helper.checkInboxNow();
		}
	}
	
	public final void log(String message) {
        if (debugEnabled) {
            System.out.println(getClassName() + ":" + message);
        }
    }
	
	public static String getClassName() {
    	return "com.branemex.sonyericsson.client.midp.helper.PNPHelperMIDlet";
    }
	
}
