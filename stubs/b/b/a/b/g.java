// Stand-in for an obfuscated ORM's table annotation (b.b.a.b.g, ≈ @Table); no served library matches.
package b.b.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the table an entity is stored in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface g {
    String value();
}
