package unnamed;

/** A timer that reads the signed-in member's nickname for its listener each second until cancelled. */
public class NicknameRequest extends Task {
    private NicknameListener listener;

    public NicknameRequest(NicknameListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return getState() != 3;
    }

    public void execute() {
        MemberItem member = BaseMidlet.getInstance().getProfile().getMember();
        listener.setNickname(member == null ? null : member.getName());
        BaseMidlet.getInstance().getService().getScheduler().scheduleAfter(this, 1000);
    }
}
