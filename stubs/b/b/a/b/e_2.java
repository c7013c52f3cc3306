// Stand-in for an obfuscated ORM's field marker (b.b.a.b.e_2, ≈ @Unique/@NotNull); no served library matches.
package b.b.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a column constraint. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e_2 {
}
