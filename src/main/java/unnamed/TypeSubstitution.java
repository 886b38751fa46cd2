/*
 * Defines an overridable mapping from TypeRef keys to TypeArgument values, where e performs the
 * lookup and the other hooks default to false or return their input unchanged. EMPTY maps every
 * key to null and overrides f to return true. c wraps the substitution in a Substitutor, and h
 * returns a forwarding view of it.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class TypeSubstitution {

    public static final Companion Companion = new Companion(null);
    /**
     * Shared stateless instance; its toString names it for debugging output.
     */
    public static final TypeSubstitution EMPTY = new TypeSubstitution() {
        @Override
        public boolean f() {
            return true;
        }

        @Override
        public TypeArgument e(TypeRef key) {
            return null;
        }

        @Override
        public String toString() {
            return "Empty TypeSubstitution";
        }
    };

    public abstract TypeArgument e(TypeRef key);

    public boolean f() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public AnnotationSet d(AnnotationSet annotations) {
        return annotations;
    }

    public TypeRef g(TypeRef argument, Variance effectiveVariance) {
        return argument;
    }

    /**
     * Builds a new Substitutor from this object on each call; nothing is cached.
     */
    public final Substitutor c() {
        Substitutor substitutor = Substitutor.create(this);
        return substitutor;
    }

    public boolean a() {
        return false;
    }

    // Delegates to this substitution, except that a() and b() always report false.
    public final TypeSubstitution h() {
        // Overriding a and b matters only when this substitution overrides them to return true,
        // since the base versions already return false. c is final and not forwarded, so calling
        // it on the wrapper builds a Substitutor around the wrapper.
        return new TypeSubstitution() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public AnnotationSet d(AnnotationSet annotations) {
                return TypeSubstitution.this.d(annotations);
            }

            @Override
            public TypeArgument e(TypeRef key) {
                return TypeSubstitution.this.e(key);
            }

            @Override
            public boolean f() {
                return TypeSubstitution.this.f();
            }

            @Override
            public TypeRef g(TypeRef argument, Variance effectiveVariance) {
                return TypeSubstitution.this.g(argument, effectiveVariance);
            }
        };
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
