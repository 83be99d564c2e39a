/*
 * Holds one custom permission name as a compile-time string constant.
 */
package kit.finder.com;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "android.com.semantica.permission.inr.MAPS_RECEIVE";
	}
}
