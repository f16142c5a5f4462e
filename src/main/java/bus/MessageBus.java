/*
 * Keeps one serialized PublishSubject per string key in a static map. post reaches only observers
 * subscribed at that moment, and observe hands out the subject itself.
 */
package bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** One channel per key: whatever is posted reaches everyone observing that key. */
public final class MessageBus {
    private static final Map<String, MessageBus> CHANNELS = new HashMap<>();
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    /**
     * synchronized guards the HashMap, so callers asking for the same new key at once share one
     * channel.
     */
    public static synchronized MessageBus get(String key) {
        MessageBus bus = CHANNELS.get(key);
        if (bus == null) {
            bus = new MessageBus();
            CHANNELS.put(key, bus);
        }
        return bus;
    }

    public void post(Object value) {
        subject.onNext(value);
    }

    public Observable<Object> observe() {
        return subject;
    }
}
