package event;

/** EventBus message between the app's screens: deferred deep links, tab switch, catalogue and language reloads. */
public class DeeplinkEvent {
    public enum Type { FLUSH_DEEPLINK, FLUSH_DISCOVER, FLUSH_LANGUAGE, SWITCH_TAB_0 }

    private final Type type;
    private final Object data;

    public DeeplinkEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() { return type; }

    public Object getData() { return data; }
}
