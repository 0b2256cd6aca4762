/*
 * Exposes one permission name string as a compile-time constant, nested under the permission
 * class.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "darkshadow.blend.photo.editor.mixer.collage.maker.permission.C2D_MESSAGE";
    }
}
