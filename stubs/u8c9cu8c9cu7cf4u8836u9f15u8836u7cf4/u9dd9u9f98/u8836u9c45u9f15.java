// Stand-in for the hidden-named one-argument callback that YZRxUtils hands to the RxView click stream.
package u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4.u9dd9u9f98;

public interface u8836u9c45u9f15<T> {
    void call(T value);
}
