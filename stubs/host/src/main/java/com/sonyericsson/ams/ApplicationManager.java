/* Stand-in for the phone's application manager (com.sonyericsson.ams): called members only.
 * Start and delete requests are printed; installs go through the Installer. */
package com.sonyericsson.ams;

public class ApplicationManager {

    private static final ApplicationManager INSTANCE = new ApplicationManager();

    public static ApplicationManager getApplicationManager() {
        return INSTANCE;
    }

    public Installer getInstaller(boolean forceUpdate) {
        return new Installer(forceUpdate);
    }

    public void startApplication(String suiteName, String vendor) {
        System.out.println("ams: start " + suiteName + " " + vendor);
    }

    public void startApplication(String suiteName, String vendor, String className, boolean silent) {
        System.out.println("ams: start " + suiteName + " " + vendor + " " + className + " silent=" + silent);
    }

    public void deleteApplication(String suiteName, String vendor) {
        System.out.println("ams: delete " + suiteName + " " + vendor);
    }
}
