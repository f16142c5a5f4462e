/*
 * Checks the value semantics of FieldDescriptor. Equality and hash code follow the name plus the
 * annotations added. Each build takes a snapshot of the builder's properties at that moment. The
 * nested Annotated class exists only to supply real Tag and Deprecated annotation instances.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.junit.Test;

public class FieldDescriptorTest {
    @Retention(RetentionPolicy.RUNTIME)
    @interface Tag {
        int value();
    }

    @Tag(1)
    @Deprecated
    private static class Annotated {
    }

    @Test
    public void builderCopiesEqualsHashCodeAndGetProperty() {
        Tag tag = Annotated.class.getAnnotation(Tag.class);
        FieldDescriptor.FieldDescriptorBuilder builder = FieldDescriptor.builder("id");
        FieldDescriptor plain = builder.build();
        // plain was built before this addProperty and tagged before the Deprecated one, so later
        // additions to the shared builder must not show up in either.
        FieldDescriptor tagged = builder.addProperty(tag).build();
        builder.addProperty(Annotated.class.getAnnotation(Deprecated.class));

        // A builder with no properties equals of with the same name.
        assertEquals(FieldDescriptor.of("id"), plain);
        assertEquals(FieldDescriptor.of("id").hashCode(), plain.hashCode());
        assertNull(plain.getProperty(Tag.class));
        assertSame(tag, tagged.getProperty(Tag.class));
        // Deprecated was added only after tagged was built, so tagged does not carry it.
        assertNull(tagged.getProperty(Deprecated.class));
        assertNotEquals(plain, tagged);
        assertNotEquals(FieldDescriptor.of("id"), FieldDescriptor.of("name"));
        // A fresh builder with an equal annotation gives an equal descriptor, so equality compares
        // property contents, not builder identity.
        FieldDescriptor again = FieldDescriptor.builder("id").addProperty(tag).build();
        assertEquals(tagged, again);
        assertEquals(tagged.hashCode(), again.hashCode());
    }
}
