package unnamed;

/** What a screen hands its rows to draw with: its line font. */
public interface RenderContext {
}
