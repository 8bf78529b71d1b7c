package unnamed;

/** Fetches the signed-in member's nickname for its listener. */
public class NicknameRequest extends Task {
    private NicknameListener listener;
    private boolean running;

    public NicknameRequest(NicknameListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void execute() {
        running = true;
        try {
            MemberItem member = BaseMidlet.getInstance().getProfile().getMember();
            listener.setNickname(member == null ? null : member.getName());
        } finally {
            running = false;
        }
    }
}
