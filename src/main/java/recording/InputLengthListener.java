package recording;

/** Told that a voice recording reached its longest length and was ended: its file and length in seconds. */
public interface InputLengthListener {

    void onReachMaxLength(String filePath, long second);
}
