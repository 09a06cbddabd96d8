/*
 * Exposes one permission name as a string constant under the nested permission class.
 */
package pribenia.funnyphoto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pribenia.funnyphoto.permission.C2D_MESSAGE";
    }
}
