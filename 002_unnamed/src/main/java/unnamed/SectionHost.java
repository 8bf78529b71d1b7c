package unnamed;

/** Holds sections. */
public interface SectionHost {
}
