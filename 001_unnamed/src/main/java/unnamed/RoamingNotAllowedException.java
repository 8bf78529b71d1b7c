package unnamed;

/** Thrown when a connection would roam and roaming is not allowed. */
public class RoamingNotAllowedException extends RuntimeException {
}
