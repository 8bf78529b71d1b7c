package unnamed;

/** Gets the nickname a NicknameRequest fetched. */
public interface NicknameListener {
    void setNickname(String nickname);
}
