package unnamed;

/** The app's device configuration; reduced mode leaves out image 288. */
public class Midlet {
    public static Midlet config = new Midlet();
    private boolean reduced;

    public boolean isReducedMode() {
        return reduced;
    }
}
