// Stand-in for an obfuscated ORM's key annotation (b.b.a.b.f, ≈ @Id/@PrimaryKey); no served library matches.
package b.b.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the key column; insertable=false means the database assigns it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface f {
    boolean insertable() default true;
}
