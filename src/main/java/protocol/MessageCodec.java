package protocol;

import com.cydador.go.baodian.model.struct.Settings;

// TODO placeholder: replaced by the real codec.
public class MessageCodec {
    private static final MessageCodec INSTANCE = new MessageCodec();

    public static MessageCodec getInstance() {
        return INSTANCE;
    }

    public Settings decode(String message) {
        return new Settings();
    }
}
