package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Name and properties of a field that can be encoded.
 */
public final class FieldDescriptor {

    private final String name;
    private final Map<Class<?>, Object> properties;

    /**
     * Only called from of() and build(), so properties is always the empty map or an unmodifiable
     * copy.
     */
    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @NonNull
    public static FieldDescriptorBuilder builder(@NonNull String name) {
        return new FieldDescriptorBuilder(name);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    /**
     * Field name.
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns the field property of the given type.
     *
     * @param type The type of property requested.
     * @return The property stored under {@code type}, or null if there is none.
     * @param <T> Property type.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getProperty(@NonNull Class<T> type) {
        // Entries are keyed by annotationType(), so the cast matches the stored value's type.
        // Returns null when no property of that type was added.
        return (T) properties.get(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        // Equal only when the name and every property match. A builder result with no properties
        // equals of() with the same name, since both hold empty maps.
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals() compares, keeping hashCode consistent with
        // it.
        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "FieldDescriptor{"
                + "name="
                + name
                + ", properties="
                + properties.values()
                + "}";
    }

    /**
     * Builder for {@link FieldDescriptor}.
     */
    public static final class FieldDescriptorBuilder {
        private final String name;
        /**
         * Stays null until the first addProperty, so build() without properties uses the shared
         * empty map.
         */
        private Map<Class<?>, Object> properties = null;

        FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        /**
         * Create the FieldDescriptor. Further modification to this builder won't change the produced
         * field descriptor instance.
         */
        @NonNull
        public FieldDescriptor build() {
            // Copying here keeps later addProperty calls from changing descriptors that were
            // already built.
            return new FieldDescriptor(
                    name, properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(properties)));
        }

        /**
         * Adds a field property to the descriptor.
         */
        @NonNull
        public <T extends Annotation> FieldDescriptorBuilder addProperty(@NonNull T property) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            // Keyed by annotation type, so a second annotation of the same type replaces the
            // first.
            properties.put(property.annotationType(), property);
            return this;
        }
    }
}
