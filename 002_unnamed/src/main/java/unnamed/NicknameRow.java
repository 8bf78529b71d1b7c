/*
 * A row that shows a nickname fetched through the app service. onShow creates a NicknameRequest
 * with this row as listener and queues it under the row's id; setNickname stores a value. The row
 * is visible only while the nickname is non-blank. A layout pass is requested only when the value
 * moves between blank and non-blank.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class NicknameRow extends BaseItem implements NicknameListener {

    private String nickname;
    private boolean enabled;
    private NicknameRequest timer;

    public NicknameRow(int position) {
        // Both leading constructor arguments take string 30.
        super(BaseMidlet.getInstance().getStrings().getString((short) 30),
                BaseMidlet.getInstance().getStrings().getString((short) 30), 8, 0, (byte) 0);
        enabled = false;
        nickname = null;
    }

    /**
     * Null and the empty string both count as blank.
     */
    private static boolean isBlank(String s) {
        if (s != null && s.length() != 0)
            return false;
        else
            return true;
    }

    public final void onShow() {
        // Each show replaces timer with a new request, so isTimerRunning follows only the latest
        // one.
        timer = new NicknameRequest(this);
        BaseMidlet.getInstance().getService().enqueue(timer, this.getId());
    }

    public final boolean isReady() {
        return true;
    }

    public final boolean isDirty() {
        return false;
    }

    public final void setNickname(String nickname) {
        String oldNickName = this.nickname;
        this.nickname = nickname;
        // For example, null to "x" or "x" to "" calls invalidateLayout, but "x" to "y" does not,
        // since visibility changes only across blank.
        if (isBlank(oldNickName) && !isBlank(this.nickname) || isBlank(this.nickname) && !isBlank(oldNickName))
            invalidateLayout();
    }

    public final String getNickname() {
        return nickname;
    }

    public final Image getStatusImage() {
        return null;
    }

    public final String getSubtitle() {
        return null;
    }

    public final String getLabel() {
        return BaseMidlet.getInstance().getStrings().getString((short) 210);
    }

    public final Image getIcon() {
        return ImageResources.getImage((short) -32755);
    }

    public final int getMinWidth() {
        return 0;
    }

    public final boolean isVisible() {
        // Hidden until a non-blank nickname arrives, and hidden again if it is set back to blank.
        return !isBlank(nickname);
    }

    public final boolean isFocusable() {
        return true;
    }

    public final int getRowHeight() {
        return 24;
    }

    public final Short getTypeCode() {
        return Codes.NICKNAME;
    }

    public final boolean isTimerRunning() {
        return timer != null && timer.isRunning();
    }
}
