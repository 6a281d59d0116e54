// Stand-in for the SDK's object wrapper: holds one value.
package wrappers;

public class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
